/*
 * Holds the minimum supported and latest app version numbers as plain ints on a mutable BaseModel
 * bean; unset values read as 0.
 */
package com.calrovio.express.model;

public class VersionInfo extends BaseModel {

    //支持最小版本
    private int appMinVersion;
    //最新版本
    private int appLastVersion;

    public int getAppMinVersion() {
        return appMinVersion;
    }

    public void setAppMinVersion(int appMinVersion) {
        this.appMinVersion = appMinVersion;
    }

    public int getAppLastVersion() {
        return appLastVersion;
    }

    public void setAppLastVersion(int appLastVersion) {
        this.appLastVersion = appLastVersion;
    }
}
