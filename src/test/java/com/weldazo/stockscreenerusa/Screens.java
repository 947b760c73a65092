/*
 * Shared test helpers: a rule that clears owned purchases and runs the data server around each
 * test, starting and stopping that server through one static field, and waits that keep running
 * main-looper tasks until a condition holds. Only one server is tracked at a time, so a test that
 * switches folders calls stopServer before startServer.
 */
package com.weldazo.stockscreenerusa;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.android.billingclient.api.BillingClient;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import dataserver.DataServer;

/** Starts the data server stand-in and the app's screens, and waits for their downloads. */
final class Screens {
    /**
     * Holds the running server, or null. stopServer sets it back to null, so a second stop does
     * nothing.
     */
    private static DataServer server;

    private Screens() {
    }

    /** Around each test: no owned subscription, and the data server stand-in running. */
    static TestRule dataServer() {
        return new ExternalResource() {
            @Override
            protected void before() throws Exception {
                // BillingClient's owned purchases are set through static calls, so purchases left
                // by an earlier test are cleared first.
                BillingClient.clearOwnedPurchasesForTest();
                startServer();
            }

            @Override
            protected void after() {
                stopServer();
            }
        };
    }

    static void startServer() throws Exception {
        // A relative path, resolved against the working directory the tests run in.
        startServer(Paths.get("stubs/data"));
    }

    static void startServer(Path folder) throws Exception {
        server = DataServer.start(folder);
    }

    static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /**
     * back_content is visible until data has been shown. The disconnected test sees it still
     * visible after a failed refresh.
     */
    static final Predicate<MainActivity> DATA_SHOWN =
            activity -> activity.findViewById(R.id.back_content).getVisibility() == View.GONE;

    /** MainActivity through its whole start and its first refresh, one second after resume. */
    static ActivityController<MainActivity> mainAfterRefresh(Predicate<MainActivity> done) {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The one-second idle sets off the delayed first refresh. waitFor then covers the time
        // until it finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> done.test(main.get()));
        return main;
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void waitFor(BooleanSupplier done) {
        // Gives up after 20 seconds of wall-clock time. Between checks it sleeps 20 ms and then
        // runs main-looper tasks, so results posted from other threads get handled.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being ignored.
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
