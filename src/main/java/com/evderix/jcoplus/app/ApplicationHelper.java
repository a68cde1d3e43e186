/*
 * Configures the account and IoT SDKs at startup in three fixed steps. First it sets the Google
 * client id for the account SDK, then it initialises the IoT SDK with region, environment, debug
 * and vendor push settings, and finally it sets the login activity and the mobile-number flow
 * options. The last step reads the login adapter from LoginBusiness, so it runs after
 * IoTSmart.init. A null application makes init do nothing.
 */
package com.evderix.jcoplus.app;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.openaccount.ConfigManager;
import com.alibaba.sdk.android.openaccount.ui.OpenAccountUIConfigs;
import com.aliyun.iot.aep.sdk.IoTSmart;
import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.aliyun.iot.aep.sdk.framework.config.GlobalConfig;
import com.aliyun.iot.aep.sdk.log.ALog;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.aep.sdk.login.oa.OALoginAdapter;
import com.aliyun.iot.aep.sdk.page.OAMobileCountrySelectorActivity;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.activity.login.OALoginActivity;

public class ApplicationHelper {

    private static final String TAG = "ApplicationHelper";

    public static void init(AApplication application){
        if (application == null) return;

        preInit(application);
        onInit(application);
        postInit();
    }

    private static void preInit(Application application){
        // The id comes from string resources and is set on ConfigManager before IoTSmart.init
        // runs.
        String oaGoogleClientId = application.getString(R.string.server_client_id);
        ConfigManager.getInstance().setGoogleClientId(oaGoogleClientId);
    }

    private static void onInit(AApplication application){
        // Region 0, the production environment and debug mode are fixed here, so changing any of
        // them means editing this code.
        IoTSmart.InitConfig initConfig = new IoTSmart.InitConfig()
                .setRegionType(0)    //设置当前的区域
                .setProductEnv("production") //设置当前云环境
                .setDebug(true);

        //厂商推送注册配置
        IoTSmart.PushConfig config = new IoTSmart.PushConfig();

        //小米推送配置
        config.xiaomiAppId = "YOUR_XIAOMI_APP_ID";
        config.xiaomiAppkey = "YOUR_XIAOMI_APP_KEY";

        //oppo推送配置
        config.oppoAppKey = "YOUR_OPPO_APP_KEY";
        config.oppoAppSecret = "YOUR_OPPO_APP_SECRET";

        //设置厂商推送配置
        initConfig.setPushConfig(config);

        GlobalConfig.getInstance().setApiEnv("release");
        GlobalConfig.getInstance().setBoneEnv("release");

        // The whole config, push keys included, is written to the log as JSON before init.
        ALog.d(TAG, "initConfig1:" + JSON.toJSONString(initConfig));

        IoTSmart.init(application, initConfig);
    }

    private static void postInit(){
        // The cast assumes the login adapter is an OALoginAdapter and throws ClassCastException
        // for any other type; a null adapter only skips setting the default login class.
        OALoginAdapter loginAdapter = (OALoginAdapter) LoginBusiness.getLoginAdapter();
        if (loginAdapter != null) {
            loginAdapter.setDefaultLoginClass(OALoginActivity.class);
        }

        // Password login, change-mobile and mobile registration reject foreign numbers, while
        // reset-password and one-step registration allow them; every flow uses the same country
        // selector activity.
        OpenAccountUIConfigs.AccountPasswordLoginFlow.supportForeignMobileNumbers = false;
        OpenAccountUIConfigs.AccountPasswordLoginFlow.mobileCountrySelectorActvityClazz = OAMobileCountrySelectorActivity.class;

        OpenAccountUIConfigs.ChangeMobileFlow.supportForeignMobileNumbers = false;
        OpenAccountUIConfigs.ChangeMobileFlow.mobileCountrySelectorActvityClazz = OAMobileCountrySelectorActivity.class;

        OpenAccountUIConfigs.MobileRegisterFlow.supportForeignMobileNumbers = false;
        OpenAccountUIConfigs.MobileRegisterFlow.mobileCountrySelectorActvityClazz = OAMobileCountrySelectorActivity.class;

        OpenAccountUIConfigs.MobileResetPasswordLoginFlow.supportForeignMobileNumbers = true;
        OpenAccountUIConfigs.MobileResetPasswordLoginFlow.mobileCountrySelectorActvityClazz = OAMobileCountrySelectorActivity.class;

        OpenAccountUIConfigs.OneStepMobileRegisterFlow.supportForeignMobileNumbers = true;
        OpenAccountUIConfigs.OneStepMobileRegisterFlow.mobileCountrySelectorActvityClazz = OAMobileCountrySelectorActivity.class;
    }
}
