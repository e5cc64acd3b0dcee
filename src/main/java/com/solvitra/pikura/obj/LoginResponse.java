package com.solvitra.pikura.obj;

/**
 * Reply of a login, a registration or a glass vinculation: the user id and the auth token.
 */
public class LoginResponse extends PikuraResponse {
	private long id;
	private String token;

	public LoginResponse() {
	};

	public LoginResponse(long id, String token) {
		this.id = id;
		this.token = token;
	}

	public long getId() {
		return id;
	}

	public String getToken() {
		return token;
	}
}
