/*
 * Holds a list of user items as a PikuraResponse subtype; the list starts empty, and the
 * constructor and setter keep the caller's list itself, not a copy.
 */
package com.solvitra.pikura.obj;

import java.util.ArrayList;

public class SimpleUserResponse extends PikuraResponse {

	private ArrayList<SimpleUserResponseItem> users = new ArrayList<SimpleUserResponseItem>();

	public SimpleUserResponse() {

	}

	public SimpleUserResponse(ArrayList<SimpleUserResponseItem> users) {
		super();
		this.users = users;
	}

	public ArrayList<SimpleUserResponseItem> getUsers() {
		return users;
	}

	public void setUsers(ArrayList<SimpleUserResponseItem> users) {
		this.users = users;
	}

}
