/*
 * Supplies the four pages of a swipeable yard screen, creating each page fragment once and caching
 * it per position behind a soft reference. getItem checks the map before building anything, so a
 * position is constructed only on its first request and later requests reuse the cached instance.
 * destroyItem is overridden with an empty body, so the base class's removal step never runs for
 * these pages.
 */
package com.evmebex.android.reyard.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.evmebex.android.reyard.fragment.YardAllFragment;
import com.evmebex.android.reyard.fragment.YardFriendFragment;
import com.evmebex.android.reyard.fragment.YardNearFragment;
import com.evmebex.android.reyard.fragment.YardRecommendFragment;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class MyYardPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Keyed by page position 0 to 3; the soft references let the garbage collector reclaim a
     * cached fragment under memory pressure.
     */
    private Map<Integer, SoftReference<Fragment>> mapFragment = new HashMap<>();

    public MyYardPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment yard_fragment = null;
        // A cached entry wins; once a position has an entry, the switch below is never reached
        // again for that position.
        if (mapFragment.containsKey(position)) {
            SoftReference<Fragment> f = mapFragment.get(position);
            if (f != null) {
                yard_fragment = f.get();
            }
        } else {
            switch (position) {
                case 0:
                    yard_fragment = YardAllFragment.newInstance();
                    break;
                case 1:
                    yard_fragment = YardRecommendFragment.newInstance();
                    break;
                case 2:
                    yard_fragment = YardNearFragment.newInstance();
                    break;
                case 3:
                    yard_fragment = YardFriendFragment.newInstance();
                    break;
            }
            // Cached right after creation so the next request for this position reuses the same
            // instance while the soft reference still holds it.
            mapFragment.put(position, new SoftReference<>(yard_fragment));
        }

        return yard_fragment;
    }

    @Override
    public int getCount() {
        // Must match the number of positions handled by the switch in getItem.
        return 4;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Fragments are kept alive; nothing is destroyed here.
    }
}
