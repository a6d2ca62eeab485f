// Stand-in for the Hyphenate (Easemob) chat SDK's com.hyphenate.chat.EMGroupInfo.
package com.hyphenate.chat;

import java.io.Serializable;

/**
 * Id and name of a group, passed between screens.
 */
public class EMGroupInfo implements Serializable {
    private final String groupId;
    private final String groupName;

    public EMGroupInfo(String groupId, String groupName) {
        this.groupId = groupId;
        this.groupName = groupName;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }
}
