package com.evmebex.android.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;

import com.evmebex.android.widget.PullAndRefresh.PullToRefreshLayout;
import com.evmebex.android.widget.PullAndRefresh.PullableRecycleView;
import com.evmebex.android.widget.material.MaterialRefreshLayout;
import com.evmebex.android.widget.material.MaterialRefreshListener;
import com.evmebex.android.widget.refreshlayout.XRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PullToRefreshLayoutTest {

    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0);
        view.dispatchTouchEvent(down);
        for (int i = 1; i <= 10; i++) {
            MotionEvent move = MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0);
            view.dispatchTouchEvent(move);
        }
        MotionEvent up = MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, toY, 0);
        view.dispatchTouchEvent(up);
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    /** Pulled down far enough, the layout calls onRefresh once and stays refreshing until told. */
    @Test
    public void pullDownRefreshesUntilFinished() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshLayout layout = new PullToRefreshLayout(activity);
        PullableRecycleView list = new PullableRecycleView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        layout.addView(list);
        layout(layout);
        final int[] calls = {0, 0};
        layout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout l) {
                calls[0]++;
            }

            @Override
            public void onLoadMore(PullToRefreshLayout l) {
                calls[1]++;
            }
        });
        drag(layout, 100, 600);
        assertEquals(1, calls[0]);
        assertEquals(0, calls[1]);
        assertEquals(PullToRefreshLayout.REFRESHING, layout.getState());
        layout.refreshFinishSuccess();
        assertEquals(PullToRefreshLayout.INIT, layout.getState());
    }

    /** With load-more switched off a pull up does nothing; switched on it loads once. */
    @Test
    public void footerSwitchDecidesLoadMore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XRefreshLayout layout = new XRefreshLayout(activity);
        PullableRecycleView list = new PullableRecycleView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        layout.addView(list);
        layout(layout);
        final int[] loads = {0};
        layout.setOnRefreshListener(new XRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loads[0]++;
            }
        });
        layout.isFooterMoreing(false);
        drag(layout, 600, 100);
        assertEquals(0, loads[0]);
        layout.isFooterMoreing(true);
        drag(layout, 600, 100);
        assertEquals(1, loads[0]);
        layout.completeRefresh();
        assertEquals(PullToRefreshLayout.INIT, layout.getState());
    }

    /** The game area's layout: a pull past the header refreshes, finishRefresh calls onfinish. */
    @Test
    public void materialLayoutRefreshesAndFinishes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MaterialRefreshLayout layout = new MaterialRefreshLayout(activity);
        layout.addView(new View(activity));
        layout.setLygStyle(true);
        layout(layout);
        final int[] calls = {0, 0};
        layout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout l) {
                calls[0]++;
            }

            @Override
            public void onfinish() {
                calls[1]++;
            }
        });
        drag(layout, 100, 700);
        assertEquals(1, calls[0]);
        layout.finishRefresh();
        assertEquals(1, calls[1]);
    }
}
