package com.valmetec.map;

import android.content.Context;

import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.OnStartTraceListener;
import com.baidu.trace.OnStopTraceListener;
import com.baidu.trace.OnTrackListener;
import com.baidu.trace.Trace;
import com.valmetec.map.request.HistoryTrackRequest;
import com.valmetec.map.request.TraceStartRequest;
import com.valmetec.map.request.TraceUploadRequest;

/**
 * 鹰眼轨迹服务：为一个实体采集、上传并查询轨迹
 */
public class TraceClient {

    private static TraceClient instance;

    private LBSTraceClient client;

    private Trace trace;

    private long serviceId;

    private String entityName;

    public static synchronized TraceClient getInstance() {
        if (instance == null) {
            instance = new TraceClient();
        }
        return instance;
    }

    /**
     * @param serviceId  鹰眼服务 id
     * @param entityName 实体名，即被追踪的人
     */
    public void init(Context context, long serviceId, String entityName) {
        this.serviceId = serviceId;
        this.entityName = entityName;
        client = new LBSTraceClient(context.getApplicationContext());
        trace = new Trace(serviceId, entityName);
    }

    public void startTrace(TraceStartRequest request, OnStartTraceListener listener) {
        client.setInterval(request.gatherInterval, request.packInterval);
        client.startTrace(trace, listener);
    }

    public void stopTrace(OnStopTraceListener listener) {
        if (client == null) {
            listener.onStopTraceFailed(1, "轨迹服务未初始化");
            return;
        }
        client.stopTrace(trace, listener);
    }

    /**
     * 查询本实体的历史轨迹，结果在子线程回调
     */
    public void queryTrack(HistoryTrackRequest request, OnTrackListener listener) {
        client.queryHistoryTrack(serviceId, entityName, request.startTime, request.endTime, request.sortType,
                request.pageSize, request.pageIndex, listener);
    }

    /**
     * 查询 request 所指实体的轨迹（按时间升序的全部点），结果在子线程回调
     */
    public void queryTrack(TraceUploadRequest request, OnTrackListener listener) {
        client.queryHistoryTrack(request.serviceId, request.entityName, request.startTime, request.endTime, 1,
                Integer.MAX_VALUE, 1, listener);
    }

    /**
     * 停止采集并释放
     */
    public void release() {
        if (client != null) {
            client.onDestroy();
        }
    }
}
