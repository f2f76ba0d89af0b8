// Stand-in for Tencent Bugly's Beta (upgrade service): the real SDK's classes fail Java 17's verifier under
// Robolectric, and its upgrade server cannot be reached here, so no upgrade is ever found.
package com.tencent.bugly.beta;

public class Beta {
    private Beta() {
    }

    /** The upgrade the server offers; none here. */
    public static UpgradeInfo getUpgradeInfo() {
        return null;
    }

    /** Asks the upgrade server; there is none to ask here. */
    public static void checkUpgrade() {
    }
}
