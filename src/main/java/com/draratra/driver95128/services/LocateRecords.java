/*
 * One location point, stored in the LOCATE_RECORDS table and sent inside the uploaded JSON array.
 * The field names are the upload's JSON keys, so renaming a field changes what the server
 * receives. It is a plain bean with no logic: each getter returns its field and each setter
 * overwrites it.
 */
package com.draratra.driver95128.services;

/**
 * 轨迹点，表 LOCATE_RECORDS. Uploaded as JSON with these field names.
 */
public class LocateRecords {
    /**
     * Boxed, unlike every other field, so it can be null where the others default to zero.
     */
    private Long id;
    private int uid;
    private double latitude;
    private double longitude;
    //海拔，米
    private int elevation;
    private int speed;
    //方向，度
    private int direction;
    //秒
    private long positionTime;
    //定位可信度
    private int bizStatus;
    private int accuracy;
    //区域编码
    private int regioncode;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getElevation() {
        return elevation;
    }

    public void setElevation(int elevation) {
        this.elevation = elevation;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public long getPositionTime() {
        return positionTime;
    }

    public void setPositionTime(long positionTime) {
        this.positionTime = positionTime;
    }

    public int getBizStatus() {
        return bizStatus;
    }

    public void setBizStatus(int bizStatus) {
        this.bizStatus = bizStatus;
    }

    public int getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(int accuracy) {
        this.accuracy = accuracy;
    }

    public int getRegioncode() {
        return regioncode;
    }

    public void setRegioncode(int regioncode) {
        this.regioncode = regioncode;
    }
}
