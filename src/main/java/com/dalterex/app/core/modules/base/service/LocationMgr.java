/*
 * Wraps the Baidu location client so a caller can block until a fix arrives or a bounded time
 * passes. Each waiting getLocation adds a LocStatus to locs and starts the client.
 * onReceiveLocation gives each waiting status the first valid fix, saves that fix, drops finished
 * statuses and stops the client once none remain. The last good fix is cached in lastLatlng and
 * saved as JSON in shared preferences, and init restores it. init creates the client only in
 * remote-only mode; without the client, waits simply time out.
 */
package com.dalterex.app.core.modules.base.service;

import android.content.Context;

import app.share.StringUtils;
import app.util.FileLogger;

import app.async.TaskUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dalterex.app.core.fw.db.SharedPrefsUtil;
import com.dalterex.app.core.libs.maps.modle.VLatlng;

import app.camera.capability.OemUtils;

import app.util2.TimeUtils;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONObject;

/**
 * 百度定位
 * 如果有方法调用getLocation， 就会开始定位，直至所有getLocation 调用完成，才会停止定位
 */
public class LocationMgr implements BDLocationListener {


    private static final String TAG = "LocationMgr";
    // 当前位置
    private VLatlng lastLatlng;

    /**
     * A fresh BDLocation serves as the reference for an empty result; a fix matching its latitude
     * or its longitude is rejected.
     */
    private final BDLocation errorLoc = new BDLocation();

    public static final String COOR_GCJ02 = "gcj02";
    public static final String COOR_BD09LL = "bd09ll";
    private LocationClient client;
    private static final int TIME_SPAN = 1000;
    private final Context mContext;
    /** 等待结果秒，最大不超过20s， */
    public static final int MAX_SECOND = 20;

    /**
     * locs is guarded by synchronizing on itself. oldLocs is scratch space used only inside that
     * lock.
     */
    private final ArrayList<LocStatus> locs = new ArrayList<>();
    private final HashSet<LocStatus> oldLocs = new HashSet<>();



    public LocationMgr(Context context) {
        this.mContext = context;
    }


    private void initLocation(){
        LocationClientOption option = new LocationClientOption();
        /**
         * 定位模式：高精度
         */
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);


        // 位置间隔
        option.setScanSpan(TIME_SPAN);

        // 是否需要地址
        option.setIsNeedAddress(false);

        option.setNeedDeviceDirect(true);

        //网络超时时间，单位：ms
        option.setTimeOut(2000); // 2000毫秒

        //坐标类型
        option.setCoorType(COOR_GCJ02);

        client = new LocationClient(mContext.getApplicationContext());
        client.registerLocationListener(this);
        client.setLocOption(option);

    }

    /**
     * Rejects null, a fix matching errorLoc in either coordinate, and any type other than GPS or
     * network, which also excludes offline results.
     */
    private boolean isBDLocationOk(BDLocation location){
        FileLogger.info(TAG, "onReceiveLocation(BDLocation).isBDLocationOk= "+location);
        if(location == null){
            return false;
        }
        if(errorLoc.getLatitude() == location.getLatitude()
                || errorLoc.getLongitude() ==  location.getLongitude()){
            return false;
        }

        /**
         * 61：GPS定位结果，GPS定位成功
         * 66：离线定位结果，通过requestOfflineLocation调用时对应的返回结果
         * 161： 网络定位结果，网络定位成功
         */
        int locType = location.getLocType();
        if (!(locType == BDLocation.TypeGpsLocation
                 || locType == BDLocation.TypeNetWorkLocation)) {
            return false;
        }
        return true;
    }


    /**
     * 获取上次保存的位置 getLastKnownLocation
     * @return
     */
    public VLatlng getLastLatlng() {
        // The cached fix wins. Otherwise the client's last known location is used, and the result
        // is null before init has created the client.
        if(lastLatlng != null){
            return lastLatlng;
        }
        if(client == null){
            return null;
        }

        BDLocation location = client.getLastKnownLocation();
        if(location == null){
            return null;
        }
        // The local errorLoc shadows the field. A fix is accepted only when both coordinates
        // differ from it, the same rule isBDLocationOk uses.
        BDLocation errorLoc = new BDLocation();
        if(location.getLatitude() != errorLoc.getLatitude()
                && location.getLongitude() != errorLoc.getLongitude()){
            this.lastLatlng = new VLatlng(location.getLatitude(), location.getLongitude(), 2);
            FileLogger.info(TAG,"getLastLatlng() = "+this.lastLatlng);
            return this.lastLatlng;
        }
        return null;
    }

    /**
     *
     * @param second 如果小于等于0 则直接返回最后的location， 不然等待，如果超过20s， 则自动按20s
     * @return
     */
    public VLatlng getLocation(int second){
        // Blocks the calling thread, polling every 100 ms, until a fix arrives or the clamped
        // deadline passes. For example, getLocation(3) returns within about 3 s and falls back to
        // getLastLatlng when no fix came. The client is started under the lock, so
        // onReceiveLocation can't be iterating locs at that moment. The final remove does nothing
        // if onReceiveLocation already dropped the status.
        VLatlng vLatlng = null;
        if(second <= 0){
            vLatlng = getLastLatlng();
            FileLogger.info(TAG, "getLocation getLastLatlng() = "+vLatlng);
            return vLatlng;
        }
        LocStatus s = new LocStatus(second);

        synchronized (locs){
            locs.add(s);
            if(client != null
                    && !client.isStarted()){
                client.start();
            }
        }
        while (!s.isFinish()){
            TimeUtils.sleep(100L);
        }
        synchronized (locs){
            locs.remove(s);
        }
        FileLogger.info(TAG, "getLocation second = "+second+", status.location = "+s.latLng);
        if(s.latLng == null){
            s.latLng = getLastLatlng();
        }
        return s.latLng;
    }


    /**
     * Outside remote-only mode this returns before the client exists. Otherwise it restores the
     * saved JSON, where optDouble yields NaN for missing keys, creates the client and starts a
     * 3-second warm-up request on a new thread.
     */
    public void init(){
        if (!OemUtils.isRemoteOnlyMode()) {
            return;
        }
        try{
            String lastLoct = SharedPrefsUtil.get("app_last_location_tagstring", "");
            if(!StringUtils.isBlank(lastLoct)){
                JSONObject locObj = new JSONObject(lastLoct);
                lastLatlng = new VLatlng(locObj.optDouble("latitude"),
                        locObj.optDouble("longitude"),
                        locObj.optInt("gpsType"));
            }
        }catch (Exception e){
            FileLogger.errorException(TAG, e);
        }
        initLocation();
        TaskUtils.runOnNewThread(()->getLocation(3));
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Validity is rechecked for each status but is the same for all. When locs is empty the
        // loop is skipped, so the fix is not saved, and the client is stopped. A status keeps only
        // its first fix, and statuses past their deadline are removed even without one.
        synchronized (locs){
            oldLocs.clear();
            for (LocStatus locStatus : locs) {
                if (isBDLocationOk(location)) {
                    VLatlng latlng = new VLatlng(location.getLatitude(), location.getLongitude(), 2);
                    saveLastLatlng(latlng);
                    if(locStatus.latLng == null){
                        locStatus.latLng = latlng;
                    }
                }

                if(locStatus.isFinish()) {
                    oldLocs.add(locStatus);
                }
            }
            locs.removeAll(oldLocs);
            if(locs.isEmpty()){
                if(client != null){
                    client.stop();
                }
            }
        }
    }


    /**
     * Ignores null or invalid values. It updates the cache, then the preference JSON that init
     * reads back, and only logs JSON errors.
     */
    public void saveLastLatlng(VLatlng latLng){
        try{
            if(latLng != null && latLng.isValid()){
                this.lastLatlng = latLng;
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("latitude", latLng.latitude);
                jsonObject.put("longitude", latLng.longitude);
                jsonObject.put("gpsType", latLng.gpsType);
                SharedPrefsUtil.put("app_last_location_tagstring", jsonObject.toString());
            }
        }catch (Exception e){
            FileLogger.errorException(TAG, e);
        }
    }



    public static class LocStatus {
        // 等待时间
        int time;
        long endTime;
        // 当前位置
        VLatlng latLng;


        /**
         * Clamps the wait to MAX_SECOND, so a request for 30 s sets endTime to now plus 20000 ms.
         */
        public LocStatus(int second) {
            if (second > MAX_SECOND) {
                second = MAX_SECOND;
            }
            this.endTime = System.currentTimeMillis() + (second * 1000);
        }

        /**
         * A status is finished once its deadline passes or a fix has been assigned.
         */
        public boolean isFinish() {
            return System.currentTimeMillis() > endTime || latLng != null;
        }
    }
}
