/*
 * Robolectric tests that drive one pending complaint's image tab through its real UI, with shared
 * setup done by the helpers at the bottom. Each test first calls openImages, which sets the
 * device's location providers, opens InvestigationFormActivity and stores the image fragment's
 * root view in tab, so click and grid only work after it. Gallery and camera results are fed back
 * through the activity shadow. store seeds the TinyDB list under KEY that the tab reads and
 * writes. Uploads go through SyncImageService and are checked against the test server's recorded
 * images.
 */
package quasavio.everest.com.production;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.norleza.interfaces.IWebServices;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import quasavio.everest.com.production.activities.InvestigationFormActivity;
import quasavio.everest.com.production.activities.ParentActivity;
import quasavio.everest.com.production.activities.ShowImage;
import quasavio.everest.com.production.db.DataBaseManager;
import quasavio.everest.com.production.fragments.ComplaintImageFragment;
import quasavio.everest.com.production.models.ImageData;
import quasavio.everest.com.production.models.ImageUploadData;
import quasavio.everest.com.production.services.SyncImageService;
import quasavio.everest.com.production.utils.Helper;
import quasavio.everest.com.production.utils.ScaleImageView;
import quasavio.everest.com.production.utils.TinyDB;

import server.ODataServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Images tab of the investigation form: add, view, delete, save, submit and upload. */
public class ComplaintImageTest extends AppTestBase {

    private static final int NO = 200000873; // pending, inspector QI1
    /**
     * TinyDB key under which the tab keeps the complaint's saved images; tests both seed it and
     * read it back through this key.
     */
    private static final String KEY = "compimage" + NO;
    /**
     * Most recently opened form; null until the first openImages call in a test, which is how
     * openImages knows to log in only once.
     */
    private InvestigationFormActivity form;
    /**
     * Root view of the ComplaintImageFragment found by the latest openImages call; replaced on
     * every reopen.
     */
    private View tab;

    @Test
    public void addFromGalleryAndCameraShowsScaledPictures() throws Exception {
        openImages(true);
        click(tab, R.id.addmoreimg_bt);
        Dialog choose = ShadowDialog.getLatestDialog();
        assertNotNull(choose.findViewById(R.id.gallery_bt));
        // A 1200x900 gallery picture; the assertions below expect it shown at 600x450.
        pickFromGallery(1200, 900);

        // Registers the fake provider under the media authority so the camera path's request for
        // an output Uri reaches Media.call, which records the file path in Media.scanned.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        click(tab, R.id.addmoreimg_bt);
        ShadowDialog.getLatestDialog().findViewById(R.id.camera_bt).performClick();
        Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertEquals(Media.URI, camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // Writes a real PNG to the path the provider was given, so that the result handler has a
        // picture to decode after the camera returns.
        try (FileOutputStream file = new FileOutputStream(new File(Media.scanned))) {
            file.write(png(800, 1000));
        }
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);

        // Both additions expect each side halved: 1200x900 shows as 600x450 and the 800x1000 shot
        // as 400x500.
        assertEquals(2, grid().getCount());
        Bitmap picked = (Bitmap) grid().getItemAtPosition(0), shot = (Bitmap) grid().getItemAtPosition(1);
        assertEquals(600, picked.getWidth());
        assertEquals(450, picked.getHeight());
        assertEquals(400, shot.getWidth());
        assertEquals(500, shot.getHeight());
    }

    @Test
    public void addRefusedAtFifteenImagesOrWithoutLocation() throws Exception {
        // Fifteen pictures are already saved, so the next add is over the limit.
        store(15);
        openImages(true);
        assertEquals(15, grid().getCount());
        Dialog before = ShadowDialog.getLatestDialog();
        click(tab, R.id.addmoreimg_bt);
        assertEquals("you can upload maximum 15 images", toast());
        // The latest dialog is unchanged, proving no choose dialog was opened.
        assertEquals(before, ShadowDialog.getLatestDialog());

        // An empty list clears the saved pictures; openImages(false) then leaves both GPS and
        // network providers off, so no location is available.
        store(0);
        openImages(false);
        click(tab, R.id.addmoreimg_bt);
        assertEquals("please Enable GPS first", toast());
        assertEquals("GPS settings", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void tapThumbnailOpensZoomableImage() throws Exception {
        store(1);
        openImages(true);
        // Clicks the first thumbnail using the view the adapter itself builds for position 0.
        grid().performItemClick(grid().getAdapter().getView(0, null, grid()), 0, 0);
        Activity shown = next(form);
        assertTrue(shown instanceof ShowImage);
        ScaleImageView image = (ScaleImageView) ((RelativeLayout) shown.findViewById(R.id.imagecontainer)).getChildAt(0);
        // 40 is the width of every picture store() makes, so the full-size image is shown, not a
        // thumbnail.
        assertEquals(40, image.getDrawable().getIntrinsicWidth());
        float fit = scale(image);
        assertTrue(image.getWidth() > 0 && fit > 0);

        // Pinch-out gesture: pointers start at x=150 and x=170 (20 px apart) and each of ten moves
        // spreads them 30 px further, ending at -150 and 470, 620 px apart.
        long t = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(touch(t, MotionEvent.ACTION_DOWN, 150));
        image.dispatchTouchEvent(touch(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 150, 170));
        for (int i = 1; i <= 10; i++) image.dispatchTouchEvent(touch(t + 20 * i, MotionEvent.ACTION_MOVE, 150 - 30 * i, 170 + 30 * i));
        // After spreading the fingers the scale must exceed one and a half times the fitted scale.
        assertTrue(scale(image) > fit * 1.5f);
    }

    @Test
    public void longPressDeleteYesRemovesNoKeeps() throws Exception {
        store(2);
        // Captured before any deletion so the survivor can be identified afterwards.
        String second = new TinyDB(app).getListObjectImageData(KEY).get(1).getImage();
        openImages(true);
        GridView grid = grid();
        // The long-click listener is called directly with a null view, for position 0.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        // Answering No must leave both the grid and the stored list untouched.
        ShadowDialog.getLatestDialog().findViewById(R.id.no_bt).performClick();
        assertEquals(2, grid().getCount());
        assertEquals(2, new TinyDB(app).getListObjectImageData(KEY).size());

        // Answering Yes removes position 0, so the stored list should keep only the second
        // picture.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_bt).performClick();
        assertEquals(1, grid().getCount());
        List<ImageData> stored = new TinyDB(app).getListObjectImageData(KEY);
        assertEquals(1, stored.size());
        assertEquals(second, stored.get(0).getImage());
        assertEquals(19.07, stored.get(0).getLatitude(), 1e-9); // where it was taken, not where it was deleted
    }

    @Test
    public void cameraWithoutUsableStorageSaysSo() throws Exception {
        openImages(true);
        // A plain file used as the storage directory, so no picture file can be created under it.
        File card = File.createTempFile("card", null); // a file, no folder
        card.deleteOnExit();
        ShadowEnvironment.setExternalStorageDirectory(card.toPath());
        click(tab, R.id.addmoreimg_bt);
        ShadowDialog.getLatestDialog().findViewById(R.id.camera_bt).performClick();
        assertEquals("can't create file to take picture", toast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // no camera: the gallery can still be chosen
    }

    @Test
    public void saveStoresImagesShowsSubmitAndReopenShowsThem() throws Exception {
        openImages(true);
        // Submit stays hidden until something has been saved.
        assertEquals(View.GONE, tab.findViewById(R.id.submitimgs_bt).getVisibility());
        pickFromGallery(300, 200);
        click(tab, R.id.saveimgs_bt);
        assertEquals("images saved", toast());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.submitimgs_bt).getVisibility());
        List<ImageData> stored = new TinyDB(app).getListObjectImageData(KEY);
        assertEquals(1, stored.size());
        // The saved latitude comes from the 28.6 fix set by openImages, not from store's 19.07.
        assertEquals(28.6, stored.get(0).getLatitude(), 1e-9);

        // Reopening builds a fresh form, so the grid and the visible Submit must come from what
        // Save stored.
        openImages(true);
        assertEquals(1, grid().getCount());
        assertEquals(300, ((Bitmap) grid().getItemAtPosition(0)).getWidth());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.submitimgs_bt).getVisibility());
    }

    @Test
    public void submitQueuesAndServiceUploadsEachSavedImageOnce() throws Exception {
        openImages(true);
        pickFromGallery(300, 200);
        pickFromGallery(200, 300);
        click(tab, R.id.saveimgs_bt);
        click(tab, R.id.submitimgs_bt);
        assertEquals("images have been submitted", toast());
        // One queue entry stands for the whole submission, even though two pictures were saved.
        List<ImageUploadData> queue = new TinyDB(app).getListObjectImage("syncimage");
        assertEquals(1, queue.size());
        assertEquals(NO, queue.get(0).getComplaint().getQmnum());
        Intent first = imageService();
        assertNotNull(first);

        // the submit brings home back, which starts the service again while its chain runs
        Activity home = next(form);
        assertTrue(home instanceof ParentActivity);
        Intent second = imageService();
        assertNotNull(second);
        // Both start commands go to one service instance; two uploads on the server (not four)
        // show that the second start doesn't repeat the first's work.
        ServiceController<SyncImageService> service = Robolectric.buildService(SyncImageService.class, first).create().startCommand(0, 1);
        service.withIntent(second).startCommand(0, 2);

        // Waits until the service stops itself, then sleeps so background work can post its
        // results, and idles the main looper to run what it posted.
        waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        String no = String.valueOf(NO);
        assertEquals(2, server.imageCount(no));
        List<ImageData> saved = new TinyDB(app).getListObjectImageData(KEY);
        for (int i = 0; i < 2; i++) {
            // Whitespace is stripped because Base64.DEFAULT inserts line breaks into the stored
            // string, which the server's value lacks.
            assertEquals(saved.get(i).getImage().replaceAll("\\s", ""), server.images.get(no).get(i).get("Value").getAsString());
            // File names follow the picture's position: qiapp0.JPG, then qiapp1.JPG.
            assertEquals("qiapp" + i + ".JPG", server.images.get(no).get(i).get("Name").getAsString());
            assertEquals("QI1", server.images.get(no).get(i).get("User").getAsString());
        }
        assertTrue(DataBaseManager.getInstance(app).fetchComplaintByNo(NO).isImageSubmitted());
        // A finished upload also empties the sync queue.
        assertEquals(0, new TinyDB(app).getListObjectImage("syncimage").size());
    }

    @Test
    public void failedUploadStopsTheServiceAndTheNextStartUploads() throws Exception {
        openImages(true);
        pickFromGallery(300, 200);
        click(tab, R.id.saveimgs_bt);
        // Stopped before submitting, so the first service run can't reach the server and has to
        // stop itself.
        server.stop(); // the server can't be reached
        click(tab, R.id.submitimgs_bt);
        ServiceController<SyncImageService> service = Robolectric.buildService(SyncImageService.class, imageService()).create().startCommand(0, 1);
        waitFor(() -> shadowOf(service.get()).isStoppedBySelf());

        // Restarted at the same host the app's web services use, so the next service start can
        // succeed.
        server = ODataServer.start(IWebServices.HOST);
        assertTrue(next(form) instanceof ParentActivity);
        // A second start, taken from the intent recorded when home came back, must upload the
        // single saved picture.
        Robolectric.buildService(SyncImageService.class, imageService()).create().startCommand(0, 1);
        waitFor(() -> DataBaseManager.getInstance(app).fetchComplaintByNo(NO).isImageSubmitted());
        assertEquals(1, server.imageCount(String.valueOf(NO)));
    }

    @Test
    public void submitWithNothingSavedAsksToSave() throws Exception {
        openImages(true);
        // Saving with no pictures leaves nothing stored, so the following submit must refuse and
        // start no service.
        click(tab, R.id.saveimgs_bt);
        click(tab, R.id.submitimgs_bt);
        assertEquals("please save the images", toast());
        assertNull(imageService());
    }

    /** Stands in for the system's media provider, which gives the camera's output file a content Uri. */
    public static class Media extends ContentProvider {
        /**
         * Uri returned for the camera's output file; the camera test compares the intent's
         * EXTRA_OUTPUT with it.
         */
        static final Uri URI = Uri.parse("content://media/external/images/media/1");
        /**
         * Static so the test can read the path after the provider instance has handled the call.
         */
        static String scanned;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            scanned = arg;
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, URI);
            return out;
        }

        /**
         * Only call is used; the remaining operations return null or 0.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Logs in as QI1, then opens the complaint's form as its detail screen does and moves to the Images tab. */
    private void openImages(boolean located) throws Exception {
        if (form == null) login("qi1", "qi1pass");
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With the network provider off, the GPS flag alone decides whether a location is
        // available.
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, located);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(28.6);
        fix.setLongitude(77.2);
        // This last-known fix, 28.6 by 77.2, becomes the location of pictures added in the tab.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Helper.setPreferences(app, String.valueOf(NO), "Stack Breakages");
        form = start(InvestigationFormActivity.class, new Intent(app, InvestigationFormActivity.class)
                .putExtra("Complaint", DataBaseManager.getInstance(app).fetchComplaintByNo(NO)));
        // Idles so the form builds its tabs before one is selected.
        shadowOf(Looper.getMainLooper()).idle();
        ((TabLayout) form.findViewById(R.id.tabLayout)).getTabAt(3).select();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : form.getSupportFragmentManager().getFragments())
            if (f instanceof ComplaintImageFragment) tab = f.getView();
    }

    /** The next start of SyncImageService, passing over the other services started. */
    private Intent imageService() {
        Intent i;
        // Consumes started services until a SyncImageService start appears; other services passed
        // over are dropped, and null means none was started.
        do i = shadowOf(app).getNextStartedService();
        while (i != null && !i.getComponent().getClassName().equals(SyncImageService.class.getName()));
        return i;
    }

    private GridView grid() {
        return (GridView) tab.findViewById(R.id.images_gv);
    }

    /** Opens the gallery from the choose dialog and returns a picture from a content provider. */
    private void pickFromGallery(int w, int h) throws Exception {
        click(tab, R.id.addmoreimg_bt);
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery_bt).performClick();
        // The chooser wraps the actual pick intent under EXTRA_INTENT.
        Intent chooser = shadowOf(form).getNextStartedActivityForResult().intent;
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The size in the Uri only keeps each picked picture's Uri distinct.
        Uri uri = Uri.parse("content://media/external/images/media/" + w + "x" + h);
        // The shadow resolver hands these PNG bytes to whoever opens the Uri.
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png(w, h)));
        shadowOf(form).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** Saves n pictures taken elsewhere under the complaint, as the tab's Save leaves them. */
    private void store(int n) throws Exception {
        // Overwrites whatever was stored under KEY, so store(0) clears it.
        ArrayList<ImageData> list = new ArrayList<>();
        for (int i = 0; i < n; i++)
            list.add(new ImageData(Base64.encodeToString(png(40, 30 + i), Base64.DEFAULT), 19.07, 72.87, "QI1", "20260101_1200" + i));
        new TinyDB(app).putListObjectImageData(KEY, list);
    }

    private static byte[] png(int w, int h) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Encodes a blank RGB image with the JVM's ImageIO; only its dimensions matter to the
        // tests.
        ImageIO.write(new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    private static float scale(ScaleImageView image) {
        float[] v = new float[9];
        // Reads the x scale from a copy of the view's image matrix.
        new Matrix(image.getImageMatrix()).getValues(v);
        return v[Matrix.MSCALE_X];
    }

    /**
     * Builds an event with one pointer per x value, pointer ids 0 upward, all at y=200, with down
     * time and event time both t.
     */
    private static MotionEvent touch(long t, int action, float... xs) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 200;
        }
        // Remaining arguments: meta state and button state 0, x and y precision 1, device id, edge
        // flags, source and flags 0.
        return MotionEvent.obtain(t, t, action, xs.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
