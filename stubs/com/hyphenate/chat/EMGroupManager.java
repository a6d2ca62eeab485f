// Stand-in for the Hyphenate (Easemob) chat SDK's com.hyphenate.chat.EMGroupManager, over the in-process chat store.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Groups of the store by id. The app server creates a group and adds and removes its members (as
 * the backend does for a club's group_id); the store also learns of a group when it is first used,
 * and a user becomes a member by opening, asking for or writing to it.
 */
public class EMGroupManager {
    private final Map<String, EMGroup> groups = new HashMap<>();

    EMGroupManager() {
    }

    /**
     * The group of that id, made if new, with the given user (if any) among its members.
     */
    synchronized EMGroup groupOf(String groupId, String member) {
        EMGroup group = groups.get(groupId);
        if (group == null) {
            group = new EMGroup(groupId);
            groups.put(groupId, group);
        }
        if (member != null) {
            group.members.add(member);
        }
        return group;
    }

    private static String loggedInUser() throws HyphenateException {
        String user = EMClient.getInstance().getCurrentUser();
        if (user == null) {
            throw new HyphenateException("User is not logged in");
        }
        return user;
    }

    /**
     * The app server's side: makes the group of that id with that name and the owner among its members.
     */
    public synchronized void createGroup(String groupId, String groupName, String owner) {
        groupOf(groupId, owner).groupName = groupName;
    }

    /**
     * The app server's side: adds a user to the group.
     */
    public void addUserToGroup(String groupId, String username) {
        groupOf(groupId, username);
    }

    /**
     * The app server's side: takes a user out of the group.
     */
    public void removeUserFromGroup(String groupId, String username) {
        groupOf(groupId, null).members.remove(username);
    }

    /**
     * The store keeps every group in memory, so there is nothing to load.
     */
    public void loadAllGroups() {
    }

    public synchronized List<EMGroup> getJoinedGroupsFromServer() throws HyphenateException {
        String user = loggedInUser();
        List<EMGroup> joined = new ArrayList<>();
        for (EMGroup group : groups.values()) {
            if (group.members.contains(user)) {
                joined.add(group);
            }
        }
        return joined;
    }

    public EMGroup getGroupFromServer(String groupId) throws HyphenateException {
        return groupOf(groupId, loggedInUser());
    }

    /**
     * The group if the logged-in user is one of its members, else null.
     */
    public synchronized EMGroup getGroup(String groupId) {
        EMGroup group = groups.get(groupId);
        return group != null && group.members.contains(EMClient.getInstance().getCurrentUser()) ? group : null;
    }

    public void asyncBlockGroupMessage(String groupId, EMCallBack callBack) {
        setBlocked(groupId, true, callBack);
    }

    public void asyncUnblockGroupMessage(String groupId, EMCallBack callBack) {
        setBlocked(groupId, false, callBack);
    }

    private void setBlocked(String groupId, boolean blocked, EMCallBack callBack) {
        String user;
        try {
            user = loggedInUser();
        } catch (HyphenateException e) {
            callBack.onError(201, e.getMessage());
            return;
        }
        EMGroup group = groupOf(groupId, user);
        if (blocked) {
            group.blockedBy.add(user);
        } else {
            group.blockedBy.remove(user);
        }
        callBack.onSuccess();
    }
}
