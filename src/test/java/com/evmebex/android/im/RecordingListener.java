package com.evmebex.android.im;

import android.content.Context;

import com.evmebex.im.sdk.bean.ContentMessage;
import com.evmebex.im.sdk.bean.IMMessage;
import com.evmebex.im.sdk.constant.ErrorCode;
import com.evmebex.im.sdk.listener.EmptyIMListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands where the app's global IM listener stands (IMListenerManager, and by its (Context)
 * constructor the SDK's background listener) and records what reaches it.
 */
public class RecordingListener extends EmptyIMListener {
    static final List<ContentMessage> received = new CopyOnWriteArrayList<>();
    static final List<ContentMessage> thirdParty = new CopyOnWriteArrayList<>();
    static final List<ErrorCode> errors = new CopyOnWriteArrayList<>();

    public RecordingListener(Context context) {
    }

    static void clear() {
        received.clear();
        thirdParty.clear();
        errors.clear();
    }

    @Override
    public boolean onMessageReceived(IMMessage message) {
        received.addAll(message.getContentMessages());
        return false;
    }

    @Override
    public void onThirdMessageReceived(String module, String title, ContentMessage message) {
        thirdParty.add(message);
    }

    @Override
    public void onErrorMessage(ErrorCode errorCode, String message) {
        errors.add(errorCode);
    }
}
