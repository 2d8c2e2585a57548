// Stand-in for the Twitter Kit's TwitterLoginButton (the app only uses its class as a lock).
package com.twitter.sdk.android.core.identity;

public class TwitterLoginButton {
}
