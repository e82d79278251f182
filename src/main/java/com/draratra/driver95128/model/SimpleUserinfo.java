/*
 * Read-only holder for the light personal-info reply. It has getters only, so its values come from
 * whatever deserializes the JSON. A field missing from the reply keeps its default: null for the
 * strings, false for enableOfflineOverflowAdcode. serviceScore and adcode are kept as strings, not
 * numbers.
 */
package com.draratra.driver95128.model;

/**
 * 轻量级个人信息
 */
public class SimpleUserinfo {
    private String headImg;
    private String realName;
    private String vehicleNo;
    private String serviceScore;
    private String companyName;
    private String adcode;
    private boolean enableOfflineOverflowAdcode;
    private String appDownloadUrl;

    public String getHeadImg() {
        return headImg;
    }

    public String getRealName() {
        return realName;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public String getServiceScore() {
        return serviceScore;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getAdcode() {
        return adcode;
    }

    public boolean isEnableOfflineOverflowAdcode() {
        return enableOfflineOverflowAdcode;
    }

    public String getAppDownloadUrl() {
        return appDownloadUrl;
    }
}
