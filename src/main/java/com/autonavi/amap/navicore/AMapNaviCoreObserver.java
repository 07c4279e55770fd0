/*
 * Callback contract for the navigation engine: implementations receive guidance, camera, lane,
 * cruise, traffic and route updates as model objects. Three methods also return data to the
 * caller: asset bytes, a playing flag and a sort rule. AMapNaviCoreManager stores one
 * implementation through setCoreObserver.
 */
package com.autonavi.amap.navicore;

import com.autonavi.ae.guide.model.CalcRouteInfo;
import com.autonavi.ae.guide.model.CrossImageInfo;
import com.autonavi.ae.guide.model.CruiseCongestionInfo;
import com.autonavi.ae.guide.model.CruiseFacilityInfo;
import com.autonavi.ae.guide.model.CruiseTimeAndDistInfo;
import com.autonavi.ae.guide.model.ExitDirectionInfo;
import com.autonavi.ae.guide.model.LaneInfo;
import com.autonavi.ae.guide.model.ManeuverInfo;
import com.autonavi.ae.guide.model.NaviFacility;
import com.autonavi.ae.guide.model.NaviInfo;
import com.autonavi.ae.guide.model.NaviTravelDistanceInfo;
import com.autonavi.ae.guide.model.SoundInfo;
import com.autonavi.ae.pos.LocInfo;
import com.autonavi.ae.pos.LocParallelRoads;
import com.autonavi.amap.navicore.model.CoreNaviCongestionInfo;
import com.autonavi.amap.navicore.model.NaviCameraInfo;
import com.autonavi.amap.navicore.model.RouteNotifyData;
import com.autonavi.amap.navicore.model.SortRule;

public interface AMapNaviCoreObserver {
    /**
     * Returns raw bytes for the asset chosen by tag; the int is the only key the caller supplies.
     */
    byte[] readRescourceAssetsFile(int tag);

    /**
     * Queried for the current playback state rather than told of it.
     */
    boolean isPlaying();

    void onShowNaviCamera(NaviCameraInfo[] cameraInfos);

    void onUpdateGPSSignalStrength(int strength);

    void onParallelRoadUpdate(LocParallelRoads parallelRoads);

    void onShowNaviIntervalCamera(NaviCameraInfo startCamera, NaviCameraInfo endCamera, int status);

    /**
     * One call carries an array of NaviInfo plus exit and travel-distance details, so several
     * entries arrive per update.
     */
    void onUpdateNaviInfo(NaviInfo[] naviInfos, ExitDirectionInfo exitDirectionInfo, NaviTravelDistanceInfo travelDistanceInfo);

    void onNaviStop(int type);

    void onReroute(int type);

    void onNewRouteError(CalcRouteInfo calcRouteInfo);

    /**
     * Called to fetch a SortRule from the implementation, not to report one.
     */
    SortRule onUpdateOnlineCarHailingPathSortRule();

    void onShowNaviLaneInfo(LaneInfo laneInfo);

    void onHideNaviLaneInfo();

    void onPlayRing(int ringType);

    void onLocInfoUpdate(LocInfo locInfo);

    /**
     * One callback both shows and hides the maneuver, chosen by the show flag.
     */
    void onShowNaviManeuver(ManeuverInfo maneuverInfo, boolean show);

    void onPlayTTS(SoundInfo soundInfo);

    void onUpdateSAPA(NaviFacility[] facilities);

    void onUpdateElecCameraInfo(CruiseFacilityInfo[] cameraInfos);

    void onUpdateCruiseFacility(CruiseFacilityInfo[] facilityInfos);

    void onUpdateCruiseCongestionInfo(CruiseCongestionInfo congestionInfo);

    void onUpdateCruiseTimeAndDist(CruiseTimeAndDistInfo timeAndDistInfo);

    void onShowCrossImage(CrossImageInfo crossImageInfo);

    void onHideCrossImage(int type);

    /**
     * Hands a request to the implementation with its id, type, flag and byte payload; isPost
     * selects the send style.
     */
    void onRequestSend(boolean isPost, int requestId, int type, int flag,  byte[] data);

    void onUpdateMutiRouteData(int index, boolean success);

    void onHasUpdateTMCLightBar();

    void onUpdateTMCCongestionInfo(CoreNaviCongestionInfo congestionInfo);

    void onUpdateCurrentRoute(int index, boolean success);

    void onUpdateNotMutiRouteData(int index, int type, int status);

    void onUpdateViaPass(long viaIndex);

    void onUpdateBackupRoute( long[] pathIds);

    /**
     * Gives both the current and the proposed path id with a reason code and tip text.
     */
    void onSuggestChangePath(long oldPathId, long newPathId, int reason, String tip);

    void onNewRouteNotifyData(RouteNotifyData notifyData);



}
