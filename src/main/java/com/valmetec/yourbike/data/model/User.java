/*
 * One class serves both the network and the local table. The long constructor fills every column
 * at once, and the no-argument one leaves fields for a parser to set. uid, username, password and
 * token can only be set through the constructor. The profile fields (nickname, avatar, sign, sex,
 * height, weight, cid) have setters so edits can be applied to an existing object.
 */
package com.valmetec.yourbike.data.model;

/**
 * A user as the server sends it (field names are the JSON keys) and as the local user table
 * keeps it. id is the local row id, not a server field.
 */
public class User {
    /**
     * Long rather than long, so it can be null when the object has no local row. setId fills it.
     */
    private Long id;
    private String uid;
    private String username;
    private String password;
    private String nickname;
    private String head_icon;
    private String sign;
    private int sex;
    private int height;
    private int weight;
    private String cid;
    /**
     * Has no setter, like uid, username and password, so a new token means building a new User.
     */
    private String token;

    /**
     * Leaves every field at its default (nulls and zeros) for code that fills the fields without
     * the long constructor.
     */
    public User() {
    }

    /**
     * Argument order is the column order of the user table.
     */
    public User(Long id, String uid, String username, String password, String nickname, String head_icon, String sign, int sex, int height, int weight, String cid, String token) {
        this.id = id;
        this.uid = uid;
        this.username = username;
        this.password = password;
        this.nickname = nickname;
        this.head_icon = head_icon;
        this.sign = sign;
        this.sex = sex;
        this.height = height;
        this.weight = weight;
        this.cid = cid;
        this.token = token;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHead_icon() {
        return head_icon;
    }

    public void setHead_icon(String head_icon) {
        this.head_icon = head_icon;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getToken() {
        return token;
    }
}
