/*
 * Keeps app-wide settings as public statics that other classes read and assign directly, plus the
 * holder for the web page templates. UPLOCATION_COUNT is worked out once when the class
 * initializes, 30000 / 5000 = 6. Assigning COLLECTION_TIME or UPLOCATION_TIME later leaves it at 6
 * until it is assigned too.
 */
package com.draratra.driver95128;

/**
 * 全局常量与运行时开关
 */
public class Constants {
    //默认定位采集间隔，毫秒
    public static final int DEFAULT_COLLECTION_TIME = 5000;
    //定位采集间隔，毫秒
    public static int COLLECTION_TIME = DEFAULT_COLLECTION_TIME;
    //轨迹上传间隔，毫秒
    public static int UPLOCATION_TIME = 30000;
    //每次上传的轨迹点数 = UPLOCATION_TIME / COLLECTION_TIME
    public static int UPLOCATION_COUNT = UPLOCATION_TIME / COLLECTION_TIME;
    //夜间模式
    public static boolean isNinghtColor = false;
    //语音播报
    public static boolean isOpenVoice = true;
    //有新版本
    public static boolean HASNEWVERSION = false;
    //司机所属区域编码，来自个人信息
    public static String adcode = "";
    //离开所属区域后自动下班
    public static boolean enableOfflineOverflowAdcode = false;
    //网页地址模板，来自司机端配置 web_urls
    public static WebUrls WEB_URLS = new WebUrls();

    /**
     * URL templates holding "{:DRIVER_ID}" and "{:JWT}".
     */
    public static class WebUrls {
        /**
         * All three start null, and the getters hand back the stored template with its
         * placeholders still in it.
         */
        private String disciple;
        private String glory_local;
        private String feedback;

        public String getDisciple() {
            return disciple;
        }

        public String getGlory_local() {
            return glory_local;
        }

        public String getFeedback() {
            return feedback;
        }
    }
}
