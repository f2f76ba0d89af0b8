/*
 * Entry point for push messages: dealJpushType links the four handlers into a chain in array order
 * and gives the message to the first. A message then moves along the chain until a handler's type
 * list contains its type.
 */
package com.calrovio.express.model.message;

import android.app.Activity;

import com.calrovio.express.model.Message;

import java.util.Arrays;
import java.util.List;

/**
 * 推动消息处理类
 */
public class PushMessageTypeManger {

    /**
     * The handler instances are static and shared, so every call relinks the same objects, and
     * array order decides which handler sees a message first.
     */
    private static final IMessge[] pushArray = {new JpushOrderType(), new JpushAdvertType(), new JpushOrderStatusType(), new JpushUnknownType()};

    private PushMessageTypeManger() {
    }

    @SuppressWarnings("unchecked")
    public static void dealJpushType(Message jpushBean, Activity activity) {
        List<IMessge<Message>> result = Arrays.asList(pushArray);
        // With four handlers this runs three links, from index 0 to 1, 1 to 2 and 2 to 3; the last
        // handler gets no successor.
        int length = result.size() - 1;
        // link each handler to the next one to form the chain
        for (int i = 0; i < length; i++) {
            result.get(i).setJpushType(result.get(i + 1));
        }
        result.get(0).operation(jpushBean, activity);
    }

}
