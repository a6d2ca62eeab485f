/*
 * Holds a user profile: openid, nickname, sex code, location fields, avatar link, unionid,
 * language and an untyped privilege list.
 */
package com.valmetec.yourbike.data.model;

import java.util.List;

/**
 * 类功能说明：微信返回数据
 */
public class WXUserInfo {

    public String openid;
    public String nickname;
    public int sex;
    public String province;
    public String city;
    public String country;
    public String headimgurl;
    public String unionid;
    public String language;
    public List<?> privilege;
}
