/*
 * Read-only description of the newest release as parsed from the server. VersionCode is the only
 * numeric field; the others are texts shown to the user or used for the download.
 */
package com.welvevo.farmmanager.entity.bean;

/**
 * The newest app version offered by the server.
 */
public class UpdateInfo {

    private int versionCode;
    /**
     * Version name shown to the user.
     */
    private String versionNumber;
    /**
     * What is new in the version.
     */
    private String versionInfo;
    /**
     * Download URL of the APK.
     */
    private String versionUrl;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionNumber() {
        return versionNumber;
    }

    public String getVersionInfo() {
        return versionInfo;
    }

    public String getVersionUrl() {
        return versionUrl;
    }
}
