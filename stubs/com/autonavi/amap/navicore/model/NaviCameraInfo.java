/* Stand-in for the AMap navigation SDK's NaviCameraInfo (the served SDK has another layout): a plain type. */
package com.autonavi.amap.navicore.model;

public class NaviCameraInfo {
}
