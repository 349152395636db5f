package com.zaltaro.exitpop.net;

/**
 * message is for the user; detail holds the exception text.
 */
public class ErrorResponse {
	public String message;
	public String detail;

	public ErrorResponse(String message, String detail) {
		this.message = message;
		this.detail = detail;
	}
}
