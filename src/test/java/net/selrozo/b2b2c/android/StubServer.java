package net.selrozo.b2b2c.android;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import net.selrozo.b2b2c.android.common.MyShopApplication;

import org.junit.rules.ExternalResource;

import stubserver.Handler;
import stubserver.WebApiServer;

/** Runs the web API stand-in around each test: {@code @Rule public StubServer stub = new StubServer();} */
public class StubServer extends ExternalResource {

    public WebApiServer server;

    @Override
    protected void before() {
        server = WebApiServer.start();
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Logs the member in as the log-in screen would leave it: its key on both sides. */
    public void logIn(String username) {
        server.db().find("member", "username", username).put("key", "key-" + username);
        MyShopApplication.getInstance().setLoginKey("key-" + username);
    }

    /**
     * Runs next, which asks for op, once while the server fails op and once with no server, each time until quiet
     * holds; then starts a fresh server.
     */
    public void failThenDrop(String op, Runnable next, Callable<Boolean> quiet) throws Exception {
        server.on(op, r -> {
            throw new IllegalStateException("down");
        });
        next.run(); // the server fails
        Await.until(quiet);
        server.stop();
        next.run(); // no network
        Await.until(quiet);
        server = WebApiServer.start();
    }

    /** Counts the request down in asked, then answers it as answer does once release is counted down. */
    public static Handler held(final CountDownLatch asked, final CountDownLatch release, final Handler answer) {
        return r -> {
            asked.countDown();
            try {
                release.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return answer.handle(r);
        };
    }
}
