package com.evmebex.android.games;

import static com.evmebex.android.games.GamesRig.await;
import static com.evmebex.android.games.GamesRig.awaitText;
import static com.evmebex.android.games.GamesRig.clickText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.common.BaseGreenWebViewActivity;
import com.evmebex.android.main.activity.MainActivity;
import com.evmebex.android.rebindgames.activity.BindGameActivity;
import com.evmebex.stub.backend.Store;
import com.evmebex.stub.backend.StubServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Game picking and role binding from the first login: the game list, the role form (region, realm, role name) and the bound
 * role on the Me tab. (The empty role name refusal is in rebindgames.BindRoleScreenTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingGamesTest {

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

    private BindGameActivity openRoleForm() {
        Intent intent = new Intent(app, BindGameActivity.class).putExtra("whereFrom", 6).putExtra("platform", 1);
        BindGameActivity activity = Robolectric.buildActivity(BindGameActivity.class, intent).setup().get();
        clickText(activity, "Shadow Realms");
        awaitText(activity, "Americas");
        return activity;
    }

    /** A first login picks a game, binds a role in the first region and realm, and sees it on the Me tab. */
    @Test
    public void firstLoginBindsRoleAndMeTabShowsIt() {
        BindGameActivity activity = openRoleForm();
        assertEquals("Aurora", ((TextView) activity.findViewById(R.id.bind_role_input_box_realm_name_TV)).getText().toString());
        ((EditText) activity.findViewById(R.id.bind_role_input_box_role_name_ET)).setText("Arthas");
        activity.findViewById(R.id.bind_role_submit_RL).performClick();
        Store.User me = rig.user(rig.userId);
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals(1, me.roles.size());
        assertEquals("Arthas", me.roles.get(0).name);
        assertEquals("101", me.roles.get(0).regionId);
        assertEquals("1010", me.roles.get(0).realmId);
        Intent rolePage = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaseGreenWebViewActivity.class.getName(), rolePage.getComponent().getClassName());
        assertEquals("character_info", rolePage.getStringExtra("webview_type"));

        MainActivity main = GamesRig.follow(activity, MainActivity.class);
        clickText(main, "Me");
        assertNotNull(awaitText(main, "Arthas"));
    }
}
