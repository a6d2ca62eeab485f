package com.valmetec.yourbike.service;

/**
 * 计时器接口
 */
public interface ElapsedTimer {
    /**
     * 获取逝去秒数
     *
     * @return 逝去秒数
     */
    long getElapsedSeconds();

    /**
     * 开始计时
     */
    void startTiming();

    /**
     * 停止计时
     */
    void stopTiming();
}
