/*
 * Display data for one chat user, keyed by a username that never changes. nickname and avatar
 * start null and are filled by their setters.
 */
package com.valmetec.yourbike.easemob.domain;

/**
 * How a chat user is shown: nickname and avatar url, from EaseSdkHelper's UserProvider.
 */
public class EaseUser {
    /**
     * Final, so the identity stays fixed and only how the user is shown can change.
     */
    private final String username;
    private String nickname;
    private String avatar;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
