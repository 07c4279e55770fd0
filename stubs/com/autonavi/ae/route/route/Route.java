/* Stand-in for the AMap navigation SDK's Route (the served SDK has another layout): a plain type. */
package com.autonavi.ae.route.route;

public class Route {
}
