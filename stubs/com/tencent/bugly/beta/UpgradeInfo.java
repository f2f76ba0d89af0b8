// Stand-in for Tencent Bugly's UpgradeInfo: what an offered upgrade says of itself.
package com.tencent.bugly.beta;

public class UpgradeInfo {
    public int versionCode;
    public String versionName;
    public long publishTime;
    public String newFeature;
    public long fileSize;
}
