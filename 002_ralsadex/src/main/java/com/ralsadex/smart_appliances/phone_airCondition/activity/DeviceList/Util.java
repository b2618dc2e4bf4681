/*
 * Builds the app's device list by merging devices stored in a local database table with devices
 * found by UDP broadcast and devices reported over XMPP, then writes the merged list back to the
 * table and publishes air-conditioner-only views through DeviceParaSet. XMPP results arrive on a
 * timer thread and land in two static maps, so each getAllDevice2 call merges whatever an earlier
 * fetch left there while it starts a new one. Device maps are re-keyed to the lowercased part of
 * the device id before its first underscore, so UDP, XMPP and stored entries for the same device
 * meet on one key. Other methods build the XML device-table and delete messages sent over the XMPP
 * connection, compare edited lists against stored ones, sort lists, and check for app upgrades.
 */
package com.ralsadex.smart_appliances.phone_airCondition.activity.DeviceList;

import android.content.Context;
import android.util.Log;

import com.ralsadex.smart_appliances.phone_airCondition.activity.DeviceList.db.DeviceDB;
import com.ralsadex.smart_appliances.phone_airCondition.activity.DeviceList.db.DeviceListDBService;
import com.ralsadex.smart_appliances.phone_airCondition.activity.DeviceList.entity.DeepCloneUtilBean;
import com.ralsadex.smart_appliances.phone_airCondition.activity.DeviceList.entity.DeviceParaSet;
import com.ralsadex.smart_appliances.phone_airCondition.activity.DeviceList.entity.LocalDevice;
import com.ralsadex.smart_appliances.phone_airCondition.activity.MActivityManager;
import com.ralsadex.smart_appliances.phone_airCondition.common.BaseUtil;
import com.ralsadex.smart_appliances.phone_airCondition.common.Comm;
import com.ralsadex.smart_appliances.phone_airCondition.common.SharedPreUtils;
import com.ralsadex.smart_appliances.phone_airCondition.common.TCLog;
import com.ralsadex.smart_appliances.phone_airCondition.entity.AboutSoftEntity;
import com.ralsadex.smart_appliances.phone_airCondition.entity.UserInfoUnit;
import com.ralsadex.smart_home.communication_lib.common.UpgradeInfo;
import com.ralsadex.smart_home.communication_lib.common.UpgradeUtil;
import com.ralsadex.smart_home.communication_lib.impl.UDPDevice;
import com.ralsadex.smart_home.communication_lib.impl.UdpComm;
import com.ralsadex.smart_home.communication_lib.impl.XmppComm;
import com.ralsadex.smart_home.communication_lib.impl.XmppDevice;
import com.ralsadex.smart_home.communication_lib.interfaces.CommFac;
import com.ralsadex.smart_home.communication_lib.interfaces.TCLDevice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Singleton obtained through getInstance; the constructor is private, but getAllDevice2 still
 * creates throwaway instances internally for its format helpers, and all of them share the static
 * XMPP maps below.
 */
public class Util {

    // 设备列表的分发功能
    private BaseUtil bu = BaseUtil.getInstance();
    /**
     * Logger used for the traces and errors written here, including those written from timer and
     * worker threads.
     */
    private TCLog tclog = TCLog.getInstance();

    private Util() {
    }

    /**
     * Online XMPP devices from the latest fetch. The timer task replaces it as a whole map, so
     * readers see a finished map or null. getAllDevice2 also sets it to null when it is empty or
     * the network is down.
     */
    private volatile static Map<String, XmppDevice> cloudDeviceMap = null;
    /**
     * XMPP devices reported offline by the latest fetch; unlike the online map it is not cleared
     * when the network is down, so offline entries keep reaching the merged list.
     */
    private volatile static Map<String, XmppDevice> offLineDeviceMap = null;

    /**
     * Lazily created singleton; getCurrentMac and the protocol builders call through this field
     * directly, so getInstance must have run before them.
     */
    private static Util util = null;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized Util getInstance() {
        if (util == null) {
            util = new Util();
        }
        return util;
    }

    /**
     * Returns the MAC user saved in shared preferences; a valid value means one was stored
     * earlier, and getCurrentMac prefers it over any hardware address.
     */
    public String hasLoginBefore(Context ctx) {
        return SharedPreUtils.getMacUser(ctx);
    }

    /**
     * Persists the MAC user that hasLoginBefore and getCurrentMac later read back; the return
     * value is the preference store's success flag.
     */
    public boolean saveMacUser(Context ctx, String macUser) {
        boolean isSuccess = SharedPreUtils.saveMacUser(ctx, macUser);
        return isSuccess;
    }

    /**
     * Removes every colon, e.g. "AA:BB:CC" becomes "AABBCC"; returns null when BaseUtil rejects
     * the input, and the protocol builders would then escape that null as the text "null".
     */
    public String getMacID(String mac) {
        if (bu.isValidString(mac)) {
            mac = mac.replace(":", "");
            return mac;
        }
        return null;
    }

    /**
     * 获取当前活动的MAC地址
     * 
     * @param context
     * @return
     */
    public String getCurrentMac(Context context) {
        // A previously stored MAC user wins and is returned as stored, without colon stripping.
        String macUserBefore = util.hasLoginBefore(context);
        if (bu.isValidString(macUserBefore)) {
            return macUserBefore;
        }
        // Both hardware lookups run before either result is checked; the IP-derived address is
        // preferred, the WiFi manager one is the fallback, and null means neither was valid.
        String netMac = bu.getLocalMacFromIp(context);
        String wifiMac = bu.getLocalMacFromWifiManager(context);

        if (bu.isValidString(netMac))
            return netMac;
        if (bu.isValidString(wifiMac))
            return wifiMac;

        return null;
    }

    // 当前是否为获取设备状态
    private volatile boolean isXmppDeviceGetProcess = false;

    /**
     * 获取所有的设备列表，合并本地、UDP与XMPP设备并保存。
     * 
     * @param context
     * @return 设备列表
     * @throws Exception
     */
    public synchronized ArrayList<LocalDevice> getAllDevice2(final Context context) throws Exception {
        // Refreshes run one at a time because the method is synchronized. Each run loads the
        // stored devices, starts a background XMPP fetch, takes a UDP snapshot, merges all sources
        // by normalized key, saves the full merge to the table, and then publishes the
        // air-conditioner views. The returned list is always non-null, possibly empty, and any
        // exception from the database or merge helpers outside the guarded merge propagates.
        final DeviceListDBService deviceListDBService = DeviceListDBService.getInstance(context);
        HashMap<String, LocalDevice> localDeviceMap = deviceListDBService
                .getAllMap(DeviceDB.getTBname());
        // Every stored device starts unlocked, so a lock flag survives only if a UDP or XMPP
        // report from this refresh marks the device locked.
        localDeviceMap = formatLocalDeviceMap(localDeviceMap);// 默认OFF
        Map<String, UDPDevice> udpDeviceMap = null;

        // 添加XMPP获取设备消息
        if (!isXmppDeviceGetProcess) {

            // The fetch runs on its own Timer thread after 1 ms, and this method does not wait for
            // it, so the merge below uses the maps left by an earlier fetch; a call made before
            // any fetch has finished sees null maps.
            Timer tt = new Timer();
            tt.schedule(new TimerTask() {

                @Override
                public void run() {

                    // Marks the fetch as running, so later calls skip scheduling another until
                    // this one ends or the 5 s watchdog clears the flag.
                    isXmppDeviceGetProcess = true;
                    Map<String, XmppDevice> xmppDeviceMap = XmppComm.getInstance().getDevices(
                            context);
                    // Online and offline devices are sorted into fresh maps and published with one
                    // assignment each, so readers never see a half-filled map.
                    HashMap<String, XmppDevice> cloudDeviceMap1 = new HashMap<String, XmppDevice>();
                    HashMap<String, XmppDevice> offLineDeviceMap1 = new HashMap<String, XmppDevice>();
                    // A null or empty XMPP result still replaces both shared maps with empty ones,
                    // which wipes the devices from the previous fetch.
                    if (bu.isValidMap(xmppDeviceMap)) {
                        for (String key: xmppDeviceMap.keySet()) {
                                if(xmppDeviceMap.get(key).isOnline()){
                                cloudDeviceMap1.put(key, xmppDeviceMap.get(key));
                            }else{
                                offLineDeviceMap1.put(key, xmppDeviceMap.get(key));
                            }  
                        }
                    }
                    cloudDeviceMap = cloudDeviceMap1;
                    offLineDeviceMap = offLineDeviceMap1;
                    tclog.TCLogRunner("d", "发送XMPP设备获取消息~");
                    isXmppDeviceGetProcess = false;
                    // The task cancels its own one-shot Timer once done, which lets the timer
                    // thread end.
                    tt.cancel();
                }
            }, 1);
            // 5s 重置标志
            final Timer reset = new Timer();
            // Watchdog: after 5 s, if the fetch is still flagged as running, its Timer is
            // cancelled and the flag cleared so the next call can schedule a new fetch.
            // Timer.cancel does not interrupt a getDevices call that is already running.
            reset.schedule(new TimerTask() {

                @Override
                public void run() {
                    if (tt != null && isXmppDeviceGetProcess) {
                        tt.cancel();
                        isXmppDeviceGetProcess = false;
                        tclog.TCLogRunner("d", "重置XMPP设备获取");
                    }
                    // The watchdog Timer cancels itself whether or not it reset anything, so its
                    // thread ends.
                    reset.cancel();
                }
            }, 5 * 1000);
        } else {
            // While a fetch is flagged as running, no new one is scheduled and the merge uses the
            // maps already present.
            tclog.TCLogRunner("d", "XMPP获取设备消息中");
        }

        // An empty online map is turned into null in the shared field itself, so later checks only
        // need a null test.
        if (cloudDeviceMap == null || cloudDeviceMap.keySet().size() == 0) {
            cloudDeviceMap = null;
        }

        // Without a connection, the UDP and online XMPP results are dropped and the UDP cache is
        // cleared, so only stored devices and offline XMPP devices can reach the merge.
        if (BaseUtil.isConnect(context)) {
            // UDP广播
            udpDeviceMap = UdpComm.getInstance().getDevices();
            // Formatting works on the doMapDeepClone result, not on the map UdpComm returned; a
            // null or empty result becomes null, like the XMPP map above.
            udpDeviceMap = doMapDeepClone(udpDeviceMap);
            if (udpDeviceMap == null || udpDeviceMap.keySet().size() == 0) {
                udpDeviceMap = null;
            }
        } else {
            udpDeviceMap = null;
            cloudDeviceMap = null;
            UdpComm.getInstance().clearDevices();
        }

        // This loop and the two after it only log each source's devices (name, lock, type) and
        // change nothing.
        if (cloudDeviceMap != null && cloudDeviceMap.size() > 0) {
            Set<String> cloudDevKeySet = cloudDeviceMap.keySet();
            Iterator<String> iCloudDev = cloudDevKeySet.iterator();
            while (iCloudDev.hasNext()) {
                String key = iCloudDev.next();
                XmppDevice device = cloudDeviceMap.get(key);
                tclog.TCLogRunner(
                        "i",
                        "XMPP Device Name get was : " + device.getDeviceName() + "|||"
                                + device.isDeviceLock() + "|||" + device.getDeviceType());
            }
        } else {
            tclog.TCLogRunner("w", "XMPP Device get nothing!!!");
        }
                
        if(offLineDeviceMap != null && offLineDeviceMap.size() > 0){
            Set<String> offLineDevKeySet=offLineDeviceMap.keySet();
            Iterator<String> ioffLineDev=offLineDevKeySet.iterator();
            while (ioffLineDev.hasNext()) {
                String key = ioffLineDev.next();
                XmppDevice device = offLineDeviceMap.get(key);
                tclog.TCLogRunner("i", "XMPP offLineDevice Name get was : " + device.getDeviceName() + "|||" + device.isDeviceLock() + "|||"
                        + device.getDeviceType());
            }
        }else {
            tclog.TCLogRunner("w", "XMPP offLineDevice get nothing!!!");
        }

        if (udpDeviceMap != null && udpDeviceMap.size() > 0) {
            Set<String> udpDevKeySet = udpDeviceMap.keySet();
            Iterator<String> iUdpDev = udpDevKeySet.iterator();

            while (iUdpDev.hasNext()) {
                String key = iUdpDev.next();
                UDPDevice device = udpDeviceMap.get(key);
                tclog.TCLogRunner(
                        "i",
                        "UDP Device Name get was : " + device.getDeviceName() + "|||"
                                + device.isDeviceLock() + "|||" + device.getDeviceType());
            }
        } else {
            tclog.TCLogRunner("w", "UDP Device get nothing!!!");
        }

        // 将设备统一化关键属性
        HashMap<String, TCLDevice> cloudDeviceMapFormat = new Util().formart_XMPP_Map(
                cloudDeviceMap); // 从不含_DEVICE的map map
        // Like the online map above, offline XMPP devices are re-keyed by the id part before the
        // first underscore, lowercased, e.g. "AB12_DEVICE" becomes "ab12", so one device seen by
        // UDP and XMPP shares a key.
        HashMap<String, TCLDevice> offLineDeviceMapFormat=new Util().formart_XMPP_Map(offLineDeviceMap); 
        HashMap<String, TCLDevice> udpDeviceMapFormat = new Util().formart_UDP_Map(
                udpDeviceMap);// 从包含_DEVICE的map转成不包含_DEVICE id strId
        HashMap<String, TCLDevice> cloudDeviceMapFormatCopy = null;

        // The copies are taken before merging because getTelentDeviceMapFormat writes the cloud
        // entries into the UDP map it is given. The copies keep each source separate for lock
        // checks in putAllExceptName_Lock and for publishing.
        if (cloudDeviceMapFormat != null) {
            cloudDeviceMapFormatCopy = new HashMap<String, TCLDevice>(
                    cloudDeviceMapFormat);
        }

        HashMap<String, TCLDevice> udpDeviceMapFormatCopy = null;
        if (udpDeviceMapFormat != null) {
            udpDeviceMapFormatCopy = new HashMap<String, TCLDevice>(
                    udpDeviceMapFormat);

        }

        // Merged map of reachable devices: where UDP and XMPP share a key, the XMPP device wins;
        // null when both sources are null.
        HashMap<String, TCLDevice> telentDeviceMap = new Util()
                .getTelentDeviceMapFormat(cloudDeviceMapFormat, udpDeviceMapFormat);// 将cloud合并到udp中，返回合并后的map

        // Converted into LocalDevice records keyed by normalized MAC, each with status ON and the
        // lock taken from the device's own flag.
        HashMap<String, LocalDevice> telentDeviceMap_localFormat = new Util()
                .doFormatLocalDeviceMap(telentDeviceMap);
        
        if (telentDeviceMap_localFormat != null) {
            try {
                // Stored devices missing from discovery are kept, discovered ones replace stored
                // entries with the same key, and locked ones are dropped unless they were already
                // stored. If this throws, the error is only logged and localDeviceMap is not
                // reassigned.
                localDeviceMap = getInstance().putAllExceptName_Lock(localDeviceMap,
                        telentDeviceMap_localFormat, udpDeviceMapFormatCopy, cloudDeviceMapFormatCopy);// 合并lock、自定义名称外的所有指标
            } catch (Exception e) {
                tclog.TCLogRunner("e", e.getMessage() + "");
            }

        }
        // Offline XMPP devices only fill gaps: an existing key keeps its entry, and when the map
        // is null or empty the offline devices become the whole map. They arrive with status ON,
        // like other discovered devices.
        if(bu.isValidMap(offLineDeviceMapFormat)){
            HashMap<String,LocalDevice> offLineDeviceLocalMapFormat=new Util().doFormatLocalDeviceMap(offLineDeviceMapFormat);
        
            if(bu.isValidMap(localDeviceMap)){
                //如果键值重复，不覆盖
                for(String offKey :offLineDeviceLocalMapFormat.keySet()){
                    LocalDevice existingDevice=localDeviceMap.get(offKey);
                    if(existingDevice==null){
                        localDeviceMap.put(offKey,offLineDeviceLocalMapFormat.get(offKey));
                    }
                }
            }else{
                //以离线设备为准
                localDeviceMap=offLineDeviceLocalMapFormat;
            }
        }
        

        // The full merge, all device types included, is written to the table before filtering, so
        // non-air-conditioner devices stay stored while callers only receive entries of type
        // "AirCond".
        ArrayList<LocalDevice> deviceList = new Util().doFormatLocalDeviceList(
                localDeviceMap);// 将数据库map 转化成list
        new Util().saveLocalDeviceList(deviceList); // 最终合并结果
        // Type matching ignores case, and each filter returns a new list or map, possibly empty,
        // never null.
        deviceList = getCusTypeFilter("AirCond", deviceList);
        telentDeviceMap=getCusTypeFilter("AirCond",telentDeviceMap);
        udpDeviceMapFormatCopy=getCusTypeFilter("AirCond",udpDeviceMapFormatCopy);
        cloudDeviceMapFormatCopy=getCusTypeFilter("AirCond",cloudDeviceMapFormatCopy);
        
        // Published for other screens; getCorrentDevice and sendLocalDeviceTableToServer read
        // these back later. The offline map is published without the type filter.
        DeviceParaSet.getInstance().setDeviceList(deviceList); // 数据库最终合并
        DeviceParaSet.getInstance().setTelentDeviceMap(telentDeviceMap);
        DeviceParaSet.getInstance().setOffLinecloudDeviceMapFormat(offLineDeviceMapFormat);
        DeviceParaSet.getInstance().setUdpDeviceMapFormat(udpDeviceMapFormatCopy);
        DeviceParaSet.getInstance().setCloudDeviceMapFormat(cloudDeviceMapFormatCopy);
        
        return deviceList;
    }

    /**
     * An id with an underscore yields its lowercased prefix, e.g. "AB12_DEVICE" gives "ab12"; an
     * id without one, such as "AB12", comes back unchanged and not lowercased, and so does null.
     */
    public String getDevMac(String deviceId) {
        if (bu.isValidString(deviceId) && deviceId.contains("_")) {
            deviceId = deviceId.split("_")[0].toLowerCase();
        }
        return deviceId;
    }

    /**
     * 
     * 筛选map中指定机类型，主要针对非空调类型设备过滤
     * 
     * @param filter
     * @param map
     * @return
     */
    private HashMap<String, TCLDevice> getCusTypeFilter(String filter,
            HashMap<String, TCLDevice> map) {
        // The result is keyed by getDevMac of each device's own id, not by the incoming key, and a
        // later device with the same MAC overwrites an earlier one. Null or empty input, or an
        // invalid filter, yields an empty map.
        HashMap<String, TCLDevice> newDevMap = new HashMap<String, TCLDevice>();
        if (bu.isValidMap(map) && bu.isValidString(filter)) {
            for (String keyStr : map.keySet()) {
                TCLDevice dev = map.get(keyStr);
                String devType = dev.getDeviceType();
                if (filter.equalsIgnoreCase(devType)) {
                    newDevMap.put(getDevMac(dev.getDeviceId()), dev);
                }
            }

            return newDevMap;
        } else {
            return newDevMap;
        }

    }

    /**
     * 筛选list中指定机类型，主要针对非空调类型设备过滤
     * 
     * @param filter
     * @param deviceList
     * @return
     */
    private ArrayList<LocalDevice> getCusTypeFilter(String filter,
            ArrayList<LocalDevice> deviceList) {
        // Keeps the devices whose stored type equals the filter ignoring case, in their original
        // order; invalid input yields an empty list.
        ArrayList<LocalDevice> newDevList = new ArrayList<LocalDevice>();
        if (bu.isValidList(deviceList) && bu.isValidString(filter)) {

            for (int i = 0; bu.isValidList(deviceList) && i < deviceList.size(); i++) {
                LocalDevice ldev = deviceList.get(i);
                String devType = ldev.getType();
                if (filter.equalsIgnoreCase(devType)) {
                    newDevList.add(ldev);
                }
            }

        }

        return newDevList;
    }

    protected Map doMapDeepClone(Map map) {
        // Null or empty maps skip cloning; a null deepClone result also gives null, so callers
        // must accept null.
        if (!bu.isValidMap(map))
            return null;
        DeepCloneUtilBean deepCloneUtil = new DeepCloneUtilBean();
        deepCloneUtil.setMap(map);
        deepCloneUtil = (DeepCloneUtilBean) deepCloneUtil.deepClone();
        if (deepCloneUtil != null) {
            return deepCloneUtil.getMap();
        } else {
            return null;
        }

    }

    private HashMap<String, LocalDevice> formatLocalDeviceMap(
            HashMap<String, LocalDevice> localDeviceMap) {
        // Changes the given device objects in place and returns the same map; null or empty maps
        // pass through untouched.
        if (localDeviceMap == null || localDeviceMap.size() <= 0) {
            return localDeviceMap;
        } else {
            for (String key : localDeviceMap.keySet()) {
                localDeviceMap.get(key).setLock(Comm.LOCK.OFF.toString());
            }
            return localDeviceMap;
        }
    }

    private ArrayList<LocalDevice> createShowList() {
        return null;
    }

    private HashMap<String, LocalDevice> getLocalDeviceMapFormatExceptLock(
            HashMap<String, LocalDevice> localDeviceMap,
            HashMap<String, TCLDevice> udpDeviceMapFormat,
            HashMap<String, TCLDevice> cloudDeviceMapFormat) {
        if (localDeviceMap == null) {
            return null;
        } else {
            Iterator<String> iUdp = udpDeviceMapFormat.keySet().iterator();
            while (iUdp.hasNext()) {// 锁定的UDP设备：本地存在则标记锁，本地不存在且云端也不存在则剔除
                String udpKey = iUdp.next();
                UDPDevice udpDevice = (UDPDevice) udpDeviceMapFormat
                        .get(udpKey);
                LocalDevice ldDevice = localDeviceMap.get(udpKey);
                if (ldDevice != null) {
                    if (udpDevice.isDeviceLock()) {
                        localDeviceMap.get(udpKey).setLock(Comm.LOCK.ON.toString());
                    }
                } else {// 无该设备
                    if (udpDevice.isDeviceLock()) {
                        TCLDevice XMPPDevice = cloudDeviceMapFormat
                                .get(udpKey);
                        if (XMPPDevice == null) {
                            localDeviceMap.remove(udpKey);
                        } else {
                            localDeviceMap.get(udpKey).setLock(
                                    Comm.LOCK.ON.toString());
                        }

                    }
                }
            }
        }
        return localDeviceMap;
    }

    public TCLDevice getCorrentDevice(final Context context,
            TCLDevice currentDevice) {
        // A null device returns null without starting a refresh.
        if (currentDevice == null) {
            return null;
        } else {
            // 发送信息并更新DeviceParaSet表
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Runs on its own thread; because getAllDevice2 is synchronized, it waits
                        // behind any refresh already running, and its errors are only logged.
                        getAllDevice2(context);

                    } catch (Exception e) {
                        tclog.TCLogRunner("e", e.getMessage() + "");
                    }
                }
            }).start();

            // Read immediately, before the refresh above can finish, so this sees the map
            // published by an earlier refresh, already limited to "AirCond" devices.
            @SuppressWarnings("unchecked")
            HashMap<String, TCLDevice> telentDeviceMap = DeviceParaSet
                    .getInstance().getTelentDeviceMap();
            // getMac turns "AB12_DEVICE" into "ab12", the key form the published map uses; a
            // device absent from that map yields null.
            String currentMac = getMac(currentDevice.getDeviceId());
            TCLDevice value = null;
            if (telentDeviceMap != null) {
                value = telentDeviceMap.get(currentMac);
            }
            if (value != null) {
                return value;
            } else {
                return null;
            }
        }

    }

    /**
     * Merges discovered devices into the stored map and returns it. A discovered device replaces
     * the stored one with the same key; a device locked in the UDP or XMPP copy appears only if it
     * was already stored; stored names are put back while LocalDevice reports a pending
     * custom-name change. Example with no lock change pending: stored {a}, discovered {a locked, b
     * locked, c} ends with a (lock ON) and c (lock OFF), and b dropped.
     */
    private HashMap<String, LocalDevice> putAllExceptName_Lock(
            HashMap<String, LocalDevice> localDeviceMap,
            @SuppressWarnings("unchecked") HashMap<String, LocalDevice> telentDeviceMap_localFormat1,
            HashMap<String, TCLDevice> udpDeviceMap,
            HashMap<String, TCLDevice> cloudDeviceMap) throws Exception {

        // Keys queued here are removed only after the loop, so the map being iterated is never
        // modified during iteration.
        List<String> telentDeviceMapRemoveList = new ArrayList<String>();

        HashMap<String, LocalDevice> telentDeviceMap_localFormat = null;
        // A new map holding the same device objects; the input must be non-null, and the copy
        // stays null when the input is empty, which skips both merge branches below.
        for (String telentKey : telentDeviceMap_localFormat1.keySet()) {
            if (telentDeviceMap_localFormat == null) {
                telentDeviceMap_localFormat = new HashMap<String, LocalDevice>();
            }
            telentDeviceMap_localFormat.put(telentKey,
                    telentDeviceMap_localFormat1.get(telentKey));
        }
        // 只将锁的值和名字成对应，但是设备比较时以CloudNewMap的成员为主
        ArrayList<String> cusNameList = new ArrayList<String>();
        ArrayList<String> changeNameKyeList = new ArrayList<String>();
        ArrayList<String> changeLockKeyList = new ArrayList<String>();
        ArrayList<String> changeLockValueList = new ArrayList<String>();
        if (localDeviceMap != null && telentDeviceMap_localFormat != null) {
            Set<String> tenlentDeviceKeys = telentDeviceMap_localFormat
                    .keySet();
            Iterator<String> iterator = tenlentDeviceKeys.iterator();
            while (iterator.hasNext()) {
                String tenlentDeviceKey = iterator.next();
                // APP自定义名称
                if (LocalDevice.isChangedCusNameDelay()) {
                    // While a custom-name change is pending, the stored name of each device
                    // present in both maps is saved with its key, so it can be written back after
                    // putAll overwrites the entry.
                    if (localDeviceMap.get(tenlentDeviceKey) != null) {
                        String cusName = localDeviceMap.get(tenlentDeviceKey)
                                .getName();
                        cusNameList.add(cusName);
                        changeNameKyeList.add(tenlentDeviceKey);
                    }
                }

                // 是否为锁,或者用户存在
                boolean isLockDevice = isLockDevice(tenlentDeviceKey,
                        udpDeviceMap, cloudDeviceMap);

                // 是否显示设备
                boolean isShowDevice = isShowDevice(isLockDevice,
                        tenlentDeviceKey, localDeviceMap);

                // With no lock change pending, the lock is recomputed from the UDP and XMPP copies
                // and hidden devices are queued. With one pending, hidden devices are still queued
                // but the lock set by doFormatLocalDeviceMap is left as is.
                if (!LocalDevice.isChangedLockDelay()) {
                    if (isShowDevice) {
                        if (isLockDevice) {
                            telentDeviceMap_localFormat.get(tenlentDeviceKey)
                                    .setLock(Comm.LOCK.ON.toString());

                        } else {
                            telentDeviceMap_localFormat.get(tenlentDeviceKey)
                                    .setLock(Comm.LOCK.OFF.toString());
                        }
                    } else {
                        telentDeviceMapRemoveList.add(tenlentDeviceKey);
                    }
                    continue;
                }

                if (!isShowDevice) {
                    telentDeviceMapRemoveList.add(tenlentDeviceKey);
                }
                // Debug logging only; it reads both maps but changes neither.
                Log.d("222", "tenlentDeviceKey is:" + tenlentDeviceKey);
                if (bu.isValidMap(localDeviceMap) && localDeviceMap.get(tenlentDeviceKey) != null) {

                    Log.d("222",
                            " localDevice is:"
                                    + localDeviceMap.get(tenlentDeviceKey)
                                            .getName()
                                    + "|||"
                                    + localDeviceMap.get(tenlentDeviceKey)
                                            .getLock());
                } else {
                    Log.d("222", "localDeviceMap is: NULL");
                }
                Log.d("222", tenlentDeviceKey + ":::锁标志为："
                        + telentDeviceMap_localFormat.get(tenlentDeviceKey).getLock());

            }

            // Stored-only devices survive, and each discovered key overwrites its stored entry,
            // including its name, which is why saved names are written back next.
            localDeviceMap.putAll(telentDeviceMap_localFormat);

            // The key and name lists grow together, so index i pairs each key with its saved name.
            if (LocalDevice.isChangedCusNameDelay() && changeNameKyeList.size() > 0) {
                for (int i = 0; i < changeNameKyeList.size(); i++) {
                    String changeKey = changeNameKyeList.get(i);
                    LocalDevice needChangeValue = localDeviceMap.get(changeKey);
                    needChangeValue.setName(cusNameList.get(i));
                    localDeviceMap.put(changeKey, needChangeValue);
                }
            }

        } else if (localDeviceMap == null && telentDeviceMap_localFormat != null) {
            // With no stored map at all, every locked device is queued for removal, since none of
            // them can have been stored before.
            Set<String> tenlentDeviceKeys = telentDeviceMap_localFormat
                    .keySet();
            Iterator<String> iterator = tenlentDeviceKeys.iterator();
            while (iterator.hasNext()) {
                String tenlentDeviceKey = iterator.next();
                boolean isLock = isLockDevice(tenlentDeviceKey, udpDeviceMap, cloudDeviceMap);
                if (isLock) {
                    telentDeviceMapRemoveList.add(tenlentDeviceKey);
                }
            }
            localDeviceMap = telentDeviceMap_localFormat;
        }

        // Removal applies to whichever map became localDeviceMap. A stored map with no discovered
        // devices comes back unchanged, and null is returned when both are missing.
        if (bu.isValidList(telentDeviceMapRemoveList)) {
            for (String key : telentDeviceMapRemoveList) {
                localDeviceMap.remove(key);
            }
            return localDeviceMap;
        } else {

            return localDeviceMap;
        }

    }

    private boolean isLocalDeviceListLock(String tenlentDeviceKey,
            HashMap<String, LocalDevice> localDeviceMap) {
        if (localDeviceMap != null && bu.isValidString(tenlentDeviceKey)) {
            LocalDevice ld = localDeviceMap.get(tenlentDeviceKey);
            if (ld != null) {
                String lock = ld.getLock();
                if (bu.isValidString(lock) && lock.equalsIgnoreCase(Comm.LOCK.ON.toString())) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }

        } else {
            return false;
        }

    }

    /**
     * A locked device is shown only when the stored map already has its key, and an unlocked one
     * is always shown; localDeviceMap must be non-null whenever isLockDevice is true.
     */
    private boolean isShowDevice(boolean isLockDevice, String tenlentDeviceKey,
            HashMap<String, LocalDevice> localDeviceMap) {
        if (isLockDevice) {
            LocalDevice device = localDeviceMap.get(tenlentDeviceKey);
            if (device == null) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    // 判断设备是否是lock
    private boolean isLockDevice(String tenlentDeviceKey,
            HashMap<String, TCLDevice> udpDeviceMap,
            HashMap<String, TCLDevice> cloudDeviceMap) {
        // A device counts as locked if either source copy marks it so; UDP is checked first, and a
        // key missing from both, or an invalid key, counts as unlocked. Values in the UDP map are
        // cast to UDPDevice, so it must hold only those.
        if (udpDeviceMap != null && bu.isValidString(tenlentDeviceKey)) {
            TCLDevice device = udpDeviceMap.get(tenlentDeviceKey);
            if (device != null && ((UDPDevice) device).isDeviceLock()) {
                return true;
            }
        }

        if (cloudDeviceMap != null && bu.isValidString(tenlentDeviceKey)) {
            TCLDevice device = cloudDeviceMap.get(tenlentDeviceKey);
            if (device != null && device.isDeviceLock()) {
                return true;
            }

        }
        return false;
    }

    public ArrayList<LocalDevice> getLocalDevice(Context context) {
        // 转化列表类型
        final DeviceListDBService deviceListDBService = DeviceListDBService
                .getInstance(context);
        // Reads the stored table and converts it with formatDevice2, which marks every device
        // status OFF and may re-key entries; the result is null when the table map is null or
        // empty.
        HashMap<String, LocalDevice> localDeviceMap = deviceListDBService
                .getAllMap(DeviceDB.getTBname());
        ArrayList<LocalDevice> localDeviceList = new Util()
                .formatDevice2(localDeviceMap); // 原来的发现的设备列表
        return localDeviceList;
    }

    // 转义XML中的特殊字符
    private String escapeXml(Object value) {
        // The ampersand goes first so the entities added by later replacements are not escaped
        // again: a<b becomes a&lt;b rather than a&amp;lt;b. A null value becomes the text null
        // through String.valueOf.
        return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;")
                .replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }

    // 生成删除表用户协议
    public String getDeleteDeviceListProtocol(
            Context context, ArrayList<LocalDevice> deleteList) {

        String protocol = null;
        ArrayList<LocalDevice> SP_MAC_DEVICE = deleteList;

        // The user field is chosen by priority: the logged-in user name, else the stored MAC user,
        // else the colon-stripped current MAC.
        String SP_MAC = getMacID(getCurrentMac(context));
        // getCurrentMac already returned the stored MAC user with colons stripped by getMacID;
        // this re-read replaces it with the raw stored value.
        String macUserBefore = util.hasLoginBefore(context);
        if (bu.isValidString(macUserBefore)) {
            SP_MAC = macUserBefore;
        }
        boolean isLogin = SharedPreUtils.getIsLogin(context);
        if (isLogin) {
            UserInfoUnit user = SharedPreUtils.getUserInfo(context);
            if (user != null) {
                SP_MAC = user.getUserName();
            }
        }
        // The message id, type and sequence number are fixed strings; the report builders below
        // use the same shape with their own id.
        String msgStart = "<msg msgid=\"delGBDeviceUser\" type=\"Notify\" seq=\"55\"><delGBDeviceUser>";
        String msgEnd = "</delGBDeviceUser></msg>";
        String msgMac = "<UserMAC>" + escapeXml(SP_MAC) + "</UserMAC>";
        String deviceList = "";
        if (SP_MAC_DEVICE != null && SP_MAC_DEVICE.size() > 0) {

            // Each device becomes <DevMAC>mac_DEVICE</DevMAC> followed by a space; a null or empty
            // list still produces an empty DeviceTab element.
            for (LocalDevice dev : SP_MAC_DEVICE) {
                deviceList += "<DevMAC>" + escapeXml(dev.getMac()) + "_DEVICE"
                        + "</DevMAC> ";
            }
        }
        String msgDeviceTab = "<DeviceTab>" + deviceList + "</DeviceTab>";
        protocol = msgStart + msgMac + msgDeviceTab + msgEnd;

        return protocol;
    }

    // 生成设备列表协议
    public String getSPDeviceListProtocol(Context context) {
        String protocol = null;
        // Devices come from the stored table via getLocalDevice, all types included. No raw
        // stored-MAC override follows here, so a stored MAC user is sent colon-stripped, unlike in
        // the other two builders.
        ArrayList<LocalDevice> SP_MAC_DEVICE = getLocalDevice(context);

        String SP_MAC = getMacID(getCurrentMac(context));
        boolean isLogin = SharedPreUtils.getIsLogin(context);
        if (isLogin) {
            UserInfoUnit user = SharedPreUtils.getUserInfo(context);
            if (user != null) {
                SP_MAC = user.getUserName();
            }
        }
        String msgStart = "<msg msgid=\"reportDeviceTab\" type=\"Notify\" seq=\"77\"><reportDeviceTab>";
        String msgEnd = "</reportDeviceTab></msg>";
        String msgMac = "<UserMAC>" + escapeXml(SP_MAC) + "</UserMAC>";
        String deviceList = "";
        if (SP_MAC_DEVICE != null && SP_MAC_DEVICE.size() > 0) {

            for (LocalDevice dev : SP_MAC_DEVICE) {

                // Each device is written as an empty DevMAC element carrying the idx (MAC plus
                // _DEVICE), type and nickname attributes, each value escaped.
                deviceList += "<DevMAC " + "idx=\""
                        + escapeXml(dev.getMac())
                        + "_DEVICE\""
                        + " type="
                        + "\""
                        + escapeXml(dev.getType())
                        + "\""
                        + " nickname="
                        + "\""
                        + escapeXml(dev.getName()) // 此处注意，是否需要转化类型
                        + "\""
                        + "></DevMAC>";
            }
        }
        String msgDeviceTab = "<DeviceTab>" + deviceList + "</DeviceTab>";
        protocol = msgStart + msgMac + msgDeviceTab + msgEnd;

        return protocol;
    }

    public void sendLocalDeviceTableToServer(final Context context) {
        // Built on the caller's thread from the UDP map the last getAllDevice2 published, already
        // limited to "AirCond"; only the send runs on a new thread.
        final String deviceProtocal = getDeivceListProtocol(context,
                DeviceParaSet.getInstance().getUdpDeviceMapFormat());
        if (bu.isValidString(deviceProtocal)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Sends only when the XMPP connection reports a login; otherwise the table is
                    // dropped and the failure logged, with no retry.
                    if (CommFac.getXmppConnection().isLogin()) {
                        CommFac.getXmppConnection().sendMessageForResult(
                                deviceProtocal, null);

                        tclog.TCLogRunner("i", "发送列表到服务器:" + deviceProtocal);
                    } else {
                        tclog.TCLogRunner("e", "发送设备列表失败：没有登录");
                    }
                }
            }).start();
        } else {

            tclog.TCLogRunner("e", "本地设备列表获取失败或者获取文件有误。");

        }
    }

    // 生成设备列表协议
    private String getDeivceListProtocol(Context context,
            Map<String, TCLDevice> deviceMap) {
        String protocol = null;
        Map<String, TCLDevice> DEVICE_MAP = deviceMap;// 选择udp

        // Same user-field priority as the delete protocol: logged-in user name, then the raw
        // stored MAC user, then the colon-stripped current MAC.
        String SP_MAC = getMacID(getCurrentMac(context));
        String macUserBefore = util.hasLoginBefore(context);
        if (bu.isValidString(macUserBefore)) {
            SP_MAC = macUserBefore;
        }
        boolean isLogin = SharedPreUtils.getIsLogin(context);
        if (isLogin) {
            UserInfoUnit user = SharedPreUtils.getUserInfo(context);
            if (user != null) {
                SP_MAC = user.getUserName();
            }
        }
        String msgStart = "<msg msgid=\"reportDeviceTab\" type=\"Notify\" seq=\"77\"><reportDeviceTab>";
        String msgEnd = "</reportDeviceTab></msg>";
        String msgMac = "<UserMAC>" + escapeXml(SP_MAC) + "</UserMAC>";
        String deviceList = "";
        if (DEVICE_MAP != null && DEVICE_MAP.size() > 0) {
            Set<String> devKeySet = DEVICE_MAP.keySet();

            for (String devkey : devKeySet) {
                TCLDevice dev = DEVICE_MAP.get(devkey);
                // idx uses getMac of the id, so "AB12_DEVICE" is written as "ab12_DEVICE"; the
                // nickname has every "_DEVICE" or "_device" removed by getName.
                String devMac = getMac(dev.getDeviceId());
                String devType = dev.getDeviceType();// 获取类型
                String devName = getName(dev.getDeviceName());
                deviceList += "<DevMAC " + "idx=\""
                        + escapeXml(devMac)
                        + "_DEVICE\""
                        + " type="
                        + "\""
                        + escapeXml(devType)
                        + "\""
                        + " nickname="
                        + "\""
                        + escapeXml(devName) // 此处注意，是否需要转化类型
                        + "\""
                        + "></DevMAC>";
            }
        }
        String msgDeviceTab = "<DeviceTab>" + deviceList + "</DeviceTab>";
        protocol = msgStart + msgMac + msgDeviceTab + msgEnd;

        return protocol;
    }

    public ArrayList<LocalDevice> getDeleteCompare(
            ArrayList<LocalDevice> oldList,
            ArrayList<LocalDevice> newList) {
        if (oldList != null && newList != null) {
            oldList.size();
            newList.size();
        }
        return null;
    }

    public void sendLocalDeviceDeleteTableToServer(final Context context,
            ArrayList<LocalDevice> deleteDeviceList) {
        // Same flow as sendLocalDeviceTableToServer: the protocol is built on the caller's thread
        // from the given list and sent on a new thread only when logged in.
        final String deviceProtocal = getDeleteDeviceListProtocol(context,
                deleteDeviceList);
        if (bu.isValidString(deviceProtocal)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (CommFac.getXmppConnection().isLogin()) {
                        CommFac.getXmppConnection().sendMessageForResult(
                                deviceProtocal, null);
                        tclog.TCLogRunner("i", "发送删除列表到服务器:" + deviceProtocal);
                    } else {
                        tclog.TCLogRunner("e", "发送设备删除列表失败：没有登录");
                    }
                }
            }).start();
        } else {

            tclog.TCLogRunner("e", "本地设备列表获取失败或者获取文件有误。");
        }
    }

    public void saveLocalDeviceList(ArrayList<LocalDevice> deviceList) {
        // 清空设备表后重新保存
        DeviceListDBService deviceListDBService = DeviceListDBService
                .getInstance(MActivityManager.getInstance().getLastActivity());
        // Clearing before saving leaves the table holding exactly this list; the database service
        // is opened with the most recent activity from MActivityManager as its context.
        deviceListDBService.clearTB(DeviceDB.getTBname());
        deviceListDBService.save(deviceList);
    }

    // 判断当前界面编辑的设备列表和本地设备列表是否一致
    public boolean isNotCompare(ArrayList<LocalDevice> editDevadeList,
            ArrayList<LocalDevice> localDevadeList) {
        // Two null lists count as the same.
        if (editDevadeList == null) {
            // A null edit list yields false even when the stored list is non-null, while a null
            // stored list with a non-null edit list yields true.
            return false;
        } else if (localDevadeList == null && editDevadeList != null) {
            return true;
        }
        // 当前设备列表
        int edSize = editDevadeList.size();
        // 数据库的设备列表
        int ldSize = localDevadeList.size();
        // Different sizes count as a difference outright; with equal sizes the result rests on
        // whether some edited MAC has no stored match.
        if (edSize != ldSize)
            return true;
        else {// 当前界面编辑后的结点和原数据库结果是否存在差值，存在则返回true，否则为false
            if (getCompare(editDevadeList, localDevadeList) != null) {
                return true;
            } else {
                return false;
            }
        }
    }

    // 当前界面编辑的设备列表和本地设备列表是否一致，如果存在差值，则返回差值列表
    public ArrayList<LocalDevice> getCompare(
            ArrayList<LocalDevice> editDevadeList,
            ArrayList<LocalDevice> localDevadeList) {
        ArrayList<LocalDevice> notEqualsDeviceList = null;

        // Empty here means null or size zero, via isValidList. An empty edit list yields null; a
        // non-empty edit list against an empty stored list yields the edit list object itself.
        if (!isValidList(editDevadeList) && isValidList(localDevadeList)) {
            return null;
        } else if (isValidList(editDevadeList) && !isValidList(localDevadeList)) {
            notEqualsDeviceList = new ArrayList<LocalDevice>();
            notEqualsDeviceList = editDevadeList;
            return notEqualsDeviceList;
        } else if (!isValidList(editDevadeList) && !isValidList(localDevadeList)) {
            return null;
        }

        // MACs are compared with equals, so case matters; each edited device with no stored match
        // is collected, and null means every edited device matched. E.g. edit [A, C] against
        // stored [A, B] gives [C].
        for (LocalDevice eDevice : editDevadeList) {
            boolean isEquals = false;
            for (LocalDevice ldDevice : localDevadeList) {
                if (eDevice.getMac().equals(ldDevice.getMac())) {
                    isEquals = true;

                }
            }
            if (!isEquals) {
                if (notEqualsDeviceList == null) {
                    notEqualsDeviceList = new ArrayList<LocalDevice>();
                }
                notEqualsDeviceList.add(eDevice);
            }
        }
        return notEqualsDeviceList;
    }

    public ArrayList<LocalDevice> getCompareReturn(
            ArrayList<LocalDevice> editDevadeList1,
            ArrayList<LocalDevice> localDevadeList1) {
        ArrayList<LocalDevice> deviceList = null;
        // Edge cases: no edits returns a copy of the stored list, no stored devices returns the
        // edited devices whose lock is not ON, and neither returns null.
        if (!isValidList(editDevadeList1)
                && isValidList(localDevadeList1)) {
            deviceList = new ArrayList<LocalDevice>(localDevadeList1);
            return deviceList;
        } else if (isValidList(editDevadeList1)
                && !isValidList(localDevadeList1)) {
            deviceList = new ArrayList<LocalDevice>();
            for (LocalDevice ed : editDevadeList1) {
                if (!Comm.LOCK.ON.toString().equals(ed.getLock())) {
                    deviceList.add(ed);
                }
            }
            return deviceList;
        } else if (!isValidList(editDevadeList1)
                && !isValidList(localDevadeList1)) {
            return null;
        }

        // 复制当前两个设备列表

        ArrayList<LocalDevice> editDevadeList = new ArrayList<LocalDevice>(
                editDevadeList1);
        // Working copy of the stored list, so the caller's lists are not reordered, though edited
        // devices do get their names overwritten below.
        ArrayList<LocalDevice> localDevadeList = new ArrayList<LocalDevice>(
                localDevadeList1);
        for (LocalDevice eDevice : editDevadeList) {
            String edMac = eDevice.getMac().toLowerCase();
            ArrayList<Integer> deleteIndex = new ArrayList<Integer>();
            boolean isEqual = false;
            int i = 0;

            // MACs are matched ignoring case. Trace for stored [A, B] and edit [B']: index 0
            // misses and index 1 matches, so B' takes B's name and is appended, giving [A, B, B'];
            // index 1 is then removed, leaving [A, B']. An unmatched edited device is simply
            // appended.
            while (i < localDevadeList1.size()) {
                LocalDevice lcoleDevice = localDevadeList.get(i);
                if (edMac.equals(lcoleDevice.getMac().toLowerCase())) {
                    // 保留本地名称，用编辑后的设备替换原设备
                    eDevice.setName(lcoleDevice.getName());
                    localDevadeList.add(eDevice);
                    deleteIndex.add(i);
                    isEqual = true;
                    break;
                }
                i++;
            }
            if (!isEqual) {
                localDevadeList.add(eDevice);

            }
            if (deleteIndex.size() > 0) {
                for (Integer index : deleteIndex) {
                    localDevadeList.remove(index.intValue());
                }
            }

        }

        return localDevadeList;
    }

    // 列表不为空时true
    public boolean isValidList(ArrayList list) {
        // True only for a non-null list with at least one element.
        if (list == null) {
            return false;
        }
        if (list != null && list.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True only for a non-null map with at least one entry.
     */
    public boolean isValidMap(Map map) {
        if (map == null) {
            return false;
        }
        if (map != null && map.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    private String getLocalMacByAddressFromIp(Context context) {
        return BaseUtil.getInstance().getLocalMacFromIp(context);
    }

    // 添加UDP设备到cloudDeviceMap中，所有设备个列表提供key，以方便得知当前设备是通过UDP还是cloud方式获取
    public Map<String, ? extends TCLDevice> getCompareReturnMap(
            Map<String, ? extends TCLDevice> cloudDeviceMap,
            Map<String, ? extends TCLDevice> udpDeviceMap) {

        // Unless both maps have entries, the one that does is returned, or the UDP argument as
        // given when neither does, which may be null or empty.
        if (!isValidMap(cloudDeviceMap) && !isValidMap(udpDeviceMap)) {// 都为空
            return udpDeviceMap;
        } else if (isValidMap(cloudDeviceMap) && !isValidMap(udpDeviceMap)) {// 存在XMPP，不存在UDP
            udpDeviceMap = cloudDeviceMap;
            return udpDeviceMap;
        } else if (!isValidMap(cloudDeviceMap) && isValidMap(udpDeviceMap)) {// UDP存在，XMPP不存在
            return udpDeviceMap;
        }

        // When both have entries, the UDP map is updated in place and returned. For each cloud
        // key, the part before its first underscore plus "_DEVICE" names the UDP entry, e.g.
        // "ab12_x" gives "ab12_DEVICE"; if that entry exists, the cloud device replaces it. Cloud
        // devices with no UDP counterpart are not added, and the key's case is kept, so "AB12_x"
        // does not find "ab12_DEVICE".
        Map returnMap = udpDeviceMap;// UDP的id无关键字
        if (isValidMap(cloudDeviceMap) && isValidMap(udpDeviceMap)) {
            // UDP存在和XMPP存在标志
            Set<String> keySet = cloudDeviceMap.keySet();
            Iterator<String> iCloud = keySet.iterator();
            while (iCloud.hasNext()) {
                String key = iCloud.next();// id
                String XMPP_key = key;
                String UDP_Key = XMPP_key.split("_")[0] + "_DEVICE";
                TCLDevice value = udpDeviceMap.get(UDP_Key);
                if (value != null) {
                    returnMap.put(UDP_Key, cloudDeviceMap.get(key));
                }
            }
        }

        if (returnMap != null) {
            return returnMap;
        } else {
            return null;
        }

    }

    public ArrayList<LocalDevice> formatDevice(
            Map<String, ? extends TCLDevice> map) {
        // Null for a null or empty map. The MAC is set to the full device id, not the shortened
        // form, and the lock is set only for devices whose comm type is 1, cast to UDPDevice;
        // others keep LocalDevice's default lock.
        ArrayList<LocalDevice> deviceList = null;
        if (map == null || map.size() <= 0) {// 无设备
        } else {
            Set<String> keySet = map.keySet();
            Iterator<String> iterator = keySet.iterator();
            while (iterator.hasNext()) {
                LocalDevice localDevice = new LocalDevice();
                String key = iterator.next();
                TCLDevice tclDevice = map.get(key);

                localDevice.setMac(tclDevice.getDeviceId());
                localDevice.setName(tclDevice.getDeviceName());
                localDevice.setType(tclDevice.getDeviceType());
                if (tclDevice.getCommType() == 1) {// 1为UDP通信

                    if (((UDPDevice) tclDevice).isDeviceLock()) {
                        localDevice.setLock(Comm.LOCK.ON.toString());
                    } else {
                        localDevice.setLock(Comm.LOCK.OFF.toString());
                    }
                }

                if (deviceList == null) {
                    deviceList = new ArrayList<LocalDevice>();
                }
                deviceList.add(localDevice);
            }
        }

        return deviceList;

    }

    public ArrayList<LocalDevice> formatDevice2(
            HashMap<String, LocalDevice> localDeviceMap) {
        // Null input gives null; an empty map also gives null, because the list is created only
        // when a device is added.
        if (localDeviceMap == null) {
            return null;
        } else {
            ArrayList<LocalDevice> deviceList = null;
            // Keys are read from this copy while the caller's map is re-keyed, so the loop does
            // not iterate the map it changes.
            HashMap<String, LocalDevice> localDeviceCopy = new HashMap<String, LocalDevice>(
                    localDeviceMap);
            // 含@的key：将对应的 mac_DEVICE 设备移到该小写key下
            if (localDeviceCopy != null && localDeviceCopy.size() > 0) {
                Set<String> keySet = localDeviceCopy.keySet();
                Iterator<String> iterator = keySet.iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String keyLower = key.toLowerCase();
                    // For a key holding both "@" and "_", the part before "@" and then before "_",
                    // plus "_DEVICE", names the stored device to move: "AB12_x@host" gives
                    // "ab12_DEVICE", and if that entry exists it moves in the caller's map to the
                    // lowercased key "ab12_x@host".
                    if (keyLower.toLowerCase().contains("@")
                            && keyLower.contains("_")) {
                        String key0 = keyLower.split("@")[0].split("_")[0]
                                + "_DEVICE";
                        LocalDevice localDevice = localDeviceCopy.get(key0);
                        if (localDevice != null) {
                            localDeviceMap.remove(key0);
                            localDeviceMap.put(keyLower, localDevice);
                        }
                    }
                }

                // Every listed device is marked status OFF, which changes the device objects the
                // caller's map holds; values are fetched from the copy using the re-keyed map's
                // keys.
                for (String key : localDeviceMap.keySet()) {
                    LocalDevice localDevice = localDeviceCopy.get(key);
                    localDevice.setStatus(Comm.STATUS.OFF.toString());
                    if (deviceList == null) {
                        deviceList = new ArrayList<LocalDevice>();
                    }
                    deviceList.add(localDevice);
                }
            }
            return deviceList;

        }

    }

    /**
     * Null input gives null, and so does an empty map. Ids with an underscore are cut to their
     * lowercased prefix, ids without one are kept as they are, and a duplicate key keeps the last
     * device iterated.
     */
    public HashMap<String, TCLDevice> formart_UDP_Map(
            Map<String, UDPDevice> deviceMap) {
        HashMap<String, TCLDevice> newMap = null;

        if (deviceMap != null) {
            Map<String, UDPDevice> map = new HashMap<String, UDPDevice>();
            map.putAll(deviceMap);
            Iterator<String> iterator = map.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                UDPDevice x = map.get(key);
                String id = x.getDeviceId(); // DEVICE_ID
                String name = x.getDeviceName();
                // The id is written onto the device object itself as its name, so the change is
                // visible wherever that object is shared.
                if (!bu.isValidString(name)) {// 名字未有，则用id代替
                    x.setDeviceName(x.getDeviceId());
                }

                // "AB12_DEVICE" becomes the key "ab12", while "AB12" stays "AB12".
                if (bu.isValidString(id) && id.contains("_")) {
                    id = id.split("_")[0].toLowerCase();
                }

                if (newMap == null) {
                    newMap = new HashMap<String, TCLDevice>();
                }
                newMap.put(id, x);
            }
        }
        return newMap;
    }

    /**
     * Names longer than 12 characters are cut to the first 12, e.g. "LivingRoomAirCon" becomes
     * "LivingRoomAi"; a name BaseUtil rejects is replaced by a fixed default name.
     */
    private String formatDeviceNameLenth(String deviceName) {
        if (bu.isValidString(deviceName)) {
            int nameLen = deviceName.length();
            if (nameLen > 12) {
                deviceName = deviceName.substring(0, 12);
            }
        } else {
            deviceName = "TCL云空调";
        }

        return deviceName;
    }

    /**
     * Same re-keying as formart_UDP_Map, except that an unnamed device gets its id in upper case
     * as its name.
     */
    public HashMap<String, TCLDevice> formart_XMPP_Map(
            Map<String, XmppDevice> deviceMap) {
        HashMap<String, TCLDevice> newMap = null;

        if (deviceMap != null) {
            Map<String, XmppDevice> map = new HashMap<String, XmppDevice>();
            map.putAll(deviceMap);
            Iterator<String> iterator = map.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                XmppDevice x = map.get(key);
                String id = x.getDeviceId(); // DEVICE_ID
                String name = x.getDeviceName();
                if (!bu.isValidString(name)) {// 名字未有，则用id代替
                    x.setDeviceName(x.getDeviceId().toUpperCase());
                }

                if (bu.isValidString(id) && id.contains("_")) {
                    id = id.split("_")[0].toLowerCase();
                }

                if (newMap == null) {
                    newMap = new HashMap<String, TCLDevice>();
                }
                newMap.put(id, x);
            }

        }

        return newMap;
    }

    public HashMap<String, TCLDevice> getTelentDeviceMapFormat(
            HashMap<String, TCLDevice> cloudDeviceMapFormat,
            HashMap<String, TCLDevice> udpDeviceMapFormat) {
        HashMap<String, TCLDevice> udpDeviceMapFormatCopy = null;
        if (udpDeviceMapFormat != null) {
            udpDeviceMapFormatCopy = new HashMap<String, TCLDevice>(
                    udpDeviceMapFormat);

        }

        HashMap<String, TCLDevice> telentDeviceMapFormat = null;

        // When both maps exist, the cloud entries are written into the caller's UDP map, so the
        // XMPP device wins on a shared key and that UDP map object becomes the result. With only
        // one map present, that map itself is returned, and null when both are null.
        if (udpDeviceMapFormat != null && cloudDeviceMapFormat != null) {
            udpDeviceMapFormat.putAll(cloudDeviceMapFormat);
            telentDeviceMapFormat = udpDeviceMapFormat;

        } else if (cloudDeviceMapFormat != null) {
            telentDeviceMapFormat = cloudDeviceMapFormat;
        } else if (udpDeviceMapFormat != null) {
            telentDeviceMapFormat = udpDeviceMapFormat;
        }

        return telentDeviceMapFormat;
    }

    private HashMap<String, TCLDevice> removeLockUdpDevice(
            HashMap<String, TCLDevice> udpDeviceMapFormat) {
        ArrayList<LocalDevice> localDeviceList = DeviceParaSet.getInstance()
                .getDeviceList();
        if (udpDeviceMapFormat == null) {
            return null;
        }
        Set<String> set = udpDeviceMapFormat.keySet();
        ArrayList<String> removeList = new ArrayList<String>();
        ArrayList<String> removeList2 = new ArrayList<String>();

        for (String udpKey : set) {
            UDPDevice udpDevice = (UDPDevice) udpDeviceMapFormat.get(udpKey);
            if (udpDevice == null) {
                continue;
            }
            if (udpDevice.isDeviceLock()) {
                removeList.add(udpKey);

            }
        }

        // 筛选出数据库表存在的mac
        if (removeList.size() > 0 && localDeviceList != null
                && localDeviceList.size() > 0) {

            for (LocalDevice ld : localDeviceList) {
                String ldmac = getMac(ld.getMac());
                for (String udpLockkey : removeList) {
                    if (udpLockkey.equals(ldmac)) {
                        removeList2.add(ldmac);
                    }
                }

            }
        }
        for (String reomveKey : removeList2) {
            removeList.remove(reomveKey);
        }
        for (String reomveKey : removeList) {
            udpDeviceMapFormat.remove(reomveKey);
        }

        return udpDeviceMapFormat;
    }

    /**
     * Copies only the entries whose value is an XmppDevice or UDPDevice and drops the rest; null
     * or empty input gives null, while a non-empty map with no such values gives an empty map.
     */
    public Map<String, TCLDevice> getCorrectObjectMap(
            Map<String, TCLDevice> telentDeviceMapFormat) {
        Map<String, TCLDevice> telentDeviceMap = null;
        if (telentDeviceMapFormat != null) {
            Set<String> keySet = telentDeviceMapFormat.keySet();
            Iterator<String> iterator = keySet.iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object x = telentDeviceMapFormat.get(key);
                if (telentDeviceMap == null) {
                    telentDeviceMap = new HashMap<String, TCLDevice>();
                }
                if (x instanceof XmppDevice) {
                    telentDeviceMap.put(key, (XmppDevice) x);
                } else if (x instanceof UDPDevice) {
                    telentDeviceMap.put(key, (UDPDevice) x);
                }
            }
        }
        return telentDeviceMap;

    }

    public HashMap<String, LocalDevice> doFormatLocalDeviceMap(
            Map<String, ? extends TCLDevice> tclDeviceMap) {
        HashMap<String, LocalDevice> deviceMap = null;
        // Null or empty input gives null.
        if (tclDeviceMap == null || tclDeviceMap.size() <= 0) {

        } else {
            Set<String> keySet = tclDeviceMap.keySet();
            Iterator<String> iterator = keySet.iterator();
            while (iterator.hasNext()) {
                LocalDevice localDevice = new LocalDevice();
                String key = iterator.next();
                TCLDevice tclDevice = tclDeviceMap.get(key);

                // Each record is keyed by getMac of the device id, so two ids sharing the prefix
                // before the underscore collapse into one record, the last one iterated winning.
                // Status is ON for every record, and the lock mirrors isDeviceLock.
                localDevice.setMac(getMac(tclDevice.getDeviceId()));
                localDevice.setName(doShowNameOp(
                        getMac(tclDevice.getDeviceId()),
                        tclDevice.getDeviceName()));
                localDevice.setType(tclDevice.getDeviceType());
                localDevice.setStatus(Comm.STATUS.ON.toString());
                String lock = Comm.LOCK.OFF.toString();
                if (tclDevice.isDeviceLock()) {
                    lock = Comm.LOCK.ON.toString();
                }
                localDevice.setLock(lock);
                if (deviceMap == null) {
                    deviceMap = new HashMap<String, LocalDevice>();
                }
                deviceMap.put(localDevice.getMac(), localDevice);
            }
        }
        return deviceMap;
    }

    /**
     * Trace: MAC "ab12" with name "ab12_DEVICE" gives getMac of the name "ab12", equal ignoring
     * case, so the name becomes "AB12_DEVICE", whose 11 characters survive the 12-character cut; a
     * name like "Bedroom" stays as given. An invalid name or "testdev" is replaced by the
     * upper-cased MAC; if the MAC is invalid too, an error is logged and an invalid name then
     * falls to the default from formatDeviceNameLenth.
     */
    private String doShowNameOp(String mac, String deviceName) {
        if (bu.isValidString(deviceName)
                && !"testdev".equalsIgnoreCase(deviceName)) {
            // 名称即为mac时转为大写显示
            if (bu.isValidString(deviceName)) {
                String nickName = deviceName;
                String devId = mac;
                if (bu.isValidString(devId) && bu.isValidString(nickName)) {
                    String macId = getMac(devId);
                    if (macId.equalsIgnoreCase(getMac(nickName))) {
                        deviceName = nickName.toUpperCase();
                    }
                }
            }
        } else {
            if (bu.isValidString(mac)) {
                deviceName = mac.toUpperCase();
            } else {

                tclog.TCLogRunner("e", "macID&deviceName get is error"
                        + deviceName + " macID: " + mac);
            }
        }

        deviceName = formatDeviceNameLenth(deviceName);
        return deviceName + "";
    }

    /**
     * Same rule as getDevMac; a null or empty id comes back unchanged.
     */
    public String getMac(String deviceId) {
        if (bu.isValidString(deviceId) && deviceId.contains("_")) {
            deviceId = deviceId.split("_")[0].toLowerCase();
            return deviceId;
        } else {
            return deviceId;
        }

    }

    /**
     * Removes every "_DEVICE" and "_device" occurrence, e.g. "Bedroom_DEVICE" becomes "Bedroom";
     * mixed case such as "_Device" stays, and invalid names are returned unchanged.
     */
    public String getName(String deviceName) {
        if (bu.isValidString(deviceName)) {
            String currDeviceName = deviceName.replace("_DEVICE", "");
            currDeviceName = currDeviceName.replace("_DEVICE".toLowerCase(), "");
            return currDeviceName;
        } else {
            return deviceName;
        }

    }

    public ArrayList<LocalDevice> doFormatLocalDeviceList(
            Map<String, LocalDevice> localDeviceMap) {
        // Null for a null or empty map; the order follows HashMap iteration, not key order.
        ArrayList<LocalDevice> deviceList = null;
        if (localDeviceMap == null || localDeviceMap.size() <= 0) {

        } else {
            Set<String> keySet = localDeviceMap.keySet();
            Iterator<String> iterator = keySet.iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                LocalDevice localDevice = localDeviceMap.get(key);
                if (deviceList == null) {
                    deviceList = new ArrayList<LocalDevice>();
                }
                deviceList.add(localDevice);
            }
        }
        return deviceList;
    }

    /**
     * Returns a new list of the keys in natural String order, which is case-sensitive, so
     * upper-case letters sort before lower-case; null for a null or empty map.
     */
    public ArrayList<String> sortKey(HashMap<String, TCLDevice> map) {

        if (map != null && map.size() > 0) {
            Set<String> keySet = map.keySet();
            ArrayList<String> list = new ArrayList<String>(keySet);
            Collections.sort(list, new Comparator<String>() {

                @Override
                public int compare(String arg0, String arg1) {
                    int compareResult = arg0.compareTo(arg1);// 根据ASCLL码比较大小
                    return compareResult;
                }
            });
            return list;

        } else {
            return null;
        }

    }

    /**
     * Sorts the caller's list in place by MAC with the same case-sensitive ordering and returns
     * that same list; null for null or empty input.
     */
    public ArrayList<LocalDevice> sortList(ArrayList<LocalDevice> list) {
        if (list != null && list.size() > 0) {
            Collections.sort(list, new Comparator<LocalDevice>() {
                @Override
                public int compare(LocalDevice arg0, LocalDevice arg1) {
                    int compareResult = arg0.getMac().compareTo(arg1.getMac());// 根据ASCLL码比较大小
                    return compareResult;
                }
            });
            return list;
        } else {
            return null;
        }
    }

    /**
     * Only the first upgrade entry is compared with the installed version: true when
     * compareVersion reports the installed version as lower, false when equal or higher.
     */
    public Boolean updateAlert() {
        AboutSoftEntity aboutSoftEntity = AboutSoftEntity.getInstance();
        ArrayList<UpgradeInfo> updateList = aboutSoftEntity
                .getUpgradeInfoList();

        String lastVersion = getVersion();

        // Versions are compared number by number, so "1.10" is newer than "1.9". Returns null when
        // no upgrade list exists.
        if (updateList != null && updateList.size() > 0
                && UpgradeUtil.compareVersion(lastVersion, updateList.get(0).getVersion()) < 0) {
            return true;
        } else if (updateList != null
                && updateList.size() > 0
                && UpgradeUtil.compareVersion(lastVersion, updateList.get(0).getVersion()) >= 0) {
            return false;
        } else {
            return null;
        }
    }

    private String getVersion() {
        // A null version name is replaced by a fixed placeholder, so compareVersion never receives
        // null from here.
        String version = bu.getVersionName();
        if (version == null) {
            version = "----";// 未获取到版本号
        }
        return version;
    }

    Map<String, UDPDevice> map = null;

    private Map<String, UDPDevice> getDevices() {
        if (map == null) {
            map = new HashMap<String, UDPDevice>();
            return map;
        } else {
            return map;
        }

    }

}
