/*
 * Forms one link of a chain of responsibility for push messages. operation first rejects a message
 * with an empty type by showing the unorder toast. If the type is among the subclass's
 * getJpushType values, it handles the message through dealEvent; otherwise it passes the message
 * to the next handler given by setJpushType. When no next handler is set, an unmatched message is
 * dropped without any feedback.
 */
package com.calrovio.express.model.message;

import android.app.Activity;
import android.text.TextUtils;

import com.calrovio.express.R;
import com.calrovio.express.model.Message;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.gtr.framework.util.ToastUtil;

public abstract class BaseJpushType implements IMessge<Message> {
    private IMessge<Message> jpushType;

    @Override
    public List<String> getType() {
        // Builds a fresh list from the subclass array on every call, so isMatched does this work
        // once per message.
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.addAll(Arrays.asList(getJpushType()));
        return arrayList;
    }
    @Override
    public void operation(Message arg, Activity activity) {
        // The empty-type check comes before matching, so such a message never reaches dealEvent or
        // any later handler.
        if (isEmptyType(arg)) {
            ToastUtil.shortShow(activity.getResources().getString(R.string.unorder));
        } else if (isMatched(arg)) {
            dealEvent(arg,activity);
        } else {
            if (null != jpushType) {
                jpushType.operation(arg, activity);
            }
        }
    }

    private boolean isEmptyType(Message arg){
        return TextUtils.isEmpty(arg.type);
    }

    private boolean isMatched(Message arg) {
        return getType().contains(arg.type);
    }

    public abstract void dealEvent(Message arg, Activity activity);

    public abstract String[] getJpushType();

    @Override
    public void setJpushType(IMessge<Message> jpushType) {
        this.jpushType = jpushType;
    }
}
