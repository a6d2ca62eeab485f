package com.valmetec.map.request;

/**
 * 查询本实体历史轨迹的参数，时间为秒级时间戳
 */
public class HistoryTrackRequest {

    /**
     * 1：按时间升序，其他：降序
     */
    public int sortType;

    public String processOption;

    public int serviceId;

    public int pageSize;

    /**
     * 页码，从 1 开始
     */
    public int pageIndex;

    public int startTime;

    public int endTime;
}
