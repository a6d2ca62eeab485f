/*
 * Holds retcode, a User under info, a RelBean with fans, focus and isFans, and a ScheBean.
 */
package com.valmetec.yourbike.data.model;

public class PersonInfo {

    public int retcode;
    public User info;
    public RelBean rel;
    public ScheBean sche;

    public static class RelBean {
        public String fans;
        public String focus;
        public boolean isFans;
    }

}
