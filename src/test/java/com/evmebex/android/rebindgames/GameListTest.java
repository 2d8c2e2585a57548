package com.evmebex.android.rebindgames;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.GridLayoutManager;

import com.evmebex.android.R;
import com.evmebex.android.rebindgames.adapter.BindGameListAdapter;
import com.evmebex.android.rebindgames.adapter.SectionedSpanSizeLookup;
import com.evmebex.android.rebindgames.entity.BindGameTag;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The game list: one header per tag group and one cell per game, four cells a row with full-row
 * headers; during onboarding a last "wish game" group with its footer, which the Me tab leaves out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GameListTest {

    @Test
    public void onboardingListEndsWithTheWishFooterAndTheMeTabDropsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BindGameListAdapter onboarding = new BindGameListAdapter(activity, 6, null, null);
        onboarding.setData(tags(activity));
        GridLayoutManager grid = new GridLayoutManager(activity, 4);
        SectionedSpanSizeLookup spans = new SectionedSpanSizeLookup(onboarding, grid);
        // Header, 2 games, header, 1 game, header of the wish group, its footer.
        assertEquals(7, onboarding.getItemCount());
        assertEquals(4, spans.getSpanSize(0));
        assertEquals(1, spans.getSpanSize(1));
        assertEquals(4, spans.getSpanSize(6));

        BindGameListAdapter meTab = new BindGameListAdapter(activity, 0, null, null);
        meTab.setData(tags(activity));
        assertEquals(5, meTab.getItemCount());
        assertEquals(1, new SectionedSpanSizeLookup(meTab, grid).getSpanSize(4));
    }

    private static ArrayList<BindGameTag> tags(Activity activity) {
        return new Gson().fromJson(new InputStreamReader(activity.getResources().openRawResource(R.raw.bindgamelist)),
                new TypeToken<ArrayList<BindGameTag>>() {
                }.getType());
    }
}
