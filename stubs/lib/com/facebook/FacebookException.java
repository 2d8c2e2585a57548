// Stand-in for the Facebook SDK's com.facebook.FacebookException: sign-in is not available in this build.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
