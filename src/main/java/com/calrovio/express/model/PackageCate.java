/*
 * Goods categories used across the app, each tied to the server's string code, with lookup by code
 * and a localized display name. getByCode never returns null.
 */
package com.calrovio.express.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.calrovio.express.R;
import com.calrovio.express.app.App;

/**
 * 整个App都支持的物品分类
 */
public enum PackageCate {

	Daily("1"),
	Foods("4"),
	Documents("5"),
	Clothing("3"),
	Digital("2"),
	Other("0");
	private String code;

	PackageCate(String code) {
		this.code = code;
	}

	/**
	 * Empty and unknown codes both fall back to Daily rather than Other, so "0" gives Other while
	 * "9" gives Daily.
	 */
	public static @NonNull PackageCate getByCode(String typeCode) {
		if (!TextUtils.isEmpty(typeCode)) {
			PackageCate[] goodsTypes = PackageCate.values();
			for (PackageCate type : goodsTypes) {
				if (type.code.equals(typeCode)) {
					return type;
				}
			}
			return Daily;
		} else {
			return Daily;
		}
	}


	public String getCode() {
		return code;
	}

	/**
	 * A null context falls back to the application context. Other is handled by the default
	 * branch.
	 */
	public String getCateName(Context context) {
		if (context == null) {
			context = App.getContext();
		}
		String name;
		switch (this) {
			case Daily:
				name = context.getString(R.string.good_type_daily);
				break;
			case Foods:
				name = context.getString(R.string.good_type_foods);
				break;
			case Documents:
				name = context.getString(R.string.good_type_documents);
				break;
			case Clothing:
				name = context.getString(R.string.good_type_clothing);
				break;
			case Digital:
				name = context.getString(R.string.good_type_digital);
				break;
			default:
				name = context.getString(R.string.good_type_other);
		}
		return name;
	}
}
