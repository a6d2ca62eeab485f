/*
 * Shows a context menu for the chat message passed as the "message" parcelable extra, choosing the
 * layout from the message type and its attributes. The copy, delete and forward buttons finish the
 * screen with result codes 1, 2 and 3, and a touch that reaches the activity finishes it without
 * setting a result.
 */
package com.valmetec.yourbike.module.chat;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.hyphenate.chat.EMMessage;
import com.valmetec.yourbike.R;

public class ContextMenuActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EMMessage message = getIntent().getParcelableExtra("message");
        boolean ischatroom = getIntent().getBooleanExtra("ischatroom", false);
        // Text flagged as a voice or video call record gets the location layout, big-expression
        // text the image layout, other text the text layout; FILE also uses the location layout,
        // and other types set no layout.
        switch (message.getType()) {
            case TXT:
                if(message.getBooleanAttribute("is_video_call", false) || message.getBooleanAttribute("is_voice_call", false)) {
                    //音视频通话记录
                    setContentView(R.layout.context_menu_for_location);
                } else if (message.getBooleanAttribute("em_is_big_expression", false)) {
                    setContentView(R.layout.context_menu_for_image);
                } else {
                    setContentView(R.layout.context_menu_for_text);
                }
                break;
            case LOCATION:
                setContentView(R.layout.context_menu_for_location);
                break;
            case IMAGE:
                setContentView(R.layout.context_menu_for_image);
                break;
            case VOICE:
                setContentView(R.layout.context_menu_for_voice);
                break;
            case VIDEO:
                setContentView(R.layout.context_menu_for_video);
                break;
            case FILE:
                setContentView(R.layout.context_menu_for_location);
                break;
            default:
                break;
        }
        // The null check covers layouts with no forward view and types that set no layout.
        if(ischatroom){
            //聊天室不支持转发消息
            View forward = findViewById(R.id.forward);
            if(forward != null){
                forward.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 复制
     *
     * @param v view
     */
    public void copy(View v) {
        // Result code 1 stands for copy; delete and forward below use 2 and 3.
        setResult(1);
        finish();
    }

    /**
     * 删除
     *
     * @param v view
     */
    public void delete(View v) {
        setResult(2);
        finish();
    }

    /**
     * 转发
     *
     * @param v view
     */
    public void forward(View v) {
        setResult(3);
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes the touch.
        finish();
        return true;
    }

}
