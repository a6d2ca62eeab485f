/*
 * Holds the access and refresh tokens, expiry, scope, openid and unionid returned by an
 * authorization step.
 */
package com.valmetec.yourbike.data.model;

/**
 * 类功能说明：微信授权返回的数据
 */
public class WXSendResp {
    public String access_token;
    public int expires_in;
    public String openid;
    public String refresh_token;
    public String scope;
    public String unionid;
}
