package com.evmebex.android.network;

import static com.evmebex.android.screens.ScreensSupport.await;
import static com.evmebex.android.screens.ScreensSupport.observer;
import static com.evmebex.android.screens.ScreensSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.evmebex.android.core.TokenFailEvent;
import com.evmebex.android.core.services.ProfileDetailService;
import com.evmebex.android.core.services.ServiceManager;
import com.evmebex.android.core.utils.SettingUtil;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.main.model.SplashModel;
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
 * Error paths in the app's own service classes (Volley services and Retrofit models)
 * against the backend stand-in: a refused token, an unreachable server.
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
}
