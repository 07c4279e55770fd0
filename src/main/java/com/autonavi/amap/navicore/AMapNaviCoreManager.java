/*
 * Java front end to a native navigation engine: each engine operation is a synchronized native
 * method on this object, and a few Java wrappers decide whether a call may reach native code yet.
 * init fills mNative through nativeInit. Until mNative is nonzero, the route wrappers pass their
 * arguments to storeUncallFunction and return false. Once it is set, they run callAllFunction
 * before their own native call. initLocationManager builds one NaviLocManager bound to the current
 * mNative value, so init should come first.
 */
package com.autonavi.amap.navicore;

import android.content.Context;

import com.amap.api.col.n3.ib;
import com.amap.api.navi.NaviLocManager;
import com.amap.api.navi.model.AMapCarInfo;
import com.autonavi.ae.guide.model.SoundInfo;
import com.autonavi.ae.pos.GpsInfo;
import com.autonavi.ae.route.route.Route;
import com.autonavi.amap.navicore.annotations.ParameterIsClass;
import com.autonavi.amap.navicore.model.NaviRouteDifferentInfo;

import java.util.ArrayList;
import java.util.List;

public class AMapNaviCoreManager extends NativeBase {
    
    private AMapNaviCoreObserver coreObserver;
    private Context mContext = null;
    /**
     * Stays null until initLocationManager runs, so getLocManager returns null before then.
     */
    private NaviLocManager locManager = null;


    public AMapNaviCoreManager(Context context)
    {
        mContext = context;
    }

    public NaviLocManager getLocManager()
    {
        return locManager;
    }

    public void setCoreObserver(AMapNaviCoreObserver coreObserver)
    {
        this.coreObserver = coreObserver;
    }

    /**
     * Returns true only when this call ran nativeInit and it reported success. A second call after
     * mNative is set returns false without reaching the engine, and a missing native library
     * (UnsatisfiedLinkError) is swallowed and also yields false.
     */
    @ParameterIsClass
    public boolean init(InitConfig cfg) {
        boolean initResult = false;
        try
        {
            if(mNative == 0) //防止多次调用
            {
                initResult = nativeInit(cfg);
            }
        }
        catch (UnsatisfiedLinkError e) {
        }

        return initResult;
    }

    /**
     * Creates the location manager at most once; later calls are ignored even with a different
     * location source. The handle is passed as a primitive long, so the manager keeps the mNative
     * value of this moment, which is 0 if init has not yet succeeded.
     */
    public void initLocationManager(ib amapLocation)
    {
        if(locManager == null) {
            locManager = new NaviLocManager(amapLocation,mNative);
            locManager.init();
        }
    }

    @ParameterIsClass
    public boolean calculateDriveRoute(CorePoiInfo startPoi, CorePoiInfo endPoi, List<CorePoiInfo> wayPoiList, Integer pathStrategy)
    {
        boolean result = false;

        // With no engine handle yet the arguments go to storeUncallFunction and the caller gets
        // false, so a false result cannot tell a deferred call from a failed one.
        if (mNative == 0)
        {
            this.storeUncallFunction(this, startPoi, endPoi, wayPoiList, pathStrategy);
        }
        else
        {
            // callAllFunction runs before the native call, so whatever it performs happens ahead
            // of this route request.
            this.callAllFunction();
            // pathStrategy is unboxed to int here, so a null strategy throws NullPointerException
            // in this branch, while the deferred branch accepts it.
            result = nativeCalculateDriveRoute(startPoi, endPoi, wayPoiList, pathStrategy);
        }

        return result;
    }


    @ParameterIsClass
    public boolean reCalculateDriveRoute(Integer calRouteType, Integer sPathLoseType)
    {
        boolean result = false;
        if (mNative == 0)
        {
            this.storeUncallFunction(this, calRouteType, sPathLoseType);
        }
        else
        {
            this.callAllFunction();
            // Both Integer arguments are unboxed here, so a null one throws NullPointerException
            // once the engine exists.
            result = nativeReCalculateDriveRoute(calRouteType, sPathLoseType);
        }
        return result;
    }

    public boolean selectedRouteBeforeNavi(int index){
        boolean result = false;

        // Only indices 0 to 2 are accepted. For example, 3 or -1 returns false and is neither
        // deferred nor sent to the engine.
        if (index >= 0 && index <= 2)
        {
            if (mNative == 0)
            {
                this.storeUncallFunction(this, index);
            }
            else
            {
                this.callAllFunction();
                result = nativeSelectedRouteBeforeNavi(index);
            }
        }

        return result;
    }

    @Override
    protected void createNative() {

    }

    @Override
    protected void finalizeNative() {

    }

    /**
     * Every native method is synchronized on this instance, so engine calls through one manager
     * run one thread at a time. The private ones are reached only through the wrappers above,
     * which add the mNative check.
     */
    private synchronized native boolean nativeInit(Object initConfig);

    private synchronized native boolean nativeCalculateDriveRoute(CorePoiInfo startPoiInfo,
                                                                 CorePoiInfo endPoiInfo, List<CorePoiInfo> wayPoisInfo, int sPathStrategy);

    private synchronized native boolean nativeSelectedRouteBeforeNavi(int index);

    private synchronized native boolean nativeReCalculateDriveRoute(int calcStrategy,int sPathLoseType);

    /**
     * Unlike the wrappers above, these public natives have no Java-side mNative check or deferral;
     * calling them before init goes straight to native code.
     */
    public synchronized native String getBackupRouteBubbleRoadName(long routeId);

    public synchronized native boolean startNavi(int mode);

    public synchronized native boolean playNaviManual();

    public synchronized native void destroy();

    public synchronized native void testAll();

    public synchronized native List<CorePoiInfo> getWayPoisNoPass();

    public synchronized native boolean stopNavi();

    public synchronized native boolean resumeNavi();

    public synchronized native boolean pauseNavi();

    public synchronized native void networkCallback(int requestID,int retCode,byte[] data);
    
    public synchronized native int getPathCount();

    public synchronized native boolean playTRManual(int mode);

    public synchronized native boolean setECloudOptionCarNetworkEnable(boolean enable);

    public synchronized native String getRouteVersion();

    public synchronized native String getRouteSdkVersion();

    public synchronized native void changeNaviPathToMainPath(long pathID);

    public synchronized native void setEmulatorNaviSpeed(int speed);

    public synchronized native void setGPSWeakDetecedInterval(int mode);

    public synchronized native void setCruiseDetectedMode(int repeatCruise);

    public synchronized native void setRouteId(String RouteId);

    public synchronized native Route getRoute(int pathID);

    public synchronized native void setGpsInfo(GpsInfo gpsInfo);

    public synchronized native ArrayList<NaviRouteDifferentInfo> getRouteDifferentInfo(long pathID);

    public synchronized native void setVehicleInfo(AMapCarInfo carInfo);

    public synchronized native void playCustomTTS(SoundInfo soundInfo);

    /**
     * Takes the same points as calculateDriveRoute plus preference bytes and a plain int strategy,
     * but is not deferred when mNative is still 0.
     */
    public synchronized native boolean pushDriveRoute(byte[] preferenceData, CorePoiInfo startPoiInfo, CorePoiInfo endPoiInfo, List<CorePoiInfo> wayPoisInfo, int calcStrategy);
    
    public synchronized native String getDriverVersion();

    public synchronized native void setETARestriction(boolean isRestriction);

    public synchronized native void setOpenNextRoadInfo(boolean isOpen);

    public synchronized native void setTMCEnable(boolean enable);

    public synchronized native void setTTSTrafficRadioIsOpen(boolean enable);

    public synchronized native void setTTSCameraIsOpen(boolean enable);

    public synchronized native void setBroadcastMode(int broadcastMode);

    public synchronized native boolean setMultiPathsNaviMode(boolean enable);

    public synchronized native void setClientNetType(int type);

    public synchronized native void setEscortInfo(long gteRouteOrLineId);

    public synchronized native void setOnlineCarHailingType(int rideType);

    public synchronized native void switchParallelRoad(int oldsway);

    public synchronized native void setLogSwitch(boolean enable, boolean consoleLog, int logLevel);

    public synchronized native void saveLocStorage();

    public synchronized native boolean isTruckType();

}
