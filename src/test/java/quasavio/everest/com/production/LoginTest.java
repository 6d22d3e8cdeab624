/*
 * Robolectric tests of the login flow against the shared fake server. They cover a successful
 * login for each of the two user types, input that is rejected before or after the request, where
 * a relaunch goes based on stored preferences, and server answers that hold no user. Results are
 * read from shared preferences, the database singleton and the shadow application's record of
 * started activities and services. Each test therefore depends on the state its own earlier steps
 * left behind.
 */
package quasavio.everest.com.production;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norleza.interfaces.IWebServices;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import quasavio.everest.com.production.activities.LoginActivity;
import quasavio.everest.com.production.activities.MPinActivity;
import quasavio.everest.com.production.activities.ParentActivity;
import quasavio.everest.com.production.db.DataBaseManager;
import quasavio.everest.com.production.models.QI;
import quasavio.everest.com.production.services.AutoLogOutService;
import quasavio.everest.com.production.utils.Helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {

    /**
     * Returns the stored preference as a string, or null when the key was never set, which the
     * failure tests rely on.
     */
    private String pref(String key) {
        return Helper.getPreferences(app, key);
    }

    private boolean autoLogOutStarted() {
        // Scans every service start recorded since the last clear, so a start from an earlier step
        // still counts unless the caller cleared the list first.
        for (Intent i : shadowOf(app).getAllStartedServices())
            if (i.getComponent().getClassName().equals(AutoLogOutService.class.getName())) return true;
        return false;
    }

    /** Opens the launcher screen and returns the class of the screen it goes to, or null. */
    private String launch() {
        LoginActivity login = start(LoginActivity.class);
        // Only the first pending start is taken, so each call to launch consumes the redirect made
        // by the activity it just created.
        Intent next = shadowOf(login).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void qiLoginDownloadsDefectsAndComplaintsThenOpensMpin() throws Exception {
        Intent next = login("qi1", "qi1pass");
        assertEquals(MPinActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("qi", pref("user_type"));
        assertEquals("QI1", pref("userId"));
        assertEquals("Ravi Kumar", pref("userName"));
        assertEquals("true", pref("loggedin"));
        assertEquals("false", pref("Exited"));
        assertTrue(autoLogOutStarted());
        // 27 days is 27 × 24 × 3600 × 1000 = 2,332,800,000 ms, so the next refresh must lie more
        // than 27 days ahead of now.
        assertTrue(Long.parseLong(pref("refreshtime")) > System.currentTimeMillis() + 27L * 24 * 3600 * 1000);
        DataBaseManager db = DataBaseManager.getInstance(app);
        // A quality inspector login stores every defect code the server offers, no inspector list,
        // and all 14 call details for the user.
        assertEquals(server.defectCodes.size(), db.fetchDefectsList().size());
        assertTrue(db.fetchQIsList().isEmpty());
        assertEquals(14, db.fetchCallDetailsListByUserId("QI1").size());
    }

    @Test
    public void qhLoginDownloadsInspectorsToo() throws Exception {
        Intent next = login("qh1", "qh1pass");
        assertEquals(MPinActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("qh", pref("user_type"));
        DataBaseManager db = DataBaseManager.getInstance(app);
        List<String> qis = new ArrayList<>();
        for (QI q : db.fetchQIsList()) qis.add(q.getQualityInsp());
        // containsAll together with a size of 3 means the list holds exactly these three
        // inspectors.
        assertTrue(qis.containsAll(java.util.Arrays.asList("QI1", "QI2", "demo_user")));
        assertEquals(3, qis.size());
        assertEquals(server.defectCodes.size(), db.fetchDefectsList().size());
        assertEquals(14, db.fetchCallDetailsListByUserId("QH1").size());
    }

    @Test
    public void loginChecksEmptyFieldsWrongPasswordAndNoNetwork() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        View root = login.getWindow().getDecorView();
        // Only the username is filled in, so the request is refused locally with the empty-fields
        // toast.
        type(login, R.id.username_et, "qi1");
        click(root, R.id.login_bt);
        assertEquals("please provide username and password", toast());

        type(login, R.id.password_et, "wrong");
        click(root, R.id.login_bt);
        waitFor(() -> "Authentication Failure".equals(toast()));
        // A rejected password clears the password field, does not navigate and leaves "loggedin"
        // unset.
        assertEquals("", ((TextView) login.findViewById(R.id.password_et)).getText().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(pref("loggedin"));

        // With the network off, the check happens before any request, so the toast appears right
        // away without waiting.
        network(false);
        type(login, R.id.password_et, "qi1pass");
        click(root, R.id.login_bt);
        assertEquals("please check your internet", toast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void relaunchWhileLoggedInSkipsLoginAndLaterLoginSkipsDownload() throws Exception {
        login("qi1", "qi1pass");
        Helper.setPreferences(app, "mpin", "1234");
        // Cleared so that autoLogOutStarted reports only a start caused by the relaunch below.
        shadowOf(app).clearStartedServices();
        assertEquals(ParentActivity.class.getName(), launch());
        assertTrue(autoLogOutStarted());
        // While still logged in, an "Exited" flag sends the relaunch to the PIN screen instead of
        // the parent screen.
        Helper.setPreferences(app, "Exited", "true");
        assertEquals(MPinActivity.class.getName(), launch());

        // logged out: within the refresh month nothing is downloaded again
        DataBaseManager db = DataBaseManager.getInstance(app);
        // The tables are emptied so that an empty result after login proves nothing was
        // downloaded. Because a PIN is already stored, login goes straight to the parent screen.
        db.clearDatabaseTablesData();
        Helper.setPreferences(app, "loggedin", "false");
        assertEquals(ParentActivity.class.getName(), login("qi1", "qi1pass").getComponent().getClassName());
        assertEquals("true", pref("loggedin"));
        assertEquals("false", pref("Exited"));
        assertTrue(db.fetchCallDetailsListByUserId("QI1").isEmpty());

        // once the month has passed, the next login downloads again
        Helper.setPreferences(app, "refreshtime", "" + (System.currentTimeMillis() - 1));
        Helper.setPreferences(app, "loggedin", "false");
        login("qi1", "qi1pass");
        assertEquals(14, db.fetchCallDetailsListByUserId("QI1").size());
        assertFalse(db.fetchDefectsList().isEmpty());
    }

    @Test
    public void loginAnswerThatIsNoUserFailsAndClosesTheProgress() throws Exception {
        server.stop();
        final String[] body = new String[1];
        // This stands in for the stopped fake server on port 8101 and serves whatever string is in
        // body[0]. The one-element array lets the handler lambda see each new answer set by the
        // loop.
        HttpServer gateway = HttpServer.create(new InetSocketAddress(IWebServices.HOST, 8101), 0);
        gateway.createContext("/", x -> {
            x.sendResponseHeaders(200, body[0].length());
            x.getResponseBody().write(body[0].getBytes());
            x.close();
        });
        gateway.start();
        try {
            LoginActivity login = start(LoginActivity.class);
            type(login, R.id.username_et, "qi1");
            type(login, R.id.password_et, "qi1pass");
            // a page that is not JSON, then JSON without the user's fields
            for (String answer : new String[]{"<html>Service unavailable</html>", "{\"d\":{}}"}) {
                body[0] = answer;
                // Reset so that waitFor matches only the toast from this click and not the one
                // from the previous answer.
                ShadowToast.reset();
                click(login.getWindow().getDecorView(), R.id.login_bt);
                waitFor(() -> "Authentication failure".equals(toast()));
                // The progress dialog must be dismissed after each failed answer.
                assertFalse(ShadowDialog.getLatestDialog().isShowing());
            }
            assertNull(shadowOf(login).getNextStartedActivity());
            // No user type is stored, so neither answer was treated as a user.
            assertNull(pref("user_type"));
        } finally {
            gateway.stop(0);
        }
    }
}
