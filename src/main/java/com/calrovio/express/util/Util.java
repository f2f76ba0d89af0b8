package com.calrovio.express.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.NotificationManagerCompat;
import android.telephony.TelephonyManager;

import com.calrovio.express.app.App;
import com.calrovio.express.model.address.CityAddress.CityAddressInfo;

import java.util.ArrayList;
import java.util.List;

import net.gtr.framework.util.Loger;

/**
 * Small device and text helpers used across screens.
 */
public final class Util {
    /** The municipalities directly under the central government, shown as hot cities. */
    private static final String[] MUNICIPALITIES = {"北京", "上海", "天津", "重庆"};

    private Util() {
    }

    /**
     * The text the user last copied (the primary clip), or null when there is none.
     */
    public static String getCopy(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null || !clipboard.hasPrimaryClip()) {
            return null;
        }
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return null;
        }
        CharSequence text = clip.getItemAt(0).coerceToText(context);
        Loger.d("clipboard: " + text);
        return text == null ? null : text.toString();
    }

    /**
     * Puts the text on the clipboard.
     */
    public static void setClipBoardMessage(String text) {
        ClipboardManager clipboard = (ClipboardManager) App.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    /**
     * Whether an app with this package name is installed.
     */
    public static boolean isAvilible(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Whether a usable SIM card is in the phone.
     */
    public static boolean hasSimCard() {
        TelephonyManager manager = (TelephonyManager) App.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        return manager != null && manager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /**
     * Whether the user allows this app's notifications.
     */
    public static boolean getNotificationManager() {
        return NotificationManagerCompat.from(App.getContext()).areNotificationsEnabled();
    }

    /**
     * A password is 6 to 16 letters and digits.
     */
    public static boolean isPwd(String password) {
        return password != null && password.matches("[A-Za-z0-9]{6,16}");
    }

    /**
     * The municipalities among the cities, in list order.
     */
    public static List<CityAddressInfo> getMunicipalityDirectly(List<CityAddressInfo> cities) {
        List<CityAddressInfo> result = new ArrayList<>();
        for (CityAddressInfo city : cities) {
            String name = city.getCity();
            if (name == null) {
                continue;
            }
            for (String municipality : MUNICIPALITIES) {
                if (name.startsWith(municipality)) {
                    result.add(city);
                    break;
                }
            }
        }
        return result;
    }
}
