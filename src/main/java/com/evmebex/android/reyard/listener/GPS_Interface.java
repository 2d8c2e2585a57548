package com.evmebex.android.reyard.listener;

/**
 * 类描述 :接口
 */

public interface GPS_Interface {

    /**
     * 功能描述 :open-true  close-false
     */
    public void gpsSwitchState(boolean isOpen);
}
