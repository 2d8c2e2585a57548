/*
 * Contract for a Mi push integration: registration, an availability check, setting and clearing
 * the notification type, and reading and clearing the registration id.
 */
package com.evmebex.im.sdk.thirdpush;

import android.content.Context;

public interface MiPushBridge {
    boolean registerMiPush(Context ctx);
    boolean isMIUIPushEnabled(Context ctx);//判断小米推送是否可用
    void setMiNotificationType(Context ctx);//设置推送的提醒方式
    void clearMiNotificationType(Context ctx);//清楚通知栏信息
    String getMiRegId(Context ctx);
    void clearMiRegId(Context ctx);
}
