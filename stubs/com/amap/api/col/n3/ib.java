/* Stand-in for the AMap SDK's location source (com.amap.api.col.n3.ib), handed to NaviLocManager: a plain type. */
package com.amap.api.col.n3;

public class ib {
}
