/*
 * Shows a simple group screen whose title bar displays the name from the EMGroupInfo passed as the
 * "groupinfo" serializable extra; name and id are kept in fields.
 */
package com.valmetec.yourbike.module.chat;

import android.os.Bundle;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.hyphenate.chat.EMGroupInfo;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.app.AppBaseActivity;
import com.valmetec.yourbike.easemob.widget.EaseTitleBar;

public class GroupChatActivity extends AppBaseActivity {
    @Bind(R.id.title_bar)
    EaseTitleBar mTitleBar;
    private String groupName;
    private String groupId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_simple_detail);
        // Binding must follow setContentView so the title bar can be found in the inflated layout.
        ButterKnife.bind(this);
        EMGroupInfo groupinfo = (EMGroupInfo) getIntent().getSerializableExtra("groupinfo");
        groupName = groupinfo.getGroupName();
        groupId = groupinfo.getGroupId();
        mTitleBar.setTitle(groupName);
    }

}
