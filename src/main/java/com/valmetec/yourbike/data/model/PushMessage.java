/*
 * Holds an int type, with data and msg as plain Strings.
 */
package com.valmetec.yourbike.data.model;

/**
 * desc : 公共接收消息通知
 */

public class PushMessage {

    public int type;
    public String data;
    public String msg;
}
