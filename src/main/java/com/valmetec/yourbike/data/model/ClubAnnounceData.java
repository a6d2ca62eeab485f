/*
 * Response with a return code, a message and a list of entries, each holding id, cid, content,
 * create_date and status as Strings.
 */
package com.valmetec.yourbike.data.model;

import java.util.List;

/**
 * desc : 查询俱乐部官方消息
 */

public class ClubAnnounceData {

    public int retcode;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {
        public String id;
        public String cid;
        public String content;
        public String create_date;
        public String status;
    }
}
