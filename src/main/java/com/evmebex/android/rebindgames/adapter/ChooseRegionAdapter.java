/*
 * Exposes a list of game regions to a wheel picker, using region names as item labels and each
 * item's index as its id.
 */
package com.evmebex.android.rebindgames.adapter;

import com.evmebex.android.rebindgames.entity.GameRegionEntity;
import com.evmebex.android.rebindgames.view.WheelAdapter;

import java.util.ArrayList;

public class ChooseRegionAdapter implements WheelAdapter {

    private ArrayList<GameRegionEntity> mGameRegionList;

    public ChooseRegionAdapter(ArrayList<GameRegionEntity> gameRegionList) {
        mGameRegionList = gameRegionList;
    }

    @Override
    public int getItemsCount() {
        return mGameRegionList == null ? 0 : mGameRegionList.size();
    }

    @Override
    public String getItem(int index) {
        // An index past the end, or any index on a null list, returns null instead of throwing.
        return mGameRegionList != null && index <= mGameRegionList.size() - 1 ? mGameRegionList.get(index).getRegionName() : null;
    }

    @Override
    public int getMaximumLength() {
        return 3;
    }

    @Override
    public String getCurrentId(int index) {
        // The id is the position as text, so index 2 gives "2".
        return index + "";
    }
}
