/*
 * Builds, encodes and decodes the permission sets a device is shared with. getPermissionTypeList
 * produces the default set, in which only LIVE_WATCH is granted. transferListToString and
 * transferMapToString encode per-device lists into strings such as dev:code,status,time;...#, and
 * transferStrToMap and transferStringToList parse them back into PermissionDataBean lists. The
 * manager holds no state besides its lazily created singleton.
 */
package com.evderix.jcoplus.share.util;

import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.share.model.PermissionDataBean;
import com.evderix.jcoplus.share.model.SharePermission;
import com.evderix.jcoplus.util.AppHelper;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionTypeManager {

    private static volatile PermissionTypeManager instance = null;

    /**
     * Double-checked locking: the volatile field lets threads see a fully built instance, and the
     * lock ensures only one is created.
     */
    public static PermissionTypeManager getInstance() {
        if (instance == null) {
            synchronized (PermissionTypeManager.class) {
                if (instance == null) {
                    instance = new PermissionTypeManager();
                }
            }
        }
        return instance;
    }

    private PermissionTypeManager() {

    }

    public List<PermissionDataBean> getPermissionTypeList(DeviceInfoBean deviceInfo) {
        // Code 8 is listed only when DeviceUtil reports a 4G device and AppHelper.FALSE also holds
        // true.
        boolean show4gCard = DeviceUtil.deviceIs4G(deviceInfo) && AppHelper.FALSE;
        return getPermissionTypeList(show4gCard);
    }

    private List<PermissionDataBean> getPermissionTypeList(boolean show4gCard) {
        List<PermissionDataBean> all = new ArrayList<>();

        // Codes run from 1 to max, so with show4gCard the list holds codes 1 to 8 and otherwise 1
        // to 7. Every time starts at 0, and only code 1 is granted, through isMustCheck.
        int max = show4gCard ? 8 : 7;
        for (int i = 0; i < max; i++) {
            PermissionDataBean item = new PermissionDataBean();
            item.setCode(i + 1);
            item.setPermissionTime(0);
            if (isMustCheck(item.getCode())) {
                item.setStatus(1);
            } else {
                item.setStatus(0);
            }
            all.add(item);
        }
        return all;
    }

    /**
     * 格式为：设备ID:权限码,是否拥有该权限,共享时间;权限码,是否拥有该权限,共享时间;.......#设备ID:权限码,是否拥有该权限,共享时间;权限码,是否拥有该权限,共享时间;.......#
     **/
    public Map<String, List<PermissionDataBean>> transferStrToMap(String all, boolean showCardFlow) {
        Map<String, List<PermissionDataBean>> map = new HashMap<>();
        if (StringUtil.isEmpty(all)) {
            return map;
        }

        // Parsing example with showCardFlow true: devA:1,1,0;7,0,0,100;# maps devA to code 1 with
        // status 1 and code 7 with status 0 and flow 100.
        String[] list = all.split("#");
        for (String item : list) {
            if (StringUtil.isEmpty(item)) {
                continue;
            }

            String[] device = item.split(":");
            // An ID or block that contains a second colon splits into more than two parts, and the
            // whole device entry is skipped.
            if (device == null || device.length != 2) {
                continue;
            }

            String[] permissionList = device[1].split(";");
            if (permissionList == null) {
                continue;
            }

            List<PermissionDataBean> permissionArr = new ArrayList<>();
            for (String permission : permissionList) {
                if (permission == null) {
                    continue;
                }

                String[] singlePermission = permission.split(",");
                // Entries with fewer than three fields are dropped.
                if (singlePermission == null || singlePermission.length < 3) {
                    continue;
                }

                PermissionDataBean bean = new PermissionDataBean();
                bean.setCode(DataUtil.convertToInt(singlePermission[0], 1));
                bean.setStatus(DataUtil.convertToInt(singlePermission[1], 0));
                bean.setPermissionTime(DataUtil.convertToLong(singlePermission[2], 0));

                // Flow is read only for code 7, only when showCardFlow is set and the entry has
                // exactly four fields; otherwise it stays 0.
                if (DataUtil.convertToInt(singlePermission[0], 1) == 7 && showCardFlow && singlePermission.length == 4) {
                    if (DataUtil.convertToLong(singlePermission[3], 0) == 0) {
                        bean.setFlow(DataUtil.convertToInt(singlePermission[3], 0));
                    } else {
                        bean.setFlow(DataUtil.convertToInt(singlePermission[3], 0));
                    }
                }
                // Code 8 entries are parsed but never added, so this map never holds
                // FLOW_SERVICE_MANAGE.
                if (DataUtil.convertToInt(singlePermission[0], 1) != 8) {
                    permissionArr.add(bean);
                }
            }
            // When a device ID appears twice, the first block wins and later ones are ignored.
            if (!map.containsKey(device[0])) {
                map.put(device[0], permissionArr);
            }
        }
        return map;
    }

    public String transferMapToString(Map<String, List<PermissionDataBean>> map) {
        // Entries with an empty device ID or an empty list add nothing, because
        // transferListToString returns an empty string for them. HashMap iteration gives no fixed
        // device order.
        if (map == null) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, List<PermissionDataBean>> entry : map.entrySet()) {
            builder.append(transferListToString(entry.getKey(), entry.getValue()));
        }
        return builder.toString();
    }

    public String transferListToString(String deviceId, List<PermissionDataBean> list) {
        if (StringUtil.isEmpty(deviceId) || DataUtil.isEmpty(list)) {
            return "";
        }

        String perimission = transferListToString(list);
        return deviceId + ":" + perimission + "#";
    }


    /**
     * 从已勾选权限列表转换为string，权限码,是否有该权限,共享时间;
     */
    public String transferListToString(List<PermissionDataBean> list) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            // The seventh entry, at index 6, gets a fourth field holding flow, which matches code
            // 7 in the default list; the position decides this, not the code. Example:
            // [1,1,0],[2,0,0] gives 1,1,0;2,0,0; and a seventh entry 7,0,0 with flow 50 adds
            // 7,0,0,50;.
            if (i == 6) {
                builder.append(list.get(i).getCode()).append(",");
                builder.append(list.get(i).getStatus()).append(",");
                builder.append(list.get(i).getPermissionTime()).append(",");
                builder.append(list.get(i).getFlow()).append(";");
            } else {
                builder.append(list.get(i).getCode()).append(",");
                builder.append(list.get(i).getStatus()).append(",");
                builder.append(list.get(i).getPermissionTime()).append(";");
            }
        }

        return builder.toString();
    }

    /**
     * 格式为：权限码,是否拥有该权限,共享时间;权限码,是否拥有该权限,共享时间
     **/
    public List<PermissionDataBean> transferStringToList(String all) {
        List<PermissionDataBean> permissionArr = new ArrayList<>();
        String[] permissionList = all.split(";");
        // split drops trailing empty strings, so "1,1,0;" yields one element. Input with fewer
        // than one entry returns an empty list.
        if (permissionList.length < 1) {
            return permissionArr;
        }


        for (String permission : permissionList) {
            String[] singlePermission = permission.split(",");
            if (singlePermission == null || singlePermission.length < 3) {
                continue;
            }

            PermissionDataBean bean = new PermissionDataBean();
            bean.setCode(DataUtil.convertToInt(singlePermission[0], 1));
            bean.setStatus(DataUtil.convertToInt(singlePermission[1], 0));
            bean.setPermissionTime(DataUtil.convertToLong(singlePermission[2], 0));
            // Unlike in transferStrToMap, flow is read for code 7 without any flag, and code 8
            // entries are kept.
            if (bean.getCode() == 7 && singlePermission.length == 4) {
                bean.setFlow(DataUtil.convertToInt(singlePermission[3], 0));
            }
            permissionArr.add(bean);
        }

        return permissionArr;
    }

    /**
     * Only code 1, LIVE_WATCH, must stay checked; it is the only code the default lists grant.
     */
    public boolean isMustCheck(int code) {
        return code == SharePermission.LIVE_WATCH.getValue();
    }
}
