// Stand-in for the Hyphenate (Easemob) chat SDK's com.hyphenate.chat.EMGroup, a group of the in-process chat store.
package com.hyphenate.chat;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class EMGroup {
    private final String groupId;
    String groupName;
    final Set<String> members = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Members who blocked this group's messages; the store delivers them none.
     */
    final Set<String> blockedBy = Collections.synchronizedSet(new HashSet<String>());

    EMGroup(String groupId) {
        this.groupId = groupId;
        this.groupName = groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    /**
     * The name the group was created with; a group the store learnt of by use is named by its id.
     */
    public String getGroupName() {
        return groupName;
    }

    /**
     * Whether the logged-in user blocked this group's messages.
     */
    public boolean isMsgBlocked() {
        return blockedBy.contains(EMClient.getInstance().getCurrentUser());
    }
}
