package com.valmetec.map.request;

import com.baidu.trace.LocationMode;

/**
 * 开启轨迹服务的参数
 */
public class TraceStartRequest {

    /**
     * 采集周期（秒）
     */
    public int gatherInterval;

    /**
     * 打包上传周期（秒）
     */
    public int packInterval;

    public int protocolType;

    public LocationMode locationMode;

    public int tag;
}
