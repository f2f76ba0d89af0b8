/*
 * Handles advertisement push messages by opening the message's link in H5Activity, and does
 * nothing at all when the link is empty.
 */
package com.calrovio.express.model.message;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.calrovio.express.model.Message;
import com.calrovio.express.model.response.calrovio.JPushSourceEnmu;
import com.calrovio.express.ui.activity.other.H5Activity;

import net.gtr.framework.util.Loger;

public class JpushAdvertType extends BaseJpushType {
    @Override
    public String[] getJpushType() {
        return new String[]{JPushSourceEnmu.UN_JPUSH_ADV.getOrderSource()};
    }

    @Override
    public void dealEvent(Message arg, Activity activity) {
        if (!TextUtils.isEmpty(arg.link)) {
            Loger.i("onBannerClick " + arg.link);
            Intent intent = new Intent(activity, H5Activity.class);
            // FLAG_ACTIVITY_NEW_TASK starts the page in a new task, and the link is handed over as
            // the intent's data URI rather than as an extra.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(arg.link));
            activity.startActivity(intent);
        }
    }

}
