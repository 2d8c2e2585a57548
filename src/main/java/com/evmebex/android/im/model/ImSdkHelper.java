package com.evmebex.android.im.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.im.entity.IMServer;
import com.evmebex.android.im.http.IMHttpFactory;
import com.evmebex.android.im.third.LYGFcmPushBridgeImpl;
import com.evmebex.android.im.utils.IMServerUtils;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.im.sdk.IMPushManager;
import com.evmebex.im.sdk.bean.RuntimeParams;
import com.evmebex.im.sdk.bean.SocketHost;
import com.evmebex.im.sdk.http.HttpExecutor;
import com.evmebex.im.sdk.http.HttpFactory;
import com.evmebex.im.sdk.listener.HttpRequestListener;
import com.evmebex.im.sdk.listener.IMListenerManager;
import com.evmebex.im.sdk.util.L;

/**
 * The app's side of the IM SDK: sets it up (HTTP factory, background listener, FCM bridge, global
 * listener), logs the app user in with an IM token fetched over HTTP, then connects to the server
 * that IMServerUtils chooses.
 */
public class ImSdkHelper {

    private static final String TAG = ImSdkHelper.class.getSimpleName();

    private final Context context;
    private final ImSdkNotifier imSdkNotifier;
    private final ImMessageDispatcher dispatcher;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ImSdkHelper(Context context) {
        this.context = context.getApplicationContext();
        this.imSdkNotifier = new ImSdkNotifier().init(this.context);
        this.dispatcher = new ImMessageDispatcher(this.context);
    }

    /**
     * Returns false outside the main process, where the SDK sets nothing up.
     */
    public boolean init() {
        boolean mainProcess = IMPushManager.init(context, RuntimeParams.getDefault(),
                ImMessageDispatcher.class, LYGFcmPushBridgeImpl.class);
        // after init: a first start recreates the global IM database that holds it
        IMPushManager.setHttpFactoryClass(context, IMHttpFactory.class);
        if (mainProcess) {
            HttpExecutor.initIfNeeded(context);
            IMListenerManager.getInstance().addListener(dispatcher);
        }
        return mainProcess;
    }

    public ImSdkNotifier getImSdkNotifier() {
        return imSdkNotifier;
    }

    /**
     * Needs a logged-in app user; the IM token replaces the app token as the IM login secret.
     */
    public void login() {
        final String userId = UserInfoUtils.getUserId();
        if (StringUtils.isEmptyOrNull(userId) || StringUtils.isEmptyOrNull(UserInfoUtils.getToken())) {
            return;
        }
        HttpFactory httpFactory = HttpExecutor.getHttpFactory(context);
        if (httpFactory == null) {
            return;
        }
        httpFactory.getIMToken(new HttpRequestListener<String>() {
            @Override
            public void onSuccess(String imToken) {
                IMPushManager.login(context, userId, imToken);
                connect();
            }

            @Override
            public void onFailure(Integer code, String msg) {
                L.e(TAG, "Get IM token failed: " + code + ", " + msg);
            }
        });
    }

    /**
     * A server chosen after failures (connectDelayed) is tried after the reconnect interval.
     */
    public void connect() {
        IMServerUtils.getServerRemote(context, new IMServerUtils.IMServerCallback() {
            @Override
            public void callback(final IMServer server) {
                if (server == null) {
                    return;
                }
                Runnable connect = new Runnable() {
                    @Override
                    public void run() {
                        IMPushManager.connect(context,
                                new SocketHost(server.getUserHost(), server.getUserPort(), true),
                                new SocketHost(server.getDeviceHost(), server.getDevicePort()), true);
                    }
                };
                if (server.isConnectDelayed()) {
                    handler.postDelayed(connect, IMPushManager.getRuntimeParams(context).getReconnectInterval());
                } else {
                    handler.post(connect);
                }
            }
        });
    }

    public void logout() {
        IMPushManager.logout(context);
        imSdkNotifier.reset();
    }
}
