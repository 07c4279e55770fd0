/* Stand-in for the AMap navigation SDK's NaviLatLng (the served SDK has another layout): a plain type. */
package com.amap.api.navi.model;

public class NaviLatLng {
}
