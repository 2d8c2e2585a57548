package com.evmebex.android.games;

import static com.evmebex.android.games.GamesRig.await;
import static com.evmebex.android.games.GamesRig.awaitText;
import static com.evmebex.android.games.GamesRig.clickText;
import static com.evmebex.android.games.GamesRig.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.evmebex.android.R;
import com.evmebex.android.common.BaseGreenWebViewActivity;
import com.evmebex.android.common.SetGenderActivity;
import com.evmebex.android.main.activity.MainActivity;
import com.evmebex.android.me.activity.ProfileModifyActivity;
import com.evmebex.android.me.activity.ProfileModifyUserNameActivity;
import com.evmebex.android.me.activity.UserInfoActivity;
import com.evmebex.android.share.SharePlatformDialog;
import com.evmebex.android.utils.UserInfoAndGameInfoUtils;
import com.evmebex.stub.backend.Store;
import com.evmebex.stub.backend.StubServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Editing my name and gender from the Me tab, and another user's profile.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    private Application app;
    private GamesRig rig;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        rig = GamesRig.signIn(app, "Jaina");
    }

    @After
    public void tearDown() {
        StubServers.stop();
    }

    private ProfileModifyActivity openProfileEditor() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickText(main, "Me");
        main.findViewById(R.id.userinfo_layout).performClick();
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        ProfileModifyActivity profile = follow(main, ProfileModifyActivity.class);
        // A first visit shows the new privacy tip; the first tap anywhere only hides it.
        if (profile.findViewById(R.id.new_tips_privacy).isShown()) {
            profile.findViewById(R.id.nickname_layout).performClick();
            assertNull(shadowOf(profile).peekNextStartedActivity());
        }
        return profile;
    }

    /** Returns what the screen opened for a result answers, as the system would. */
    private static void answer(Activity opener, Activity opened) {
        Intent request = shadowOf(opener).getNextStartedActivityForResult().intent;
        shadowOf(opener).receiveResult(request, shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
        await(() -> true);
    }

    private static ProfileModifyUserNameActivity openNameEditor(ProfileModifyActivity profile) {
        profile.findViewById(R.id.nickname_layout).performClick();
        Intent request = shadowOf(profile).peekNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(ProfileModifyUserNameActivity.class, request).setup().get();
    }

    /** A new nickname and gender are shown, then saved to the server with the title-bar button. */
    @Test
    public void nameAndGenderAreSaved() {
        ProfileModifyActivity profile = openProfileEditor();
        awaitText(profile, "Jaina");

        ProfileModifyUserNameActivity name = openNameEditor(profile);
        ((EditText) name.findViewById(R.id.setinfo_editor)).setText("Sylvanas");
        name.findViewById(R.id.txt_title_right).performClick();
        answer(profile, name);
        awaitText(profile, "Sylvanas");

        profile.findViewById(R.id.gender_item).performClick();
        Intent request = shadowOf(profile).peekNextStartedActivityForResult().intent;
        SetGenderActivity gender = Robolectric.buildActivity(SetGenderActivity.class, request).setup().get();
        gender.findViewById(R.id.set_female_layout).performClick();
        answer(profile, gender);
        awaitText(profile, app.getString(R.string.a_0062));

        profile.findViewById(R.id.txt_title_right).performClick();
        Store.User me = rig.user(rig.userId);
        await(() -> ShadowToast.showedToast(app.getString(R.string.a_0307)));
        assertEquals("Sylvanas", me.username);
        assertEquals(2, me.gender);
        assertTrue(ShadowToast.showedToast(app.getString(R.string.a_0307)));
    }

    /** A user who signed up by phone opens the profile editor, which shows their profile. */
    @Test
    public void phoneUserOpensProfileEditor() {
        rig.user(rig.userId).phone = "8613800138000";
        UserInfoAndGameInfoUtils.getInstance().syncProfileDetail(app);
        await(() -> "8613800138000".equals(UserInfoAndGameInfoUtils.getInstance().getUserInfoInCache(rig.userId).getUnique_phone()));
        awaitText(openProfileEditor(), "Jaina");
    }

    /** A blank nickname is refused by the editor, which stays open without a result. */
    @Test
    public void blankNicknameIsRefused() {
        ProfileModifyUserNameActivity name = openNameEditor(openProfileEditor());
        ((EditText) name.findViewById(R.id.setinfo_editor)).setText("   ");
        name.findViewById(R.id.txt_title_right).performClick();
        await(() -> true);

        assertEquals(app.getString(R.string.a_0960), ShadowToast.getTextOfLatestToast());
        assertFalse(name.isFinishing());
        assertNull(shadowOf(name).getResultIntent());
    }

    /** Another user's profile shows their name and their bound role. */
    @Test
    public void otherUsersProfileShowsNameAndRole() {
        String[] thrall = rig.server.createUser("Thrall");
        Store.Role role = new Store.Role("r77", "2", "201", "2011", "Warchief");
        rig.user(thrall[0]).roles.add(role);

        Intent intent = new Intent(app, UserInfoActivity.class).putExtra("user_id", thrall[0]);
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        awaitText(profile, "Thrall");
        awaitText(profile, "Warchief");
    }

    /** The share button on my own profile opens the share sheet. */
    @Test
    public void myProfileShareOpensShareSheet() {
        Intent intent = new Intent(app, UserInfoActivity.class).putExtra("user_id", rig.userId);
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        awaitText(profile, "Jaina");
        profile.findViewById(R.id.iv_title_right).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SharePlatformDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Tapping my bound role on the Me tab opens the role's page. */
    @Test
    public void meTabRoleOpensItsPage() {
        Store.Role role = new Store.Role("r63", "1", "101", "1011", "Arthas");
        rig.user(rig.userId).roles.add(role);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickText(main, "Me");
        clickText(main, "Arthas");
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(BaseGreenWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("character_info", page.getStringExtra("webview_type"));
        assertEquals(rig.server.getBaseUrl() + "/x/app/role.html?bind_id=r63", page.getStringExtra("webview_url"));
    }
}
