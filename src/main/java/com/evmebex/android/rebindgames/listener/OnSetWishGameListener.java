/*
 * Callback that receives the name of the game the user picked as wished-for.
 */
package com.evmebex.android.rebindgames.listener;

public interface OnSetWishGameListener {
     void onSetWishGame(String gameName);
}
