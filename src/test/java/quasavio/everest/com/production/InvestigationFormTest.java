/*
 * Robolectric tests walk an inspector through investigating one complaint: adding sheet-wise rows
 * in SheetWiseDetailActivity, then the observation and summary pages of
 * InvestigationFormActivity's tabbed pager, then submitting to the fake OData server either online
 * or through the SyncService queue. Each test logs in and stores the complaint's category
 * preference, which picks the observation section, and chains screens by starting each activity
 * with the intent the previous one launched, as saveRow and observe return it. Checks read rows
 * back from DataBaseManager, the queue in TinyDB and what the server recorded, and several tests
 * stop or restart the server between steps to reach error and retry paths.
 */
package quasavio.everest.com.production;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norleza.interfaces.IWebServices;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import quasavio.everest.com.production.activities.InvestigationFormActivity;
import quasavio.everest.com.production.activities.ParentActivity;
import quasavio.everest.com.production.activities.SheetWiseDetailActivity;
import quasavio.everest.com.production.db.DataBaseManager;
import quasavio.everest.com.production.fragments.ComplaintImageFragment;
import quasavio.everest.com.production.fragments.Helpfragment;
import quasavio.everest.com.production.fragments.ObservationFormFragment;
import quasavio.everest.com.production.fragments.SheetWiseListFragment;
import quasavio.everest.com.production.fragments.SummaryFragment;
import quasavio.everest.com.production.models.Complaint;
import quasavio.everest.com.production.models.Observation;
import quasavio.everest.com.production.models.SheetWiseDetails;
import quasavio.everest.com.production.services.SyncService;
import quasavio.everest.com.production.utils.Helper;
import quasavio.everest.com.production.utils.TinyDB;
import server.ODataServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InvestigationFormTest extends AppTestBase {

    /**
     * NO is the complaint used throughout; STACK and AFTER are category values that the
     * observation form reads to choose its section.
     */
    static final String NO = "200000871", STACK = "Stack Breakages", AFTER = "After Fixing Breakages";

    /** Logs in as QI1 and returns the stored complaint, with the category the detail screen's dialog stores. */
    private Complaint complaint(String category) throws Exception {
        // Logging in fills the database with the complaints; the category preference is keyed by
        // the complaint number.
        login("qi1", "qi1pass");
        Helper.setPreferences(app, NO, category);
        return db().fetchComplaintByNo(Integer.parseInt(NO));
    }

    private DataBaseManager db() {
        return DataBaseManager.getInstance(app);
    }

    /**
     * A swipe extra of "swipe" opens the pager on the summary page and null opens it on the first,
     * as the tabs test shows.
     */
    private InvestigationFormActivity form(Complaint c, String swipe) {
        return start(InvestigationFormActivity.class, new Intent(app, InvestigationFormActivity.class)
                .putExtra("Complaint", c).putExtra("swipe", swipe));
    }

    private static <T extends Fragment> T page(InvestigationFormActivity a, Class<T> type) {
        // Returns the first fragment of the given type in the support fragment manager, or null
        // while the page is not created yet, which some tests wait on.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    /** As the user enters text: a touch on the box first, then the text. */
    private static void enter(Activity a, int id, String text) {
        View v = a.findViewById(id);
        long t = SystemClock.uptimeMillis();
        // A down event at one corner of the box, with no up, is the only touch the form sees
        // before setText; keys appends with no touch at all.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ((TextView) v).setText(text);
    }

    /** Picks the suggestion starting with the text from the box's drop-down. */
    private static void pick(Activity a, int id, String text) {
        AutoCompleteTextView box = (AutoCompleteTextView) a.findViewById(id);
        // The drop-down is shown and the looper idled so the adapter is filtered and filled before
        // its items are scanned.
        box.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        // Each item starting with the text becomes the selection in turn, so the last match stays
        // selected when performCompletion runs.
        for (int i = 0; i < box.getAdapter().getCount(); i++)
            if (box.getAdapter().getItem(i).toString().startsWith(text)) box.setListSelection(i);
        shadowOf(Looper.getMainLooper()).idle();
        box.performCompletion();
    }

    private SheetWiseDetailActivity sheetForm(Complaint c) {
        return start(SheetWiseDetailActivity.class, new Intent(app, SheetWiseDetailActivity.class).putExtra("Complaint", c));
    }

    /** Types the text one key at a time, as the keyboard does, without touching the box. */
    private static void keys(Activity a, int id, String text) {
        // append adds one character at a time, so text listeners see each partial value, as 1, 12,
        // 120 and 1200.
        for (char ch : text.toCharArray()) ((TextView) a.findViewById(id)).append(String.valueOf(ch));
    }

    /** Fills and submits the sheet form: size 3.05, 10 sheets, salvage 2 of 3.00 (and 1 of sal2 if given), defect BCB. Returns the screen it opens next. */
    private Intent saveRow(Complaint c, String... sal2) {
        SheetWiseDetailActivity f = sheetForm(c);
        enter(f, R.id.mcode_et, "FGC1050");
        enter(f, R.id.size_et, "3.05");
        enter(f, R.id.quantity_et, "10");
        enter(f, R.id.batch_et, "B701");
        pick(f, R.id.defect_atv, "BCB");
        enter(f, R.id.sal_1, "3.00");
        enter(f, R.id.sal_1_et, "2");
        // A second salvage size and count of 1 are entered only when a size is passed.
        for (String s : sal2) { enter(f, R.id.sal_2, s); enter(f, R.id.sal_2_et, "1"); }
        click(f.getWindow().getDecorView(), R.id.submit_bt);
        // A successful submit starts the next screen; its intent is returned so the caller can
        // start it.
        return shadowOf(f).getNextStartedActivity();
    }

    /** Sets the GPS fix GPSTracker reads, and then fills and submits the observation form. Returns the screen it opens. */
    private Intent observe(Complaint c) throws Exception {
        // GPS is enabled with a last known fix before the form starts, so any read the form makes
        // finds this fix.
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.9);
        fix.setLongitude(75.85);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        InvestigationFormActivity a = form(c, null);
        ((TabLayout) a.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Selecting the Observation tab and idling lets the pager create that page's view.
        shadowOf(Looper.getMainLooper()).idle();
        View obv = page(a, ObservationFormFragment.class).getView();
        click(obv, R.id.obv_sub_bt);
        // A first submit with no choice made is refused with this toast.
        assertEquals("please choose material stored in", toast());
        // Five radio choices are clicked before the text fields are filled.
        for (int id : new int[]{R.id.shade_rb, R.id.flat_rb, R.id.def_yes_rb, R.id.lon_yes_rb, R.id.stan_yes_rb}) click(obv, id);
        int[] ids = {R.id.stackdays_et, R.id.breakdays_et, R.id.sheetno_et, R.id.packingno_et, R.id.genobv_et};
        String[] texts = {"12", "3", "40", "PK-1", "Corners broken"};
        for (int i = 0; i < ids.length; i++) ((TextView) obv.findViewById(ids[i])).setText(texts[i]);
        click(obv, R.id.obv_sub_bt);
        // A valid submit finishes the form and starts the next screen, whose intent is returned.
        assertTrue(a.isFinishing());
        return shadowOf(a).getNextStartedActivity();
    }

    /** A QI's complaint 200000871 with one sheet row and its observation, on the summary page. */
    private SummaryFragment summary() throws Exception {
        // Builds the whole chain: one saved row, then the observation, whose returned intent
        // reopens the form on page 2, the summary.
        Complaint c = complaint(STACK);
        saveRow(c);
        InvestigationFormActivity a = start(InvestigationFormActivity.class, observe(c));
        assertEquals(2, a.getViewPager().getCurrentItem());
        return page(a, SummaryFragment.class);
    }

    private static void submit(SummaryFragment s, String csr) {
        ((TextView) s.getView().findViewById(R.id.csrref_et)).setText(csr);
        click(s.getView(), R.id.sum_done_bt);
    }

    @Test
    public void tabsShowTheirPagesAndSwipeOpensSummary() throws Exception {
        Complaint c = complaint(STACK);
        saveRow(c);
        InvestigationFormActivity a = form(c, null);
        TabLayout tabs = (TabLayout) a.findViewById(R.id.tabLayout);
        String[] titles = {"Sheet Details List", "Observation", "Summary Report", "Images"};
        Class<?>[] pages = {SheetWiseListFragment.class, ObservationFormFragment.class, SummaryFragment.class, ComplaintImageFragment.class};
        for (int i = 3; i >= 0; i--) {
            assertEquals(titles[i], tabs.getTabAt(i).getText());
            tabs.getTabAt(i).select();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i, a.getViewPager().getCurrentItem());
            assertTrue(page(a, pages[i].asSubclass(Fragment.class)).isVisible());
        }
        // The swipe extra lands on page 2 with tab 2 selected, and the summary shows the complaint
        // number.
        InvestigationFormActivity swiped = form(c, "swipe");
        assertEquals(2, swiped.getViewPager().getCurrentItem());
        assertEquals(2, ((TabLayout) swiped.findViewById(R.id.tabLayout)).getSelectedTabPosition());
        assertEquals(NO, ((TextView) page(swiped, SummaryFragment.class).getView().findViewById(R.id.notification_no_tv)).getText().toString());
    }

    @Test
    public void sheetListOpensFormWhenEmptyAndRowsForAddAndEdit() throws Exception {
        // With no rows stored, the form finishes at once and opens the sheet form without idno,
        // the add mode.
        Complaint c = complaint(STACK);
        InvestigationFormActivity a = form(c, null);
        assertTrue(a.isFinishing());
        Intent first = shadowOf(a).getNextStartedActivity();
        assertEquals(SheetWiseDetailActivity.class.getName(), first.getComponent().getClassName());
        assertNull(first.getStringExtra("idno"));

        // After one saved row the list has one entry, and add more also opens the sheet form
        // without idno.
        a = start(InvestigationFormActivity.class, saveRow(c));
        ListView list = (ListView) a.findViewById(R.id.sheetwiselistview);
        assertEquals(1, list.getCount());
        assertEquals("FGC1050", ((TextView) list.getChildAt(0).findViewById(R.id.mcode_tv)).getText().toString());
        click(a.getWindow().getDecorView(), R.id.addmore_bt);
        Intent add = shadowOf(a).getNextStartedActivity();
        assertEquals(SheetWiseDetailActivity.class.getName(), add.getComponent().getClassName());
        assertNull(add.getStringExtra("idno"));

        a = form(c, null);
        list = (ListView) a.findViewById(R.id.sheetwiselistview);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent edit = shadowOf(a).getNextStartedActivity();
        // Editing passes the row id as a string: the complaint number followed by the row counter,
        // here 1.
        assertEquals("2000008711", edit.getStringExtra("idno"));
        SheetWiseDetailActivity f = start(SheetWiseDetailActivity.class, edit);
        assertEquals("FGC1050", ((TextView) f.findViewById(R.id.mcode_et)).getText().toString());
        enter(f, R.id.quantity_et, "12");
        click(f.getWindow().getDecorView(), R.id.submit_bt);
        // The edit rewrites the same row, and the complaint's counter stays at 1, so an edit does
        // not count as a new row.
        List<SheetWiseDetails> rows = db().fetchSheetDetailsList(c.getQmnum());
        assertEquals(1, rows.size());
        assertEquals(12.0, rows.get(0).getQuantity(), 0.001);
        assertEquals(1, db().fetchComplaintByNo(c.getQmnum()).getNotifCount());
    }

    @Test
    public void sheetListLongPressOkDeletesRowWithLongId() throws Exception {
        Complaint c = complaint(STACK);
        // nine rows were added before, so the next row id is the complaint number and 10, past int
        db().updateComplaintbyNotif(c.getQmnum(), 9);
        InvestigationFormActivity a = start(InvestigationFormActivity.class, saveRow(c));
        assertEquals(20000087110L, db().fetchSheetDetailsList(c.getQmnum()).get(0).getIdNo());
        ListView list = (ListView) a.findViewById(R.id.sheetwiselistview);
        // A long press opens a confirm dialog; its positive button deletes the row, and the screen
        // restarts InvestigationFormActivity.
        list.getChildAt(0).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, db().fetchSheetDetailsList(c.getQmnum()).size());
        assertEquals(InvestigationFormActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sheetListHelpButtonShowsHelp() throws Exception {
        Complaint c = complaint(STACK);
        InvestigationFormActivity a = start(InvestigationFormActivity.class, saveRow(c));
        // Help is shown as a platform fragment in the content area, and the filter icon is hidden
        // while it shows.
        click(a.getWindow().getDecorView(), R.id.help_bt);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.getFragmentManager().findFragmentById(android.R.id.content) instanceof Helpfragment);
        assertEquals(View.GONE, a.findViewById(R.id.iv_filter).getVisibility());
    }

    @Test
    public void sheetFormSuggestsComputesAndSavesRowWithItsId() throws Exception {
        Complaint c = complaint(STACK);
        Intent back = saveRow(c);
        assertEquals("details submitted successfully", toast());
        assertEquals(InvestigationFormActivity.class.getName(), back.getComponent().getClassName());
        List<SheetWiseDetails> rows = db().fetchSheetDetailsList(c.getQmnum());
        assertEquals(1, rows.size());
        // The first row's id is the complaint number followed by counter 1.
        assertEquals(2000008711L, rows.get(0).getIdNo());
        // The defect is stored as the picked suggestion, code and text together.
        assertEquals("BCB Broken corner", rows.get(0).getDefectTyp());
        // Size 3.05 times 10 sheets is 30.5; salvage is 2 sheets of 3.00, which is 6.0; net loss
        // is 30.5 minus 6.0, which is 24.5.
        assertEquals(6.0, rows.get(0).getTotSalvage(), 0.001);
        assertEquals(24.5, rows.get(0).getNetloss(), 0.001);

        SheetWiseDetailActivity f = sheetForm(c);
        // Values saved before come back as the first suggestions for the next row.
        assertEquals("FGC1050", ((AutoCompleteTextView) f.findViewById(R.id.mcode_et)).getAdapter().getItem(0));
        assertEquals("B701", ((AutoCompleteTextView) f.findViewById(R.id.batch_et)).getAdapter().getItem(0));
        assertEquals("BCB Broken corner", ((AutoCompleteTextView) f.findViewById(R.id.defect_atv)).getAdapter().getItem(0));
        enter(f, R.id.size_et, "3");
        enter(f, R.id.quantity_et, "4");
        enter(f, R.id.sal_1, "2.50");
        enter(f, R.id.sal_1_et, "2");
        // Size 3 times 4 sheets is 12; salvage 2.50 times 2 is 5.0; net loss 12 minus 5 is 7.0.
        assertEquals("5.0", ((TextView) f.findViewById(R.id.netSal_tv)).getText().toString());
        assertEquals("7.0", ((TextView) f.findViewById(R.id.netLoss_tv)).getText().toString());
        enter(f, R.id.sal_1, "3.00");
        // Salvage 3.00 times 5 is 15, which exceeds the total of 12, so the form toasts and clears
        // the salvage size box.
        enter(f, R.id.sal_1_et, "5");
        assertEquals("net salvage should not exceed the limit", toast());
        assertEquals("", ((TextView) f.findViewById(R.id.sal_1)).getText().toString());
    }

    @Test
    public void sheetFormValidationRejectsEachCase() throws Exception {
        Complaint c = complaint(STACK);
        SheetWiseDetailActivity f = sheetForm(c);
        // Each step enters one field, with 0 meaning none, then submits and expects its message if
        // one is given; a null message means the step only fills. The order shows that each check
        // is reached only once the fields before it are valid.
        Object[][] steps = {{0, "", "plesae fill a valid Material Code input"}, {R.id.mcode_et, "FG-1", "plesae fill a valid Material Code input"},
                {R.id.mcode_et, "FGC1050", "plesae fill a valid quantity input"}, {R.id.quantity_et, "10", "plesae fill a valid size input"},
                {R.id.size_et, "3.05", null}, {R.id.batch_et, "B-7", "plesae fill a valid BatchNo"},
                {R.id.batch_et, "B701", "plesae select defect type"}, {R.id.defect_atv, "BCB", "please fill the mandatory salvage field"},
                {R.id.sal_1, "3.00", "please fill the mandatory salvage field"}, {R.id.sal_1_et, "2", null},
                {R.id.sal_2, "2.00", "please select the second salvage field or leave it empty"}};
        for (Object[] step : steps) {
            int id = (Integer) step[0];
            // The defect is chosen from its drop-down; every other field is typed.
            if (id == R.id.defect_atv) pick(f, id, (String) step[1]);
            else if (id != 0) enter(f, id, (String) step[1]);
            if (step[2] == null) continue;
            // The toast is reset so that toast() sees only this submit's message.
            ShadowToast.reset();
            click(f.getWindow().getDecorView(), R.id.submit_bt);
            assertEquals(step[2], toast());
        }
        // No step saved a row or left the form.
        assertFalse(f.isFinishing());
        assertEquals(0, db().fetchSheetDetailsList(c.getQmnum()).size());
    }

    @Test
    public void sheetListRowsKeepOwnSalvageWhenScrolledAndOpenAfterDeleteDialogIsCancelled() throws Exception {
        Complaint c = complaint(STACK);
        // The first row has a second salvage of 2.00 times 1, shown as 2.0-1; the two rows after
        // it have none.
        saveRow(c, "2.00");
        Intent back = null;
        for (int i = 0; i < 2; i++) back = saveRow(c);
        InvestigationFormActivity a = start(InvestigationFormActivity.class, back);
        ListView list = (ListView) a.findViewById(R.id.sheetwiselistview);
        assertEquals("2.0-1", ((TextView) list.getChildAt(0).findViewById(R.id.s2_tv)).getText().toString());
        // scrolling one row on binds the row coming in to the first row's view
        list.scrollListBy(list.getChildAt(0).getHeight() + list.getDividerHeight());
        shadowOf(Looper.getMainLooper()).idle();
        // The last visible child now shows a row with no second salvage, so its text must be empty
        // rather than what the view showed before.
        View last = list.getChildAt(list.getChildCount() - 1);
        assertEquals("", ((TextView) last.findViewById(R.id.s2_tv)).getText().toString());

        last.performLongClick(); // the delete dialog, closed with the back key
        // Back on the dialog cancels it, and a normal click on the row still opens the sheet form.
        ShadowDialog.getLatestDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        list.performItemClick(last, list.getLastVisiblePosition(), 0);
        assertEquals(SheetWiseDetailActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sheetFormTakesLongNumbersAndSurvivesEmptyOrZeroSize() throws Exception {
        SheetWiseDetailActivity f = sheetForm(complaint(STACK));
        // Typed one key at a time, four-digit numbers are kept whole.
        keys(f, R.id.quantity_et, "1200");
        keys(f, R.id.size_et, "1830");
        assertEquals("1200", ((TextView) f.findViewById(R.id.quantity_et)).getText().toString());
        assertEquals("1830", ((TextView) f.findViewById(R.id.size_et)).getText().toString());

        // no salvage box touched yet: a zero size, then a salvage over the limit
        type(f, R.id.mcode_et, "FGC1050");
        // A zero size is refused on submit with the empty-size message.
        type(f, R.id.size_et, "0");
        click(f.getWindow().getDecorView(), R.id.submit_bt);
        assertTrue(ShadowToast.showedToast("size field can not be empty"));
        type(f, R.id.size_et, "3");
        type(f, R.id.quantity_et, "1");
        type(f, R.id.sal_1, "3.00");
        // Size 3 times 1 sheet is 3; salvage 3.00 times 5 is 15, which exceeds it, so the count
        // box is cleared.
        type(f, R.id.sal_1_et, "5");
        assertEquals("net salvage should not exceed the limit", toast());
        assertEquals("", ((TextView) f.findViewById(R.id.sal_1_et)).getText().toString());

        // a salvage count while size, then quantity, is empty
        type(f, R.id.size_et, "");
        // With no size, a salvage count shows the size toast instead of a computed value.
        enter(f, R.id.sal_1, "3.00");
        enter(f, R.id.sal_1_et, "2");
        assertEquals("size field can not be empty", toast());
        type(f, R.id.size_et, "3");
        type(f, R.id.quantity_et, "");
        enter(f, R.id.sal_1, "3.00");
        enter(f, R.id.sal_1_et, "2");
        // Neither case closes the form.
        assertFalse(f.isFinishing());
    }

    @Test
    public void submittedComplaintWithoutServerDetailsStillBuildsForm() throws Exception {
        login("qi1", "qi1pass");
        // Opening home marks complaints past pending as submitted, which is how 878 and 882 get
        // isSubmitted.
        start(ParentActivity.class);
        Complaint c = db().fetchComplaintByNo(200000878);
        assertTrue(c.isSubmitted());
        Helper.setPreferences(app, "200000878", STACK);
        Observation local = new Observation(); // an observation kept on the device (mend)
        local.setINotifNo(200000878);
        // The form is built from this local observation; its loading dialog must close and the
        // observation page must have a view.
        db().insertObservationData(Collections.singletonList(local));
        InvestigationFormActivity a = form(c, null);
        waitFor(() -> a.getViewPager() != null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(page(a, ObservationFormFragment.class).getView());
    }

    @Test
    public void submittedComplaintShowsServerRowsAndSummaryReadOnly() throws Exception {
        login("qi1", "qi1pass");
        start(ParentActivity.class); // the list marks complaints past pending as submitted
        Complaint c = db().fetchComplaintByNo(200000882);
        assertTrue(c.isSubmitted());
        Helper.setPreferences(app, "200000882", STACK);
        Helper.setPreferences(app, "200000882CSR", "CSR-0882");

        // idno 1 on a submitted complaint loads that row from the server, and the fields turn
        // disabled once it has arrived, which the wait relies on.
        SheetWiseDetailActivity f = start(SheetWiseDetailActivity.class, new Intent(app, SheetWiseDetailActivity.class)
                .putExtra("Complaint", c).putExtra("idno", "1"));
        final TextView mcode = (TextView) f.findViewById(R.id.mcode_et);
        waitFor(() -> !mcode.isEnabled());
        assertEquals("FGCBSG0636001050L", mcode.getText().toString());
        // The net loss shown is the one in the server's row.
        assertEquals("24.4", ((TextView) f.findViewById(R.id.netLoss_tv)).getText().toString());
        assertEquals(View.GONE, f.findViewById(R.id.submit_bt).getVisibility());

        // For a submitted complaint the summary shows the stored CSR preference as text, hides the
        // input and done button, and lists the server's two rows.
        InvestigationFormActivity a = form(c, "swipe");
        waitFor(() -> a.getViewPager() != null && page(a, SummaryFragment.class) != null);
        final View s = page(a, SummaryFragment.class).getView();
        waitFor(() -> ((ViewGroup) s.findViewById(R.id.summ_con)).getChildCount() == 2);
        assertEquals("CSR-0882", ((TextView) s.findViewById(R.id.csrref_tv)).getText().toString());
        assertEquals(View.VISIBLE, s.findViewById(R.id.csrref_tv).getVisibility());
        assertEquals(View.GONE, s.findViewById(R.id.csrref_et).getVisibility());
        assertEquals(View.GONE, s.findViewById(R.id.sum_done_bt).getVisibility());
        assertEquals("Shree Traders", ((TextView) s.findViewById(R.id.dealer_tv)).getText().toString());
    }

    @Test
    public void observationShowsSectionByCategoryAndSubmitStoresLinksAndOpensSummary() throws Exception {
        // The AFTER category shows its own section and hides the stack one, and submitting without
        // any row is refused.
        Complaint c = complaint(AFTER);
        InvestigationFormActivity a = form(c, null);
        View obv = page(a, ObservationFormFragment.class).getView();
        assertEquals(View.VISIBLE, obv.findViewById(R.id.after_layout).getVisibility());
        assertEquals(View.GONE, obv.findViewById(R.id.stack_layout).getVisibility());
        click(obv, R.id.obv_sub_bt);
        assertEquals("please fill sheetwise details", toast());

        // The category goes back to STACK so that the fields observe fills belong to the visible
        // section.
        Helper.setPreferences(app, NO, STACK);
        saveRow(c);
        Intent next = observe(c);
        // After the submit, the form reopens with the swipe extra, landing on the summary.
        assertEquals("swipe", next.getStringExtra("swipe"));
        List<Observation> stored = db().fetchObservationList(c.getQmnum());
        assertEquals(1, stored.size());
        assertEquals("S", stored.get(0).getBreaktyp());
        assertEquals("Corners broken", stored.get(0).getRemarks());
        assertEquals(1, stored.get(0).getItemSet().size());
        // The sheet row is linked to the stored observation by complaint number, and the
        // observation holds that one row.
        assertEquals(c.getQmnum(), db().fetchSheetDetailsList(c.getQmnum()).get(0).getObservation().getINotifNo());
    }

    @Test
    public void summaryShowsRowsAndSubmitsOnline() throws Exception {
        SummaryFragment s = summary();
        ViewGroup rows = (ViewGroup) s.getView().findViewById(R.id.summ_con);
        assertEquals(1, rows.getChildCount());
        assertEquals("FGC1050", ((TextView) rows.getChildAt(0).findViewById(R.id.prodcode_tv)).getText().toString());
        // The quantity is shown as a float.
        assertEquals("10.0", ((TextView) rows.getChildAt(0).findViewById(R.id.qi_no_tv)).getText().toString());
        // An empty CSR is refused before any request is made.
        submit(s, "");
        assertEquals("please enter CSR RefNo.", toast());
        submit(s, "CSR-1");
        Intent home = awaitStarted(s.getActivity());
        assertEquals(ParentActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("Form submitted successfully ", toast());
        // The server keeps the inspection with the CSR and row id, the location with the fix's
        // latitude, and the defect code, each keyed by complaint number.
        JsonObject sent = server.inspections.get(NO);
        assertEquals("CSR-1", sent.get("Crn").getAsString());
        assertEquals("2000008711", sent.getAsJsonArray("itemSet").get(0).getAsJsonObject().get("IdNo").getAsString());
        assertEquals(NO, server.locations.get(0).get("ComplaintId").getAsString());
        assertEquals("30.9", server.locations.get(0).get("Latitude").getAsString());
        assertEquals("BCB", server.defects.get(NO).getAsJsonArray("item_defectSet").get(0).getAsJsonObject().get("Fecod").getAsString());
        assertTrue(db().fetchComplaintByNo(200000871).isSubmitted());

        // Reopening home with the returned intent refreshes from the server, after which the
        // stored status becomes ID.
        start(ParentActivity.class, home);
        waitFor(() -> "ID".equals(db().fetchComplaintByNo(200000871).getStatus()));
    }

    @Test
    public void summaryOfflineQueuesAndSyncServiceSendsWhenHomeOpens() throws Exception {
        SummaryFragment s = summary();
        // An offline submit queues one entry in syncformlist and still returns home, and nothing
        // reaches the server.
        network(false);
        submit(s, "CSR-2");
        assertEquals("please check your internet", toast());
        assertEquals(ParentActivity.class.getName(), shadowOf(s.getActivity()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, new TinyDB(app).getListObject("syncformlist").size());
        assertFalse(server.inspections.containsKey(NO));

        network(true);
        // With the network back, running the SyncService start that home made drains the queue and
        // sends all three posts.
        Robolectric.buildService(SyncService.class, syncStart()).create().startCommand(0, 1);
        waitFor(() -> new TinyDB(app).getListObject("syncformlist").isEmpty());
        assertEquals("CSR-2", server.inspections.get(NO).get("Crn").getAsString());
        assertEquals("BCB", server.defects.get(NO).getAsJsonArray("item_defectSet").get(0).getAsJsonObject().get("Fecod").getAsString());
        assertEquals(NO, server.locations.get(0).get("ComplaintId").getAsString());
        assertTrue(db().fetchComplaintByNo(200000871).isSubmitted());
    }

    @Test
    public void syncServiceFailedRunSendsOnTheNextStart() throws Exception {
        SummaryFragment s = summary();
        network(false);
        submit(s, "CSR-4");
        network(true);
        Intent first = syncStart();
        server.stop(); // the server can't be reached
        // Start id 1 runs while the server is down, so the queued form stays in the list.
        ServiceController<SyncService> service = Robolectric.buildService(SyncService.class, first).create().startCommand(0, 1);
        answer(); // the failure has arrived
        // A new server on the same host; start id 2 sends the entry the failed run left queued.
        server = ODataServer.start(IWebServices.HOST);
        service.withIntent(syncStart()).startCommand(0, 2);
        waitFor(() -> new TinyDB(app).getListObject("syncformlist").isEmpty());
        assertEquals("CSR-4", server.inspections.get(NO).get("Crn").getAsString());
    }

    /** Opens home and returns its start of SyncService. */
    private Intent syncStart() {
        // getNextStartedService returns null once the records run out, and the loop would then
        // throw NullPointerException, so it relies on home starting SyncService.
        start(ParentActivity.class);
        Intent sync;
        do sync = shadowOf(app).getNextStartedService();
        while (!sync.getComponent().getClassName().equals(SyncService.class.getName()));
        return sync;
    }

    @Test
    public void summaryLocationStepServerErrorShowsHandlerToast() throws Exception {
        SummaryFragment s = summary();
        submit(s, "CSR-3");
        // one main-thread task at a time, so the chain stops right after the server stores the inspection
        for (int i = 0; i < 1000 && !server.inspections.containsKey(NO); i++)
            if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(10);
            else shadowOf(Looper.getMainLooper()).runOneTask();
        synchronized (server) {
            server.complaints.remove(server.complaint(NO)); // the location post now gets a 404
        }
        // The failing location post shows the error toast; nothing is marked submitted and no next
        // screen is opened.
        waitFor(() -> "some error occured".equals(toast()));
        assertTrue(server.locations.isEmpty());
        assertFalse(db().fetchComplaintByNo(200000871).isSubmitted());
        assertNull(shadowOf(s.getActivity()).getNextStartedActivity());
    }

    @Test
    public void summaryTokenFetchWithoutServerShowsErrorAndFreesScreen() throws Exception {
        SummaryFragment s = summary();
        // the server goes away before the first token fetch, then before the one after each post
        for (int posts = 0; posts < 3; posts++) {
            // posts is how many posts must reach the server before it is stopped: 0 stops it
            // before the first token fetch, 1 after the inspection, 2 after the location, and each
            // later round starts a new server.
            if (posts > 0) server = ODataServer.start(IWebServices.HOST);
            ShadowToast.reset();
            submit(s, "CSR-4");
            // The stored inspection counts as 1 and each location as one more; one main task runs
            // at a time so the server is stopped as soon as the count reaches posts, within 1000
            // rounds.
            for (int i = 0; i < 1000 && (server.inspections.containsKey(NO) ? 1 : 0) + server.locations.size() < posts; i++)
                if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(10);
                else shadowOf(Looper.getMainLooper()).runOneTask();
            server.stop();
            // Each round must end with the error toast and the loading dialog closed, so the
            // screen can be used again.
            waitFor(() -> "some error occured".equals(toast()) && !ShadowDialog.getLatestDialog().isShowing());
        }
        // None of the three rounds marks the complaint submitted.
        assertFalse(db().fetchComplaintByNo(200000871).isSubmitted());
    }
}
