/*
 * Checked exception with no state of its own, built with or without a detail message.
 */
package com.evmebex.im.sdk.exception;

public class IMSessionDisableException extends Exception {
	
	private static final long serialVersionUID = 5623208405446399031L;

	public IMSessionDisableException() {
		super();
	}

    public IMSessionDisableException(String detailMessage) {
        super(detailMessage);
    }
    
}
