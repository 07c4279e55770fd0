/*
 * Bridges script calls from the host web view to the camera SDK and replies to each call through
 * its UZModuleContext. After initSDK succeeds, connect builds a MyCamera and stores it in mCamera;
 * live view and recording use that field. Connect also adds the camera to the static
 * HiDataValue.CameraList and to the device table. Playback, remote search, device info and
 * disconnect instead look cameras up by uid in that shared list. The static callState is shared
 * between remote search and live view or playback: starting either of those mutes search replies.
 * Contexts saved in moduleContextLive and moduleContextPlay let the public callback methods answer
 * after the starting call has returned.
 */
package com.dorrobex.camhimodule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.hichip.base.HiLog;
import com.hichip.callback.ICameraIOSessionCallback;
import com.hichip.callback.ICameraPlayStateCallback;
import com.hichip.content.HiChipDefines;
import com.hichip.control.HiCamera;
import com.hichip.sdk.HiChipSDK;
import com.hichip.tools.HiSearchSDK;
import com.thecamhi.activity.PlaybackOnlineActivity;
import com.thecamhi.base.DatabaseManager;
import com.thecamhi.base.HiToast;
import com.thecamhi.base.HiTools;
import com.thecamhi.bean.HiDataValue;
import com.thecamhi.bean.MyCamera;
import com.uzmap.pkg.uzcore.UZCoreUtil;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CamHi extends UZModule{
    /**
     * Action that MyReceiver listens for; receiving it clears mDialog so the next
     * jsmethod_startLiveShow can build a new dialog.
     */
    public static final String CAMHI_CLOSE_DIALOG_ACTION = "com.dorrobex.camhi";
    /**
     * Registered at most once by eventBus after a successful SDK init and unregistered in
     * jsmethod_uninit; non-null means it is currently registered.
     */
    private MyReceiver mReceiver;
    /**
     * Camera from the latest jsmethod_connect call; recording and
     * jsmethod_unregisterIOSessionDelegate return silently while it is null.
     */
    private MyCamera mCamera;
    /**
     * Created lazily in jsmethod_connect and reused there; the other methods build their own
     * DatabaseManager each time.
     */
    private DatabaseManager manager;

    /**
     * Context of the latest jsmethod_startPlayback call, kept so callbackPlayback can answer it
     * after that method returns.
     */
    private UZModuleContext moduleContextPlay;
    /**
     * Set on every jsmethod_startLiveShow call made while mCamera exists, whether or not the
     * dialog opens; answered later through callbackLiveShow.
     */
    private UZModuleContext moduleContextLive;

    public static final int CALL_STATE_SEARCH = 1;
    public static final int CALL_STATE_NOSEARCH = 0;
    /**
     * Static, so it is shared by all instances. The remote-recording listener only replies while
     * this equals CALL_STATE_SEARCH; starting live view or playback sets CALL_STATE_NOSEARCH,
     * after which pending search replies are dropped.
     */
    public static int callState = CALL_STATE_SEARCH;
    /**
     * Non-null only while a live view dialog is showing; prevents a second dialog from being
     * opened on top of it.
     */
    private LiveViewDialog mDialog;
    private VideoDialog mVideoDialog;




    public CamHi(UZWebView webView) {
        super(webView);
    }

    /**
     * Starts SDK initialisation and replies from its callback with {status:true} or
     * {status:false}; only the success path registers the close-dialog receiver.
     */
    public void jsmethod_initSDK(final UZModuleContext moduleContext){
        HiChipSDK.init(new HiChipSDK.HiChipInitCallback() {
            @Override
            public void onSuccess() {
                try{
                    JSONObject result=new JSONObject();
                    result.put("status",true);
                    // The reply is sent before eventBus, so a failure in receiver registration
                    // cannot suppress it; any exception here is swallowed.
                    moduleContext.success(result,false);
                    eventBus();
                }catch (Exception e){}
            }

            @Override
            public void onFali(int i, int i1) {
                try {
                    JSONObject result=new JSONObject();
                    result.put("status",false);
                    moduleContext.success(result,false);
                }catch (Exception e){}
            }
        });


    }
    /**
     * The null check makes repeated successful initSDK calls harmless until jsmethod_uninit clears
     * the field.
     */
    private void eventBus(){
        if (mReceiver != null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(CAMHI_CLOSE_DIALOG_ACTION);
        mReceiver = new MyReceiver();
        context().registerReceiver(mReceiver,filter);
    }
    /**
     * Rebuilds the shared camera list from every row of the device table. Each MyCamera gets its
     * database id and video quality before it is added with saveInCameraList.
     */
    private void initCamera() {
        DatabaseManager manager = new DatabaseManager(context());
        SQLiteDatabase dbr = manager.getReadableDatabase();

        Cursor c = dbr.query("device", new String[]{"_id", "dev_nickname",
                        "dev_uid", "view_acc", "view_pwd", "dev_videoQuality",
                        "dev_alarmState", "dev_pushState", "snapshot"}, null, null, null, null,
                null);
        // Columns are looked up by name on each row, so their order in the query projection does
        // not matter.
        while(c.moveToNext()){

            long id = c.getLong(c.getColumnIndex("_id"));
            String dev_nickname=c.getString(c.getColumnIndex("dev_nickname"));
            String dev_uid=c.getString(c.getColumnIndex("dev_uid"));
            String dev_name=c.getString(c.getColumnIndex("view_acc"));
            String dev_pwd=c.getString(c.getColumnIndex("view_pwd"));
            int dev_videoQuality=c.getInt(c.getColumnIndex("dev_videoQuality"));
            c.getInt(c.getColumnIndex("dev_alarmState"));
            c.getInt(c.getColumnIndex("dev_pushState"));
            c.getBlob(c.getColumnIndex("snapshot"));
            MyCamera camera = new MyCamera(context(), dev_nickname, dev_uid, dev_name, dev_pwd);
            camera.setDbID(id);
            camera.setVideoQuality(dev_videoQuality);
            camera.saveInCameraList();

        }
        c.close();
        dbr.close();
    }

    /**
     * Nulling mReceiver after unregistering lets a later initSDK register it again through
     * eventBus; with no receiver registered, only the SDK is uninitialised.
     */
    public void jsmethod_uninit(final UZModuleContext moduleContext){
        HiChipSDK.uninit();
        if(mReceiver !=null){
            context().unregisterReceiver(mReceiver);
            mReceiver=null;
        }

    }
    /**
     * Makes a new MyCamera from the call's uid, username, password, nickname and quality (default
     * 0), and connects it as the current camera. Session-state changes go to this call's context.
     * The camera is listed unless its uid is already listed (case-insensitive). It is written to
     * the database only if no stored device has that uid.
     */
    public void jsmethod_connect(final UZModuleContext moduleContext){
        String uid=moduleContext.optString("uid");
        String username=moduleContext.optString("username");
        String password=moduleContext.optString("password");
        String nickname=moduleContext.optString("nickname");
        int quality=moduleContext.optInt("quality",0);
        mCamera =new MyCamera(context(),nickname,uid,username,password);
        mCamera.connect();
        mCamera.setVideoQuality(quality);
        registerListener(moduleContext);

        if (manager == null) {
            manager = new DatabaseManager(context());
        }
        // The database lookup is independent of the list check, so a uid that is stored but not
        // yet listed gets listed without being stored again.
        MyCamera camera = manager.getDeviceByUID(context(), uid);
        // If the uid is already listed, mCamera is still replaced by the new object, but the list
        // keeps the older instance, and uid lookups elsewhere in this class find that one.
        if (!existCamera(uid)) {
            mCamera.saveInCameraList();
            if (camera == null) {
                mCamera.saveInDatabase(context());
            }
        }
    }
    /**
     * Case-insensitive, unlike jsmethod_disconnect, which compares uids exactly; an empty list
     * gives false.
     */
    private boolean existCamera(String uid) {
        for (MyCamera camera : HiDataValue.CameraList) {
            if (uid.equalsIgnoreCase(camera.getUid()))
                return true;
        }
        return false;
    }
    /**
     * Each session-state change of mCamera goes to the connect call's context as {uid, state},
     * with uid -1 when no camera object is passed; IO-control data and play-state callbacks are
     * ignored.
     */
    private void registerListener(final UZModuleContext moduleContext){
        mCamera.registerIOSessionListener(new ICameraIOSessionCallback() {
            @Override
            public void receiveSessionState(HiCamera hiCamera, int state) {
                try{
                    JSONObject result=new JSONObject();
                    if(hiCamera!=null){
                        result.put("uid",hiCamera.getUid());
                    }else{
                        result.put("uid",-1);
                    }
                    result.put("state",state);
                    moduleContext.success(result,false);

                }catch (Exception e){

                }
            }

            @Override
            public void receiveIOCtrlData(HiCamera hiCamera, int commandType, byte[] bytes, int status) {

            }
        });
        mCamera.registerPlayStateListener(new ICameraPlayStateCallback() {
            @Override
            public void callbackState(HiCamera hiCamera, int state, int width, int height) {

            }

            @Override
            public void callbackPlayUTC(HiCamera hiCamera, int time) {

            }
        });
    }
    /**
     * Disconnects the first listed camera whose uid matches exactly; an unknown uid does nothing,
     * and the camera stays in the list either way.
     */
    public void jsmethod_disconnect(final UZModuleContext moduleContext){
        String uid=moduleContext.optString("uid");
        for(MyCamera camera:HiDataValue.CameraList){
            if(camera.getUid().equals(uid)){
                camera.disconnect();
                break;
            }
        }
    }
    /**
     * Removes only the stored device row; the list entry and any open connection are left
     * untouched, and no reply is sent.
     */
    public void jsmethod_deleteCamera(final UZModuleContext moduleContext){
        String uid=moduleContext.optString("uid");
        DatabaseManager manager = new DatabaseManager(context());
        manager.removeDeviceByUID(uid);
    }
    /**
     * Answers from the device table, not from live sessions or the in-memory list.
     */
    public void jsmethod_getAllIOSession(final UZModuleContext moduleContext){
        getAllCamera(moduleContext)
        ;
    }
    /**
     * Replies with {camera:[{uid,name,username,password,videoQuality}, ...]} in cursor order, with
     * an empty array for an empty table, or {status:false} if the query or JSON building throws.
     */
    private void getAllCamera(final UZModuleContext moduleContext){
        try{
            DatabaseManager manager = new DatabaseManager(context());
            SQLiteDatabase dbr = manager.getReadableDatabase();

            Cursor c = dbr.query("device", new String[]{"_id", "dev_nickname",
                            "dev_uid", "view_acc", "view_pwd", "dev_videoQuality",
                            "dev_alarmState", "dev_pushState", "snapshot"}, null, null, null, null,
                    null);
            JSONArray array=new JSONArray();
            while(c.moveToNext()){

                c.getLong(c.getColumnIndex("_id"));
                String dev_nickname=c.getString(c.getColumnIndex("dev_nickname"));
                String dev_uid=c.getString(c.getColumnIndex("dev_uid"));
                String dev_name=c.getString(c.getColumnIndex("view_acc"));
                String dev_pwd=c.getString(c.getColumnIndex("view_pwd"));
                int dev_videoQuality=c.getInt(c.getColumnIndex("dev_videoQuality"));
                JSONObject camera=new JSONObject();
                camera.put("uid",dev_uid);
                camera.put("name",dev_nickname);
                camera.put("username",dev_name);
                camera.put("password",dev_pwd);
                camera.put("videoQuality",dev_videoQuality);
                array.put(camera);
            }
            c.close();
            dbr.close();
            JSONObject result=new JSONObject();
            result.put("camera",array);
            moduleContext.success(result,false);
        }catch (Exception e){
            try {
                JSONObject result=new JSONObject();
                result.put("status",false);
                moduleContext.success(result,false);
            }catch (Exception e1){}
        }
    }


    /**
     * Affects only mCamera; cameras given listeners by jsmethod_searchRemoteRecordingWithTime are
     * not touched here.
     */
    public void jsmethod_unregisterIOSessionDelegate(final UZModuleContext moduleContext){
        if(mCamera!=null){
            mCamera.unregisterIOSessionListener();
        }
    }
    /**
     * The dialog is built before the state check, so each call made while mCamera is not logged in
     * constructs a dialog and then discards it.
     */
    public void jsmethod_startLiveShow(final UZModuleContext moduleContext){

        if(mCamera!=null){
            moduleContextLive=moduleContext;
            String uid=moduleContext.optString("uid");
            int state=mCamera.getConnectState();
            if(mDialog ==null){
                // Set before the dialog is shown, so remote-recording replies stop being forwarded
                // as soon as live view begins.
                callState= CALL_STATE_NOSEARCH;
                String rootPath=makeRealPath("fs://");
                mDialog=new LiveViewDialog(context(),this,uid,rootPath);
                if(state== HiCamera.CAMERA_CONNECTION_STATE_LOGIN){
                    mDialog.show();
                }else{
                    // not shown, so not kept: a later call, once connected, opens the live view
                    mDialog=null;
                }
            }



        }
    }
    /**
     * Answers the context saved by jsmethod_startLiveShow with {connect, uid, state}; if none was
     * saved, the resulting exception is swallowed and nothing is sent.
     */
    public void callbackLiveShow(boolean connect,String uid,int state){
        try{
            JSONObject result=new JSONObject();
            result.put("connect",connect);
            result.put("uid",uid);
            result.put("state", state);
            moduleContextLive.success(result,false);
        }catch (Exception e){}

    }
    /**
     * With no dialog open nothing happens, which also keeps a null mCamera from being
     * dereferenced, because mDialog is only set while mCamera exists.
     */
    public void jsmethod_stopLiveShow(final UZModuleContext moduleContext){
        if (mDialog != null) {
            mCamera.stopLiveShow();
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * Opens PlaybackOnlineActivity for a listed camera and reports at once through
     * callbackPlayback whether it is logged in. The activity starts even when the camera is not
     * logged in. An unknown uid only shows a toast and sends no reply.
     */
    public void jsmethod_startPlayback(final UZModuleContext moduleContext){
        if(mVideoDialog==null){
            callState= CALL_STATE_NOSEARCH;
            moduleContextPlay=moduleContext;
            String uid=moduleContext.optString("uid");
            MyCamera camera = null;
            for (MyCamera c : HiDataValue.CameraList) {
                String id = c.getUid();
                if (TextUtils.equals(id, uid)) {
                    camera = c;
                    break;
                }
            }
            if (camera == null) {
                HiToast.showToast(context(), "请连接摄像头");
                return;
            }
            long endTime=moduleContext.optLong("endTime");
            long startTime=moduleContext.optLong("startTime");
            // Indices 0 to 5 select the fields stored in syear through ssec, which are packed into
            // the STimeDay bytes below.
            int syear=HiTools.getDate(startTime, 0);
            int smonth=HiTools.getDate(startTime, 1);
            int sday=HiTools.getDate(startTime, 2);
            int shour=HiTools.getDate(startTime, 3);
            int smin=HiTools.getDate(startTime, 4);
            int ssec=HiTools.getDate(startTime, 5);
                // Always true here, because the null case returned above.
                if (camera != null) {

                    // The start time reaches the activity both as raw values and as this packed
                    // form under the key "st".
                    byte[] b_startTime = HiChipDefines.STimeDay.parseContent(syear, smonth, sday, 0,
                            shour, smin, ssec);
                    Bundle extras = new Bundle();
                    extras.putString("uid", camera.getUid());
                    extras.putLong("pb_time", startTime - endTime);
                    extras.putLong("VIDEO START TIME", startTime);
                    extras.putLong("VIDEO END TIME", endTime);
                    extras.putByteArray("st", b_startTime);

                    Intent intent=new Intent();
                    intent.putExtras(extras);
                    intent.setClass(context(), PlaybackOnlineActivity.class);
                    startActivity(intent);

                    // The state is read right after launching, so the reply shows the connection
                    // at request time, not whether playback later works.
                    int state=camera.getConnectState();

                    if(state== HiCamera.CAMERA_CONNECTION_STATE_LOGIN){
                        callbackPlayback(true);
                    }else{
                        callbackPlayback(false);
                    }
                }
        }
    }
    /**
     * Answers the context saved by jsmethod_startPlayback with {connect}; without a saved context
     * the exception is swallowed.
     */
    public void callbackPlayback(boolean connect){
        try{
            JSONObject result=new JSONObject();
            result.put("connect",connect);
            moduleContextPlay.success(result,false);
        }catch (Exception e){}
    }
    /**
     * Sends a broadcast with action com.dorrobex.stopback and no extras; this method closes
     * nothing itself and sends no reply.
     */
    public void jsmethod_stopPlayback(final UZModuleContext moduleContext){
        Intent intent=new Intent();
        intent.setAction("com.dorrobex.stopback");
        context().sendBroadcast(intent);
    }
    /**
     * The path is used as given, not passed through makeRealPath as in jsmethod_startRecording; a
     * missing path is ignored, and no reply is sent.
     */
    public void jsmethod_deleteRecording(final UZModuleContext moduleContext){
        String path=moduleContext.optString("path");
        Log.e("TAG",path);
        File file=new File(path);
        if(file.exists()){
            UZCoreUtil.delete(file);
        }
    }
    public void jsmethod_startRecording(final UZModuleContext moduleContext){
        if(mCamera!=null){
            String path=moduleContext.optString("path");
            String camhi_path = makeRealPath(path);
            mCamera.startRecording(camhi_path);
        }
    }
    public void jsmethod_stopRecording(final UZModuleContext moduleContext){
        if(mCamera!=null){
            mCamera.stopRecording();
        }
    }
    public void jsmethod_recordingsForCamera(final UZModuleContext moduleContext){
        try{
            String uid=moduleContext.optString("uid");
            String path=makeRealPath("fs://camhi/"+uid);
            File file=new File(path);
            JSONArray array=new JSONArray();
            JSONObject result=new JSONObject();
            if(file.exists()){
                String[] strVideo = file.list();
                if(strVideo != null && strVideo.length > 0) {
                    // The order of file.list is not specified, so sorting keeps results stable
                    // between calls.
                    Arrays.sort(strVideo);
                    for(String f : strVideo) {
                        JSONObject json=new JSONObject();
                        String abpath=path+"/"+f;
                        HiLog.v("abpath:"+abpath);
                        File dF = new File(abpath);

                        try {
                            FileInputStream fis = new FileInputStream(dF);
                            int len = fis.available();
                            fis.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // File.lastModified returns 0 if the entry has vanished since it was
                        // listed.
                        long times = dF.lastModified();
                        json.put("path",abpath);
                        json.put("time",times);
                        array.put(json);

                    }
                }
            }
            result.put("result",array);
            moduleContext.success(result,false);
        }catch (Exception e){}
    }
    /**
     * Asks a listed camera for its recorded files between startTime and stopTime and replies from
     * a new IO-session listener registered on that camera for each call. An unknown uid only shows
     * a toast.
     */
    public void jsmethod_searchRemoteRecordingWithTime(final UZModuleContext moduleContext){
        String uid=moduleContext.optString("uid");
        callState= CALL_STATE_SEARCH;
        MyCamera camera = null;
        for (MyCamera c : HiDataValue.CameraList) {
            String id = c.getUid();
            if (TextUtils.equals(id, uid)) {
                camera = c;
                break;
            }
        }
        if (camera == null) {
            HiToast.showToast(context(), "请连接摄像头");
            return;
        }
        long startTime=moduleContext.optLong("startTime");
        long stopTime=moduleContext.optLong("stopTime");
        Log.e("TAG","开始时间： "+UZCoreUtil.formatDate(startTime)+" - 结束时间： "+UZCoreUtil.formatDate(stopTime));
        camera.registerIOSessionListener(new ICameraIOSessionCallback() {
            @Override
            public void receiveSessionState(HiCamera hiCamera, int state) {

            }

            @Override
            public void receiveIOCtrlData(HiCamera hiCamera, int type, byte[] bytes, int result) {
                try{
                    JSONArray array=new JSONArray();
                    JSONObject jsonObject=new JSONObject();
                    // Checked when the reply arrives, not when the request is sent, so live view
                    // or playback started in between silences it.
                    if (callState != CALL_STATE_SEARCH) {
                        return;
                    }
                    // A zero result with any command type other than the list query falls through
                    // the switch and sends an empty object.
                    if (result == 0) {
                        switch (type) {
                            // playback file list response
                            case HiCamera.HI_P2P_PB_QUERY_START:
                                // The header is 12 bytes, and byte 9 holds the number of file
                                // records that follow, each HI_P2P_FILE_INFO.sizeof() bytes apart.
                                if (bytes.length >= 12) {
                                    // Java bytes are signed, so a count byte of 128 or more reads
                                    // negative and is reported like zero records, as
                                    // {status:false}.
                                    int nChn = bytes[9];
                                    if (nChn > 0) {
                                        for (int i = 0; i < nChn; i++) {
                                            int pos = 12;
                                            int size = HiChipDefines.HI_P2P_FILE_INFO
                                                    .sizeof();
                                            // Only the first 24 bytes of each record are copied
                                            // and parsed, whatever sizeof returns.
                                            byte[] t = new byte[24];
                                            // Example: if sizeof were 40, record 2 would start at
                                            // 2*40+12 = 92 and need bytes 92 to 115.
                                            int offset = i * size + pos;
                                            // Stops at the first record that would run past the
                                            // buffer but keeps those already parsed, so a
                                            // truncated reply gives a partial list with status
                                            // true.
                                            if (offset < 0 || offset + t.length > bytes.length) {
                                                break;
                                            }
                                            System.arraycopy(bytes, offset, t, 0, 24);
                                            HiChipDefines.HI_P2P_FILE_INFO file_info = new HiChipDefines.HI_P2P_FILE_INFO(t);
                                            JSONObject json=new JSONObject();
                                            // Start and end are converted from the record's
                                            // date-time strings to milliseconds by
                                            // HiTools.dateTimeStringToMillis.
                                            json.put("startTime",HiTools.dateTimeStringToMillis(file_info.sStartTime.toString()));
                                            json.put("endTime",HiTools.dateTimeStringToMillis(file_info.sEndTime.toString()));
                                            Log.e("TAG",file_info.sStartTime.toString()+" - "+file_info.sEndTime.toString());
                                            json.put("size",file_info.u32size);
                                            json.put("eventType",file_info.EventType);
                                            array.put(json);

                                        }
                                        jsonObject.put("result",array);
                                        jsonObject.put("status",true);
                                    }else{
                                        jsonObject.put("status",false);
                                    }
                                } else {
                                    jsonObject.put("status",false);
                                }
                                break;
                        }
                    } else {
                        jsonObject.put("status",false);
                    }
                    moduleContext.success(jsonObject,false);
                }catch (Exception e){}
            }
        });
        // Sent only after the listener is registered, so a fast reply is not missed.
        byte[] data = HiChipDefines.HI_P2P_S_PB_LIST_REQ.parseContent(0,
                startTime, stopTime, (byte) 0);
        camera.sendIOCtrl(HiCamera.HI_P2P_PB_QUERY_START, data);
    }
    /**
     * Replies {status:false} for an unknown uid, otherwise the name, model, user number and
     * software version from getDeciveInfo; if that returns null, the exception is swallowed and no
     * reply is sent.
     */
    public void jsmethod_getDeciveInfo(final UZModuleContext moduleContext){
        try{
            String uid=moduleContext.optString("uid");
            MyCamera camera = null;
            for (MyCamera c : HiDataValue.CameraList) {
                String id = c.getUid();
                if (TextUtils.equals(id, uid)) {
                    camera = c;
                    break;
                }
            }
            JSONObject info=new JSONObject();
            if (camera == null) {
                info.put("status",false);
            }else {
                HiChipDefines.HI_P2P_GET_DEV_INFO_EXT stPDevInfoExt=camera.getDeciveInfo();
                info.put("status",true);
                info.put("aszSystemName", stPDevInfoExt.aszSystemName);// 设备标识名称
                info.put("aszSystemModel", stPDevInfoExt.aszSystemModel);// 设备机型描述
                info.put("sUserNum", stPDevInfoExt.sUserNum);// 设备的用户名
                info.put("aszSystemSoftVersion", stPDevInfoExt.aszSystemSoftVersion);// 软件版本描述
            }
            moduleContext.success(info,false);
        }catch (Exception e){}
    }
    /**
     * Replies from the search callback with {status:true, result:[{uid,ip,port,name,version}]}, or
     * {status:false} when the list is null or empty; the searcher is not kept, so it cannot be
     * stopped from here.
     */
    public void jsmethod_search(final UZModuleContext moduleContext){
        HiSearchSDK hiSearchSDK=new HiSearchSDK(new HiSearchSDK.OnSearchResult() {
            @Override
            public void searchResult(List<HiSearchSDK.HiSearchResult> list) {
                try{
                    JSONObject result=new JSONObject();
                    JSONArray arr=new JSONArray();
                    if(list != null && list.size()>0){
                        result.put("status",true);
                        for (int i = 0; i < list.size(); i++) {
                            JSONObject json=new JSONObject();
                            HiSearchSDK.HiSearchResult hiSearchResult = list.get(i);
                            json.put("uid",hiSearchResult.uid);
                            json.put("ip",hiSearchResult.ip);
                            json.put("port",hiSearchResult.port);
                            json.put("name",hiSearchResult.name);
                            json.put("version",hiSearchResult.version);
                            arr.put(json);
                        }
                        result.put("result",arr);
                    }else {
                        result.put("status",false);
                    }
                    moduleContext.success(result,false);
                }catch (Exception e){

                }

            }
        });
        hiSearchSDK.search();
    }

    /**
     * Only drops the reference to the live view dialog, without dismissing it or stopping the
     * stream, so jsmethod_startLiveShow can open a new one; jsmethod_stopLiveShow then does
     * nothing until that happens.
     */
    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try{
                if(mDialog!=null){
                    mDialog=null;
                }
            }catch (Exception e){}
        }

    }

}
