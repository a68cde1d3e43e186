/*
 * Holds the logged-in user's profile from LoginBusiness as a lazily created singleton and derives
 * per-user data from it. The user name (phone first, then email) keys the stored identityId and
 * nickname in shared preferences, so those values are kept separately for each account. release
 * drops the cached profile and clears avatar and group data. The next getUserInfo call then
 * reloads the profile from LoginBusiness. The class also classifies account strings as email or
 * mobile.
 */
package com.evderix.jcoplus.account.util;

import android.text.TextUtils;

import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialManageImpl;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.aep.sdk.login.data.UserInfo;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.group.DeviceGroupHelper;

import java.util.regex.Pattern;

public class UserUtil {
    private UserInfo userInfo;
    private static volatile UserUtil mInstance;

    private UserUtil() {
    }

    public static UserUtil getInstance() {
        if (mInstance == null) {
            synchronized (UserUtil.class) {
                if (mInstance == null) {
                    mInstance = new UserUtil();
                    // The profile is loaded once while the lock is held; after that it is reloaded
                    // only if release has cleared it.
                    mInstance.userInfo = LoginBusiness.getUserInfo();
                }
            }
        }
        return mInstance;
    }

    /**
     * 登录账号对应的 identityId
     */
    public void setIdentityId(String identityId) {
        SharedPreferencesUtil.setSharedPreferences("user_" + getUserName(), identityId);
    }

    /**
     * An empty stored value falls back to the identity from the IoT credential manager.
     */
    public String getIdentityId() {
        String value = (String) SharedPreferencesUtil.getSharedPreferences("user_" + getUserName(), "");
        if(TextUtils.isEmpty(value)){
            return getAliIdentityId();
        }
        return value;
    }

    /**
     * 获取阿里云IOT短平台 identityId
     *
     * @return identityId
     */
    private String getAliIdentityId() {
        try {
            return IoTCredentialManageImpl.getInstance(JcoApplication.get()).getIoTIdentity();
        } catch (Exception e) {
            // Any failure from the credential manager yields an empty string instead of an
            // exception.
            return "";
        }
    }

    public void release() {
        userInfo = null;
        //清除用户头像数据
        SharedPreferencesUtil.setJcoUserHeaderPic("");
        SharedPreferencesUtil.setJcoUserHeaderPicKey();
        //清除分组数据
        DeviceGroupHelper.getInstance().clear();
        SharedPreferencesUtil.setGroupData("");
    }

    public UserInfo getUserInfo(){
        if(userInfo==null){
            userInfo = LoginBusiness.getUserInfo();
        }
        return userInfo;
    }

    /**
     * 获取登录的用户名；支持手机、邮箱
     *
     * @return 登录账户
     **/
    public String getUserName() {
        // Phone wins over email, so a user with both gets the phone number; the result is null
        // when neither is set or no profile exists.
        UserInfo info = getUserInfo();
        if(info==null){
            return null;
        }
        if (!TextUtils.isEmpty(info.userPhone)) {
            return info.userPhone;
        }
        if (!TextUtils.isEmpty(info.userEmail)) {
            return info.userEmail;
        }
        return null;
    }

    /**
     * 保存昵称
     **/
    public void setNickName(String nickName) {
        SharedPreferencesUtil.setSharedPreferences("user_nick_" + getUserName(), nickName);
    }

    public String getNickName() {
        String nickName = (String) SharedPreferencesUtil.getSharedPreferences("user_nick_" + getUserName(), "");
        return nickName;
    }

    /**
     * 根据账号判断账户类型
     *
     * @return 含 @ 时为 EMAIL，否则为 MOBILE；账号为空时返回 null
     */
    public String getUserAccountAttrType(String userKey) {
        if (TextUtils.isEmpty(userKey)) {
            return null;
        }
        // Only the @ matters, so "a@" counts as EMAIL and any other non-empty text as MOBILE.
        if (userKey.contains("@")) {
            return "EMAIL";
        }
        return "MOBILE";
    }

    /**
     * 该帐号是否为邮箱类型
     *
     * @param input 帐号
     * @return true，帐号包含 @
     */
    public boolean isEmail(String input) {
        if (StringUtil.isEmpty(input)) {
            return false;
        }
        if (input.contains("@")) {
            return true;
        }
        return false;
    }

    /**
     * 判断给定字符串是否是合法的电子邮件地址
     *
     * @param email 帐号
     * @return true，有效邮箱地址；false,无效邮箱地址
     */
    public boolean isValidEmail(String email) {
        if (StringUtil.isEmpty(email)) {
            return false;
        }
        String regex = "^[a-z0-9A-Z](?:[-_|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
        Pattern p = Pattern.compile(regex);
        java.util.regex.Matcher m = p.matcher(email);
        return m.matches();
    }


}
