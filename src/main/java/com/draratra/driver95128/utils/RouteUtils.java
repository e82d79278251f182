/*
 * Computes driving distance and duration between two points through one of two backends, and
 * reports both through the same onDriveRouteSearched callback as a DriveRouteResult. The Valhalla
 * path posts a sources_to_targets matrix request off the calling thread and turns its first cell
 * into a single DrivePath. On any failure it can report the error and then, depending on a config
 * switch, substitute a straight-line distance or signal code -2. The AMap path hands the query to
 * RouteSearch and forwards its drive result. SimpleOnRouteSearchListener is a no-op adapter that
 * callers subclass to override only the drive callback.
 */
package com.draratra.driver95128.utils;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.avoole.common.ThreadUtil;
import com.avoole.util.JsonUtils;
import com.avoole.util.Report;
import com.draratra.driver95128.MyApplication;
import com.draratra.driver95128.sys.SysConfigs;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 路径规划
 */
public class RouteUtils {

    /**
     * Base address of the routing service; endpoint paths such as /sources_to_targets are appended
     * to it.
     */
    public static final String HOST = "https://routing.example";


    /**
     * 通过valhalla服务获取里程
     */
    public static void getValhallaDistance(final LatLonPoint lngLat1, final LatLonPoint lngLat2, SimpleOnRouteSearchListener listener) {
        // HttpUtils.doJson is called synchronously inside this Runnable, and the listener is
        // invoked from within the same Runnable on both the success and the failure path.
        ThreadUtil.excute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Request body shape:
                    // {"costing":"auto","sources":[{"lon":..,"lat":..}],"targets":[{"lon":..,"lat":..}],"directions_options":{"units":"km"}}.
                    // Longitude is written before latitude here.
                    JSONObject params = new JSONObject();
                    JSONArray sources = new JSONArray();
                    JSONArray targets = new JSONArray();
                    JSONObject directions_options = new JSONObject();
                    JSONObject source = new JSONObject();
                    source.put("lon", lngLat1.getLongitude());
                    source.put("lat", lngLat1.getLatitude());
                    sources.put(source);
                    JSONObject target = new JSONObject();
                    target.put("lon", lngLat2.getLongitude());
                    target.put("lat", lngLat2.getLatitude());
                    targets.put(target);
                    directions_options.put("units", "km");
                    params.put("costing", "auto");
                    params.put("sources", sources);
                    params.put("targets", targets);
                    params.put("directions_options", directions_options);
                    String result = HttpUtils.doJson(HOST + "/sources_to_targets", params.toString());
                    JSONObject jsonObject = new JSONObject(result);

                    DriveRouteResult driveRouteResult = new DriveRouteResult();

                    // The response is a matrix with one row per source and one cell per target;
                    // with one of each, only [0][0] is read. If the key is absent,
                    // sourcesToTargets is null and the next call throws, which lands in the same
                    // catch as the explicit exception below.
                    JSONArray sourcesToTargets = jsonObject.optJSONArray("sources_to_targets");
                    JSONArray array = sourcesToTargets.optJSONArray(0);
                    if (array == null) {
                        throw new InvalidParameterException("计算路线失败");
                    }
                    // 返回的单位都是km和秒
                    JSONObject targetInfo = array.optJSONObject(0);
                    // Kilometres become whole metres by truncation, e.g. 12.3456 km gives 12345. A
                    // missing distance is NaN, which casts to 0, and time is in seconds with 0 as
                    // the default when absent.
                    int distance = (int) (targetInfo.optDouble("distance") * 1000);
                    int time = targetInfo.optInt("time", 0);
                    List<DrivePath> drivePaths = new ArrayList<>();
                    DrivePath drivePath = new DrivePath();
                    drivePath.setDistance(distance);
                    drivePath.setDuration(time);
                    drivePaths.add(drivePath);
                    // A single path gives the result the same shape as the one getAmapDistance
                    // forwards from AMap.
                    driveRouteResult.setPaths(drivePaths);

                    // The AMap success code is sent so that listeners treat this result like an
                    // AMap one.
                    listener.onDriveRouteSearched(driveRouteResult, AMapException.CODE_AMAP_SUCCESS);
                } catch (Exception e) {
                    Timber.e(e);

                    // Reporting is on unless the config switch turns it off. Its own failure is
                    // only logged, so the fallback decision below still runs.
                    if (SysConfigs.enable("report_error_route", true)) {
                        try {
                            Map<String, Object> data = new HashMap<>();
                            data.put("method", "getValhallaDistance");
                            data.put("error", "算路失败");
                            data.put("e", e.getMessage());
                            data.put("driveRouteType", SysConfigs.getDriveRouteType());
                            data.put("startPoint", lngLat1);
                            data.put("endPoint", lngLat2);
                            Report.error(JsonUtils.toJson(data));
                        } catch (Exception e1) {
                            Timber.e(e1);
                        }
                    }

                    // When enabled (the default), the failure is masked: the listener gets a
                    // straight-line distance in metres with duration 0, still flagged as success.
                    if (SysConfigs.enable("fix_valhalla_error", true)) {
                        Timber.e("计算路线错误，显示直线距离");

                        DriveRouteResult driveRouteResult = new DriveRouteResult();

                        // LatLng takes latitude first, the reverse of the lon/lat order used in
                        // the request body.
                        float calculateLineDistance = AMapUtils.calculateLineDistance(new LatLng(lngLat1.getLatitude(), lngLat1.getLongitude()), new LatLng(lngLat2.getLatitude(), lngLat2.getLongitude()));

                        List<DrivePath> drivePaths = new ArrayList<>();
                        DrivePath drivePath = new DrivePath();
                        drivePath.setDistance(calculateLineDistance);
                        drivePath.setDuration(0);
                        drivePaths.add(drivePath);
                        driveRouteResult.setPaths(drivePaths);

                        listener.onDriveRouteSearched(driveRouteResult, AMapException.CODE_AMAP_SUCCESS);
                    } else {
                        // With the fallback disabled, the listener receives an empty result and
                        // -2, a code distinct from AMap's success code.
                        listener.onDriveRouteSearched(new DriveRouteResult(), -2);
                    }
                }
            }
        });
    }


    /**
     * 通过高德地图获取里程
     */
    public static void getAmapDistance(final LatLonPoint startPoint, final LatLonPoint endPoint, SimpleOnRouteSearchListener listener) {
        // RouteSearch is built on the application context, so it does not hold any Activity.
        RouteSearch routeSearch = new RouteSearch(MyApplication.getInstance());

        // The wrapper overrides only the drive callback, so the bus, walk and ride callbacks stay
        // no-ops and the caller's listener sees drive results only.
        routeSearch.setRouteSearchListener(new SimpleOnRouteSearchListener() {
            @Override
            public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
                listener.onDriveRouteSearched(result, errorCode);
            }
        });
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
        // DRIVING_SINGLE_SHORTEST requests one shortest route. The three nulls are the pass-by
        // points, avoid polygons and avoid road, so none are applied.
        routeSearch.calculateDriveRouteAsyn(new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DRIVING_SINGLE_SHORTEST, null, null, null));//第一个参数表示路径规划的起点和终点， 第二个参数表示驾车模式
    }

    /**
     * No-op base for RouteSearch callbacks. count and repeat are stored and exposed only; no
     * method in this class reads them.
     */
    public static class SimpleOnRouteSearchListener implements RouteSearch.OnRouteSearchListener {
        /**
         * Starts at 0 with the no-argument constructor, while repeat starts at 2.
         */
        private int count;
        // 重试次数
        private int repeat = 2;

        public SimpleOnRouteSearchListener() {
        }

        public SimpleOnRouteSearchListener(int count, int repeat) {
            this.count = count;
            this.repeat = repeat;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getRepeat() {
            return repeat;
        }

        public void setRepeat(int repeat) {
            this.repeat = repeat;
        }

        @Override
        public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

        }

        /**
         * Empty by default, so a drive result sent to an unsubclassed listener is silently
         * dropped.
         */
        @Override
        public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {

        }

        @Override
        public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

        }

        @Override
        public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

        }
    }
}
