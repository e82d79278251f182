/*
 * Wraps two AMap distance helpers that share no state: an immediate straight-line distance between
 * two DPoints, and an asynchronous driving-distance query from one start point to one end point.
 * The driving query's answer arrives later on a DistanceSearch listener callback rather than as a
 * return value.
 */
package com.draratra.driver95128.utils;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DistanceItem;
import com.amap.api.services.route.DistanceResult;
import com.amap.api.services.route.DistanceSearch;
import com.draratra.driver95128.MyApplication;
import com.draratra.driver95128.beans.OrderingBean;

import java.util.ArrayList;
import java.util.List;

public class RouteDistance {

    /**
     * Delegates to AMap's CoordinateConverter, so the result is the geodesic straight-line
     * distance and ignores roads entirely.
     */
    public float calculateLineDistance(DPoint dPoint1, DPoint dPoint2) {
        return CoordinateConverter.calculateLineDistance(dPoint1, dPoint2);
    }

    /**
     * Builds a DistanceQuery with a single-element origin list and one destination, asks for the
     * driving type instead of straight-line, and sends it with the asynchronous call so nothing
     * blocks here.
     */
    public void calculateDriverDistance(final LatLonPoint startPoint, final LatLonPoint endPoint) {
        DistanceSearch.DistanceQuery distanceQuery = new DistanceSearch.DistanceQuery();
        DistanceSearch distanceSearch = new DistanceSearch(MyApplication.getInstance());
        // DistanceQuery accepts several origins as a list, so the lone start point is wrapped in
        // one; each origin yields one DistanceItem, which is why the callback reads index 0.
        List<LatLonPoint> latLonPoints = new ArrayList<>();
        latLonPoints.add(startPoint);
        distanceQuery.setOrigins(latLonPoints);
        distanceQuery.setDestination(endPoint);
        //设置测量方式，支持直线和驾车
        distanceQuery.setType(DistanceSearch.TYPE_DRIVING_DISTANCE);
        distanceSearch.calculateRouteDistanceAsyn(distanceQuery);
        //设置距离查询结果监听
        distanceSearch.setDistanceSearchListener(new DistanceSearch.OnDistanceSearchListener() {
            @Override
            public void onDistanceSearched(DistanceResult result, int errorCode) {
                // Any code other than AMap's success code ends the callback with nothing computed.
                if (errorCode != AMapException.CODE_AMAP_SUCCESS) {
                    return;
                }
                DistanceItem distanceItem = result.getDistanceResults().get(0);
                //距离
                float distance = distanceItem.getDistance() / 1000;
                long second = (long) distanceItem.getDuration();

                long day = second / (60 * 60 * 24);
                long hour = (second % (60 * 60 * 24)) / (60 * 60);
                long minute = (second % (60 * 60)) / 60;
                long sec = second % 60;
                if (day <= 0) {
                    int hourSign = Long.compare(hour, 0L);
                }
            }
        });
    }

    public void getTravelTime(LatLonPoint startPoint, LatLonPoint endPoint, Boolean isPickUp, String currentProvince, String currentCity,
                              Boolean isUpload, OrderingBean amapResponseBean) {
    }
}
