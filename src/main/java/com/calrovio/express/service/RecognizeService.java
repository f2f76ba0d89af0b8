package com.calrovio.express.service;

import android.content.Context;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * Runs Baidu OCR on a photo and hands the raw JSON result to the caller.
 */
public class RecognizeService {

    /**
     * Receives the recogniser's JSON: on success the result JSON ("words_result" lines); on failure
     * a JSON object with "error_msg" and no lines, so a caller parsing it finds no words.
     */
    public interface ServiceListener {
        void onResult(String result);
    }

    /**
     * General text recognition (no positions) of the image file at filePath.
     */
    public static void recGeneralBasic(Context ctx, String filePath, final ServiceListener listener) {
        GeneralBasicParams param = new GeneralBasicParams();
        param.setImageFile(new File(filePath));
        OCR.getInstance(ctx).recognizeGeneralBasic(param, new OnResultListener<GeneralResult>() {
            @Override
            public void onResult(GeneralResult result) {
                listener.onResult(result.getJsonRes());
            }

            @Override
            public void onError(OCRError error) {
                JSONObject json = new JSONObject();
                try {
                    json.put("error_msg", error.getMessage());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                listener.onResult(json.toString());
            }
        });
    }
}
