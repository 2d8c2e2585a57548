/*
 * Contract for header views refreshed from the whole game-area entity.
 */
package com.evmebex.android.gamearea.view.recyclerview;

import com.evmebex.android.gamearea.entity.GameAreaEntity;

public interface GameAreaHeader {
    void notifyHeaderView(GameAreaEntity mGameAreaEntity);
}
