/*
 * Robolectric tests of the four-digit PIN screen: digit entry, storing a first PIN, accepting the
 * stored PIN, and the penalties for repeated wrong entries. Setup writes the login flag, stored
 * PIN and wrong-entry count to preferences before the screen starts. Wrong entries are detected
 * through the LockDownService intents recorded by the shadow application. The lock countdown is
 * driven by manually created service instances and by advancing the main looper's clock.
 */
package quasavio.everest.com.production;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import quasavio.everest.com.production.activities.LoginActivity;
import quasavio.everest.com.production.activities.MPinActivity;
import quasavio.everest.com.production.activities.ParentActivity;
import quasavio.everest.com.production.db.DataBaseManager;
import quasavio.everest.com.production.services.LockDownService;
import quasavio.everest.com.production.utils.Helper;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MPinTest extends AppTestBase {

    /**
     * Indexed by digit, so KEYS[3] is the button for 3.
     */
    private static final int[] KEYS = {R.id.key0_bt, R.id.key1_bt, R.id.key2_bt, R.id.key3_bt, R.id.key4_bt,
            R.id.key5_bt, R.id.key6_bt, R.id.key7_bt, R.id.key8_bt, R.id.key9_bt};
    /**
     * The four PIN boxes in display order.
     */
    private static final int[] FIELDS = {R.id.mpin_et0, R.id.mpin_et1, R.id.mpin_et2, R.id.mpin_et3};

    @Before
    public void unlock() {
        // These statics live for the whole test run, so a lock left by an earlier test would
        // otherwise keep the keys disabled.
        LockDownService.isLockServiceRunning = false;
        LockDownService.timeRemaining = 0;
    }

    private static void press(Activity a, String digits) {
        // Each character is mapped to a key by c - '0', so "42" clicks key4 and then key2. Only
        // digit characters are valid here.
        for (char c : digits.toCharArray()) a.findViewById(KEYS[c - '0']).performClick();
    }

    private static String fields(Activity a) {
        StringBuilder s = new StringBuilder();
        // The boxes are wrapped in brackets so that empty ones stay visible, for example
        // "[1][2][][]" after typing 12.
        for (int id : FIELDS) s.append('[').append(((TextView) a.findViewById(id)).getText()).append(']');
        return s.toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String startedClass(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private MPinActivity pinScreen(String savedPin, String wrongCount) {
        Helper.setPreferences(app, "loggedin", "true");
        Helper.setPreferences(app, "mpin", savedPin);
        Helper.setPreferences(app, "wrongcount", wrongCount);
        return start(MPinActivity.class);
    }

    /** Enters a wrong PIN and returns the LockDownService start it caused, if any. */
    private Intent wrongPin(MPinActivity a) {
        // Cleared so that only a LockDownService start caused by this attempt is returned.
        shadowOf(app).clearStartedServices();
        press(a, "9999");
        click(a.getWindow().getDecorView(), R.id.mpin_bt);
        for (Intent i : shadowOf(app).getAllStartedServices())
            if (i.getComponent().getClassName().equals(LockDownService.class.getName())) return i;
        return null;
    }

    @Test
    public void firstPinIsStoredAndOpensParent() throws Exception {
        MPinActivity a = start(MPinActivity.class, login("qi1", "qi1pass"));
        press(a, "123");
        assertEquals("[1][2][3][]", fields(a));
        // The back key removes only the last digit.
        click(a.getWindow().getDecorView(), R.id.back_bt);
        assertEquals("[1][2][][]", fields(a));
        click(a.getWindow().getDecorView(), R.id.mpin_bt);
        // A three-digit PIN is rejected and nothing is stored.
        assertEquals("please enter a four digit Mobile Pin", toast());
        assertNull(Helper.getPreferences(app, "mpin"));

        press(a, "345");
        assertEquals("[1][2][3][4]", fields(a));
        click(a.getWindow().getDecorView(), R.id.mpin_bt);
        assertEquals("1234", Helper.getPreferences(app, "mpin"));
        assertEquals("false", Helper.getPreferences(app, "Exited"));
        assertTrue(a.isFinishing());
        Activity parent = next(a);
        assertTrue(parent instanceof ParentActivity);
        assertFalse(parent.isFinishing());
    }

    @Test
    public void rightPinOpensParentAndResetsWrongCount() {
        MPinActivity a = pinScreen("4321", "3");
        // When a PIN is already stored, the mpin_tv label stays invisible.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.mpin_tv).getVisibility());
        press(a, "4321");
        click(a.getWindow().getDecorView(), R.id.mpin_bt);
        assertEquals(ParentActivity.class.getName(), startedClass(a));
        assertEquals("0", Helper.getPreferences(app, "wrongcount"));
        assertEquals("false", Helper.getPreferences(app, "Exited"));
    }

    @Test
    public void wrongPinsShakeCountAndAboveFiveLockTheKeysUntilTimeRunsOut() {
        MPinActivity a = pinScreen("1234", "0");
        // The first five wrong entries shake the fields, clear them and increase the count without
        // locking.
        assertNull(wrongPin(a));
        assertEquals("please enter the correct Mobile Pin", toast());
        assertEquals("[][][][]", fields(a));
        assertNotNull(a.findViewById(R.id.mpinrl_et).getAnimation());
        assertEquals("1", Helper.getPreferences(app, "wrongcount"));
        assertNull(startedClass(a));
        for (int i = 2; i <= 5; i++) assertNull(wrongPin(a));

        // The sixth wrong entry raises the count above five and requests a 600000 ms (10 minute)
        // lock.
        Intent lock = wrongPin(a);
        assertEquals(600000, lock.getIntExtra("time", 0));
        // The recorded intent only notes the start, so the service is created and started by hand
        // to run the countdown.
        Robolectric.buildService(LockDownService.class, lock).create().startCommand(0, 1);
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.timer).getVisibility());
        assertFalse(a.findViewById(R.id.mpin_bt).isEnabled());
        assertFalse(a.findViewById(R.id.forgotmpin_tv).isEnabled());
        press(a, "1");
        assertEquals("[][][][]", fields(a));

        // After 90 seconds, 10:00 − 1:30 leaves 08:30. 08:29 is also accepted in case a tick lands
        // early.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(90));
        assertTrue((text(a, R.id.min_tv) + ":" + text(a, R.id.sec_tv)).matches("08:(29|30)"));
        // The total of 10:30 passes the 10 minutes, so the timer hides and keys work again.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(9));
        assertEquals(View.GONE, a.findViewById(R.id.timer).getVisibility());
        assertFalse(LockDownService.isLockServiceRunning);
        assertTrue(a.findViewById(R.id.mpin_bt).isEnabled());
        assertTrue(a.findViewById(R.id.mpin_et0).isEnabled());
        press(a, "1");
        assertEquals("[1][][][]", fields(a));
    }

    @Test
    public void aboveTenWrongPinsClearTheDatabaseAndOpenLogin() throws Exception {
        login("qi1", "qi1pass");
        DataBaseManager db = DataBaseManager.getInstance(app);
        assertEquals(14, db.fetchCallDetailsListByUserId("QI1").size());
        // Starting from 8, the 9th and 10th wrong entries each request a 1800000 ms (30 minute)
        // lock. Idling 31 minutes lets each one expire before the next attempt.
        MPinActivity a = pinScreen("1234", "8");
        for (int i = 9; i <= 10; i++) {
            assertEquals(1800000, wrongPin(a).getIntExtra("time", 0));
            shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(31));
            assertTrue(a.findViewById(R.id.mpin_bt).isEnabled());
        }
        assertNull(startedClass(a));
        // The 11th wrong entry starts no lock; instead it logs out, empties the database and opens
        // login.
        assertNull(wrongPin(a));
        assertEquals(LoginActivity.class.getName(), startedClass(a));
        assertEquals("false", Helper.getPreferences(app, "loggedin"));
        assertTrue(db.fetchCallDetailsListByUserId("QI1").isEmpty());
        assertTrue(db.fetchDefectsList().isEmpty());
    }

    @Test
    public void forgotMpinClearsPinAndOpensLogin() {
        MPinActivity a = pinScreen("1234", "0");
        // Forgetting the PIN removes it, logs out and closes this screen.
        click(a.getWindow().getDecorView(), R.id.forgotmpin_tv);
        assertEquals(LoginActivity.class.getName(), startedClass(a));
        assertNull(Helper.getPreferences(app, "mpin"));
        assertEquals("false", Helper.getPreferences(app, "loggedin"));
        assertTrue(a.isFinishing());
    }
}
