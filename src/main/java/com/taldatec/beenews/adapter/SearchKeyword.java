/*
 * Holds a search keyword's text and sort key, both empty by default. The setters return this, so
 * calls can be chained.
 */
package com.taldatec.beenews.adapter;

public class SearchKeyword {
	private String sortKey = "";

	private String text = "";

	public String getSortKey() {
		return sortKey;
	}

	public SearchKeyword setSortKey(String sortKey) {
		this.sortKey = sortKey;
		return this;
	}

	public String getText() {
		return text;
	}

	public SearchKeyword setText(String text) {
		this.text = text;
		return this;
	}

}
