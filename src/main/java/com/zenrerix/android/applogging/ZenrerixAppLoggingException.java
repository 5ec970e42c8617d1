package com.zenrerix.android.applogging;

/**
 * Thrown by the logger when it cannot work: a missing permission at start, or a malformed action name.
 */
public class ZenrerixAppLoggingException extends Exception
{
	public ZenrerixAppLoggingException(String message) {
		super(message);
	}
}
