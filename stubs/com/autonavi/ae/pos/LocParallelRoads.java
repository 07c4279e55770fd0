/* Stand-in for the AMap navigation SDK's LocParallelRoads (the served SDK has another layout): a plain type. */
package com.autonavi.ae.pos;

public class LocParallelRoads {
}
