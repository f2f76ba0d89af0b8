// Stand-in for the Baidu OCR SDK's GeneralResult: the recognised lines, read by Gson from the result JSON ("words_result").
package com.baidu.ocr.sdk.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GeneralResult {
    @SerializedName("words_result")
    private List<WordSimple> wordList;

    private String jsonRes;

    /** The result JSON as the service sent it. */
    public String getJsonRes() {
        return jsonRes;
    }

    public List<? extends WordSimple> getWordList() {
        return wordList;
    }
}
