/*
 * Checks that AutoLogOutService logs the user out both on the "action_log_out" action and when its
 * timer runs out. In each case the "loggedin" preference becomes "false", and the app starts the
 * launcher intent, which must open a login screen that stays open. Another test checks that a
 * destroyed service's timer does not fire after a new login. Timers are shortened by setting the
 * service's time field before create.
 */
package quasavio.everest.com.production;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import quasavio.everest.com.production.activities.LoginActivity;
import quasavio.everest.com.production.services.AutoLogOutService;
import quasavio.everest.com.production.utils.Helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test first logs in as qi1 against the fresh test server through AppTestBase.login.
 */
public class AutoLogOutTest extends AppTestBase {

    /** The started launcher intent opens the login screen, which stays since the user is logged out. */
    private void assertLauncherOpensLogin(Intent launcher) {
        assertEquals(LoginActivity.class.getName(), launcher.getComponent().getClassName());
        LoginActivity login = start(LoginActivity.class, launcher);
        // A login screen that neither finishes nor starts another screen shows that it treated the
        // user as logged out.
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void logOutActionLogsOutAndOpensLauncher() throws Exception {
        login("qi1", "qi1pass");
        Helper.setPreferences(app, "mpin", "1234");
        Intent logOut = new Intent(app, AutoLogOutService.class).setAction("action_log_out");
        Robolectric.buildService(AutoLogOutService.class, logOut).create().startCommand(0, 1);
        assertEquals("false", Helper.getPreferences(app, "loggedin"));
        assertLauncherOpensLogin(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void logOutActionEndsTheTimerSoTheNextLoginStays() throws Exception {
        login("qi1", "qi1pass");
        ServiceController<AutoLogOutService> service = Robolectric.buildService(AutoLogOutService.class,
                new Intent(app, AutoLogOutService.class).setAction("action_log_out"));
        // Set on the built but not yet created service; create is where the timer starts, as
        // timerLogsOutWhenItRunsOut shows.
        service.get().time = 300;
        service.create().startCommand(0, 1);
        service.destroy(); // the system ends the service that stopped itself
        assertLauncherOpensLogin(shadowOf(app).getNextStartedActivity());
        login("qi1", "qi1pass");
        // Sleeping twice the 300 ms timer length gives an old timer time to fire; idling the main
        // looper then runs any pending callback before the checks.
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("true", Helper.getPreferences(app, "loggedin"));
    }

    @Test
    public void timerLogsOutWhenItRunsOut() throws Exception {
        login("qi1", "qi1pass");
        ServiceController<AutoLogOutService> service = Robolectric.buildService(AutoLogOutService.class);
        service.get().time = 50;
        service.create();
        Intent[] launcher = new Intent[1];
        // The 50 ms timer runs out on its own; waitFor idles the main looper until the launcher
        // start is recorded.
        waitFor(() -> (launcher[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals("false", Helper.getPreferences(app, "loggedin"));
        assertLauncherOpensLogin(launcher[0]);
    }
}
