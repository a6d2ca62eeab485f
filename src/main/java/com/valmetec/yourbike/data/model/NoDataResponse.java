/*
 * Holds only retcode and msg, for responses that carry no data.
 */
package com.valmetec.yourbike.data.model;

/**
 * desc : 没有返回数据的结果返回结果
 */

public class NoDataResponse {
    public int retcode;
    public String msg;
}
