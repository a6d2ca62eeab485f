/*
 * Response listing user entries with uid, username, email, phone, nickname, head_icon and sign,
 * all held as Strings.
 */
package com.valmetec.yourbike.data.model;

import java.util.List;

public class FocusListData {
    public int retcode;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {
        public String uid;
        public String username;
        public String email;
        public String phone;
        public String nickname;
        public String head_icon;
        public String sign;
    }
}
