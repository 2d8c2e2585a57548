/*
 * Checked exception carrying only an optional detail message; callers must catch or declare it.
 */
package com.evmebex.im.sdk.exception;

public class WriteToClosedSessionException extends Exception {
	
	private static final long serialVersionUID = 593845541355086010L;

	public WriteToClosedSessionException() {
		super();
	}

    public WriteToClosedSessionException(String detailMessage) {
        super(detailMessage);
    }
	
}
