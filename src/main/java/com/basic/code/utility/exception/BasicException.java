package com.basic.code.utility.exception;

/**
 * Unchecked, so it can leave methods that declare nothing (BasicThread.run catches it around
 * thread_func).
 */
public class BasicException extends RuntimeException {

	public BasicException(Throwable cause) {
		super(cause);
	}

	public BasicException(String message, Throwable cause) {
		super(message, cause);
	}
}
