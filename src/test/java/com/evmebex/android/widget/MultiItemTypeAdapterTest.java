package com.evmebex.android.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.evmebex.android.base.ItemViewDelegate;
import com.evmebex.android.base.MultiItemTypeAdapter;
import com.evmebex.android.base.ViewHolder;
import com.evmebex.android.reyard.adapter.RecommendMultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MultiItemTypeAdapterTest {

    private static class Delegate implements ItemViewDelegate<String> {
        final String prefix;
        final StringBuilder bound;

        Delegate(String prefix, StringBuilder bound) {
            this.prefix = prefix;
            this.bound = bound;
        }

        @Override
        public int getItemViewLayoutId() {
            return 0;
        }

        @Override
        public boolean isForViewType(String item, int position) {
            return item.startsWith(prefix);
        }

        @Override
        public void convert(ViewHolder holder, String s, int position, Context context, MultiItemTypeAdapter adapter) {
            bound.append(s).append('@').append(position).append(' ');
        }
    }

    /** Rows after a header go to the delegate that claims them, with positions counted in the data. */
    @Test
    public void headerShiftsRowsAndDelegatesPickTheirItems() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final StringBuilder bound = new StringBuilder();
        MultiItemTypeAdapter<String> adapter = new RecommendMultiItemTypeAdapter<String>(activity,
                new ArrayList<>(Arrays.asList("a1", "b1", "a2")), false) {
        };
        adapter.addItemViewDelegate(new Delegate("a", bound), 1);
        adapter.addItemViewDelegate(new Delegate("b", bound), 2);
        adapter.addHeaderView(new View(activity));

        assertEquals(4, adapter.getItemCount());
        assertEquals(2, adapter.getItemViewType(2));
        ViewHolder holder = new ViewHolder(activity, new FrameLayout(activity));
        for (int i = 1; i < 4; i++) {
            adapter.onBindViewHolder(holder, i);
        }
        assertEquals("a1@0 b1@1 a2@2 ", bound.toString());
    }
}
