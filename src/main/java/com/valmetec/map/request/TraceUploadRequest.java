package com.valmetec.map.request;

/**
 * 查询某个实体最近上传的轨迹的参数，时间为秒级时间戳
 */
public class TraceUploadRequest {

    public int serviceId;

    public String processOption;

    public int startTime;

    public int endTime;

    public String entityName;
}
