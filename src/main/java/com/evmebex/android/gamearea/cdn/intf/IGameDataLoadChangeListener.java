/*
 * Listener that receives loaded game data, or a failure message, together with an id.
 */
package com.evmebex.android.gamearea.cdn.intf;

public interface IGameDataLoadChangeListener<T> {
    void onSuccessed(T data, String id, String verNum);

    void onFailed(String id, String msg);
}
