// Plain stand-in for the AMap navigation SDK (not served): only the voice switch that speech
// calls around its own announcements; there is no navigation voice to switch.
package com.amap.api.navi;

public class AMapNavi {

    public void startSpeak() {
    }

    public void stopSpeak() {
    }
}
