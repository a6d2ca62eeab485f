/*
 * Holds ride totals; the count and heat are strings, while time and distance are ints.
 */
package com.valmetec.yourbike.data.model;

/**
 * 用户历史骑行记录
 */
public class ScheBean {

    public String times;//骑行次数
    public String heat;//消耗
    public int hours;//消耗时间
    public int distance;//骑行距离
}
