package standin.server;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalvafen.http.http.callback.ResultCallback;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Starts the server stand-in in-process once, on a free loopback port, and points the app's server
 * setting at it; Reply waits for one server answer.
 */
public final class TestServer {

    private static ServerStandIn server;

    private TestServer() {
    }

    public static synchronized ServerStandIn get() {
        if (server == null) {
            try {
                server = new ServerStandIn().start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("app.server.url", server.getUrl());
        }
        return server;
    }

    /** Waits up to 20 s until the condition holds. */
    public static void waitFor(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the server stand-in's answer");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits up to 20 s until the condition holds, running the main looper's due tasks before each look. */
    public static void waitIdling(java.util.function.BooleanSupplier condition) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return condition.getAsBoolean();
        });
    }

    /** Records the one answer of a request. */
    public static class Reply<T> extends ResultCallback<Integer, T> {
        private final CountDownLatch done = new CountDownLatch(1);
        public volatile Integer code;
        public volatile T info;
        public volatile IOException error;

        @Override
        public void onResultBack(Integer result, T response, IOException e) {
            code = result;
            info = response;
            error = e;
            done.countDown();
        }

        public Reply<T> await() {
            try {
                if (!done.await(20, TimeUnit.SECONDS)) {
                    throw new AssertionError("no answer from the server stand-in");
                }
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            return this;
        }
    }
}
