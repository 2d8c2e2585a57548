package com.evmebex.android.screens;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.evmebex.android.core.services.BaseService;
import com.evmebex.android.core.services.ServiceManager;
import com.evmebex.android.core.utils.SettingUtil;
import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.android.mvpbase.observer.LoadingObserver;
import com.evmebex.android.relogins.entity.LoginResultEntity;
import com.evmebex.android.relogins.model.RegisterAndLoginModel;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.stub.backend.BackendServer;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/**
 * Shared steps of the screens' job tests: a backend stand-in the app's host settings point at,
 * users signed up and logged in through the app's own login model, and waiting on the main looper.
 */
public final class ScreensSupport {

    private ScreensSupport() {
    }

    public static BackendServer startBackend() {
        BackendServer server = BackendServer.start(0);
        Context context = RuntimeEnvironment.getApplication();
        SettingUtil.write(context, "api_address", server.getBaseUrl());
        SettingUtil.write(context, "new_api_address", server.getBaseUrl() + "/api");
        return server;
    }

    /** Signs a new user up and logs in; the app's session then holds that user. Returns the user id. */
    public static String login(String name) {
        String email = name + System.nanoTime() + "@example.org";
        RegisterAndLoginModel model = new RegisterAndLoginModel();
        AtomicReference<Object> step = new AtomicReference<>();
        model.emailValidate(email, observer(step));
        await(step);
        step.set(null);
        model.emailRegister(email, "secret1", observer(step));
        await(step);
        step.set(null);
        model.interLogin(email, "secret1", 1, null, null, 0, observer(step));
        LoginResultEntity login = (LoginResultEntity) await(step);
        useSession(login.getUserinfo().getUser_id(), login.getToken());
        return login.getUserinfo().getUser_id();
    }

    /** The token of the session last logged in (see useSession to switch users). */
    public static String token() {
        return UserInfoUtils.getToken();
    }

    /** Runs a Volley service of the app; returns its content, or fails with the server's message. */
    public static Object volley(BaseService service) {
        AtomicReference<Object> result = new AtomicReference<>();
        service.setCallback((isSucc, content, errMsg) -> result.set(isSucc ? (content == null ? "" : content)
                : new AssertionError(errMsg.getErrorCode() + " " + errMsg.getErrorMsg())));
        ServiceManager.getInstance().addRequest(service);
        if (await(result) instanceof AssertionError) {
            throw (AssertionError) result.get();
        }
        return result.get();
    }

    public static void useSession(String userId, String token) {
        UserInfoUtils.setUserId(userId);
        UserInfoUtils.setToken(token);
    }

    /** An observer that stores the value (or the ApiException) in ref. */
    public static <T> LoadingObserver<T> observer(AtomicReference<Object> ref) {
        return new LoadingObserver<T>(null, value -> ref.set(value == null ? new Object() : value), ref::set);
    }

    public static Object await(AtomicReference<Object> ref) {
        waitFor(() -> ref.get() != null);
        return ref.get();
    }

    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The MvpView part of a presenter's view in these tests: alive, with the app as context; errors are kept. */
    public static class TestView implements MvpView {
        public volatile String error;

        @Override
        public void showError(String msg) {
            error = msg;
        }

        @Override
        public void showLoading() {
        }

        @Override
        public void dismissLoading() {
        }

        @Override
        public Context getContext() {
            return RuntimeEnvironment.getApplication();
        }

        @Override
        public boolean isAlived() {
            return true;
        }
    }
}
