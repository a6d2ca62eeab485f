/*
 * Holds the single listener that concrete emoji menus notify on each click. The field stays null
 * until set, and setting it again replaces the previous listener.
 */
package com.valmetec.yourbike.easemob.widget.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.valmetec.yourbike.easemob.domain.EaseEmojicon;

/**
 * An emoji menu, telling its listener which emoji or the delete key was clicked.
 */
public abstract class EaseEmojiconMenuBase extends LinearLayout {
    protected EmojiconMenuListener listener;

    public EaseEmojiconMenuBase(Context context) {
        super(context);
    }

    public EaseEmojiconMenuBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEmojiconMenuListener(EmojiconMenuListener listener) {
        this.listener = listener;
    }

    /**
     * Subclasses call exactly one of these per click: one for a chosen emoji, the other for the
     * delete key.
     */
    public interface EmojiconMenuListener {
        void onEmojiconClicked(EaseEmojicon emojicon);

        void onDeleteClicked();
    }
}
