// Stand-in for the IoT platform SDK's entry point: keeps the init config, the language, and the
// country/region the app sets (in memory and in the app's preferences, mirrored on GlobalConfig).
// The country list is built from the platform's ISO country table, each with its calling code from
// iotsmart/calling-codes.txt (none for a region without one, e.g. Antarctica).
package com.aliyun.iot.aep.sdk;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.iot.aep.sdk.framework.config.GlobalConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;

/**
 * Unlike IoTSmart in the SDK, which starts the SDK's services and asks the cloud for its country
 * list, nothing here starts a service or makes a network call: init only keeps the app and config
 * and restores a country that setCountry saved in the app's preferences.
 */
public class IoTSmart {

    private static final String PREFS = "iotsmart_standin";

    private static Application application;
    private static InitConfig initConfig;
    private static String language;

    public static class Country {
        public String areaName;
        public String code;
        public String pinyin;
        public String isoCode;
        public String domainAbbreviation;
    }

    public static class PushConfig {
        public String xiaomiAppId;
        public String xiaomiAppkey;
        public String oppoAppKey;
        public String oppoAppSecret;
    }

    public static class InitConfig {
        private int regionType;
        private String productEnv;
        private boolean debug;
        private PushConfig pushConfig;

        public InitConfig setRegionType(int regionType) {
            this.regionType = regionType;
            return this;
        }

        public InitConfig setProductEnv(String productEnv) {
            this.productEnv = productEnv;
            return this;
        }

        public InitConfig setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public void setPushConfig(PushConfig pushConfig) {
            this.pushConfig = pushConfig;
        }

        public int getRegionType() {
            return regionType;
        }

        public String getProductEnv() {
            return productEnv;
        }

        public boolean isDebug() {
            return debug;
        }

        public PushConfig getPushConfig() {
            return pushConfig;
        }
    }

    public interface ICountrySetCallBack {
        /** needRestart: true when the app must restart for the new country to take effect. */
        void onCountrySet(boolean needRestart);
    }

    public interface ICountrySelectCallBack {
        void onCountrySelect(Country country);
    }

    public interface ICountryListGetCallBack {
        void onSucess(List<Country> countries);

        void onFail(String api, int code, String message);
    }

    public static void init(Application app, InitConfig config) {
        application = app;
        initConfig = config;
        if (GlobalConfig.getInstance().getCountry() == null && app != null) {
            SharedPreferences sp = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String iso = sp.getString("isoCode", null);
            if (iso != null) {
                Country c = new Country();
                c.isoCode = iso;
                c.areaName = sp.getString("areaName", null);
                c.code = sp.getString("code", null);
                c.pinyin = sp.getString("pinyin", null);
                c.domainAbbreviation = sp.getString("domainAbbreviation", null);
                GlobalConfig.getInstance().setCountry(c);
            }
        }
    }

    public static Country getCountry() {
        return GlobalConfig.getInstance().getCountry();
    }

    /** Applies the country at once; the stand-in never needs a restart for it. */
    public static void setCountry(Country country, ICountrySetCallBack callBack) {
        GlobalConfig.getInstance().setCountry(country);
        if (application != null) {
            SharedPreferences.Editor e = application.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
            if (country == null) {
                e.clear();
            } else {
                e.putString("isoCode", country.isoCode)
                        .putString("areaName", country.areaName)
                        .putString("code", country.code)
                        .putString("pinyin", country.pinyin)
                        .putString("domainAbbreviation", country.domainAbbreviation);
            }
            e.apply();
        }
        if (callBack != null) {
            new Handler(Looper.getMainLooper()).post(() -> callBack.onCountrySet(false));
        }
    }

    public static void getCountryList(ICountryListGetCallBack callBack) {
        if (callBack == null) return;
        List<Country> list = new ArrayList<>();
        java.util.Map<String, String> codes = new java.util.HashMap<>();
        // This stub never calls onFail: if the calling-code file is missing, it throws
        // IllegalStateException on the caller's thread, whereas the SDK reports a failed list
        // through onFail.
        try (java.io.InputStream in = IoTSmart.class.getResourceAsStream("/iotsmart/calling-codes.txt")) {
            for (String line : new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).split("\n")) {
                String[] parts = line.trim().split("\\s+");
                if (parts.length == 2 && !line.startsWith("#")) codes.put(parts[0], parts[1]);
            }
        } catch (java.io.IOException | NullPointerException e) {
            throw new IllegalStateException("iotsmart/calling-codes.txt not on the classpath", e);
        }
        for (String region : Locale.getISOCountries()) {
            Locale locale = new Locale("", region);
            Country c = new Country();
            c.code = codes.get(region);
            try {
                c.isoCode = locale.getISO3Country();
            } catch (MissingResourceException e) {
                continue;
            }
            c.domainAbbreviation = region;
            c.areaName = locale.getDisplayCountry();
            c.pinyin = locale.getDisplayCountry(Locale.ENGLISH);
            list.add(c);
        }
        new Handler(Looper.getMainLooper()).post(() -> callBack.onSucess(list));
    }

    public static void setLanguage(String lang) {
        language = lang;
    }
}
