/*
 * Response listing user entries with profile and contact values as Strings. isfans is an int here,
 * and FocusListData has no such field.
 */
package com.valmetec.yourbike.data.model;

import java.util.List;

public class FansListData {
    public int retcode;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {
        public String uid;
        public String username;
        public int isfans;
        public String email;
        public String phone;
        public String nickname;
        public String head_icon;
        public String sign;

    }
}
