/*
 * Describes an immutable host and port endpoint, with a flag that marks it as user-supplied.
 * toString renders it as JSON with fastjson, and fromJSON reads the host, port and userHost keys
 * back. The constructor rejects a bad endpoint and stores the host trimmed, so isSame compares
 * against the trimmed form.
 */
package com.evmebex.im.sdk.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public final class SocketHost implements Serializable {

    private static final long serialVersionUID = -2005673892193131204L;

    private final String host;
    private final int port;

    private final boolean userHost;

    public SocketHost(String host, int port) {
        this(host, port, false);
    }

    public SocketHost(String host, int port, boolean userHost) {
        // Blank means empty after trim. A port of 0 or below is also rejected, and both cases
        // throw IllegalArgumentException.
        if (host == null || host.trim().isEmpty() || port <= 0) {
            throw new IllegalArgumentException("Host or port is not correct.");
        }
        this.host = host.trim();
        this.port = port;
        this.userHost = userHost;
    }

    public final String getHost() {
        return this.host;
    }

    public final int getPort() {
        return this.port;
    }

    public final boolean isUserHost() {
        return this.userHost;
    }

    /**
     * The comparison is exact and case-sensitive, and the argument is not trimmed, so " a" does
     * not match a stored "a".
     */
    public final boolean isSame(String host, int port) {
        return this.host != null && this.host.equals(host) && this.port == port;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

    /**
     * Returns null instead of throwing for null or empty input, a missing or empty host, or a
     * missing or non-positive port. An absent userHost defaults to false. A host made only of
     * spaces passes this check but then makes the constructor throw.
     */
    public static SocketHost fromJSON(String str) {
        SocketHost socketHost = null;
        if (str != null && !str.isEmpty()) {
            JSONObject jsonObj = JSON.parseObject(str);
            String host = jsonObj.getString("host");
            Integer port = jsonObj.getInteger("port");
            if (host != null && !host.isEmpty() && port != null && port > 0) {
                Boolean userHost = jsonObj.getBoolean("userHost");
                socketHost = new SocketHost(host, port, userHost == null ? false : userHost);
            }
        }
        return socketHost;
    }
}
