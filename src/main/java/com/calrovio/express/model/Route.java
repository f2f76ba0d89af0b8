/*
 * One tracking event: a time string and a description. It is created from a server route or, when
 * no data is available, stamped with the current time.
 */
package com.calrovio.express.model;

import android.support.annotation.Nullable;

import com.calrovio.express.model.response.calrovio.ServerRoute;
import com.calrovio.express.util.TextUtil;
import com.calrovio.express.util.TimeUtils;

public class Route extends BaseModel{
	private String createTime;
	private String desc;
	public static Route createBy(ServerRoute route){
		Route r = new Route();
		r.createTime = route.getCreateTime();
		r.desc = route.getDesc();
		return r;
	}

	/**
	 * The current time comes from TimeUtils.getMsgFormatTime; the description is the given error,
	 * or a fixed "no data" text when the error is empty or null.
	 */
	public static Route createByNow(@Nullable String lastError) {
		Route r = new Route();
		r.createTime = TimeUtils.getMsgFormatTime(System.currentTimeMillis());
		if(!TextUtil.isEmpty(lastError)){
			r.desc = lastError;
		}else {
			r.desc = "暂无物流信息数据";
		}
		return r;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getDesc() {
		return desc;
	}
}
