/*
 * Uploads a file as a multipart form whose body reports progress to the given listener. The part
 * name joins the device serial, the current time in milliseconds and the file's own name. The
 * finished body goes to the XlNetApi singleton.
 */
package com.calrovio.express.ui.activity;

import android.os.Build;

import com.calrovio.express.api.ProgressRequestBody;
import com.calrovio.express.api.UploadProgressListener;
import com.calrovio.express.api.XlNetApi;

import java.io.File;

import okhttp3.MultipartBody;

public class Demo {

    public static void test(File compressFile, UploadProgressListener updateListener) {
        //第一步：创建带进度的RequestBody

        ProgressRequestBody progressFileRequestBody = ProgressRequestBody.create(MultipartBody.FORM,
                compressFile, updateListener);
        //第二步：生成文件名字

        String fileName = Build.SERIAL + "_" + System.currentTimeMillis() + "_" + compressFile.getName();

        //第三步：拼接上传结构

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        // With serial S, time 1500 and file a.jpg, the part is sent under field "file" with name
        // S_1500_a.jpg.
        builder.addFormDataPart("file", fileName, progressFileRequestBody);

        MultipartBody requestBody = builder.build();
        //第四步：上传
        XlNetApi.getInstance().uploadHeadFile(requestBody);
    }
}
