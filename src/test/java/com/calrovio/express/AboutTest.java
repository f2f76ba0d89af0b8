/*
 * Drives the About flow under Robolectric. It opens About from the main drawer and checks the
 * shown version and that no new-version marker is visible. It then follows the agreement link, the
 * upgrade screen and the history link. Each web page is checked by the URL its WebView loaded
 * last.
 */
package com.calrovio.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.calrovio.express.ui.activity.AboutAppActivity;
import com.calrovio.express.ui.activity.MainActivity;
import com.calrovio.express.ui.activity.UpgradeInfoActivity;
import com.calrovio.express.ui.activity.other.H5Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** About the app, its upgrade state and the agreement and history pages. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    @Before
    public void setUp() throws Exception {
        AppRun.backend();
        AppRun.grantDevice();
    }

    /**
     * Reads the URL through Robolectric's WebView shadow, so only the requested address is
     * compared, not any page content.
     */
    private static String loaded(H5Activity page) {
        return shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void aboutShowsNoUpgradeAndOpensTheAgreementAndHistory() {
        MainActivity main = AppRun.login();
        main.findViewById(R.id.tv_drawer_about).performClick();
        AboutAppActivity about = AppRun.follow(main, AboutAppActivity.class, 5000);
        assertEquals("2.9.032116.product", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
        assertEquals(View.INVISIBLE, about.findViewById(R.id.tv_new).getVisibility());
        AppRun.pause();
        about.findViewById(R.id.about_agreement).performClick();
        H5Activity agreement = AppRun.follow(about, H5Activity.class, 5000);
        assertEquals("https://smallapp.courier.example/html/rule/rule.html", loaded(agreement));

        AppRun.pause();
        about.findViewById(R.id.about_version_lay).performClick();
        UpgradeInfoActivity upgrade = AppRun.follow(about, UpgradeInfoActivity.class, 5000);
        // With no newer version, the upgrade screen shows its no-update text and disables the
        // update button.
        assertEquals("暂无更新", ((TextView) upgrade.findViewById(R.id.about_update_2)).getText().toString());
        assertFalse(upgrade.findViewById(R.id.about_update).isEnabled());
        AppRun.pause();
        // The history link is on the upgrade screen, so it is followed from there, not from About.
        upgrade.findViewById(R.id.about_more).performClick();
        H5Activity history = AppRun.follow(upgrade, H5Activity.class, 5000);
        assertEquals("https://manager.vendor.example/HistoryVersionAndroid.html", loaded(history));
    }
}
