/*
 * Response with a return code, a message and a list of application log entries.
 */
package com.valmetec.yourbike.data.model;

import java.util.List;

/**
 * desc : 加载图文与代办
 */

public class ClubApplyLogsData {

    public int retcode;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {
        public String id;
        public String cid;
        public String uid;
        /**
         * pubdate and status are ints here, so absent values read 0, while the user details beside
         * them are Strings.
         */
        public int pubdate;
        public int status;
        public String nickname;
        public String username;
        public String sign;
        public String head_icon;
    }
}
