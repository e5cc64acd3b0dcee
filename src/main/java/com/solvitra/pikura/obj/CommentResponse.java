/*
 * Wraps a list of CommentResponseItem objects as one response.
 */
package com.solvitra.pikura.obj;

import java.util.ArrayList;

public class CommentResponse extends PikuraResponse {
	private ArrayList<CommentResponseItem> comments;

	public CommentResponse() {
		// The list is empty by default. The list constructor and setComments keep the caller's own
		// list, which getComments then hands back directly.
		this.comments = new ArrayList<CommentResponseItem>();
	}

	public CommentResponse(ArrayList<CommentResponseItem> comments) {
		this.comments = comments;
	}

	public ArrayList<CommentResponseItem> getComments() {
		return this.comments;
	}

	public void setComments(ArrayList<CommentResponseItem> comments) {
		this.comments = comments;
	}
}
