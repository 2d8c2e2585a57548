// Stand-in for com.tbruyelle.rxpermissions2.RxPermissions (RxPermissions library, not served by a
// registry). It shows no system dialog: each request answers from the activity's current
// permission state (Context.checkSelfPermission), which a test sets with Robolectric's
// grantPermissions.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class RxPermissions {
    private final Activity mActivity;

    public RxPermissions(Activity activity) {
        mActivity = activity;
    }

    public boolean isGranted(String permission) {
        return mActivity.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Emits one value: true when every permission is granted.
     */
    public Observable<Boolean> request(String... permissions) {
        boolean all = true;
        for (String permission : permissions) {
            all &= isGranted(permission);
        }
        return Observable.just(all);
    }

    /**
     * Emits one Permission per name, in order.
     */
    public Observable<Permission> requestEach(String... permissions) {
        List<Permission> list = new ArrayList<Permission>();
        for (String permission : permissions) {
            list.add(new Permission(permission, isGranted(permission)));
        }
        return Observable.fromIterable(list);
    }
}
