/*
 * Builds a default list of seven permissions and converts between maps of device to code list and
 * strings of the form dev:a,b,c,#. It is a lazily created singleton holding no other state. Unlike
 * in PermissionTypeManager, each device maps to plain strings rather than PermissionDataBean
 * objects.
 */
package com.evderix.jcoplus.share.util;

import com.evderix.jcoplus.share.model.PermissionDataBean;
import com.evderix.jcoplus.share.model.SharePermission;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareChnTypeManager  {

	private static volatile ShareChnTypeManager instance = null;

	public static ShareChnTypeManager getInstance() {
		if (instance == null) {
			synchronized (ShareChnTypeManager.class) {
				if (instance == null) {
					instance = new ShareChnTypeManager();
				}
			}
		}
		return instance;
	}
	
	private ShareChnTypeManager() {

	}

	public List<PermissionDataBean> getPermissionTypeList() {
		List<PermissionDataBean> all = new ArrayList<>();

		// The list always holds codes 1 to 7 with time 0, and only code 1 is granted, through
		// isMustCheck.
		int max = 7;
		for (int i = 0; i < max; i++) {
			PermissionDataBean  item = new PermissionDataBean();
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

	public Map<String,List<String>> transferStrToMap(String all) {
		Map<String, List<String>> map = new HashMap<>();
		if (StringUtil.isEmpty(all)) {
			return map;
		}

		String[] list = all.split("#");
		for (String item : list) {
			if (StringUtil.isEmpty(item)) {
				continue;
			}

			String[] device = item.split(":");
			if (device == null || device.length != 2) {
				continue;
			}

			// Codes are split on commas, so dev:1,3,5 yields [1, 3, 5]. Each part then holds no
			// comma, so the inner split keeps it whole.
			String[] permissionList = device[1].split(",");
			if (permissionList == null) {
				continue;
			}

			List<String> permissionArr = new ArrayList<>();
			for (String permission : permissionList) {
				if (permission == null) {
					continue;
				}
				String[] singlePermission = permission.split(",");
				for(String singlePer : singlePermission) {
					permissionArr.add(singlePer);
				}
			}
			// A repeated device ID overwrites the earlier one here, whereas in
			// PermissionTypeManager the first one wins.
			map.put(device[0], permissionArr);
		}
		return map;
	}


    public String transferMapToString(Map<String,List<String>> map) {
        StringBuilder builder  = new StringBuilder();
		if (map == null) {
			return builder.toString();
		}

        for (Map.Entry<String, List<String>> entry : map.entrySet()) {
            String deviceId = entry.getKey();
            List<String> permissionList = entry.getValue();
			// Devices with an empty ID or an empty code list are left out.
			if (StringUtil.isEmpty(deviceId) || DataUtil.isEmpty(permissionList)) {
				continue;
			}

			builder.append(deviceId).append(":");
			for (String permissionCode : permissionList) {
				// Each code gets a trailing comma, so {dev=[1,3]} becomes dev:1,3,#. When it is
				// read back, split drops the trailing empty part.
				builder.append(permissionCode).append(",");
			}
            
            builder.append("#");
        }
        return builder.toString();
    }


	public boolean isMustCheck(int code) {
		return code == SharePermission.LIVE_WATCH.getValue();
	}
}
