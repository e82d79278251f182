/*
 * Tests RouteUtils and RouteDistance route distances between two fixed points. valhalla() clears
 * the code slot, asks getValhallaDistance for a route, waits until the listener has stored the
 * result and code in got, and returns the first path or null. Tests then check the codes,
 * distances and durations. They also cover the fallback when the routing server is unreachable and
 * the error report sent through Sentry.
 */
package com.draratra.driver95128.utils;

import static org.junit.Assert.*;

import com.amap.api.location.DPoint;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.draratra.driver95128.MyApplication;
import com.draratra.driver95128.StandIns;
import com.zhy.http.okhttp.OkHttpUtils;

import io.sentry.Sentry;

import java.util.Properties;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RouteUtilsTest {
    private static final LatLonPoint A = new LatLonPoint(39.9, 116.4), B = new LatLonPoint(39.93, 116.44);
    /**
     * got[0] holds the route result and got[1] the code; both are written by the listener.
     */
    private final Object[] got = new Object[2];

    private final RouteUtils.SimpleOnRouteSearchListener listener = new RouteUtils.SimpleOnRouteSearchListener() {
        @Override
        public void onDriveRouteSearched(DriveRouteResult result, int code) {
            got[0] = result;
            got[1] = code;
        }
    };

    private DrivePath valhalla() {
        // The code is cleared so the wait below sees this call's answer and not one left from an
        // earlier call.
        got[1] = null;
        RouteUtils.getValhallaDistance(A, B, listener);
        StandIns.await(() -> got[1] != null);
        DriveRouteResult result = (DriveRouteResult) got[0];
        return result.getPaths().isEmpty() ? null : result.getPaths().get(0);
    }

    @Test
    public void valhallaGivesMetresAndSecondsOfTheRoutingServer() {
        DrivePath path = valhalla();
        // 1000 is the success code; distance is in metres and duration in seconds.
        assertEquals(1000, got[1]);
        assertEquals(4771, path.getDistance(), 0); // the stand-in's 4.7714 km
        assertEquals(429, path.getDuration());
    }

    @Test
    public void failedValhallaIsReportedThenStraightLineOrNothing() throws Exception {
        // Sentry reports go to the local port, where they are recorded under sentry.
        Sentry.init("http://key@127.0.0.1:" + StandIns.port() + "/1");
        int sent = StandIns.kept().getJSONArray("sentry").length();
        OkHttpUtils.initClient(null); // routing.example unreachable
        DrivePath path = valhalla();
        assertEquals(1000, got[1]);
        // On failure the path falls back to the straight-line distance with zero duration and
        // still reports code 1000.
        assertEquals(AMapUtils.calculateLineDistance(new LatLng(39.9, 116.4), new LatLng(39.93, 116.44)), path.getDistance(), 0);
        assertEquals(0, path.getDuration());
        Properties config = MyApplication.getInstance().getProperties();
        config.setProperty("report_error_route", "false");
        config.setProperty("fix_valhalla_error", "false");
        // With both properties false there is no fallback: no path and code -2.
        assertNull(valhalla());
        assertEquals(-2, got[1]);
        // Flush and close send queued events before counting; only one report is expected, since
        // the second call ran with report_error_route set to false.
        Sentry.flush(5000);
        Sentry.close();
        JSONArray reports = StandIns.kept().getJSONArray("sentry");
        assertEquals(sent + 1, reports.length());
        assertTrue(reports.getString(sent).contains("getValhallaDistance"));
    }

    @Test
    public void amapSearchesGetTheSdkErrorAndLineDistanceIsInMetres() {
        new RouteDistance().calculateDriverDistance(A, B); // its listener drops the error
        RouteUtils.getAmapDistance(A, B, listener);
        StandIns.await(() -> got[1] != null);
        // Without an AMap server the code is anything but success.
        assertNotEquals(1000, got[1]); // no AMap server here
        // Straight-line distance is in metres, matching the routing result within 5.
        assertEquals(4771, new RouteDistance().calculateLineDistance(new DPoint(39.9, 116.4), new DPoint(39.93, 116.44)), 5);
    }
}
