/*
 * Where a picked photo comes from, the camera or the album, with a fixed display label for each.
 */
package com.calrovio.express.model;

import android.content.Context;

/**
 * 来源相机照片源
 * 来源相册照片源
 */
public enum PhotoSource {
	Camera, Album;

	public String getSourceName(Context context) {
		String name;
		switch (this) {
			case Camera:
				name = "拍照";
				break;
			case Album:
				name = "从手机相册选择";
				break;
			default:
				name = "其他";
		}
		return name;
	}
}
