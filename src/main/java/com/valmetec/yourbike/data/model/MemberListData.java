/*
 * Parsed answer of the club member request: a result code plus one entry per member.
 */
package com.valmetec.yourbike.data.model;

import java.util.List;

/**
 * Members of a club (club/getUsers).
 */
public class MemberListData {

    /**
     * Exposed only through getRetcode. No value of it is interpreted here.
     */
    private int retcode;
    private List<DataBean> data;

    public int getRetcode() {
        return retcode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String uid;
        private String nickname;
        /**
         * Named with the JSON key spelling, which is why the getter is getHead_icon.
         */
        private String head_icon;

        public String getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHead_icon() {
            return head_icon;
        }
    }
}
