/*
 * Mutable holder for one point given to route calls as start, end or waypoint; startAngle defaults
 * to -1.
 */
package com.autonavi.amap.navicore;

import com.amap.api.navi.model.NaviLatLng;

public class CorePoiInfo {

    public String parentID;
    public String mid;
    public String name;
    // 坐标
    public NaviLatLng locPoint;
    public NaviLatLng enterLocPoint;
    public double startAngle = -1;

    public String typeCode;
}
