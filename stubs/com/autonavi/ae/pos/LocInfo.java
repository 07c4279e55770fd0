/* Stand-in for the AMap navigation SDK's LocInfo (the served SDK has another layout): a plain type. */
package com.autonavi.ae.pos;

public class LocInfo {
}
