/*
 * Chooses the IM server to connect to and keeps that choice across calls. getServer seeds a
 * primary pool with the server last saved in settings, then the servers listed in a bundled asset,
 * keying each by its hosts so one server can occupy up to three entries, and hands out the first
 * entry. serverBroken moves a server that keeps failing while the network is up into a broken
 * pool. When no local server is left, getServerRemote fetches a host list into a temporary pool
 * with default ports, and reset returns broken servers to the primary pool once the temporary pool
 * is used up or the fetch fails.
 */
package com.evmebex.android.im.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.evmebex.android.core.utils.SettingUtil;
import com.evmebex.android.im.entity.IMServer;
import com.evmebex.im.extension.api.NavigateAPI;
import com.evmebex.im.sdk.listener.HttpRequestListener;
import com.evmebex.im.sdk.util.IMUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IMServerUtils {
    public static final String TAG = IMServerUtils.class.getSimpleName();

    /**
     * Settings key under which getServer stores the chosen primary server's text; getLastServer
     * reads it back as JSON.
     */
    private static final String IM_SERVER_KEY = "im_server";
    /**
     * Ports given to servers built from the remote list, which carries only host names.
     */
    private static final int DEFAULT_USER_PORT = 5222;
    private static final int DEFAULT_DEVICE_PORT = 5221;
    /**
     * Server handed out until serverBroken clears it; while it is non-null, getServer returns it
     * without touching any pool.
     */
    private static IMServer currentServer;
    /**
     * Primary and broken pools keyed by host; insertion order matters because getServer always
     * takes the first remaining value.
     */
    private static Map<String, IMServer> serverMap = new LinkedHashMap<String, IMServer>();
    private static Map<String, IMServer> brokenMap = new LinkedHashMap<String, IMServer>();

    /**
     * Temporary pools filled from the remote host list; getServer falls back to them only when the
     * primary pool is empty.
     */
    private static Map<String, IMServer> tempServerMap = new LinkedHashMap<String, IMServer>();
    private static Map<String, IMServer> tempBrokenMap = new LinkedHashMap<String, IMServer>();

    /**
     * Zero-length array used only as a monitor for the pool maps; the synchronized static methods
     * also lock the class, so getServer and serverBroken hold both locks.
     */
    private static byte[] lock = new byte[0];

    public synchronized static void serverOk() {
        if (currentServer != null)
            currentServer.success();
    }

    /**
     * Failures count only while the network is connected, so being offline never evicts a server.
     */
    public synchronized static void serverBroken(Context context) {
        if (currentServer != null && IMUtil.isNetworkConnected(context)) {
            currentServer.fail();
            // After one failure the server stays current; once getFailCount exceeds 1 it leaves
            // both pool pairs and currentServer is cleared, so the next getServer picks the next
            // entry.
            if (currentServer.getFailCount() > 1) {
                synchronized (lock) {
                    // Each server is stored under several host keys, so every key that maps to
                    // it is moved aside.
                    moveBroken(serverMap, brokenMap, currentServer);
                    moveBroken(tempServerMap, tempBrokenMap, currentServer);
                    currentServer = null;
                }
            }
        }
    }

    /**
     * Matches by instance identity rather than equals, and removes through the iterator so the map
     * can change during the walk.
     */
    private static void moveBroken(Map<String, IMServer> from, Map<String, IMServer> to, IMServer server) {
        Iterator<Map.Entry<String, IMServer>> it = from.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, IMServer> entry = it.next();
            if (entry.getValue() == server) {
                to.put(entry.getKey(), entry.getValue());
                it.remove();
            }
        }
    }

    public synchronized static IMServer getServer(Context context) {
        if (currentServer == null) {
            synchronized (lock) {
                // Seeding happens only when both primary pools are empty, so evicted servers are
                // not re-added from settings or assets. The saved server goes in first and is
                // therefore tried first. If two servers share a host, the later put replaces the
                // earlier one under that key.
                if (serverMap.isEmpty() && brokenMap.isEmpty()) {
                    IMServer lastServer = getLastServer(context);
                    List<IMServer> serverList = getIMServersFromAssets(context);
                    if (lastServer != null) {
                        serverMap.put(lastServer.getDeviceHost(), lastServer);
                        serverMap.put(lastServer.getUserHost(), lastServer);
                        serverMap.put(lastServer.getChatroomHost(), lastServer);
                    }
                    if (serverList != null && !serverList.isEmpty()) {
                        for (IMServer server : serverList) {
                            serverMap.put(server.getDeviceHost(), server);
                            serverMap.put(server.getUserHost(), server);
                            serverMap.put(server.getChatroomHost(), server);
                        }
                    }
                }
                boolean enableDelayed = false;
                boolean cacheServer = false;
                // An empty temporary pool whose broken twin is not empty means every fetched host
                // has failed; reset then restores the broken primary servers, and the one picked
                // next is flagged to connect with a delay.
                if (tempServerMap.isEmpty() && !tempBrokenMap.isEmpty()) {
                    reset();
                    enableDelayed = true;
                }
                // Primary servers win over temporary ones. Only a primary choice is saved;
                // otherwise an empty string is written, which getLastServer treats as nothing
                // saved, so a fetched host is never reloaded as the last server.
                if (!serverMap.isEmpty()) {
                    currentServer = serverMap.values().iterator().next();
                    cacheServer = true;
                    currentServer.setConnectDelayed(enableDelayed);
                } else if (!tempServerMap.isEmpty()) {
                    currentServer = tempServerMap.values().iterator().next();
                } else {
                    // Example: broken pool non-empty, primary pool empty and both temporary pools
                    // empty means no reseed and no reset, so null comes back and getServerRemote
                    // turns to the network.
                    currentServer = null;
                }
                SettingUtil.write(context, IM_SERVER_KEY, cacheServer
                        ? currentServer.toString() : "");
            }
        }
        return currentServer;
    }

    /**
     * Unlike getServer, this delivers the result through the callback, either at once with a local
     * server or later from the HTTP listener; a null callback makes it do nothing.
     */
    public static void getServerRemote(Context context, IMServerCallback callback) {
        if (callback == null)
            return;
        IMServer server = getServer(context);
        if (server != null) {
            callback.callback(server);
        } else {
            final Context fc = context;
            final IMServerCallback cb = callback;
            HttpRequestListener<List<String>> listener = new HttpRequestListener<List<String>>() {

                @Override
                public void onSuccess(List<String> data) {
                    // An empty list is handled as a failed request, so broken servers get another
                    // chance through onFailure.
                    if (data == null || data.isEmpty()) {
                        onFailure(-1, "Server list is empty.");
                        return;
                    }
                    // Local pools are checked again first; if a server is now available, the
                    // fetched list is discarded.
                    IMServer server = getServer(fc);
                    if (server != null) {
                        cb.callback(server);
                    } else {
                        // Each host becomes one server under a single key, because user and device
                        // host are the same string; the chatroom host is left unset.
                        synchronized (lock) {
                            tempServerMap.clear();
                            tempBrokenMap.clear();
                            for (String serverHost : data) {
                                IMServer imServer = new IMServer();
                                imServer.setUserHost(serverHost);
                                imServer.setDeviceHost(serverHost);
                                imServer.setUserPort(DEFAULT_USER_PORT);
                                imServer.setDevicePort(DEFAULT_DEVICE_PORT);
                                tempServerMap.put(imServer.getUserHost(), imServer);
                                tempServerMap.put(imServer.getDeviceHost(), imServer);
                            }
                        }
                        // With the primary pool empty, this returns the first fetched host.
                        cb.callback(getServer(fc));
                    }
                }

                @Override
                public void onFailure(Integer errorCode, String errorMessage) {
                    // Drops the temporary hosts and puts every broken server back with a reset
                    // fail count.
                    synchronized (lock) {
                        reset();
                    }
                    IMServer server = getServer(fc);
                    if (server != null) {
                        // This is set after getServer, which in this path has just called
                        // setConnectDelayed(false) if it picked a fresh primary server, so the
                        // delay flag must be the last write.
                        server.setConnectDelayed(true);
                    }
                    // Passes null when no pool holds any server.
                    cb.callback(server);
                }
            };
            NavigateAPI.getSocketServerList(fc, listener);
        }
    }

    /**
     * Both callers hold lock while calling this.
     */
    private static void reset() {
        tempServerMap.clear();
        tempBrokenMap.clear();

        serverMap.putAll(brokenMap);
        brokenMap.clear();

        // Restored servers start with fresh fail counts, because serverBroken compares the count
        // against 1.
        for (IMServer server : serverMap.values()) {
            server.resetFailCount();
        }
    }

    private static IMServer getLastServer(Context context) {
        IMServer lastServer = null;
        // Returns null when nothing is saved, when the saved text is empty (which getServer writes
        // when it chooses no primary server), or when parsing throws.
        String content = SettingUtil.readString(context, IM_SERVER_KEY, null);
        if (content != null && !content.isEmpty()) {
            try {
                lastServer = (IMServer) JSON.parseObject(content, IMServer.class);
            } catch (Throwable t) {
                Log.e(TAG, "Parse im server json from local fail, str=" + content, t);
            }
        }
        return lastServer;
    }

    private static List<IMServer> getIMServersFromAssets(Context context) {
        // Never returns null: a missing or unparseable asset yields an empty list.
        List<IMServer> serverList = new ArrayList<IMServer>();
        String fileName =  "im_server_addr_product.json";
        String content = getAssetContent(context, fileName);
        if (content != null && !content.isEmpty()) {
            try {
                serverList.addAll(JSON.parseArray(content, IMServer.class));
            } catch (Throwable t) {
                Log.e(TAG, "Parse im servers json fail, str=" + content, t);
            }
        }
        return serverList;
    }

    private static String getAssetContent(Context context, String filename) {
        String content = null;
        try {
            AssetManager manager = context.getAssets();
            InputStream is = manager.open(filename);
            // The buffer is sized from available() and filled by one read; any exception,
            // including a missing asset, is logged and yields null.
            int lenght = is.available();
            byte[] buffer = new byte[lenght];
            is.read(buffer);
            is.close();
            content = new String(buffer, "UTF-8");
        } catch (Throwable t) {
            Log.e(TAG, "Read asset fail, name=" + filename, t);
        }
        return content;
    }

    /**
     * Receives the chosen server from getServerRemote, which can be null.
     */
    public interface IMServerCallback {
        void callback(IMServer server);
    }
}
