/*
 * Thin wrapper over one Baidu LocationClient that applies a default option set at construction and
 * guards start and stop on the client's current state. setOptions stops a running client before
 * applying new options, so callers that change options must call start again, as the ride services
 * do. getOptions returns only what setOptions stored, not the defaults.
 */
package com.valmetec.yourbike.service;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 定位服务，通过该服务可以随时获取位置信息，结合LocationClient实现
 */
public class LocationClientWrapper {

    private LocationClient locationClient = null;

    private LocationClientOption defaultOptions;

    private LocationClientOption currentOptions;

    /**
     * Guards construction, start and stop; listener registration and option changes do not take
     * it.
     */
    private Object lock = new Object();

    public LocationClientWrapper(Context context) {
        synchronized (lock) {
            // 创建LocationClient
            if (locationClient == null) {
                // Defaults are built and applied right away, so a client started without
                // setOptions uses the five-second scan span.
                locationClient = new LocationClient(context);
                // 创建并设置定位参数
                defaultOptions = createDefaultOptions();
                locationClient.setLocOption(defaultOptions);
            }
        }
    }

    public boolean isStarted() {
        return locationClient.isStarted();
    }


    /**
     * 注册定位监听器
     *
     * @param listener 定位监听器
     * @return 是否注册成功
     */
    public boolean registerListener(BDLocationListener listener) {
        boolean isSuccess = false;
        if (listener != null) {
            // Null is rejected with false; anything else counts as success without a result from
            // the client.
            locationClient.registerLocationListener(listener);
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * 设置定位参数
     *
     * @param options 定位参数
     * @return 是否设置成功
     */
    public boolean setOptions(LocationClientOption options) {
        boolean isSuccess = false;
        if (options != null) {
            // Options are applied to a stopped client, which stays stopped until start is called.
            if (locationClient.isStarted()) {
                locationClient.stop();
            }
            currentOptions = options;
            locationClient.setLocOption(currentOptions);
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * 获取定位参数
     *
     * @return 定位参数
     */
    public LocationClientOption getOptions() {
        // Null until setOptions has succeeded once.
        return currentOptions;
    }

    /**
     * 注销定位监听器
     *
     * @param listener 定位监听器
     */
    public void unregisterListener(BDLocationListener listener) {
        if (listener != null) {
            locationClient.unRegisterLocationListener(listener);
        }
    }

    /**
     * 启动定位
     */
    public void start() {
        synchronized (lock) {
            // Calling start on a running client, or stop on a stopped one, does nothing.
            if (locationClient != null && !locationClient.isStarted()) {
                locationClient.start();
            }
        }
    }

    /**
     * 停止定位
     */
    public void stop() {
        synchronized (lock) {
            if (locationClient != null && locationClient.isStarted()) {
                locationClient.stop();
            }
        }
    }

    /**
     * 创建并配置默认的定位参数
     */
    public LocationClientOption createDefaultOptions() {
        // Built once and cached, so later calls return the same object, including any changes made
        // to it.
        if (defaultOptions == null) {
            defaultOptions = new LocationClientOption();
            defaultOptions.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
            defaultOptions.setCoorType("bd09ll");// 百度经纬度坐标系
            defaultOptions.setScanSpan(5000);// 定位时间间隔为5秒
            defaultOptions.setIsNeedAddress(true);// 返回当前位置的详细地址
            defaultOptions.setIsNeedLocationDescribe(true);// 设置当前位置描述
            defaultOptions.isNeedAltitude = true;// 定位结果中包含高度信息
            defaultOptions.setNeedDeviceDirect(false);// 定位结果中不包含手机机头的方向
            defaultOptions.setLocationNotify(false);
            defaultOptions.setIgnoreKillProcess(true);// 是否忽略kill掉定位服务
            defaultOptions.setIsNeedLocationDescribe(true);
            defaultOptions.setIsNeedLocationPoiList(true);
            defaultOptions.SetIgnoreCacheException(false);
        }

        return defaultOptions;
    }
}
