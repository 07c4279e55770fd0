/* Stand-in for the AMap navigation SDK's RouteNotifyData (the served SDK has another layout): a plain type. */
package com.autonavi.amap.navicore.model;

public class RouteNotifyData {
}
