/*
 * Holds one POI search result from the map services library, with plain accessors.
 */
package com.calrovio.express.model;

import com.amap.api.services.poisearch.PoiResult;

public class PoiResponse extends BaseModel{
	private PoiResult result;

	public PoiResult getResult() {
		return result;
	}

	public void setResult(PoiResult result) {
		this.result = result;
	}
}
