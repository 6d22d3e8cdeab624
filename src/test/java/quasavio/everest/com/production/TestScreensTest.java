/*
 * Robolectric tests that submit each test screen and check what it sends to, or gets from, the
 * shared fake server. They check the screen each one opens next, the toast or image it shows, and
 * what the server recorded. Asynchronous results are awaited with the waitFor and awaitStarted
 * helpers.
 */
package quasavio.everest.com.production;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TimePicker;

import org.junit.Test;

import quasavio.everest.com.production.activities.DateTimePickerActivity;
import quasavio.everest.com.production.activities.TestActivity;
import quasavio.everest.com.production.activities.TestImageActivity;
import quasavio.everest.com.production.activities.TestThreeActivity;
import quasavio.everest.com.production.activities.TestTwoActivity;
import quasavio.everest.com.production.utils.Helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TestScreensTest extends AppTestBase {

    @Test
    public void testActivityLogsInRegistersTheConnectionAndOpensTestTwo() throws Exception {
        Activity screen = start(TestActivity.class);
        click(screen.getWindow().getDecorView(), R.id.submit_bt);
        Intent next = awaitStarted(screen);
        assertEquals(TestTwoActivity.class.getName(), next.getComponent().getClassName());
        // Exactly one connection is registered, and its id is stored as "appcid".
        assertEquals(1, server.connections.size());
        assertEquals(server.connections.get(0).get("ApplicationConnectionId").getAsString(),
                Helper.getPreferences(app, "appcid"));
    }

    @Test
    public void testTwoToastsTheFirstComplaintsStatusAndOpensTestThree() throws Exception {
        Activity screen = start(TestTwoActivity.class);
        click(screen.getWindow().getDecorView(), R.id.submit_bt);
        Intent next = awaitStarted(screen);
        assertEquals(TestThreeActivity.class.getName(), next.getComponent().getClassName());
        // The toast shows the status of complaint 200000704 as the server holds it.
        assertEquals("status: " + server.complaint("200000704").get("Status").getAsString(), toast());
    }

    @Test
    public void testTwoOpensTestThreeAlsoWhenNoComplaintComes() throws Exception {
        // With no complaints on the server there is no status to show, but the screen still moves
        // on.
        server.complaints.clear();
        Activity screen = start(TestTwoActivity.class);
        click(screen.getWindow().getDecorView(), R.id.submit_bt);
        assertEquals(TestThreeActivity.class.getName(), awaitStarted(screen).getComponent().getClassName());
    }

    @Test
    public void testThreePostsItsDefectsWithAToken() throws Exception {
        Activity screen = start(TestThreeActivity.class);
        click(screen.getWindow().getDecorView(), R.id.submit_bt);
        // The defects are posted under the complaint number, and the first item carries the defect
        // code BCB.
        waitFor(() -> server.defects.containsKey("200000704"));
        assertEquals("BCB", server.defects.get("200000704").getAsJsonArray("item_defectSet")
                .get(0).getAsJsonObject().get("Fecod").getAsString());
    }

    @Test
    public void testImageShowsTheComplaintsImage() throws Exception {
        login("qi1", "qi1pass");
        final ImageView image = (ImageView) start(TestImageActivity.class).findViewById(R.id.iv);
        // the server's image is 1 pixel wide, unlike the placeholder
        waitFor(() -> ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 1);
    }

    @Test
    public void dateTimePickerShowsItsPickers() {
        // Both pickers must be shown on creation with no input.
        Activity screen = start(DateTimePickerActivity.class);
        assertTrue(((DatePicker) screen.findViewById(R.id.date_picker)).isShown());
        assertTrue(((TimePicker) screen.findViewById(R.id.time_picker)).isShown());
    }
}
