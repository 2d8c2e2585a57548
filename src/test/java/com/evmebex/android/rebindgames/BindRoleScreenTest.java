package com.evmebex.android.rebindgames;

import static com.evmebex.android.screens.ScreensSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.main.activity.MainActivity;
import com.evmebex.android.rebindgames.activity.BindGameActivity;
import com.evmebex.android.rebindgames.activity.ChooseRealmActivity;
import com.evmebex.android.rebindgames.entity.BindGameTag;
import com.evmebex.android.rebindgames.entity.BindGameTagInfo;
import com.evmebex.android.rebindgames.widget.ChooseBindGameRegionDialogBuilder;
import com.evmebex.android.screens.ScreensSupport;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.stub.backend.BackendServer;
import com.evmebex.stub.backend.Store;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Role binding on the role screen: the first region and realm of the game are filled in, an empty role name
 * is refused with a toast, and a named role is bound (from "my roles", the screen then closes).
 */
@RunWith(RobolectricTestRunner.class)
public class BindRoleScreenTest {

    private BackendServer server;

    @Before
    public void setUp() {
        server = ScreensSupport.startBackend();
        ScreensSupport.login("hero");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void emptyNameRefusedThenRoleBound() {
        BindGameActivity activity = openBindRole(5);
        TextView region = activity.findViewById(R.id.bind_role_input_box_region_name_TV);
        assertEquals("Americas", region.getText().toString());
        assertEquals("Aurora", ((TextView) activity.findViewById(R.id.bind_role_input_box_realm_name_TV)).getText().toString());

        EditText name = activity.findViewById(R.id.bind_role_input_box_role_name_ET);
        name.setText("");
        activity.findViewById(R.id.bind_role_submit_RL).performClick();
        assertEquals(activity.getString(R.string.a_1299), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        name.setText("Arthas");
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.bind_role_submit_RL).performClick();
        waitFor(activity::isFinishing);
    }

    @Test
    public void roleBoundInTheRegionPickedInTheWheel() {
        BindGameActivity activity = openBindRole(5);
        TextView region = activity.findViewById(R.id.bind_role_input_box_region_name_TV);

        // One row dragged upwards in the region wheel picks the second region, Europe.
        activity.findViewById(R.id.bind_role_input_box_region_RL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RegionPickTest.pickSecondRegion(ChooseBindGameRegionDialogBuilder.getInstance(activity));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Europe", region.getText().toString());
        assertEquals("Aurora", ((TextView) activity.findViewById(R.id.bind_role_input_box_realm_name_TV)).getText().toString());

        ((EditText) activity.findViewById(R.id.bind_role_input_box_role_name_ET)).setText("Jaina");
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.bind_role_submit_RL).performClick();
        waitFor(activity::isFinishing);
        Store.Role role = server.store().users.get(UserInfoUtils.getUserId()).roles.get(0);
        assertEquals("102", role.regionId);
        assertEquals("1020", role.realmId);
    }

    @Test
    public void firstBindOpensTheMainScreenOnceWithTheGame() {
        BindGameActivity activity = openBindRole(6);

        ((EditText) activity.findViewById(R.id.bind_role_input_box_role_name_ET)).setText("Thrall");
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.bind_role_submit_RL).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        ArrayList<Intent> mains = new ArrayList<>();
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (MainActivity.class.getName().equals(next.getComponent().getClassName())) {
                mains.add(next);
            }
        }
        assertEquals(1, mains.size());
        assertEquals("1", mains.get(0).getStringExtra("gameId"));
    }

    @Test
    public void realmSearchWithNoMatchEmptiesTheList() {
        BindGameActivity activity = openBindRole(5);

        activity.findViewById(R.id.bind_role_input_box_realm_RL).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChooseRealmActivity.class.getName(), next.getComponent().getClassName());
        ChooseRealmActivity realms = Robolectric.buildActivity(ChooseRealmActivity.class, next).setup().get();
        ListView list = realms.findViewById(R.id.choose_realm_LV);
        waitFor(() -> list.getAdapter() != null);
        ((EditText) realms.findViewById(R.id.choose_realm_search_ET)).setText("Zephyr");
        assertEquals(0, list.getAdapter().getCount());
    }

    /** The role screen for the first game, opened from whereFrom, once its region is filled in. */
    private static BindGameActivity openBindRole(int whereFrom) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindGameActivity.class)
                .putExtra(BindGameActivity.KEY_INTENT_FRAGMENT, BindGameActivity.INTENT_BIND_ROLE)
                .putExtra("bind_game_tagInfo", firstGame())
                .putExtra("whereFrom", whereFrom);
        BindGameActivity activity = Robolectric.buildActivity(BindGameActivity.class, intent).setup().get();
        TextView region = activity.findViewById(R.id.bind_role_input_box_region_name_TV);
        waitFor(() -> region.getText().length() > 0);
        return activity;
    }

    private static BindGameTagInfo firstGame() {
        ArrayList<BindGameTag> tags = new Gson().fromJson(new InputStreamReader(RuntimeEnvironment.getApplication()
                .getResources().openRawResource(R.raw.bindgamelist)), new TypeToken<ArrayList<BindGameTag>>() {
                }.getType());
        return tags.get(0).getTagInfoList().get(0);
    }
}
