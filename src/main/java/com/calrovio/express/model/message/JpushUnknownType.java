/*
 * Handles messages of the UN_JPUSH type by only showing the unorder toast, with no navigation; the
 * manager places it last in the chain.
 */
package com.calrovio.express.model.message;

import android.app.Activity;

import com.calrovio.express.R;
import com.calrovio.express.model.Message;
import com.calrovio.express.model.response.calrovio.JPushSourceEnmu;

import net.gtr.framework.util.ToastUtil;

public class JpushUnknownType extends BaseJpushType {
    @Override
    public String[] getJpushType() {
        return new String[]{JPushSourceEnmu.UN_JPUSH.getOrderSource()};
    }

    @Override
    public void dealEvent(Message arg, Activity activity) {
        ToastUtil.shortShow(activity.getResources().getString(R.string.unorder));
    }
}
