package com.solvitra.pikura.obj;

/**
 * Plain result of an operation: a code (1 = OK) and a message. The delete challenge reply carries
 * the deleted challenge id as a decimal string in message.
 */
public class GenericResponse extends PikuraResponse {
	public static final int CODE_OK = 1;

	private int code;
	private String message;

	public GenericResponse() {
	};

	public GenericResponse(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
