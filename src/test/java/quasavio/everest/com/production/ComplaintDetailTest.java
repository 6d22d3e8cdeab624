/*
 * Drives the complaint details screen end to end against the test OData server. Each test logs in,
 * enters the MPIN, opens a complaint from the home list, then checks what the screen shows for the
 * user's role, the visit date and whether the complaint is submitted. It also checks the screen's
 * actions: scheduling online and offline with the queued sync, reassigning, invoice numbers,
 * closing, the category form and fetching submitted inspections. Cases are set up by editing
 * server.complaints and server.users directly, and results are read back from the server,
 * preferences, TinyDB and the database.
 */
package quasavio.everest.com.production;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.JsonObject;
import com.norleza.interfaces.IWebServices;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import quasavio.everest.com.production.activities.InvestigationFormActivity;
import quasavio.everest.com.production.activities.MPinActivity;
import quasavio.everest.com.production.activities.ParentActivity;
import quasavio.everest.com.production.db.DataBaseManager;
import quasavio.everest.com.production.models.SyncVisitScheduleData;
import quasavio.everest.com.production.services.SyncVisitService;
import quasavio.everest.com.production.utils.Helper;
import quasavio.everest.com.production.utils.TinyDB;

import server.ODataServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Relies on the server's seeded data; for example, complaint 200000873 starts with status PE and a
 * visit date in the past.
 */
public class ComplaintDetailTest extends AppTestBase {

    /**
     * Today shifted by offset days in the given pattern. day(0, "yyyyMMdd") gives today in the
     * server's VisitDate form, and day(3, "dd-MM-yyyy") gives the form the screen shows for three
     * days ahead.
     */
    private static String day(int offset, String pattern) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat(pattern).format(c.getTime());
    }

    /** Logs in, sets the MPIN and returns the home screen it opens. */
    private ParentActivity home(String user, String password) throws Exception {
        // login returns the intent for the MPIN screen, and that same intent starts it.
        Intent mpin = login(user, password);
        return unlock(start(MPinActivity.class, mpin));
    }

    private ParentActivity unlock(Activity mpin) throws Exception {
        // The same four digits work whether the MPIN is being set after login or checked when home
        // reopens behind the MPIN screen.
        int[] fields = {R.id.mpin_et0, R.id.mpin_et1, R.id.mpin_et2, R.id.mpin_et3};
        for (int f : fields) type(mpin, f, "1");
        click(mpin.getWindow().getDecorView(), R.id.mpin_bt);
        // The MPIN screen's next started activity must be the home screen; the cast fails
        // otherwise.
        return (ParentActivity) next(mpin);
    }

    /** Taps the complaint's row in the list, as the user opens its details. */
    private static void open(Activity home, String no) throws Exception {
        row(home, no).performClick();
        // sched_bt exists only once the details are shown, so its presence marks the details as
        // open.
        waitFor(() -> home.findViewById(R.id.sched_bt) != null);
        // the screen's own loading (inspectors, submitted details) ends before the user acts
        waitFor(() -> !(dialog() instanceof ProgressDialog) || !dialog().isShowing());
    }

    /** The list's row for the complaint, with every row laid out. */
    private static View row(Activity home, String no) {
        RecyclerView list = (RecyclerView) home.findViewById(R.id.complaintrecyclerview);
        // The 40000 px height lets every row be laid out with a view holder; in a smaller area,
        // rows off screen would have none, and findViewHolderForAdapterPosition would return null
        // for them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 40000);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            // Rows show the number with a suffix, such as "200000873-P0302", so startsWith matches
            // on the number alone.
            if (text(row, R.id.complaintid).startsWith(no)) return row;
        }
        throw new AssertionError("no row for " + no);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity a, int id) {
        // Reads the view's own visibility flag only, not whether a parent hides it.
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Opens the toolbar's action popup and taps one of its entries. */
    private static void action(Activity a, int id) {
        // Both clicks search the whole window, so the entry is found once the first click has
        // shown the popup.
        click(a.getWindow().getDecorView(), R.id.iv_actionmenu);
        click(a.getWindow().getDecorView(), id);
    }

    private static Dialog dialog() {
        // Returns the latest dialog shown anywhere, so callers read it right after the tap that
        // opens one.
        return ShadowDialog.getLatestDialog();
    }

    /** Fills the date/time dialog with the day offset from today, 9:05, and taps Set. */
    private static void schedule(Dialog d, int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        ((DatePicker) d.findViewById(R.id.date_picker)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        TimePicker time = (TimePicker) d.findViewById(R.id.time_picker);
        time.setCurrentHour(9);
        time.setCurrentMinute(5);
        // The time is always 9:05, so only the day differs between tests.
        click(d.getWindow().getDecorView(), R.id.date_time_set);
    }

    private static RadioButton radio(Dialog d, int group, String label) {
        ViewGroup g = (ViewGroup) d.findViewById(group);
        for (int i = 0; i < g.getChildCount(); i++) {
            // Options are matched by label prefix, such as "Sunita Sharma (NORTH)" or "Stack
            // Breakages".
            if (((RadioButton) g.getChildAt(i)).getText().toString().startsWith(label)) return (RadioButton) g.getChildAt(i);
        }
        throw new AssertionError("no option " + label);
    }

    @Test
    public void detailsShowComplaintToggleAddressAndActionPopup() throws Exception {
        ParentActivity a = home("qi1", "qi1pass");
        open(a, "200000873");
        View v = a.getWindow().getDecorView();
        // The header shows the number with its suffix, the customer as number-name, and the
        // server's yyyyMMdd visit date as dd-MM-yyyy.
        assertEquals("200000873-P0302", text(v, R.id.complaintid));
        assertEquals("Ravi Kumar", text(v, R.id.qi));
        assertEquals("1100", text(v, R.id.salesoffice));
        assertEquals("Sales Officer B", text(v, R.id.salesofficer));
        assertEquals("90001002/70", text(v, R.id.invoiceno));
        assertEquals("251000062-Mehra Hardware", text(v, R.id.customername));
        assertEquals("Edges damaged in stack", text(v, R.id.complaint_desc));
        assertEquals("10-03-2025", text(v, R.id.scheduled_tv));
        assertEquals("PE", text(v, R.id.status_tv));
        // The inspection address is shown first. The billing and inspection buttons switch the
        // address lines and the customer name between the two addresses.
        assertEquals("Plot 12", text(v, R.id.address1));

        click(v, R.id.billingadd_bt);
        assertEquals("7 Station Road", text(v, R.id.address1));
        assertEquals("Civil Lines", text(v, R.id.address2));
        assertEquals("251000062-Mehra Hardware", text(v, R.id.customernameadd));
        click(v, R.id.inspectionadd_bt);
        assertEquals("Industrial Area Phase 3", text(v, R.id.address2));
        assertEquals("251000062-Site of Mehra Hardware", text(v, R.id.customernameadd));

        // The menu icon toggles the popup: one tap shows it and a second tap hides it.
        click(v, R.id.iv_actionmenu);
        assertTrue(shown(a, R.id.action_popup_window));
        click(v, R.id.iv_actionmenu);
        assertFalse(shown(a, R.id.action_popup_window));

        // qi, visit date past and nothing recorded: schedule only
        assertTrue(shown(a, R.id.sched_bt));
        assertFalse(shown(a, R.id.reassign_bt));
        assertFalse(shown(a, R.id.form_bt) || shown(a, R.id.inv_bt) || shown(a, R.id.closecomplaint_bt));
    }

    @Test
    public void buttonsFollowVisitDayAndSubmittedRules() throws Exception {
        // Setting VisitDate to today on the server before login makes today the visit day, which
        // brings up the form, invoice and close buttons.
        server.complaint("200000871").addProperty("VisitDate", day(0, "yyyyMMdd"));
        ParentActivity a = home("qi1", "qi1pass");
        open(a, "200000871");
        assertTrue(shown(a, R.id.form_bt) && shown(a, R.id.inv_bt) && shown(a, R.id.closecomplaint_bt) && shown(a, R.id.sched_bt));

        // Back returns to the list; idling the looper lets the list settle before the next row is
        // opened.
        a.onBackPressed();
        shadowOf(a.getMainLooper()).idle();
        // 200000882 is a submitted complaint, as submittedComplaintFetchesStoredInspection shows,
        // so scheduling and closing are hidden.
        open(a, "200000882");
        assertTrue(shown(a, R.id.form_bt) && shown(a, R.id.inv_bt));
        assertFalse(shown(a, R.id.sched_bt) || shown(a, R.id.schedule_bt) || shown(a, R.id.invoice_bt) || shown(a, R.id.closecomplaint_bt));
    }

    @Test
    public void scheduleVisitOnlinePostsDateAndScreenShowsIt() throws Exception {
        ParentActivity a = home("qi1", "qi1pass");
        open(a, "200000871");
        assertFalse(shown(a, R.id.closecomplaint_bt));
        click(a.getWindow().getDecorView(), R.id.sched_bt);
        Dialog d = dialog();
        // 200000871 has no visit date yet, so the remark starts filled in for a first schedule; a
        // complaint that already has a date starts with an empty remark, as
        // scheduleChecksRemarkAndPastDate shows.
        assertEquals("First time Schedule", text(d.getWindow().getDecorView(), R.id.remark_et));
        schedule(d, 3);

        String shownDate = day(3, "dd-MM-yyyy");
        // The new date appears only after the post returns, so the test waits for it instead of
        // reading it at once.
        waitFor(() -> text(a.getWindow().getDecorView(), R.id.scheduled_tv).equals(shownDate));
        assertEquals(day(3, "yyyyMMdd"), server.complaint("200000871").get("VisitDate").getAsString());
        // Once a visit date is set, the close button is shown.
        assertTrue(shown(a, R.id.closecomplaint_bt));

        a.onBackPressed();
        // Returning to the list triggers a refresh, announced by the toast, after which the row
        // shows the new date.
        waitFor(() -> "List refreshed".equals(toast()));
        assertEquals(shownDate, text(row(a, "200000871"), R.id.schedule_tv));
    }

    @Test
    public void scheduleVisitOfflineIsQueuedAndSentWhenHomeReopens() throws Exception {
        ParentActivity a = home("qi1", "qi1pass");
        open(a, "200000871");
        // The network goes down only after the details have loaded, so only the schedule post is
        // affected.
        network(false);
        click(a.getWindow().getDecorView(), R.id.sched_bt);
        schedule(dialog(), 2);

        // the first offline schedule is saved and shown (mend)
        assertEquals(day(2, "dd-MM-yyyy"), text(a.getWindow().getDecorView(), R.id.scheduled_tv));
        // The offline schedule is queued as a one-entry list under "syncvisit" in the default
        // preferences.
        ArrayList<SyncVisitScheduleData> queue = new TinyDB(app).getListObjectVisit("syncvisit");
        assertEquals(1, queue.size());
        assertEquals(200000871, queue.get(0).getComplaintnum());
        // An empty string is the server's value for a complaint with no visit date.
        assertEquals("", server.complaint("200000871").get("VisitDate").getAsString());

        // The queue is sent by SyncVisitService, which the home screen starts once it reopens
        // online. Robolectric only records the start, so the test runs the service itself.
        Intent sync = syncStartedByHome(a);
        Robolectric.buildService(SyncVisitService.class, sync).create().startCommand(0, 1);
        waitFor(() -> server.complaint("200000871").get("VisitDate").getAsString().equals(day(2, "yyyyMMdd")));
        // After sending, the queue is written back empty rather than removed, so the read gives an
        // empty list and not null.
        waitFor(() -> new TinyDB(app).getListObjectVisit("syncvisit").isEmpty());
    }

    @Test
    public void scheduleOnlineEndsItsWaitWhenTheTokenIsRefused() throws Exception {
        ParentActivity a = home("qi1", "qi1pass");
        open(a, "200000871");
        // the inspector's password changes on the server, which then refuses the token request (mend)
        for (JsonObject u : server.users) if (u.get("IUsrid").getAsString().equals("QI1")) u.addProperty("Password", "changed");
        click(a.getWindow().getDecorView(), R.id.sched_bt);
        schedule(dialog(), 3);
        Dialog wait = dialog();
        // Right after Set, the latest dialog is the wait dialog of the schedule post.
        assertTrue(wait instanceof ProgressDialog);
        waitFor(() -> "Some error ocurred".equals(toast()));
        // The wait dialog must be closed by the time the error toast shows, and no date may reach
        // the server.
        assertFalse(wait.isShowing());
        assertEquals("", server.complaint("200000871").get("VisitDate").getAsString());
    }

    /**
     * The queued visit must survive two failed sync runs, first a failed token fetch and then a
     * 404 on the visit post, and go out on the third run.
     */
    @Test
    public void queuedVisitSyncThatFailsSendsOnTheNextStart() throws Exception {
        ParentActivity a = home("qi1", "qi1pass");
        open(a, "200000871");
        network(false);
        click(a.getWindow().getDecorView(), R.id.sched_bt);
        schedule(dialog(), 2);
        Intent sync = syncStartedByHome(a);
        server.stop(); // the token fetch can't reach the server
        ServiceController<SyncVisitService> service = Robolectric.buildService(SyncVisitService.class, sync).create().startCommand(0, 1);
        // answer() waits for the failed token fetch's callback and runs it on the main looper.
        answer();
        // A new server starts on the same host; the complaint is then taken out, so the visit post
        // fails once the token succeeds.
        server = ODataServer.start(IWebServices.HOST);
        JsonObject c = server.complaint("200000871");
        // Editing under the server's lock keeps the change from racing a request that the server
        // is serving.
        synchronized (server) {
            server.complaints.remove(c); // the visit post now gets a 404
        }
        // The same service gets a new start id, as when home opens again; the two answers cover
        // the token and the failing visit post.
        service.startCommand(0, 2); // home opens again with the same queue
        answer();
        answer();
        synchronized (server) {
            server.complaints.add(c);
        }
        // With the complaint back, the third start sends the visit that is still queued, which
        // shows that both failures kept it.
        service.startCommand(0, 3);
        waitFor(() -> server.complaint("200000871").get("VisitDate").getAsString().equals(day(2, "yyyyMMdd")));
        waitFor(() -> new TinyDB(app).getListObjectVisit("syncvisit").isEmpty());
    }

    /** Back online, the home screen opens again behind the MPIN and starts the visit sync. */
    private Intent syncStartedByHome(ParentActivity a) throws Exception {
        network(true);
        // Finishing home and starting MPinActivity from a plain intent goes through unlock again,
        // whose next activity is a new home screen.
        a.finish();
        unlock(start(MPinActivity.class));
        Intent sync;
        do {
            // Started services are recorded in order; any started before SyncVisitService are
            // skipped.
            sync = shadowOf(app).getNextStartedService();
        } while (!sync.getComponent().getClassName().equals(SyncVisitService.class.getName()));
        return sync;
    }

    @Test
    public void scheduleChecksRemarkAndPastDate() throws Exception {
        ParentActivity a = home("qi1", "qi1pass");
        open(a, "200000873");
        click(a.getWindow().getDecorView(), R.id.sched_bt);
        Dialog d = dialog();
        // 200000873 already has a visit date, so this is a reschedule and the remark starts empty.
        assertEquals("", text(d.getWindow().getDecorView(), R.id.remark_et));

        DatePicker picker = (DatePicker) d.findViewById(R.id.date_picker);
        Calendar past = Calendar.getInstance();
        past.add(Calendar.DAY_OF_MONTH, -5);
        // A past date is refused at once with a toast, and the picker is reset to today.
        picker.updateDate(past.get(Calendar.YEAR), past.get(Calendar.MONTH), past.get(Calendar.DAY_OF_MONTH));
        assertEquals("selected date must be equal or greater than current date", toast());
        Calendar now = Calendar.getInstance();
        assertEquals(now.get(Calendar.DAY_OF_MONTH), picker.getDayOfMonth());
        assertEquals(now.get(Calendar.MONTH), picker.getMonth());

        // Set with an empty remark on a reschedule only warns. After idling the looper, the server
        // and the screen both keep the old date, which shows that no post went out.
        schedule(d, 1);
        assertEquals("please enter the reason for Rescheduling", toast());
        shadowOf(a.getMainLooper()).idle();
        assertEquals("20250310", server.complaint("200000873").get("VisitDate").getAsString());
        assertEquals("10-03-2025", text(a.getWindow().getDecorView(), R.id.scheduled_tv));
    }

    @Test
    public void headReassignsInspector() throws Exception {
        ParentActivity a = home("qh1", "qh1pass");
        open(a, "200000876");
        // qh on a complaint of his own: reassign and schedule
        assertTrue(shown(a, R.id.reassign_bt) && shown(a, R.id.sched_bt));
        a.onBackPressed();
        shadowOf(a.getMainLooper()).idle();

        // A third inspector under head QH1 is added on the server after login, so it can only
        // reach the app through the inspector list that the details screen fetches.
        JsonObject newcomer = new JsonObject();
        for (String[] f : new String[][]{{"IUsrid", "QI3"}, {"Password", "qi3pass"}, {"ETitle2", "Quality Inspector"},
                {"EFullname", "Vikram Singh"}, {"Zone", "NORTH"}, {"Head", "QH1"}}) newcomer.addProperty(f[0], f[1]);
        server.users.add(newcomer);
        open(a, "200000871");
        assertTrue(shown(a, R.id.reassign_bt));
        // 200000871 is qi1's complaint, so the head sees only the reassign button.
        assertFalse(shown(a, R.id.sched_bt) || shown(a, R.id.schedule_bt) || shown(a, R.id.form_bt) || shown(a, R.id.closecomplaint_bt));
        // the screen's fresh inspector list is stored whole, one row each (mend)
        waitFor(() -> DataBaseManager.getInstance(app).fetchQIsList().size() == 4);

        action(a, R.id.reassign_bt);
        Dialog d = dialog();
        // One radio button for each stored inspector, the newcomer included.
        assertEquals(4, ((ViewGroup) d.findViewById(R.id.radiogroupcontainer)).getChildCount());
        // Done with nothing chosen only warns and leaves the dialog open, so the same dialog then
        // takes the choice.
        click(d.getWindow().getDecorView(), R.id.reassign_done_bt);
        assertEquals("please select an option ", toast());

        radio(d, R.id.radiogroupcontainer, "Sunita Sharma (NORTH)").performClick();
        click(d.getWindow().getDecorView(), R.id.reassign_done_bt);
        waitFor(() -> "reassigned successfully".equals(toast()));
        assertEquals("Sunita Sharma", text(a.getWindow().getDecorView(), R.id.qi).trim());
        // The screen and the server both carry the new inspector's full name, and wantRerfresh is
        // set for the list screen.
        assertEquals("Sunita Sharma", server.complaint("200000871").get("QualInsp").getAsString());
        assertTrue(ParentActivity.wantRerfresh);
    }

    @Test
    public void invoiceNumbersAreJoinedAndLimited() throws Exception {
        ParentActivity a = home("qi1", "qi1pass");
        open(a, "200000873");
        // Invoice numbers are saved in preferences under the complaint number followed by "INVES".
        String key = "200000873INVES";
        action(a, R.id.invoice_bt);
        Dialog d = dialog();
        View dv = d.getWindow().getDecorView();
        // Two taps on add more give three fields; the middle field is left empty and is not
        // included in the comma-joined text.
        click(dv, R.id.inv_addmore_bt);
        click(dv, R.id.inv_addmore_bt);
        LinearLayout fields = (LinearLayout) d.findViewById(R.id.inv_container);
        assertEquals(3, fields.getChildCount());
        ((EditText) fields.getChildAt(0)).setText("5001");
        ((EditText) fields.getChildAt(2)).setText("5003");
        click(dv, R.id.inv_done_bt);
        assertEquals("5001,5003", Helper.getPreferences(app, key));

        action(a, R.id.invoice_bt);
        d = dialog();
        dv = d.getWindow().getDecorView();
        assertTrue(d.findViewById(R.id.inv_addmore_bt).getVisibility() == View.VISIBLE);
        click(dv, R.id.inv_addmore_bt);
        click(dv, R.id.inv_addmore_bt);
        fields = (LinearLayout) d.findViewById(R.id.inv_container);
        // Writes 6000, 6001 and 6002; the second save appends these to the earlier two numbers,
        // giving five.
        for (int i = 0; i < 3; i++) ((EditText) fields.getChildAt(i)).setText("600" + i);
        click(dv, R.id.inv_done_bt);
        assertEquals("5001,5003,6000,6001,6002", Helper.getPreferences(app, key));

        action(a, R.id.invoice_bt);
        d = dialog();
        // With five numbers stored, no more fields can be added.
        assertEquals(View.GONE, d.findViewById(R.id.inv_addmore_bt).getVisibility());
        ((EditText) d.findViewById(R.id.invoice_et)).setText("12345678901234567890");
        click(d.getWindow().getDecorView(), R.id.inv_done_bt);
        assertEquals("Maximum invoice limit reached", toast());
        assertEquals("5001,5003,6000,6001,6002", Helper.getPreferences(app, key));
    }

    @Test
    public void closeComplaintSendsRemarkAndReturnsToList() throws Exception {
        server.complaint("200000873").addProperty("VisitDate", day(0, "yyyyMMdd"));
        ParentActivity a = home("qi1", "qi1pass");
        open(a, "200000873");
        click(a.getWindow().getDecorView(), R.id.closecomplaint_bt);
        // The close dialog's Done button uses the id inv_done_bt. An empty remark is refused, and
        // the status stays ZP.
        click(dialog().getWindow().getDecorView(), R.id.inv_done_bt);
        assertEquals("please enter remark", toast());
        assertEquals("ZP", server.complaint("200000873").get("Status").getAsString());

        click(a.getWindow().getDecorView(), R.id.closecomplaint_bt);
        Dialog d = dialog();
        ((EditText) d.findViewById(R.id.remarks_et)).setText("Customer withdrew");
        click(d.getWindow().getDecorView(), R.id.inv_done_bt);
        // After closing, the screen opens ParentActivity again and finishes itself. The complaint
        // is marked submitted in the local database, its status is ZC on the server, and the
        // remark is recorded there.
        Intent back = awaitStarted(a);
        assertEquals(ParentActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(a.isFinishing());
        assertTrue(DataBaseManager.getInstance(app).fetchComplaintByNo(200000873).isSubmitted());
        assertEquals("ZC", server.complaint("200000873").get("Status").getAsString());
        assertEquals("Customer withdrew", server.closeRemarks.get("200000873"));
    }

    @Test
    public void formAsksCategoryOnceThenOpensInvestigation() throws Exception {
        server.complaint("200000873").addProperty("VisitDate", day(0, "yyyyMMdd"));
        ParentActivity a = home("qi1", "qi1pass");
        open(a, "200000873");
        click(a.getWindow().getDecorView(), R.id.form_bt);
        Dialog d = dialog();
        // Done without a category only warns and starts nothing.
        click(d.getWindow().getDecorView(), R.id.obvsel_bt);
        assertEquals("Please select a category", toast());
        assertNull(shadowOf(a).getNextStartedActivity());

        radio(d, R.id.radiogrp, "Stack Breakages").performClick();
        click(d.getWindow().getDecorView(), R.id.obvsel_bt);
        // The chosen category is stored in preferences under the bare complaint number.
        assertEquals("Stack Breakages", Helper.getPreferences(app, "200000873"));
        Intent form = shadowOf(a).getNextStartedActivity();
        assertEquals(InvestigationFormActivity.class.getName(), form.getComponent().getClassName());

        // A second tap goes straight to the form: the latest dialog is still the first one,
        // because the category is already stored.
        click(a.getWindow().getDecorView(), R.id.form_bt);
        assertSame(d, dialog());
        assertEquals(InvestigationFormActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void submittedComplaintFetchesStoredInspection() throws Exception {
        ParentActivity a = home("qi1", "qi1pass");
        open(a, "200000882");
        // Opening a submitted complaint loads its stored inspection into the local database: three
        // sheet rows and one observation, plus its category in preferences.
        waitFor(() -> DataBaseManager.getInstance(app).fetchSheetDetailsList(200000882).size() == 3);
        assertEquals(1, DataBaseManager.getInstance(app).fetchObservationList(200000882).size());
        assertEquals("Stack Breakages", Helper.getPreferences(app, "200000882"));
    }

    @Test
    public void submittedComplaintWithoutServerDataSaysSo() throws Exception {
        // qi2's submitted complaint 200000877 has no stored inspection on the server.
        ParentActivity a = home("qi2", "qi2pass");
        open(a, "200000877");
        waitFor(() -> "Unable to fetch details for this Notification".equals(toast()));
        click(a.getWindow().getDecorView(), R.id.form_bt);
        Intent form = shadowOf(a).getNextStartedActivity();
        assertEquals(InvestigationFormActivity.class.getName(), form.getComponent().getClassName());
        // The form still opens, told through the detailsNotFound extra that nothing was fetched.
        assertTrue(form.getBooleanExtra("detailsNotFound", false));
    }
}
