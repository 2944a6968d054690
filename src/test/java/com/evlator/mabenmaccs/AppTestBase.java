/*
 * Shared setup for the app's Robolectric tests, so each test gets its own API server and its own
 * customer list. RetrofitInstance rebuilds its client whenever BASE_URL no longer matches, so
 * setting BASE_URL before the activity starts redirects every call. Subclasses call login and then
 * openForm to reach the add-customer screen, and they use type, text and waitFor for field access
 * and for answers that arrive from the server's threads.
 */
package com.evlator.mabenmaccs;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evlator.mabenmaccs.RetrofitClasses.RetrofitInstance;
import com.evlator.mabenmaccs.activities.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import webapi.ApiServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Starts the web API stand-in on a free port, points the app at it, and drives the login. */
public abstract class AppTestBase {

    protected ApiServer api;
    protected ActivityController<LoginActivity> screen;

    @Before
    public void startApi() throws Exception {
        // Port 0 lets the OS choose a free port. The users path is relative, so it resolves
        // against the working directory, and tests must run from the project root.
        api = new ApiServer(0, Paths.get("stubs", "users.json"));
        // The port changes from test to test; getClient notices that the base URL differs and
        // builds a new Retrofit, so a client left over from an earlier test is not reused.
        RetrofitInstance.BASE_URL = "http://localhost:" + api.port() + "/";
    }

    @After
    public void stopApi() {
        // Stopping frees the port. LoginTest also calls this before logging in, so that the
        // connection fails.
        api.stop();
    }

    /** Runs the main looper until done holds: the app's callbacks arrive from the network. */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Gives up after 10 seconds of wall-clock time by throwing AssertionError, so a missing
        // answer fails the test instead of hanging it.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(getMainLooper()).idle();
            // The pause lets the server and network threads make progress between idles instead of
            // spinning.
            Thread.sleep(10);
        }
    }

    /**
     * setText fires the field's text listeners synchronously, which is why checks made while
     * typing can be asserted right after this call.
     */
    protected static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected LoginActivity login(String userId, String password) {
        // setup drives the activity through create, start and resume, so its views exist before
        // they are typed into.
        screen = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = screen.get();
        View root = activity.findViewById(R.id.container);
        type(root, R.id.txtUserName, userId);
        type(root, R.id.txtPassword, password);
        // The click only starts the login. The server's answer and the fragment it leads to come
        // later, through waitFor or openForm.
        root.findViewById(R.id.btnLogin).performClick();
        return activity;
    }

    /** Waits for the add-customer form that a good login shows in the container, and returns it. */
    protected Fragment openForm(LoginActivity activity) throws InterruptedException {
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) != null);
        // One more idle runs work that was posted while the fragment was being added, before
        // callers use its view.
        shadowOf(getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
