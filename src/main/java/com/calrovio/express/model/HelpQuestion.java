/*
 * Holds a question and its answer. getAnswerContent throws a checked Exception instead of
 * returning a null or empty answer.
 */
package com.calrovio.express.model;

import android.text.TextUtils;

public class HelpQuestion extends BaseModel {
    public String question;
    private String answer;

    public String getAnswerContent() throws Exception {
        if (TextUtils.isEmpty(this.answer)) {
            throw new Exception("后台返回错误的答案");
        }
        return this.answer;
    }

}
