package com.vellafen.rental.net.model;

/**
 * An app release, as SplashActivity.updateApp reads it. enabled false forces the update.
 */
public class Version {
    private String apkUrl;
    private String description;
    private int versionCode;
    private String versionName;
    private boolean enabled;

    public String getApkUrl() {
        return apkUrl;
    }

    public String getDescription() {
        return description;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
