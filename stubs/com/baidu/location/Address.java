// Stand-in for Baidu LocSDK's Address: the reverse-geocoded province, city and district of a fix.
package com.baidu.location;

/**
 * Only province, city and district; LocSDK's Address also carries street, country and more.
 */
public class Address {

    public final String province;
    public final String city;
    public final String district;

    Address(String province, String city, String district) {
        this.province = province;
        this.city = city;
        this.district = district;
    }
}
