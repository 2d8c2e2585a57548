/*
 * Checked exception with no added fields, built empty or with a detail message for callers.
 */
package com.evmebex.im.sdk.exception;

public class NetworkDisableException extends Exception {
	
	private static final long serialVersionUID = 6979978662565357973L;

	public NetworkDisableException() {
		super();
	}

    public NetworkDisableException(String detailMessage) {
        super(detailMessage);
    }
    
}
