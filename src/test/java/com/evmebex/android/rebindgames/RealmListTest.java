package com.evmebex.android.rebindgames;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.rebindgames.adapter.BindGameChooseRealmAdpater;
import com.evmebex.android.rebindgames.entity.GameRealmEntity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The realm step of role binding: realms are listed in letter sections (the first pinyin letter for Chinese
 * names), with a section header on the first realm of each letter only, and a letter of the side
 * bar jumps to its section.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RealmListTest {

    @Test
    public void chineseAndLatinRealmsShareLetterSections() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<GameRealmEntity> realms = new ArrayList<>();
        for (String name : new String[]{"Aurora", "Borealis", "冰霜之刃", "Cinder"}) {
            GameRealmEntity realm = new GameRealmEntity();
            realm.setRealmName(name);
            realms.add(realm);
        }
        ListView list = new ListView(activity);
        BindGameChooseRealmAdpater adapter = new BindGameChooseRealmAdpater(activity, list, realms);

        assertEquals("B", realms.get(2).getName_cn());
        assertEquals(1, adapter.getPositionForSection('B'));
        assertEquals(-1, adapter.getPositionForSection('D'));
        FrameLayout parent = new FrameLayout(activity);
        assertEquals(View.VISIBLE, header(adapter.getView(1, null, parent)).getVisibility());
        assertEquals(View.GONE, header(adapter.getView(2, null, parent)).getVisibility());
        assertEquals("冰霜之刃", ((TextView) adapter.getView(2, null, parent).findViewById(R.id.user_name)).getText().toString());
    }

    private static TextView header(View row) {
        return (TextView) row.findViewById(R.id.header);
    }
}
