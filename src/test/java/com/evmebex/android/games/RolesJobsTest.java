package com.evmebex.android.games;

import static com.evmebex.android.games.GamesRig.await;
import static com.evmebex.android.games.GamesRig.awaitText;
import static com.evmebex.android.games.GamesRig.clickText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.evmebex.android.R;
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
import org.robolectric.shadows.ShadowDialog;

/**
 * My roles on the Me tab, binding and unbinding one; a role picked to send in chat is in ChatJobsTest.
 */
@RunWith(RobolectricTestRunner.class)
public class RolesJobsTest {

    private Application app;
    private GamesRig rig;
    private Store.User me;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        rig = GamesRig.signIn(app, "Jaina");
        me = rig.user(rig.userId);
        Store.Role role = new Store.Role("r41", "1", "101", "1011", "Arthas");
        me.roles.add(role);
        me.likedGames.add("1");
    }

    @After
    public void tearDown() {
        StubServers.stop();
    }

    /** In edit mode a role's delete mark asks first, then unbinds it on the server and drops it from the tab. */
    @Test
    public void meTabUnbindsRoleAfterConfirmation() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickText(main, "Me");
        View row = (View) awaitText(main, "Arthas").getParent();
        main.findViewById(R.id.mTv_management).performClick();
        await(() -> row.findViewById(R.id.mImage_delete).isShown());
        row.findViewById(R.id.mImage_delete).performClick();

        Dialog confirm = ShadowDialog.getLatestDialog();
        clickText(confirm, app.getString(R.string.a_1347));
        await(() -> me.roles.isEmpty());
        assertTrue(me.roles.isEmpty());
        await(() -> GamesRig.shownText(main.getWindow().getDecorView(), "Arthas") == null);
        assertNull(GamesRig.shownText(main.getWindow().getDecorView(), "Arthas"));
    }

    /** A role bound from the Me tab's "add" shows on the Me tab at once (the tab hears the bus). */
    @Test
    public void roleBoundFromMeTabShowsThere() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickText(main, "Me");
        awaitText(main, "Arthas");
        main.findViewById(R.id.mTv_add).performClick();
        BindGameActivity bind = GamesRig.follow(main, BindGameActivity.class);
        clickText(bind, "Shadow Realms");
        awaitText(bind, "Americas");
        ((EditText) bind.findViewById(R.id.bind_role_input_box_role_name_ET)).setText("Uther");
        bind.findViewById(R.id.bind_role_submit_RL).performClick();
        await(() -> me.roles.size() == 2);

        assertEquals("Uther", me.roles.get(1).name);
        awaitText(main, "Uther");
    }
}
