/*
 * Mutable settings bundle passed to AMapNaviCoreManager.init; every field starts as an empty
 * string, never null, so unset fields still hold a String.
 */
package com.autonavi.amap.navicore;

public class InitConfig {
    public String rootPath = "";
    public String configFilePath = "";
    public String configFileContent = "";
    public String dataFilePath = "";
    public String p3dCrossPath = "";
    public String deviceID = "";
    public String naviPath = "";
    public String resPath = "";
    public String cachePath = "";
    public String userCode = "";
    public String userBatch = "";
    public String password = "";
    public String appKey = "";
    public String motorUserCode = "";
    public String motorPassword = "";
}
