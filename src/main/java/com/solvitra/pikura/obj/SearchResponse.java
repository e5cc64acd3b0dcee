/*
 * Wraps a list of SearchResponseItem results as one response.
 */
package com.solvitra.pikura.obj;

import java.util.ArrayList;

public class SearchResponse extends PikuraResponse {
	private ArrayList<SearchResponseItem> results;

	public SearchResponse() {
		// The default is an empty list rather than null. setResults and the list constructor keep
		// the caller's own list.
		this.results = new ArrayList<SearchResponseItem>();
	}

	public SearchResponse(ArrayList<SearchResponseItem> results) {
		this.results = results;
	}

	public ArrayList<SearchResponseItem> getResults() {
		return results;
	}

	public void setResults(ArrayList<SearchResponseItem> results) {
		this.results = results;
	}
}
