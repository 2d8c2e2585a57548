// Stand-in servers (test class path only): starts and stops the backend HTTP stand-in and the IM stand-in together,
// for the app's start command and for tests.
package com.evmebex.stub.backend;

import com.evmebex.stub.im.ImServer;

public final class StubServers {
    private static BackendServer backend;
    private static ImServer im;

    private StubServers() {
    }

    /** Starts both servers on 127.0.0.1 (the backend on a free port); returns the backend. */
    public static synchronized BackendServer start() {
        if (backend == null) {
            backend = BackendServer.start(0);
            im = ImServer.start(backend);
        }
        return backend;
    }

    public static synchronized void stop() {
        if (im != null) {
            im.stop();
            im = null;
        }
        if (backend != null) {
            backend.stop();
            backend = null;
        }
    }

    public static BackendServer backend() {
        return backend;
    }

    public static ImServer im() {
        return im;
    }
}
