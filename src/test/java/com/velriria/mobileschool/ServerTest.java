/*
 * Base for the app tests: before each test it starts a SchoolServer on a free port with the stub
 * data and points API at it through the mobileschool.server property, and it stops the server
 * after the test. The helpers act for a user: start and next open screens as the system would,
 * type and click act on views, and waitFor lets background replies run on the main looper. click
 * clears toasts, so a toast checked after it came from that click.
 */
package com.velriria.mobileschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velriria.mobileschool.activity.LoginActivity;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import schoolserver.SchoolServer;

/** Runs each test against a fresh school server stand-in on 127.0.0.1, set as the app's server. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected SchoolServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 takes any free port, so address() is read only after construction; the property
        // is set before any screen starts, and API reads it on each request.
        server = new SchoolServer(0, new File("stubs/server/data.json"));
        System.setProperty("mobileschool.server", server.address());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Lets background replies reach the main looper until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 200 rounds of 50 ms, about 10 s, before failing; idling before each check lets
        // posted results land, so a condition that is already true returns without sleeping.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out");
    }

    public static void waitForToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static <T extends Activity> T start(Class<T> screen, String id) {
        Intent intent = new Intent();
        // Screens that show one item read it from the "id" extra; a null id leaves the extra out.
        if (id != null) {
            intent.putExtra("id", id);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens the screen that the given one started last, as the system would. */
    public static Activity next(Activity from, Class<? extends Activity> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails unless the last screen started is the expected class; getNextStartedActivity also
        // takes that intent off the queue, so each started screen can be checked only once.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Clicks a view; toasts shown before it are forgotten. */
    public static void click(Activity screen, int id) {
        ShadowToast.reset();
        screen.findViewById(id).performClick();
    }

    /** Clicks a row; the list's header is position 0. */
    public static void clickRow(Activity screen, int row) {
        PullToRefreshListView list = screen.findViewById(R.id.pull_refresh_listview);
        // The position and id are row + 1 because the header occupies position 0.
        list.getRefreshableView().performItemClick(null, row + 1, row + 1);
    }

    public static String screenText(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Fills in the login screen and presses its button. */
    public static LoginActivity login(String name, String password) {
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.login_username, name);
        type(login, R.id.login_password, password);
        click(login, R.id.login_btn);
        return login;
    }

    /** The screen's own adapter behind the pull-to-refresh list's header. */
    public static ListAdapter rows(Activity screen) {
        PullToRefreshListView list = screen.findViewById(R.id.pull_refresh_listview);
        // The list wraps the screen's adapter in a HeaderViewListAdapter because of the header;
        // unwrapping it makes position 0 the first data row.
        return ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static String rowText(ListAdapter rows, int position, int id) {
        // Builds a fresh row view with no convertView and no parent, and reads its text as the
        // list would show it.
        return text(rows.getView(position, null, null), id);
    }
}
