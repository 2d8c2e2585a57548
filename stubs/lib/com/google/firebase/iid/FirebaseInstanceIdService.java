// Stand-in for Google Firebase's FirebaseInstanceIdService (not served by any registry): a plain Service whose
// onTokenRefresh() subclasses override; nothing here refreshes tokens.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
