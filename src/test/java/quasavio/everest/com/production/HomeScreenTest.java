/*
 * Robolectric tests drive the home screen as a returning user: each test logs in against the fake
 * server inherited from AppTestBase, sets an MPIN and relaunches LoginActivity so that it hands
 * over to ParentActivity. Small static helpers read the list's row views, fire drawer items, work
 * the toolbar filter popup and fake a pull-to-refresh, and most of them idle the main looper first
 * so the list and fragments have settled. Tests then check what the list shows for each role and
 * filter, which fragment sits in the frame after navigation, what refresh and sync store in
 * DataBaseManager, and how the visit plan calendar shades its days.
 */
package quasavio.everest.com.production;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.stacktips.view.CustomCalendarView;
import com.stacktips.view.DayView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import quasavio.everest.com.production.activities.LoginActivity;
import quasavio.everest.com.production.activities.ParentActivity;
import quasavio.everest.com.production.db.DataBaseManager;
import quasavio.everest.com.production.fragments.ComplaintDetailFragment;
import quasavio.everest.com.production.fragments.ComplaintListFragment;
import quasavio.everest.com.production.fragments.Helpfragment;
import quasavio.everest.com.production.fragments.VisitPlanFragment;
import quasavio.everest.com.production.models.Complaint;
import quasavio.everest.com.production.models.DefectTypes;
import quasavio.everest.com.production.models.QI;
import quasavio.everest.com.production.models.SyncFormData;
import quasavio.everest.com.production.models.SyncVisitScheduleData;
import quasavio.everest.com.production.models.ImageUploadData;
import quasavio.everest.com.production.services.SyncImageService;
import quasavio.everest.com.production.services.SyncService;
import quasavio.everest.com.production.services.SyncVisitService;
import quasavio.everest.com.production.utils.Helper;
import quasavio.everest.com.production.utils.TinyDB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A screen tall enough for the list to lay out every row. */
@Config(qualifiers = "w480dp-h12000dp")
public class HomeScreenTest extends AppTestBase {

    /** Logs in, sets the MPIN and relaunches: the app then opens home, as for a returning user. */
    private ParentActivity home(String user, String password) throws Exception {
        // Login comes first so the user's data is stored. The cast on the activity that next
        // returns fails with ClassCastException if the relaunch did not lead to ParentActivity.
        login(user, password);
        Helper.setPreferences(app, "mpin", "1234");
        return (ParentActivity) next(start(LoginActivity.class));
    }

    private static void idle() {
        // Runs every task queued on the main looper, so posted UI work such as fragment
        // transactions and adapter updates is done before a check reads the views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A ClassCastException here means the id is not a TextView; trim drops surrounding spaces
     * before comparing.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString().trim();
    }

    private static Fragment shown(Activity home) {
        // The home activity shows its screens in R.id.frame through the platform FragmentManager,
        // so the fragment found there is the one on screen.
        return home.getFragmentManager().findFragmentById(R.id.frame);
    }

    /**
     * Runs the navigation menu item as a tap would, which reaches the activity's item handler,
     * then idles so the resulting fragment change is finished before the caller checks it.
     */
    private static void drawer(Activity home, int item) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        idle();
    }

    private static RecyclerView list(Activity home) {
        // Idles first so the rows for the latest data and filter are attached before the children
        // are counted.
        idle();
        return (RecyclerView) home.findViewById(R.id.complaintrecyclerview);
    }

    /** The complaint ids of the rows the list shows. */
    private static List<String> rows(Activity home) {
        RecyclerView list = list(home);
        List<String> ids = new ArrayList<>();
        // Row text is the number, a dash and a further code, as in 200000873-P0302; split keeps
        // 200000873. Only attached children are counted, which is why the class asks for a very
        // tall screen.
        for (int i = 0; i < list.getChildCount(); i++) ids.add(text(list.getChildAt(i), R.id.complaintid).split("-")[0]);
        return ids;
    }

    private static View row(Activity home, String id) {
        RecyclerView list = list(home);
        // startsWith compares the number prefix of the row text, so callers pass the full
        // complaint number.
        for (int i = 0; i < list.getChildCount(); i++)
            if (text(list.getChildAt(i), R.id.complaintid).startsWith(id)) return list.getChildAt(i);
        throw new AssertionError("no row " + id);
    }

    /** Filters by a status through the toolbar filter and its popup. */
    private static void filter(Activity home, int status) {
        // The first click opens the popup; the visibility assertion makes sure the second click
        // lands on an item inside it.
        click(home.getWindow().getDecorView(), R.id.iv_filter);
        assertEquals(View.VISIBLE, home.findViewById(R.id.popup_window).getVisibility());
        click(home.getWindow().getDecorView(), status);
    }

    /** Pulls the list down past the trigger; the spinner's end animation, which Robolectric never draws, then calls the listener. */
    private static void pull(Activity home) throws Exception {
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) home.findViewById(R.id.swiperefresh);
        long t = SystemClock.uptimeMillis();
        // The y values run from the down point through two moves to the release, a drag of 800
        // pixels meant to exceed the layout's trigger distance so that isRefreshing turns true, as
        // asserted below.
        float[] ys = {100, 140, 500, 900};
        for (int i = 0; i < ys.length; i++) {
            // The first event is DOWN, the last UP and those between MOVE, each 20 ms after the
            // one before.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, action, 100, ys[i], 0);
            swipe.dispatchTouchEvent(e);
            e.recycle();
        }
        assertTrue(swipe.isRefreshing());
        // mListener is the field name inside the support library's SwipeRefreshLayout; if it
        // changes, getDeclaredField throws NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    @Test
    public void homeShowsUserHeaderAndComplaintListWithFieldsAndStatus() throws Exception {
        // A head user sees all 14 complaints with the inspector column filled, and status codes
        // appear as short codes such as PE and ZR.
        ParentActivity home = home("qh1", "qh1pass");
        assertEquals("QuasaVio", ((Toolbar) home.findViewById(R.id.toolbar)).getTitle().toString().trim());
        View header = ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("Anil Mehta", text(header, R.id.username_nav));
        assertEquals("ANIL", text(header, R.id.userId_nav));
        assertTrue(shown(home) instanceof ComplaintListFragment);
        // All 14 rows are attached only because of the tall screen qualifier.
        assertEquals(14, rows(home).size());
        View row = row(home, "200000873");
        assertEquals("200000873-P0302", text(row, R.id.complaintid));
        assertEquals("Ravi Kumar", text(row, R.id.qi));
        assertEquals("1100", text(row, R.id.salesoffice));
        assertEquals("Sales Officer B", text(row, R.id.salesofficer));
        assertEquals("Mehra Hardware", text(row, R.id.customername));
        assertEquals("7 Station Road", text(row, R.id.address1));
        assertEquals("Jalandhar", text(row, R.id.city));
        assertEquals("10-03-2025", text(row, R.id.schedule_tv));
        assertEquals("PE", text(row, R.id.status_tv));
        assertEquals("ZR", text(row(home, "200000880"), R.id.status_tv));
    }

    @Test
    public void qiSeesOnlyOwnOrUnassignedPendingAndInspectedAlsoAfterRefresh() throws Exception {
        // An inspector sees only complaints assigned to them or to nobody, and the inspector
        // column is hidden.
        ParentActivity home = home("qi1", "qi1pass");
        assertEquals(Arrays.asList("200000871", "200000872", "200000873", "200000882"), rows(home));
        assertEquals(View.GONE, row(home, "200000873").findViewById(R.id.qi).getVisibility());

        // the server hands 871 to another inspector; a pull refreshes and still keeps the qi subset
        server.complaint("200000871").addProperty("QualInsp", "Sunita Sharma");
        // With the inspected filter on only 882 is left, so the later list proves that the refresh
        // also clears the filter, as the unchecked item confirms.
        filter(home, R.id.inspectiondone_ctv);
        assertEquals(Arrays.asList("200000882"), rows(home));
        pull(home);
        waitFor(() -> "List refreshed".equals(toast()));
        // 871 drops out because the server moved it to another inspector, while the database still
        // stores the new assignment.
        assertEquals(Arrays.asList("200000872", "200000873", "200000882"), rows(home));
        assertFalse(((CheckedTextView) home.findViewById(R.id.inspectiondone_ctv)).isChecked());
        assertEquals("Sunita Sharma", DataBaseManager.getInstance(app).fetchComplaintByNo(200000871).getQualInsp());

        // the user opens a complaint before a pull's answer arrives: the answer is still stored (mend)
        server.complaint("200000872").addProperty("QualInsp", "Sunita Sharma");
        // The row view is taken before the pull and clicked right after it, while the refresh's
        // answer is still on its way.
        View row = row(home, "200000873");
        pull(home);
        row.performClick();
        // The stored inspector changes even though the user has already left the list for the
        // detail.
        waitFor(() -> "Sunita Sharma".equals(DataBaseManager.getInstance(app).fetchComplaintByNo(200000872).getQualInsp()));
        assertTrue(shown(home) instanceof ComplaintDetailFragment);
    }

    @Test
    public void filterShowsCheckedStatusesAndRowOpensItsDetail() throws Exception {
        // Checked statuses combine: pending alone gives six rows, adding rejected gives eight, and
        // unchecking pending leaves the two rejected ones.
        ParentActivity home = home("qh1", "qh1pass");
        filter(home, R.id.pending_ctv);
        assertEquals(View.GONE, home.findViewById(R.id.popup_window).getVisibility());
        assertEquals(Arrays.asList("200000871", "200000872", "200000873", "200000874", "200000875", "200000876"), rows(home));
        filter(home, R.id.rejected_ctv);
        assertEquals(Arrays.asList("200000871", "200000872", "200000873", "200000874", "200000875", "200000876",
                "200000880", "200000881"), rows(home));
        filter(home, R.id.pending_ctv);
        assertEquals(Arrays.asList("200000880", "200000881"), rows(home));

        // a tap with the popup open only closes it
        click(home.getWindow().getDecorView(), R.id.iv_filter);
        row(home, "200000881").performClick();
        idle();
        assertEquals(View.GONE, home.findViewById(R.id.popup_window).getVisibility());
        assertTrue(shown(home) instanceof ComplaintListFragment);

        row(home, "200000881").performClick();
        idle();
        Fragment detail = shown(home);
        assertTrue(detail instanceof ComplaintDetailFragment);
        // The detail fragment gets the tapped complaint as a serializable argument under
        // "complaint", and its number matches the row.
        assertEquals(200000881, ((Complaint) detail.getArguments().getSerializable("complaint")).getQmnum());
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the detail's own loading ends

        home.onBackPressed();
        idle();
        assertTrue(shown(home) instanceof ComplaintListFragment);
        // Toggling completed on and off ends with all 14 rows, so the rejected filter set earlier
        // no longer applies after the detail is opened and closed.
        filter(home, R.id.completed_ctv);
        filter(home, R.id.completed_ctv);
        assertEquals(14, rows(home).size());
    }

    @Test
    public void drawerOpensScreensAndBackReturnsToListThenLogoutCloses() throws Exception {
        // Visit plan and help replace the list, back from visit plan returns to it, and picking
        // complaint list or pending list while the list shows keeps the same fragment.
        ParentActivity home = home("qi1", "qi1pass");
        drawer(home, R.id.visit_plan);
        assertTrue(shown(home) instanceof VisitPlanFragment);
        home.onBackPressed();
        idle();
        assertTrue(shown(home) instanceof ComplaintListFragment);

        drawer(home, R.id.help);
        assertTrue(shown(home) instanceof Helpfragment);
        assertEquals("Help", ((Toolbar) home.findViewById(R.id.toolbar)).getTitle().toString().trim());
        ViewGroup help = (ViewGroup) shown(home).getView();
        assertTrue(((TextView) help.getChildAt(0)).getText().toString().startsWith("Complaint List shows the complaints"));

        drawer(home, R.id.complaint_list);
        assertTrue(shown(home) instanceof ComplaintListFragment);
        Fragment list = shown(home);
        drawer(home, R.id.pending_list);
        // Reference equality: choosing pending list does not create a new fragment.
        assertTrue(shown(home) == list);

        home.onBackPressed();
        // Back on the list itself sets the Exited preference and finishes the activity.
        assertEquals("true", Helper.getPreferences(app, "Exited"));
        assertTrue(home.isFinishing());

        // A fresh ParentActivity is started because the previous one is finishing; logout then
        // sets loggedin to false and finishes it as well.
        home = start(ParentActivity.class);
        drawer(home, R.id.logout);
        assertEquals("false", Helper.getPreferences(app, "loggedin"));
        assertTrue(home.isFinishing());
    }

    @Test
    public void refreshDataDialogReloadsInspectorsAndDefectCodes() throws Exception {
        // The new inspector and defect code are added only to the fake server, so they can reach
        // the database only through the refresh dialog.
        ParentActivity home = home("qh1", "qh1pass");
        JsonObject qi = new JsonObject();
        qi.addProperty("IUsrid", "QI3");
        qi.addProperty("EFullname", "Neha Verma");
        qi.addProperty("Zone", "NORTH");
        qi.addProperty("Head", "QH1");
        server.users.add(qi);
        JsonObject code = new JsonObject();
        code.addProperty("Catalog", "EIL-VIS");
        code.addProperty("CatalogType", "9");
        code.addProperty("Code", "SCR");
        code.addProperty("Kurztext", "Scratch");
        server.defectCodes.add(code);

        drawer(home, R.id.sync);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel closes the dialog without fetching; the second opening confirms and then waits
        // for the refresh toast.
        click(dialog.getWindow().getDecorView(), R.id.salcancel_bt);
        assertFalse(dialog.isShowing());

        drawer(home, R.id.sync);
        dialog = ShadowDialog.getLatestDialog();
        click(dialog.getWindow().getDecorView(), R.id.salsel_bt);
        assertFalse(dialog.isShowing());
        waitFor(() -> "Data Refreshed".equals(toast()));
        List<String> qis = new ArrayList<>();
        for (QI q : DataBaseManager.getInstance(app).fetchQIsList()) qis.add(q.getFullname());
        // The loaded names are passed as the failure message so a miss shows what was stored.
        assertTrue(qis.toString(), qis.contains("Neha Verma"));
        List<String> codes = new ArrayList<>();
        for (DefectTypes d : DataBaseManager.getInstance(app).fetchDefectsList()) codes.add(d.getCode());
        assertTrue(codes.toString(), codes.contains("SCR"));
    }

    @Test
    public void visitPlanShadesTenthTurnsMonthsAndMarksItsDate() throws Exception {
        // The calendar shows one DayView per day of the current month, and only the tenth carries
        // the grey shade 0xffdbdbdb.
        ParentActivity home = home("qi1", "qi1pass");
        drawer(home, R.id.visit_plan);
        CustomCalendarView calendar = (CustomCalendarView) home.findViewById(R.id.calendar_view);
        List<DayView> days = new ArrayList<>();
        List<TextView> cells = new ArrayList<>();
        collect(calendar, days, cells);
        assertEquals(Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH), days.size());
        // color gives 0 for any background that is not a ColorDrawable, so an unshaded day
        // compares as 0.
        for (DayView d : days) assertEquals(d.getText().toString().equals("10") ? 0xffdbdbdb : 0, color(d));

        // a tap on the tenth of this month is not the fragment's date: its shade is cleared
        DayView tenth = days.get(9);
        // Index 9 in the zero-based list is the view for day 10.
        tenth.performClick();
        assertEquals(0, color(tenth));
        assertNotEquals("my date selected", toast());

        Calendar month = Calendar.getInstance();
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.add(Calendar.MONTH, 1);
        arrow(calendar, ">").performClick();
        // The month toast is a two-digit month, a dash and the year; the month is incremented
        // because Calendar months start at 0, so the fifth month gives 05.
        assertEquals(String.format("%02d-%d", month.get(Calendar.MONTH) + 1, month.get(Calendar.YEAR)), toast());

        // Steps back at most 600 months until the toast names the target month; the cap ends the
        // loop if that month never appears.
        for (int n = 0; n < 600 && !"10-2016".equals(toast()); n++) arrow(calendar, "<").performClick();
        // The day views are collected again so that the indexes refer to the month now shown.
        days.clear();
        collect(calendar, days, cells);
        days.get(9).performClick();
        // In that month the tenth is the fragment's own date, so the tap toasts and keeps the
        // shade instead of clearing it.
        assertEquals("my date selected", toast());
        assertEquals(0xffdbdbdb, color(days.get(9)));
    }

    /**
     * Walks the view tree depth first. DayView is tested before TextView, which matters because
     * DayView has getText and would otherwise land in cells; other groups are searched
     * recursively, and plain TextViews such as the arrow labels go to cells.
     */
    private static void collect(ViewGroup group, List<DayView> days, List<TextView> cells) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof DayView) days.add((DayView) v);
            else if (v instanceof TextView) cells.add((TextView) v);
            else if (v instanceof ViewGroup) collect((ViewGroup) v, days, cells);
        }
    }

    /**
     * The month arrows are the TextViews whose text is exactly ">" or "<"; the collected day views
     * are thrown away.
     */
    private static View arrow(CustomCalendarView calendar, String label) {
        List<TextView> cells = new ArrayList<>();
        collect(calendar, new ArrayList<DayView>(), cells);
        for (TextView c : cells) if (c.getText().toString().equals(label)) return c;
        throw new AssertionError("no arrow " + label);
    }

    private static int color(View v) {
        // instanceof is false for a null background, so a view with no background also gives 0.
        return v.getBackground() instanceof ColorDrawable ? ((ColorDrawable) v.getBackground()).getColor() : 0;
    }

    @Test
    public void homeStartsSyncOfQueuedWorkAndTheListRefreshesAfter() throws Exception {
        // Empty form and image queues and one queued visit are stored in TinyDB before home opens,
        // so the visit service has exactly one post to make.
        TinyDB tiny = new TinyDB(app);
        tiny.putListObject("syncformlist", new ArrayList<SyncFormData>());
        tiny.putListObjectImage("syncimage", new ArrayList<ImageUploadData>());
        // The payload is the request body the service posts; the server is checked below for its
        // VisitDate in compact digit form.
        String payload = "{\"d\": {\"ComplaintId\": \"200000873\", \"CreatedBy\": \"QI1\", \"Kunnr\": \"251000060\", \"Status\": \"S\","
                + " \"Remarks\": \"visit\", \"VisitDate\": \"2025-04-20T10:0:00\", \"VisitTime\": \"PT10H0M00S\"}}";
        ArrayList<SyncVisitScheduleData> visits = new ArrayList<>();
        visits.add(new SyncVisitScheduleData(200000873, payload, new Complaint()));
        tiny.putListObjectVisit("syncvisit", visits);

        ParentActivity home = home("qi1", "qi1pass");
        List<String> started = new ArrayList<>();
        Intent visit = null;
        // Robolectric records service starts without running them, so every recorded start is
        // drained and the visit service's intent is kept to run it by hand.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            started.add(i.getComponent().getClassName());
            if (i.getComponent().getClassName().equals(SyncVisitService.class.getName())) visit = i;
        }
        assertTrue(started.toString(), started.containsAll(Arrays.asList(SyncService.class.getName(),
                SyncVisitService.class.getName(), SyncImageService.class.getName())));

        // Start id 1 runs the queued visit; the static wantRerfresh flag turning true is the sign
        // that the post finished.
        Robolectric.buildService(SyncVisitService.class, visit).create().startCommand(0, 1);
        waitFor(() -> ParentActivity.wantRerfresh);
        assertEquals("20250420", server.complaint("200000873").get("VisitDate").getAsString());

        // Opening the complaint list while the flag is set reloads it and clears the flag, and the
        // row then shows the new schedule date.
        drawer(home, R.id.complaint_list);
        waitFor(() -> "List refreshed".equals(toast()));
        assertFalse(ParentActivity.wantRerfresh);
        assertEquals("20-04-2025", text(row(home, "200000873"), R.id.schedule_tv));
    }
}
