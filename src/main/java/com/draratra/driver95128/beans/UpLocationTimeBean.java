/*
 * Stores the location collection and upload intervals as one serializable object with plain
 * getters and setters. Its values are in seconds while the Constants intervals are in
 * milliseconds, so a collectionTime of 5 matches DEFAULT_COLLECTION_TIME 5000.
 */
package com.draratra.driver95128.beans;

import java.io.Serializable;

/**
 * 定位采集与上传间隔（秒），保存为 "up_location_time"
 */
public class UpLocationTimeBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private int collectionTime;
    private int upLocationTime;

    public int getCollectionTime() {
        return collectionTime;
    }

    public void setCollectionTime(int collectionTime) {
        this.collectionTime = collectionTime;
    }

    public int getUpLocationTime() {
        return upLocationTime;
    }

    public void setUpLocationTime(int upLocationTime) {
        this.upLocationTime = upLocationTime;
    }
}
