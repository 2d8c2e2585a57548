/*
 * Implements a MINA IoServiceListener that logs each service and session lifecycle event through
 * L.d. It reacts only to service deactivation: it then starts IMPushService with a
 * create-connection action so that a new connection can be set up. The other callbacks only log,
 * and no state changes between calls.
 */
package com.evmebex.im.sdk.listener;

import android.content.Context;
import android.content.Intent;

import com.evmebex.im.sdk.IMPushService;
import com.evmebex.im.sdk.util.L;

import org.apache.mina.core.service.IoService;
import org.apache.mina.core.service.IoServiceListener;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;

/**
 * 
 * @ClassName: IoListener
 * @Description: IoService监听器，主要监听IoService的激活与失效状况
 * 
 */
public class IoListener implements IoServiceListener {

	/**
	 * Used only by serviceDeactivated, to build the intent and start IMPushService.
	 */
	private Context context;

	public IoListener(Context context) {
		this.context = context;
	}

	@Override
	public void serviceActivated(IoService service) throws Exception {
        L.d("IoListener", "serviceActivated: ");
	}

	@Override
	public void serviceDeactivated(IoService service) throws Exception {
        L.d("IoListener", "serviceDeactivated: ");
		// Runs on every deactivation of the IoService, including ones caused by normal shutdown,
		// because nothing here tells those cases apart.
		Intent intent = new Intent(context, IMPushService.class);
		intent.setAction("com.laoyuegoux.im.create_connection");
		context.startService(intent);
	}

	@Override
	public void serviceIdle(IoService service, IdleStatus idleStatus) throws Exception {
        L.d("IoListener", "serviceIdle: ");
	}

	@Override
	public void sessionClosed(IoSession session) throws Exception {
        L.d("IoListener", "sessionClosed: ");
	}

	@Override
	public void sessionCreated(IoSession session) throws Exception {
        L.d("IoListener", "sessionCreated: ");
	}

	@Override
	public void sessionDestroyed(IoSession session) throws Exception {
        L.d("IoListener", "sessionDestroyed: ");
	}

}
