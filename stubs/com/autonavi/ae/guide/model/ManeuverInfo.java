/* Stand-in for the AMap navigation SDK's ManeuverInfo (the served SDK has another layout): a plain type. */
package com.autonavi.ae.guide.model;

public class ManeuverInfo {
}
