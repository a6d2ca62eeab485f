/*
 * Wraps one ScheBean of ride totals with a return code and a message.
 */
package com.valmetec.yourbike.data.model;

/**
 * 用户骑行记录
 */
public class ScheRes {

    public int retcode;
    public String msg;

    public ScheBean data;
}
