/*
 * Search results grouped as a list of items.
 */
package com.calrovio.express.model;

import java.util.ArrayList;
import java.util.List;

public class SearchResult extends BaseModel {
	/**
	 * Created on the first add, so getResultGroups returns null until something has been added;
	 * both add methods append to the same list.
	 */
	private List<SearchResultItem> resultGroups;

	public List<SearchResultItem> getResultGroups() {
		return resultGroups;
	}

	public void addResultGroup(SearchResultItem result) {
		if (resultGroups == null) {
			resultGroups = new ArrayList<>();
		}
		resultGroups.add(result);
	}
	public void addResultGroup(List<SearchResultItem> result) {
		if (resultGroups == null) {
			resultGroups = new ArrayList<>();
		}
		resultGroups.addAll(result);
	}
}
