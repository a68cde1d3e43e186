/*
 * Caches sub-devices and pairs each parent with its ball and gun channel entries by device name. A
 * sub-device's name is its parent's name, then "@", then a part whose segment after the first
 * colon is "00" for ball or "01" for gun. The lazily built singleton holds one list installed by
 * setConfigInfo; the lookups scan it, and getQpcHaveSubDevice starts a bind for each expected
 * channel the list lacks.
 */
package com.evderix.jcoplus.device.util;

import android.text.TextUtils;

import com.evderix.jcoplus.adddevice.present.impl.DeviceBindPresenterImpl;
import com.evderix.jcoplus.constant.DeviceOnlineType;
import com.evderix.jcoplus.device.bean.Device;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.bean.QpcDeviceInfo;
import com.evderix.jcoplus.device.bean.QpcSubInfo;
import com.evderix.jcoplus.listener.SOnBindDeviceCompletedListener;
import com.evderix.jcoplus.util.Constants;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DeviceCache;

import java.util.ArrayList;
import java.util.List;

public class AllQpcSubHelper {

    private volatile static AllQpcSubHelper instance;
    private List<DeviceInfoBean> allSubList = new ArrayList<>();

    private AllQpcSubHelper() {
    }

    public static AllQpcSubHelper getInstance() {
        if (instance == null) {
            synchronized (AllQpcSubHelper.class) {
                if (instance == null) {
                    instance = new AllQpcSubHelper();
                }
            }
        }
        return instance;
    }


    public void clear() {
        if (allSubList != null) {
            allSubList.clear();
        }
    }

    /**
     * Keeps the caller's list object rather than a copy, so later changes to it, or a clear()
     * here, affect both sides; a null list keeps the previous one, and an empty iotId is ignored.
     */
    public void setConfigInfo(String iotId, List<DeviceInfoBean> infos) {
        try {
            if (TextUtils.isEmpty(iotId)) {
                return;
            }
            if (infos != null) {
                allSubList = infos;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean getDeviceLoadedConfig(String iotId) {
        if (TextUtils.isEmpty(iotId)) {
            return false;
        }
        return allSubList.size() != 0;
    }

    /**
     * The id is only checked for emptiness; every non-empty id gets the same list.
     */
    public List<DeviceInfoBean> getAllSubList(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        return allSubList;
    }


    /**
     * Always a fresh list, empty when nothing is cached.
     */
    public List<DeviceInfoBean> getOnlineDeviceList() {
        if (DataUtil.isEmpty(allSubList)) {
            return new ArrayList<>();
        }
        List<DeviceInfoBean> onlineList = new ArrayList<>();
        for (DeviceInfoBean info : allSubList) {
            if (info.getDeviceOnlineType() == DeviceOnlineType.ONLINE) {
                onlineList.add(info);
            }
        }
        return onlineList;
    }
    //获取子设备值
    public QpcSubInfo getQpcSubDeviceId(DeviceInfoBean bean){
        // Null only for a null bean; with no matching entries an empty QpcSubInfo is returned, and
        // a later match overwrites an earlier one.
        QpcSubInfo infoBean=null;
        if(bean==null)
            return null;
        infoBean=new QpcSubInfo();
        if(allSubList!=null&&allSubList.size()>0){
            for (DeviceInfoBean info : allSubList) {
                if(info.getDeviceName().startsWith(bean.getDeviceName()+"@")){
                    // Each matching name is expected to contain a colon. Example: for parent
                    // "cam1", the entry "cam1@ali:01" splits into "cam1@ali" and "01", so its
                    // iotId becomes the gun id.
                    String deviceName=info.getDeviceName().split(":")[1];
                    if(deviceName.equals("00")){
                        infoBean.setBallIotId(info.getIotId());
                    }else if(deviceName.equals("01")){
                        infoBean.setGunIotId(info.getIotId());
                    }
                }
            }
        }
        return infoBean;
    }


    public QpcDeviceInfo getQpcDeviceInfo(DeviceInfoBean bean){
        // Always returns a QpcDeviceInfo, even for a null bean; a channel with no matching entry
        // is passed as null.
        QpcDeviceInfo infoBean=null;
        DeviceInfoBean ball=null;
        DeviceInfoBean gun=null;
        if(bean!=null&&allSubList!=null&&allSubList.size()>0){
            for (DeviceInfoBean info : allSubList) {
                if(info.getDeviceName().startsWith(bean.getDeviceName()+"@")){
                    String deviceName=info.getDeviceName().split(":")[1];
                    if(deviceName.equals("00")){
                        ball=info;
                    }else if(deviceName.equals("01")){
                        gun=info;
                    }
                }
            }
        }
        infoBean=new QpcDeviceInfo(bean,ball,gun);
        return infoBean;
    }



    /**
     * Finds the cached parent whose name, followed by "@", begins this sub-device's name; the
     * last match wins, and null means none was found.
     */
    public String getQpcDeviceId(String iotId){
        String deviceId=null;

        if(allSubList!=null&&allSubList.size()>0){
            for (DeviceInfoBean info : allSubList) {
                // For each cached sub-device with this iotId, every top-level device in
                // DeviceCache is tried as its parent.
                if(info.getIotId().equals(iotId)){
                    List<DeviceInfoBean> cacheList=DeviceCache.getInstance().getDeviceCacheList();
                    for (DeviceInfoBean bean : cacheList) {
                        if(info.getDeviceName().startsWith(bean.getDeviceName()+"@")){
                            deviceId=bean.getIotId();
                        }
                    }
                }
            }
        }
        return deviceId;
    }


    public boolean getIsQpc( String iotId){
        // True only when some cached sub-device has exactly this iotId.
        boolean isQpc=false;
        if(allSubList!=null&&allSubList.size()>0){
            for (DeviceInfoBean bean : allSubList) {
                if(bean.getIotId().equals(iotId)){
                    isQpc=true;
                    break;
                }
            }
        }
        return isQpc;
    }


    //得到子设备的productKey
    public String getSubDevicePk(String deviceName){
        // DeviceUtil's lookup is tried first; only when it yields null or empty is the QPC_PK_AAR
        // table of name/key pairs scanned, the first matching name winning, and null means neither
        // source knows the name.
        String pk=null;
        if(deviceName==null){
            return null;
        }
        pk=DeviceUtil.getQpcSubDevicePk(deviceName);
        if(!TextUtils.isEmpty(pk)){
            return pk;
        }
        for (String[] strings : Constants.QPC_PK_AAR) {
            if(strings[0].equals(deviceName)){
                pk=strings[1];
                break;
            }
        }
        return pk;
    }

    /**
     * 需要去判断 当前的设备子设备是不是添加了
     * @param deviceName
     */
    public void getQpcHaveSubDevice(String deviceName,String pk){
        if(deviceName==null||pk==null){
            return;
        }
          // Tracks which of the two expected names, "<deviceName>@ali:00" and
          // "<deviceName>@ali:01", already exist in the cache; each missing one is bound with the
          // same product key, so a call starts zero, one or two binds.
          boolean   isBall=false;
          boolean   isGun=false;

        String  dnameBall=deviceName+"@ali:00";
        String   dnameGun=deviceName+"@ali:01";
        if(allSubList!=null&&allSubList.size()>0){
            for (DeviceInfoBean bean : allSubList) {
                if(bean.getDeviceName().equals(dnameBall)){
                    isBall=true;
                }else if(bean.getDeviceName().equals(dnameGun)){
                    isGun=true;
                }
            }
        }
        if(!isBall){
            bindSubDevice(dnameBall,pk);
        }
        if(!isGun){
            bindSubDevice(dnameGun,pk);
        }
    }

    //需要添加子设备
    public void bindSubDevice(String dname,String pd){
        // Builds a bare Device from name and product key and hands it to a fresh bind presenter
        // with a new completion listener; no result comes back to the caller.
        Device device=new Device();
        device.dn=dname;
        device.pk=pd;

        DeviceBindPresenterImpl bindPresenter = new DeviceBindPresenterImpl();
        bindPresenter.bindDevice(device, true, new SOnBindDeviceCompletedListener());
    }


}
