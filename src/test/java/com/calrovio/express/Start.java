package com.calrovio.express;

import android.app.Activity;

import com.calrovio.express.ui.activity.SplashActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start (README): the backend stand-in, then the launcher activity under Robolectric as the host
 * launches it; the looper runs until the first real screen, whose activity and texts are printed and whose
 * screenshot goes to target/start.png. Run with: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        System.out.println("backend stand-in: " + AppRun.backend().baseUrl());
        AppRun.grantDevice();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        android.content.Intent[] next = new android.content.Intent[1];
        AppRun.idleUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null, 15000);
        Activity screen = Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]).setup().get();
        AppRun.idleUntil(() -> false, 1500);
        System.out.println("screen: " + screen.getClass().getName());
        for (String text : AppRun.texts(screen)) {
            System.out.println("  " + text);
        }
        File png = new File("target/start.png");
        AppRun.screenshot(screen, png);
        System.out.println("screenshot: " + png.getAbsolutePath());
    }
}
