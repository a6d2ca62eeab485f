// Stand-in for the Hyphenate (Easemob) chat SDK's com.hyphenate.chat.EMGroup, a group of the in-process chat store.
package com.hyphenate.chat;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class EMGroup {
    private final String groupId;
    final Set<String> members = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Members who blocked this group's messages; the store delivers them none.
     */
    final Set<String> blockedBy = Collections.synchronizedSet(new HashSet<String>());

    EMGroup(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    /**
     * The store knows a group by its id only, so the id is its name.
     */
    public String getGroupName() {
        return groupId;
    }

    /**
     * Whether the logged-in user blocked this group's messages.
     */
    public boolean isMsgBlocked() {
        return blockedBy.contains(EMClient.getInstance().getCurrentUser());
    }
}
