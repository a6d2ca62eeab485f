/*
 * Gives its base class a title and the activity_message layout, and onCreate puts a new
 * MessageListFragment into R.id.fl_container.
 */
package com.valmetec.yourbike.module.chat;

import android.os.Bundle;

import com.valmetec.yourbike.R;
import com.valmetec.yourbike.app.BaseHoldBackActivity;
import com.valmetec.yourbike.ui.fragment.MessageListFragment;

public class MessageActivity extends BaseHoldBackActivity {

    @Override
    protected String getTitleText() {
        return "消息列表";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // replace rather than add, so any fragment already in the container is swapped out.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container,new MessageListFragment()).commit();
    }
}
