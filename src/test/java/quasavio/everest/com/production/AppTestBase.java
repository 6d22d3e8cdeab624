package quasavio.everest.com.production;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.norleza.interfaces.IWebServices;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import quasavio.everest.com.production.activities.LoginActivity;
import quasavio.everest.com.production.activities.ParentActivity;
import quasavio.everest.com.production.db.DataBaseHelper;
import quasavio.everest.com.production.db.DataBaseManager;
import server.ODataServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs each test against a fresh replacement server, with the app's process-wide state new. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected ODataServer server;
    protected Application app;
    private NetworkInfo online;

    @Before
    public void startServer() throws Exception {
        // A fresh server for each test, at the host the app's web services call.
        server = ODataServer.start(IWebServices.HOST);
        app = RuntimeEnvironment.getApplication();
        // Saved so that network(true) can put back the network the test started with.
        online = connectivity().getActiveNetworkInfo();
        // a new test is a new process: its singletons start empty
        clearStatic(DataBaseManager.class, "mInstance");
        clearStatic(DataBaseHelper.class, "mInstance");
        // ParentActivity's static fields also outlive an activity, so they are reset here too.
        ParentActivity.wantRerfresh = false;
        ParentActivity.frag = null;
        ParentActivity.syncImageList = null;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        // The fields are private; setAccessible lets the test clear them.
        field.setAccessible(true);
        field.set(null, null);
    }

    private ConnectivityManager connectivity() {
        return (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** Takes the device off the network, or back onto the one it started with. */
    protected void network(boolean up) {
        // With no active network the app sees the device as offline.
        shadowOf(connectivity()).setActiveNetworkInfo(up ? online : null);
    }

    /** Runs the main looper until the condition holds, as the app's network answers arrive. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Gives up after 15 s, checking about every 20 ms.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Posted main-thread work runs first, so answers Volley delivers are handled before
            // the check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Waits for the app's next answer from the network and runs it. */
    protected static void answer() throws Exception {
        // Waits up to about 15 s (1500 × 10 ms) for work to be posted, then runs it; if none comes
        // it returns without failing.
        for (int i = 0; i < 1500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(app, type));
    }

    /** Starts the activity that the given one asked for, as the system would. */
    protected static Activity next(Activity from) throws Exception {
        // getNextStartedActivity removes the intent it returns, so each started activity is seen
        // only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** Waits until the activity asks for another, and returns the intent. */
    protected static Intent awaitStarted(final Activity from) throws Exception {
        final Intent[] started = new Intent[1];
        // The array lets the lambda pass the intent out, since a captured local must be
        // effectively final.
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0];
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    /** Logs in through the login screen and returns the intent of the screen it opens next. */
    protected Intent login(String user, String password) throws Exception {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.username_et, user);
        type(login, R.id.password_et, password);
        click(login.getWindow().getDecorView(), R.id.login_bt);
        // Login is done once the login screen starts another screen, whose intent is returned.
        return awaitStarted(login);
    }
}
