// Stand-in for the Facebook SDK's com.facebook.share.Sharer: sharing to Facebook is not available in this build.
package com.facebook.share;

public interface Sharer {
    class Result {
    }
}
