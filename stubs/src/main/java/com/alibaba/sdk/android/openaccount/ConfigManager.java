// Stand-in for the OpenAccount SDK's configuration: keeps what the app sets. Offline login is off
// (nothing turns it on).
package com.alibaba.sdk.android.openaccount;

public class ConfigManager {

    private static final ConfigManager instance = new ConfigManager();

    private String bundleName;
    private String googleClientId;
    private boolean supportOfflineLogin;

    public static ConfigManager getInstance() {
        return instance;
    }

    public void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }

    public void setGoogleClientId(String googleClientId) {
        this.googleClientId = googleClientId;
    }

    public boolean isSupportOfflineLogin() {
        return supportOfflineLogin;
    }
}
