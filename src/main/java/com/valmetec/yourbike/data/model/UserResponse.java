/*
 * Wraps a single User with a return code and a message.
 */
package com.valmetec.yourbike.data.model;

/**
 * 用户返回数据
 */
public class UserResponse {

    public int retcode;
    public String msg;
    public User data;
}
