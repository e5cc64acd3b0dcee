/*
 * Describes a failed request by a numeric code and a message. It also publishes the known code and
 * message pairs as constants for building and matching such responses.
 */
package com.solvitra.pikura.obj;

public class ErrorResponse extends PikuraResponse {
	public static final int CODE_ERROR 					= 2;
	public static final int CODE_EMPTY_TOKEN 			= 3;
	/**
	 * Shares the value 3 with CODE_EMPTY_TOKEN. A code alone therefore cannot tell an empty token
	 * from an invalid one, and a switch cannot list both as separate cases.
	 */
	public static final int CODE_INVALID_TOKEN 			= CODE_EMPTY_TOKEN;
	public static final int CODE_UNKNWON_ERROR 			= 4;
	public static final int CODE_MISSING_PARAMETER 		= 5;
	public static final int CODE_WRONG_CREDENTIALS 		= 6;
	public static final int CODE_ALREADY_REGISTERED 	= 7;
	public static final int CODE_FORBIDDEN 				= 8;
	public static final int CODE_CHALLENGE_CLOSED 		= 9;
	
	
	public static final String MESSAGE_ERROR 			= "Error";
	public static final String MESSAGE_EMPTY_TOKEN 		= "Empty token";
	public static final String MESSAGE_INVALID_TOKEN 	= "Invalid token. Maybe your session has expired or you have logged from a different device";
	public static final String MESSAGE_UNKNWON_ERROR 	= "Unknown error";
	public static final String MESSAGE_MISSING_PARAMETER = "One or more parameters are missing";
	public static final String MESSAGE_WRONG_CREDENTIALS = "Login failed. Email or password was incorrect";
	public static final String MESSAGE_ALREADY_REGISTERED = "Registration failed. Email already registered";
	public static final String MESSAGE_FORBIDDEN 		= "You do not have privileges to perform this operation";
	public static final String MESSAGE_CHALLENGE_CLOSED	= "The challenge has reached its limit date";
	
	/**
	 * Any int is accepted; nothing ties it to the constants above or to the message.
	 */
	private int code;
	private String message;

	/**
	 * Leaves code at 0, which matches none of the listed codes, and message null until the setters
	 * run.
	 */
	public ErrorResponse() {
	};

	/**
	 * Stores code and message exactly as given; the pair need not match one of the constant pairs.
	 */
	public ErrorResponse(int code, String message) {
		this.code = code;
		this.message = message;
	}
	
	public ErrorResponse(int code, String message, ErrorResponse obj) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
