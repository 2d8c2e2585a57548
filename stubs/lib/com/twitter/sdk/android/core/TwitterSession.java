// Stand-in for the Twitter Kit's com.twitter.sdk.android.core.TwitterSession (never created here).
package com.twitter.sdk.android.core;

public class TwitterSession {
}
