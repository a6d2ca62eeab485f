/*
 * Response holding a return code, a message and a list of entries that carry only an id and a
 * cover.
 */
package com.valmetec.yourbike.data.model;

import java.util.List;

public class ActivityOfficialListData {

    public int retcode;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {
        public String id;
        public String cover;
    }
}
