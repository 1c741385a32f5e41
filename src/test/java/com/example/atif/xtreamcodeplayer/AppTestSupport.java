/*
 * Base for the app's Robolectric tests. It starts a fresh server before each test, stops it
 * afterwards, and offers the steps a user takes: open a screen, fill in and submit the login, tap
 * a home button or a list row. Steps that start another screen return the queued Intent rather
 * than the new screen, so a test opens that intent itself with open and goes on from there.
 * nextStarted removes each intent it returns, so every start is seen once.
 */
package com.example.atif.xtreamcodeplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.atif.xtreamcodeplayer.Others.Categories;
import com.example.atif.xtreamcodeplayer.Others.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The stand-in server for each test, and the steps a user takes through the app. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        // A new server for each test, so changes one test makes to the catalogue, account or ad
        // slots never reach another.
        server = new StandInServer().asProxy();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Idles the main looper, as the device would, until the condition holds. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Up to 200 rounds of 50 ms, about ten seconds, before failing. The looper is idled before
        // the first check, so waitUntil(() -> true) is a single idle with no sleep.
        for (int wait = 0; wait < 200; wait++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /**
     * Waits until a start is queued and then removes it, so a second call waits for the next
     * start.
     */
    protected static Intent nextStarted(final Activity activity) throws Exception {
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup drives the screen through create, start and resume until it is visible.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Types 127.0.0.1, the server's port and the details into a login form. */
    protected <T extends Activity> T fillLogin(T login, String user, String password, boolean remember) {
        ((EditText) login.findViewById(R.id.url_et)).setText("127.0.0.1");
        ((EditText) login.findViewById(R.id.port_et)).setText(String.valueOf(server.port()));
        ((EditText) login.findViewById(R.id.username_et)).setText(user);
        ((EditText) login.findViewById(R.id.password_et)).setText(password);
        ((Checkable) login.findViewById(R.id.check_remember)).setChecked(remember);
        // Returns the same screen so that the caller can chain the click on it.
        return login;
    }

    /** Logs in with the stand-in's account and returns the intent that opens the home screen. */
    protected Intent logIn(boolean remember) throws Exception {
        // remember ticks the Remember me box, which LoginTest shows decides whether the next start
        // skips the form.
        LoginActivity login = fillLogin(open(LoginActivity.class, null), "demo", "demo123", remember);
        login.findViewById(R.id.login_btn).performClick();
        Intent home = nextStarted(login);
        assertEquals(Categories.class.getName(), home.getComponent().getClassName());
        return home;
    }

    /** Taps a home screen button and returns the intent that it starts. */
    protected Intent tapOnHome(Intent home, int button) throws Exception {
        // A fresh home screen is opened each time, so one home intent can be reused for several
        // taps.
        Categories categories = open(Categories.class, home);
        categories.findViewById(button).performClick();
        return nextStarted(categories);
    }

    protected static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int row = 0; row < list.getAdapter().getCount(); row++) {
            // Each row is built with no view to reuse, so rows that are off screen are read too.
            // The cast needs a row layout whose root is a TextView.
            rows.add(((TextView) list.getAdapter().getView(row, null, list)).getText().toString());
        }
        return rows;
    }

    /** Taps a row as a user would; the list must have laid the row out. */
    protected static Intent tapRow(Activity screen, ListView list, int row) throws Exception {
        // getChildAt counts laid-out children, which matches the position only while the list sits
        // at the top.
        View view = list.getChildAt(row);
        // performItemClick returns true only when a click listener is set, which the adapters do
        // while they build rows.
        assertTrue(list.performItemClick(view, row, row));
        return nextStarted(screen);
    }
}
