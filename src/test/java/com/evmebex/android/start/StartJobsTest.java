package com.evmebex.android.start;

import static com.evmebex.android.start.StartTestSupport.awaitCondition;
import static com.evmebex.android.start.StartTestSupport.guideSeen;
import static com.evmebex.android.start.StartTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.common.BaseGreenWebViewActivity;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.core.utils.SettingUtil;
import com.evmebex.android.main.activity.GuideActivity;
import com.evmebex.android.main.activity.MainActivity;
import com.evmebex.android.main.activity.ReSplashActivity;
import com.evmebex.android.main.activity.SettingActivity;
import com.evmebex.android.rebindgames.activity.BindGameActivity;
import com.evmebex.android.relogins.activity.RegisterAndLoginActivity;
import com.evmebex.android.relogins.entity.LoginResultEntity;
import com.evmebex.android.relogins.model.RegisterAndLoginModel;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.stub.backend.StubServers;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start jobs through the app's own screens, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        StartTestSupport.startServers(app);
    }

    @After
    public void tearDown() {
        StubServers.stop();
    }

    /** With no session the splash shows the logo, then opens the login/register choice. */
    @Test
    public void launchWithoutSessionShowsSplashThenLoginChoice() {
        guideSeen(app);
        ReSplashActivity splash = Robolectric.buildActivity(ReSplashActivity.class).setup().get();
        assertTrue(splash.findViewById(R.id.splash_logo).isShown());
        assertNull(shadowOf(splash).peekNextStartedActivity());

        idle(1500);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(RegisterAndLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        Activity login = Robolectric.buildActivity(RegisterAndLoginActivity.class, next).setup().get();
        idle(0);
        assertTrue(login.findViewById(R.id.facebook_login).isShown());
        assertTrue(login.findViewById(R.id.email_login).isShown());
        assertTrue(login.findViewById(R.id.login_BN).isShown());
    }

    /**
     * On a small screen every control of the login choice shows its word and scrolls fully into view; "Log in"
     * then opens the e-mail login, whose submit button shows its word.
     */
    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void loginChoiceControlsShowTheirWordsOnASmallScreen() {
        Activity login = Robolectric.buildActivity(RegisterAndLoginActivity.class).setup().get();
        idle(0);
        int[] ids = {R.id.facebook_login, R.id.twitter_login, R.id.email_login, R.id.login_BN};
        int[] words = {R.string.a_0981, R.string.a_0982, R.string.start_login_email, R.string.start_login_have_account};
        for (int i = 0; i < ids.length; i++) {
            View control = login.findViewById(ids[i]);
            TextView word = (TextView) (control instanceof TextView ? control : ((ViewGroup) control).getChildAt(0));
            assertEquals(app.getString(words[i]), word.getText().toString());
            control.requestRectangleOnScreen(new Rect(0, 0, control.getWidth(), control.getHeight()), true);
            idle(0);
            Rect shown = new Rect();
            assertTrue(control.getGlobalVisibleRect(shown));
            assertEquals(control.getHeight(), shown.height());
        }
        login.findViewById(R.id.login_BN).performClick();
        idle(0);
        TextView submit = login.findViewById(R.id.finish_button);
        assertTrue(submit.isShown());
        assertEquals(app.getString(R.string.a_0473), submit.getText().toString());
    }

    /** The first launch of a version opens the guide once; its last page starts the app again. */
    @Test
    public void firstLaunchOfVersionShowsGuideOnce() {
        ReSplashActivity splash = Robolectric.buildActivity(ReSplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        View start = guide.findViewById(R.id.guide_start);
        assertFalse(start.isShown());
        ViewPager pager = guide.findViewById(R.id.guide_pager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        assertTrue(start.isShown());
        start.performClick();
        assertEquals(ReSplashActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

        ReSplashActivity again = Robolectric.buildActivity(ReSplashActivity.class).setup().get();
        idle(1500);
        assertEquals(RegisterAndLoginActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /** Registering a new e-mail signs the user in and continues to game binding. */
    @Test
    public void registerWithEmailSignsInAndOpensGameBinding() {
        RegisterAndLoginActivity activity = Robolectric.buildActivity(RegisterAndLoginActivity.class).setup().get();
        activity.findViewById(R.id.email_login).performClick();
        idle(500);
        ((EditText) activity.findViewById(R.id.email_editText)).setText("trinity" + System.nanoTime() + "@example.org");
        activity.findViewById(R.id.finish_layout).performClick();
        awaitCondition(() -> activity.findViewById(R.id.password_edittext) != null);
        idle(500);

        ((EditText) activity.findViewById(R.id.password_edittext)).setText("secret12");
        activity.findViewById(R.id.finish_layout).performClick();
        awaitCondition(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BindGameActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(6, next.getIntExtra("whereFrom", 0));
        assertFalse(UserInfoUtils.getUserId().isEmpty());
        assertFalse(UserInfoUtils.getToken().isEmpty());
    }

    /** Turning the device on the sign-up screen keeps that screen and the e-mail typed in it. */
    @Test
    public void signUpScreenKeepsTypedEmailWhenTurned() {
        ActivityController<RegisterAndLoginActivity> login = Robolectric.buildActivity(RegisterAndLoginActivity.class).setup();
        login.get().findViewById(R.id.email_login).performClick();
        idle(500);
        ((EditText) login.get().findViewById(R.id.email_editText)).setText("trinity@example.org");
        login.recreate();
        idle(500);
        EditText email = login.get().findViewById(R.id.email_editText);
        assertNotNull(email);
        assertEquals("trinity@example.org", email.getText().toString());
    }

    /** On the sign-up and password screens, "Community rules" opens the rules page and "User agreement" the agreement. */
    @Test
    public void signUpLinksOpenTheirOwnPages() {
        RegisterAndLoginActivity activity = Robolectric.buildActivity(RegisterAndLoginActivity.class).setup().get();
        activity.findViewById(R.id.email_login).performClick();
        idle(500);
        assertLinksOpenTheirPages(activity);
        ((EditText) activity.findViewById(R.id.email_editText)).setText("morpheus" + System.nanoTime() + "@example.org");
        activity.findViewById(R.id.finish_layout).performClick();
        awaitCondition(() -> activity.findViewById(R.id.password_edittext) != null);
        idle(500);
        assertNotNull(activity.findViewById(R.id.password_edittext));
        assertLinksOpenTheirPages(activity);
    }

    /** Taps the two links of the screen in the activity's container and checks the page each one opens. */
    private static void assertLinksOpenTheirPages(RegisterAndLoginActivity activity) {
        View screen = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container_FL).getView();
        screen.findViewById(R.id.user_behavior_textView).performClick();
        assertEquals("/x/app/norm.html", shadowOf(activity).getNextStartedActivity().getStringExtra("webview_url"));
        idle(0);
        screen.findViewById(R.id.agreement_textView).performClick();
        assertEquals("/x/app/agreement.html", shadowOf(activity).getNextStartedActivity().getStringExtra("webview_url"));
        idle(0);
    }

    /** Logging in with e-mail and password reaches MainActivity. */
    @Test
    public void loginWithEmailReachesMain() {
        String email = registerAccount("secret12");
        RegisterAndLoginActivity activity = openEmailLogin();
        fillLogin(activity, email, "secret12");
        awaitCondition(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(UserInfoUtils.getToken().isEmpty());
    }

    /**
     * An e-mail already registered, typed in the sign-up flow, switches to the password screen
     * in login mode; a wrong password is refused there, the right one logs in and opens the main screen.
     */
    @Test
    public void registeredEmailInSignUpLogsInWithItsPassword() {
        String email = registerAccount("secret12");
        RegisterAndLoginActivity activity = Robolectric.buildActivity(RegisterAndLoginActivity.class).setup().get();
        activity.findViewById(R.id.email_login).performClick();
        idle(500);
        ((EditText) activity.findViewById(R.id.email_editText)).setText(email);
        activity.findViewById(R.id.finish_layout).performClick();
        awaitCondition(() -> activity.findViewById(R.id.password_edittext) != null);
        idle(500);
        assertTrue(activity.findViewById(R.id.already_register_tip).isShown());
        assertTrue(activity.findViewById(R.id.forget_password_button).isShown());

        EditText password = activity.findViewById(R.id.password_edittext);
        password.setText("secret99");
        activity.findViewById(R.id.finish_layout).performClick();
        awaitCondition(() -> ShadowToast.getLatestToast() != null);
        assertEquals("wrong password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).peekNextStartedActivity());
        assertTrue(UserInfoUtils.getToken().isEmpty());

        password.setText("secret12");
        activity.findViewById(R.id.finish_layout).performClick();
        awaitCondition(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(UserInfoUtils.getToken().isEmpty());
    }

    /** "forgot password" opens the H5 reset page on the H5 host, handing it the e-mail typed. */
    @Test
    public void forgotPasswordOpensResetPage() {
        RegisterAndLoginActivity activity = openEmailLogin();
        ((EditText) activity.findViewById(R.id.email_editText)).setText("neo@example.org");
        activity.findViewById(R.id.forget_password_button).performClick();

        Intent reset = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaseGreenWebViewActivity.class.getName(), reset.getComponent().getClassName());
        assertEquals("neo@example.org", ((Map<?, ?>) reset.getSerializableExtra("webview_params")).get("email"));
        Activity page = Robolectric.buildActivity(BaseGreenWebViewActivity.class, reset).setup().get();
        WebView web = firstOf(page.getWindow().getDecorView(), WebView.class);
        assertEquals(SettingUtil.readString(app, "h5_address", "") + "/x/app/forget.html", shadowOf(web).getLastLoadedUrl());
    }

    /** Error path: a wrong password shows the message that the server's answer carries. */
    @Test
    public void wrongPasswordShowsServerMessage() {
        String email = registerAccount("secret12");
        RegisterAndLoginActivity activity = openEmailLogin();
        fillLogin(activity, email, "secret99");
        awaitCondition(() -> ShadowToast.getLatestToast() != null);

        assertEquals("wrong password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).peekNextStartedActivity());
        assertTrue(UserInfoUtils.getToken().isEmpty());
    }

    /** Facebook sign-in is not available here, so the authorization-failed dialog shows. */
    @Test
    public void facebookSignInFailureShowsDialog() {
        RegisterAndLoginActivity activity = Robolectric.buildActivity(RegisterAndLoginActivity.class).setup().get();
        activity.findViewById(R.id.facebook_login).performClick();
        idle(0);
        assertDialogShows(app.getString(R.string.a_0965));
    }

    /** Twitter sign-in is not available here either, and ends in the same dialog. */
    @Test
    public void twitterSignInFailureShowsDialog() {
        RegisterAndLoginActivity activity = Robolectric.buildActivity(RegisterAndLoginActivity.class).setup().get();
        activity.findViewById(R.id.twitter_login).performClick();
        idle(0);
        assertDialogShows(app.getString(R.string.a_0965));
    }

    /** Logging out from the settings returns to login and clears the session. */
    @Test
    public void logoutReturnsToLogin() {
        String email = registerAccount("secret12");
        RegisterAndLoginActivity login = openEmailLogin();
        fillLogin(login, email, "secret12");
        awaitCondition(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertFalse(UserInfoUtils.getToken().isEmpty());

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.logout_button).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.widget_dialog_right_button).performClick();
        awaitCondition(settings::isFinishing);

        assertEquals(RegisterAndLoginActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(UserInfoUtils.getToken().isEmpty());
        assertTrue(settings.isFinishing());
    }

    private RegisterAndLoginActivity openEmailLogin() {
        RegisterAndLoginActivity activity = Robolectric.buildActivity(RegisterAndLoginActivity.class).setup().get();
        activity.findViewById(R.id.login_BN).performClick();
        idle(500);
        return activity;
    }

    private static <T extends View> T firstOf(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = firstOf(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void fillLogin(Activity activity, String email, String password) {
        ((EditText) activity.findViewById(R.id.email_editText)).setText(email);
        ((EditText) activity.findViewById(R.id.password_editText)).setText(password);
        activity.findViewById(R.id.finish_layout).performClick();
    }

    /** Creates an activated account through the app's own model, then signs out locally. */
    private String registerAccount(String password) {
        String email = "neo" + System.nanoTime() + "@example.org";
        RegisterAndLoginModel model = new RegisterAndLoginModel();
        AtomicReference<Object> first = new AtomicReference<>();
        model.emailValidate(email, observer(first));
        awaitCondition(() -> first.get() != null);
        AtomicReference<Object> registered = new AtomicReference<>();
        model.emailRegister(email, password, observer(registered));
        awaitCondition(() -> registered.get() != null);
        assertTrue(registered.get() instanceof LoginResultEntity);
        MyApplication.getInstance().logout();
        return email;
    }

    private static <T> Observer<T> observer(AtomicReference<Object> result) {
        return new Observer<T>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(T value) {
                result.set(value == null ? "null" : value);
            }

            @Override
            public void onError(Throwable e) {
                result.set(e);
            }

            @Override
            public void onComplete() {
            }
        };
    }

    private static void assertDialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        TextView content = dialog.findViewById(R.id.widget_dialog_content);
        assertEquals(text, content.getText().toString());
    }
}
