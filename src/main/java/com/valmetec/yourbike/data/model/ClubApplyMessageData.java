/*
 * Pairs an int type with one UserData block whose user details are all Strings.
 */
package com.valmetec.yourbike.data.model;

public class ClubApplyMessageData {

    public int type;
    public UserData data;

    /**
     * UserData is an inner, non-static class, so creating one directly needs an enclosing
     * ClubApplyMessageData instance.
     */
    public class UserData {
        public String uid;
        public String username;
        public String nickname;
        public String head_icon;
        public String sign;
        public String phone;
    }
}
