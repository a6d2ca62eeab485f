/*
 * Response with a return code, a message and a list of album entries, each tying an images String
 * to an id, a uid and a pub_date.
 */
package com.valmetec.yourbike.data.model;

import java.util.List;

/**
 * desc : 查询俱乐部相册数据
 */

public class ClubAlbumData {

    public int retcode;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {
        public String id;
        public String uid;
        public String images;
        public String pub_date;
    }
}
