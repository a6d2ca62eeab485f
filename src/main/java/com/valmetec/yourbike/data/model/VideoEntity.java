/*
 * Extends Entity with a video's file path, size, duration and title.
 */
package com.valmetec.yourbike.data.model;

import com.valmetec.lib.entity.Entity;

public class VideoEntity extends Entity {

    /**
     * 地址
     */
    public String filePath;
    /**
     * 大小
     */
    public int size;
    /**
     * 时长
     */
    public int duration;
    /**
     * 标题
     */
    public String title;
}
