package com.calrovio.express.util;

import com.calrovio.express.model.ViMessage;
import com.calrovio.express.model.YuYinWord;

/**
 * The assistant's own lines in the voice screens (greeting, nothing found, did not catch that).
 */
public final class DataDefaultUtil {
    private DataDefaultUtil() {
    }

    /** The greeting the voice assistant opens with. */
    public static ViMessage buildInitWord() {
        return message(ViMessage.Type.LEFT, "客户姓名、电话、运单号", "请说出你想查询的");
    }

    /** Said when a search found nothing. */
    public static ViMessage buildNoSearchResponseWord() {
        return message(ViMessage.Type.LEFT, "没有找到相关信息", "");
    }

    /** Said when the speech could not be recognised. */
    public static ViMessage buildAgainWord() {
        return message(ViMessage.Type.LEFT_FAIL, "没听清", "请再说一遍");
    }

    /**
     * A line of the address dictation screen; type "1" left, "2" right, "3" left with a hint.
     */
    public static YuYinWord initYuYinWord(String content, String type, String hint) {
        YuYinWord word = new YuYinWord();
        word.setContent(content);
        word.setType(type);
        word.setHint(hint);
        return word;
    }

    /** Said in the address dictation screen when the speech could not be recognised. */
    public static YuYinWord initOtherWord() {
        return initYuYinWord("没听清", "3", "请再说一遍");
    }

    private static ViMessage message(ViMessage.Type type, String content, String hint) {
        ViMessage message = new ViMessage();
        message.setType(type);
        message.setContent(content);
        message.setHint(hint);
        return message;
    }
}
