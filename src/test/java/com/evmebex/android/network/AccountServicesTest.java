package com.evmebex.android.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.evmebex.android.core.IVolleyRequestResult;
import com.evmebex.android.core.TokenFailEvent;
import com.evmebex.android.core.services.BaseService;
import com.evmebex.android.core.services.ProfileDetailService;
import com.evmebex.android.core.services.ServiceManager;
import com.evmebex.android.core.services.SetUserProfilesService;
import com.evmebex.android.core.utils.SettingUtil;
import com.evmebex.android.greendao.model.V2UserInfoModel;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.main.model.SplashModel;
import com.evmebex.android.mvpbase.observer.LoadingObserver;
import com.evmebex.android.relogins.entity.LoginResultEntity;
import com.evmebex.android.relogins.model.RegisterAndLoginModel;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.stub.backend.BackendServer;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Account flow through the app's own service classes (Retrofit models and Volley services)
 * against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountServicesTest {

    private BackendServer server;
    private Context context;

    @Before
    public void setUp() {
        server = BackendServer.start(0);
        context = RuntimeEnvironment.getApplication();
        SettingUtil.write(context, "api_address", server.getBaseUrl());
        SettingUtil.write(context, "new_api_address", server.getBaseUrl() + "/api");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void registerLoginFetchAndEditProfile() {
        String email = "neo" + System.nanoTime() + "@example.org";
        RegisterAndLoginModel model = new RegisterAndLoginModel();

        AtomicReference<Object> step = new AtomicReference<>();
        model.emailValidate(email, observer(step));
        assertFalse(await(step) instanceof ApiException);

        AtomicReference<Object> registered = new AtomicReference<>();
        model.emailRegister(email, "secret1", observer(registered));
        assertTrue(await(registered) instanceof LoginResultEntity);

        AtomicReference<Object> loggedIn = new AtomicReference<>();
        model.interLogin(email, "secret1", 1, null, null, 0, observer(loggedIn));
        LoginResultEntity login = (LoginResultEntity) await(loggedIn);
        String userId = login.getUserinfo().getUser_id();
        assertNotNull(login.getToken());
        UserInfoUtils.setUserId(userId);
        UserInfoUtils.setToken(login.getToken());

        V2UserInfoModel profile = (V2UserInfoModel) volley(profileDetail()).get();
        assertEquals(userId, profile.getUser_id());

        SetUserProfilesService modify = new SetUserProfilesService(context);
        modify.setParams(userId, login.getToken(), "Trinity", null, null, 2, null, null, null, null);
        assertEquals("Trinity", ((V2UserInfoModel) volley(modify).get()).getUsername());
        assertEquals("Trinity", ((V2UserInfoModel) volley(profileDetail()).get()).getUsername());
    }

    @Test
    public void wrongTokenPostsTokenFailInsteadOfAnswering() {
        UserInfoUtils.setUserId("1");
        UserInfoUtils.setToken("not-a-token");
        TokenFailCounter counter = new TokenFailCounter();
        EventBus.getDefault().register(counter);
        try {
            ProfileDetailService detail = profileDetail();
            AtomicReference<Object> answer = new AtomicReference<>();
            detail.setCallback((isSucc, content, errMsg) -> answer.set(errMsg));
            ServiceManager.getInstance().addRequest(detail);
            waitFor(() -> counter.count > 0);
            assertEquals(1, counter.count);
            assertNull(answer.get());

            // The Retrofit path posts the same event and fails with the server's code.
            AtomicReference<Object> logout = new AtomicReference<>();
            new SplashModel().logout(observer(logout));
            assertEquals(-1001, ((ApiException) await(logout)).getErrorCode());
            assertEquals(2, counter.count);
        } finally {
            EventBus.getDefault().unregister(counter);
        }
    }

    @Test
    public void unreachableServerGivesNoNetworkCode() {
        SettingUtil.write(context, "api_address", "http://127.0.0.1:1");
        AtomicReference<Object> logout = new AtomicReference<>();
        new SplashModel().logout(observer(logout));
        assertEquals(-10002, ((ApiException) await(logout)).getErrorCode());
    }

    public static class TokenFailCounter {
        volatile int count;

        @Subscribe
        public void onEvent(TokenFailEvent event) {
            count++;
        }
    }

    private ProfileDetailService profileDetail() {
        ProfileDetailService detail = new ProfileDetailService(context, null);
        detail.setParams(UserInfoUtils.getUserId(), UserInfoUtils.getToken());
        return detail;
    }

    /** Runs a Volley service; the reference holds its content, or the error message on failure. */
    private AtomicReference<Object> volley(BaseService service) {
        AtomicReference<Object> result = new AtomicReference<>();
        service.setCallback((isSucc, content, errMsg) -> result.set(isSucc ? content : errMsg));
        ServiceManager.getInstance().addRequest(service);
        await(result);
        assertFalse("request failed: " + describe(result.get()), result.get() instanceof IVolleyRequestResult.ErrorMessage);
        return result;
    }

    private static String describe(Object o) {
        return o instanceof IVolleyRequestResult.ErrorMessage
                ? ((IVolleyRequestResult.ErrorMessage) o).getErrorCode() + " " + ((IVolleyRequestResult.ErrorMessage) o).getErrorMsg()
                : String.valueOf(o);
    }

    /** An observer that stores the value (or the ApiException) in ref. */
    private static <T> LoadingObserver<T> observer(AtomicReference<Object> ref) {
        return new LoadingObserver<T>(null, value -> ref.set(value == null ? new Object() : value), ref::set);
    }

    private static Object await(AtomicReference<Object> ref) {
        waitFor(() -> ref.get() != null);
        return ref.get();
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) {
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
}
