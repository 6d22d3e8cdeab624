/*
 * Lets a user attach up to 15 photos, from the camera or the gallery, to the complaint held by
 * InvestigationFormActivity, stamping each with the latest GPS fix, user id and time. Two lists
 * move in step: imageList holds the bitmaps the grid shows and imageStringList holds the matching
 * ImageData records, so every add or delete touches both at the same index. Save writes the
 * records to TinyDB under "compimage" plus the complaint number. Submit reads that saved copy
 * back, queues it under "syncimage" and starts SyncImageService. A second path fetches a CSRF
 * token and then posts images one by one, tracked by count.
 */
package quasavio.everest.com.production.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.norleza.errors.EverestErrorListener;
import com.norleza.interfaces.Constant;
import com.norleza.interfaces.Event;
import com.norleza.interfaces.IWebServices;

import com.pelvarel.ext.GsonXmlObjectRequest;
import com.pelvarel.ext.RequestManager;
import com.pelvarel.ui.IScreen;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import quasavio.everest.com.production.R;
import quasavio.everest.com.production.activities.InvestigationFormActivity;
import quasavio.everest.com.production.activities.ParentActivity;
import quasavio.everest.com.production.activities.ShowImage;
import quasavio.everest.com.production.adapters.ImageAdapter;
import quasavio.everest.com.production.db.DataBaseManager;
import quasavio.everest.com.production.models.Complaint;
import quasavio.everest.com.production.models.ImageData;
import quasavio.everest.com.production.models.ImageUploadData;
import quasavio.everest.com.production.services.GPSTracker;
import quasavio.everest.com.production.services.SyncImageService;
import quasavio.everest.com.production.utils.Helper;
import quasavio.everest.com.production.utils.TinyDB;

/**
 * The IScreen callbacks below are empty, so events delivered through that interface, such as those
 * passed to EverestErrorListener with this fragment, change nothing on screen.
 */
public class ComplaintImageFragment extends Fragment implements IScreen {
    /**
     * onActivityResult tells camera results from gallery results by this code, so it must stay
     * different from PICK_IMAGE_REQUEST.
     */
    private static final int CAMERA_REQUEST = 1888;
    View myView;
    ImageView add_bt;
    GridView gridView;
    Bitmap addImage;
    /**
     * Index i here always matches index i of imageStringList, because adds and deletes change both
     * lists together.
     */
    ArrayList<Bitmap> imageList = new ArrayList<>();
    TinyDB tdb;
    private DataBaseManager staticDataDBManager;
    /**
     * Records holding the encoded image, location, user id and time, in the same order as
     * imageList; this is what Save stores.
     */
    ArrayList<ImageData> imageStringList = new ArrayList<>();
    private Complaint complaint;
    private int PICK_IMAGE_REQUEST = 1;
    public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
    private String TAG = "ComplaintImageFragment";
    /**
     * Gallery picks are copied into this file before decoding; it sits on external storage when
     * mounted, otherwise in the app's files directory.
     */
    private File mFileTemp;
    //    GPS
    private double latitude = 0.0, longitude = 0.0;
    /**
     * latitude and longitude above stay 0.0 until a fix is read, and images added before that
     * carry 0.0.
     */
    GPSTracker gps;
    /**
     * Read once when the fragment object is created; onCreateView uses it to choose where
     * mFileTemp lives.
     */
    String state = Environment.getExternalStorageState();
    /**
     * Set when the camera is launched and read back by grabImage when the camera returns.
     */
    private Uri mImageUri;
    /**
     * Filled by setCSRFTOKEN and sent by uploadImage as the CSRF header.
     */
    private String XCSFR_TOKEN;
    private String appcid;
    RelativeLayout save_bt, submit_bt;
    /**
     * Holds the saved records last read from TinyDB; the end of onCreateView uses it to decide
     * whether Submit is shown.
     */
    ArrayList<ImageData> list;
    ImageUploadData imageUploadData;
    private ArrayList<ImageUploadData> syncImageList;
    boolean isImageSent = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.complaintimage_fragment, container, false);
        // The host must be InvestigationFormActivity; the complaint's qmnum keys every TinyDB
        // entry this fragment reads or writes.
        complaint = ((InvestigationFormActivity) getActivity()).getComplaint();
        gridView = (GridView) myView.findViewById(R.id.images_gv);

        // A fix is read once here; without one the settings prompt is shown, and onResume tries
        // again.
        gps = new GPSTracker(getActivity());
        if (gps.canGetLocation()) {
            latitude = gps.getLatitude();
            longitude = gps.getLongitude();
            Log.i(TAG, "latitude: " + latitude + " longitude: " + longitude);
        } else {
            // can't get location
            // GPS or Network is not enabled
            // Ask user to enable GPS/network in settings
            gps.showSettingsAlert();
        }
        appcid = Helper.getPreferences(getActivity(), "appcid");

        tdb = new TinyDB(getActivity());
        add_bt = (ImageView) myView.findViewById(R.id.addmoreimg_bt);
        add_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding is allowed while 0 to 14 images are present: at 14 the dialog opens and
                // the 15th can be added, at 15 the toast shows.
                if (imageList.size() <= 14) {

                    // Location is checked again at tap time because each new image is stamped with
                    // the current coordinates.
                    if (gps.canGetLocation()) {
                        showImageChhoseDialog();
                        Log.i(TAG, "lat: " + latitude + " long: " + longitude);
                    } else {
                        Toast.makeText(getActivity(), "please Enable GPS first", Toast.LENGTH_SHORT).show();
                        gps.showSettingsAlertOnSub(getActivity());
                    }
                } else
                    Toast.makeText(getActivity(), "you can upload maximum 15 images", Toast.LENGTH_SHORT).show();

            }
        });
        // The adapter wraps imageList itself; later changes rebuild the adapter instead of
        // notifying this one.
        gridView.setAdapter(new ImageAdapter(getActivity(), imageList));
        // click on image start imageview activity and view
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is the Bitmap from imageList at this position, since the adapter was
                // built on that list.
                Bitmap bitmap = (Bitmap) parent.getItemAtPosition(position);

                // call intent for imageview activity
                Helper.tempImage = Helper.BitMapToString(bitmap);

                // The bitmap travels to ShowImage through the static Helper.tempImage as an
                // encoded string, not as an intent extra.
                Intent i = new Intent(getActivity(),
                        ShowImage.class);
                startActivity(i);
            }
        });
        // long click on image asks to delete it
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent,
                                           View container_rlayout, int position, long id) {
                // Returning true consumes the long press so the normal item click does not also
                // open the image.
                showDeleteImageDialog(position);
                return true;
            }
        });

        //fetch images from tinydb
        staticDataDBManager = DataBaseManager.getInstance(getActivity());

        // Images are restored from the list last saved with Save, each with the location, user and
        // time it was taken with.
        if (tdb.getListObjectImageData("compimage" + complaint.getQmnum()) != null) {
            // decode from string to bitmap and set in gridview
            ArrayList<Bitmap> bitList = new ArrayList<>();
            list = new ArrayList<>();
            if (tdb.getListObjectImageData("compimage" + complaint.getQmnum()) != null) {
                list = tdb.getListObjectImageData("compimage" + complaint.getQmnum());
                // Each saved record adds one bitmap to imageList and the record itself to
                // imageStringList, keeping both lists aligned for delete by position.
                for (ImageData image : list) {
                    bitList.add(Helper.StringToBitMap(image.getImage()));
                    imageList.add(Helper.StringToBitMap(image.getImage()));
                    imageStringList.add(image);
                }
                // Rebuilding the adapter shows the restored images, replacing the empty one set
                // earlier.
                gridView.setAdapter(new ImageAdapter(getActivity(), imageList));

            }

        }

        submit_bt = (RelativeLayout) myView.findViewById(R.id.submitimgs_bt);
        save_bt = (RelativeLayout) myView.findViewById(R.id.saveimgs_bt);
        save_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Save overwrites the stored list with the whole current imageStringList; saving
                // after deleting every image stores an empty list, which Submit then rejects.
                tdb.putListObjectImageData("compimage" + complaint.getQmnum(), imageStringList);
                // Submit appears only after a Save or when saved images were found at load.
                submit_bt.setVisibility(View.VISIBLE);
                Toast.makeText(getActivity(), "images saved", Toast.LENGTH_SHORT).show();

            }
        });

        submit_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Submit uses the saved copy, not the in-memory list, so images added after the
                // last Save are not sent.
                list = tdb.getListObjectImageData("compimage" + complaint.getQmnum());

                if (list != null && list.size() > 0) {
                    imageUploadData = new ImageUploadData(list, complaint);
                    // With no queue or an empty one, a fresh queue holding only this complaint is
                    // started.
                    if (tdb.getListObjectImage("syncimage") == null || tdb.getListObjectImage("syncimage").size() == 0) {
                        syncImageList = new ArrayList<ImageUploadData>();
                        syncImageList.add(imageUploadData);
                    } else {

                        syncImageList = tdb.getListObjectImage("syncimage");
                        boolean hasDuplicate = false;
                        for (ImageUploadData s : syncImageList) {
                            // If any queued entry already has this complaint number, the new entry
                            // is not added and the earlier queued images for it stay as they were.
                            if (s.getComplaint().getQmnum() == complaint.getQmnum()) {
                                hasDuplicate = true;
                            }
                        }

                        if (!hasDuplicate) {
                            syncImageList.add(imageUploadData);
                        }
                    }

                    // The queue is written back even when nothing was added, so it persists across
                    // restarts until the service clears it.
                    tdb.putListObjectImage("syncimage", syncImageList);

                    // hand the queued images to the background upload service
                    if (syncImageList != null) {
                        // The queue reaches the service through this static field before the
                        // service is started.
                        ParentActivity.syncImageList = syncImageList;
                        getActivity().startService(new Intent(getActivity(), SyncImageService.class));
                        Toast.makeText(getActivity(), "images have been submitted", Toast.LENGTH_SHORT).show();
                        // The flag and clearActivities leave the form once the submission is
                        // queued; Submit is hidden so the same queue is not started twice from
                        // this screen.
                        ParentActivity.wantRerfresh=true;
                        ((InvestigationFormActivity) getActivity()).clearActivities();
                        submit_bt.setVisibility(View.GONE);

                    }

                } else {
                    Toast.makeText(getActivity(), "please save the images", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // "mounted" is the value Environment reports when external storage is readable and
        // writable.
        if ("mounted".equals(state)) {
            mFileTemp = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
        } else {
            mFileTemp = new File(getActivity().getFilesDir(), TEMP_PHOTO_FILE_NAME);

        }
        // A "qh" user who is not the complaint's quality inspector only views images: add and save
        // are hidden, and Submit is not made visible here.
        if (Helper.getPreferences(getActivity(), "user_type").equalsIgnoreCase("qh") && !complaint.getQualInsp().equalsIgnoreCase(Helper.getPreferences(getActivity(),"userName"))) {

            add_bt.setVisibility(View.GONE);

            save_bt.setVisibility(View.GONE);


        } else {

            add_bt.setVisibility(View.VISIBLE);
            save_bt.setVisibility(View.VISIBLE);

            // list is non-null and non-empty only if saved records were found when the fragment
            // was built.
            if (list != null && !list.isEmpty()) {

                submit_bt.setVisibility(View.VISIBLE);
            }

        }
        // This runs last, so an already submitted complaint hides all three buttons whatever the
        // user's role.
        if (complaint.isImageSubmitted()) {
            add_bt.setVisibility(View.GONE);
            save_bt.setVisibility(View.GONE);
            submit_bt.setVisibility(View.GONE);
        }

        return myView;
    }

    /**
     * Builds imageUploadData from the saved copy with the same check Submit uses, warning when
     * nothing has been saved.
     */
    private void fillImageList() {

        list = tdb.getListObjectImageData("compimage" + complaint.getQmnum());

        if (list != null && list.size() > 0) {

            imageUploadData = new ImageUploadData(list, complaint);

        } else {
            Toast.makeText(getActivity(), "please save the images", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        // A new local tracker shadows the field; coordinates change only when a fix is available,
        // otherwise the previous values are kept.
        GPSTracker gps = new GPSTracker(getActivity());
        if (gps.canGetLocation()) {
            latitude = gps.getLatitude();
            longitude = gps.getLongitude();
            Log.i(TAG, "latitude: " + latitude + " longitude: " + longitude);
        }
        super.onResume();
    }

    @Override
    public void updateUi(boolean status, int actionId, Object serviceResponse) {

    }

    @Override
    public void onEvent(int eventId, Object eventData) {

    }

    @Override
    public void getData(int actionID) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The two checks are independent; a camera result goes to grabImage, which reads the file
        // at mImageUri.
        if (requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK) {
            grabImage();

        }
        // A gallery result needs a non-null intent and content Uri, since the image is read
        // through the ContentResolver.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == Activity.RESULT_OK
                && data != null && null != data.getData()) {
            try {
                Uri selectedImageUri = data.getData();

                // Both streams are closed whether or not the copy succeeds; an IOException adds no
                // image.
                try (InputStream is = getActivity().getContentResolver().openInputStream(selectedImageUri);
                     FileOutputStream fos = new FileOutputStream(mFileTemp)) {
                    // The picked content is copied to mFileTemp so it can be decoded from a file
                    // path.
                    copyStream(is, fos);
                }
                Log.i(TAG, "Image Path :" + selectedImageUri.getEncodedPath());

                // Decoding from the copied file means each pick overwrites the same temp file, and
                // only the decoded bitmap is kept.
                Bitmap pickimage = Helper.decodeSampledBitmapFromFile(mFileTemp.getPath());

                imageList.add(pickimage);
                Log.i(TAG, "width: " + pickimage.getWidth() + " h: " + pickimage.getHeight());
                // The record takes the coordinates current at pick time, not any location stored
                // in the picked image.
                imageStringList.add(new ImageData(Helper.BitMapToString(pickimage), latitude, longitude, Helper.getPreferences(getActivity(), "userId")
                        , Helper.getCurrentDateTimeImage()));
                gridView.setAdapter(new ImageAdapter(getActivity(), imageList));
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), "unable to add the image", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Makes a uniquely named file in a hidden ".temp" folder at the external storage root;
     * createTempFile puts a generated string between part and ext, and fails with an exception if
     * the folder cannot be used.
     */
    private File createTemporaryFile(String part, String ext) throws Exception {
        File tempDir = Environment.getExternalStorageDirectory();
        tempDir = new File(tempDir.getAbsolutePath() + "/.temp/");
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
        return File.createTempFile(part, ext, tempDir);
    }

    /**
     * Called after the camera returns; it relies on mImageUri set when the capture was launched.
     * If the fragment was recreated meanwhile, mImageUri is null and the notify call fails into
     * the catch.
     */
    public void grabImage() {
        ContentResolver cr = getActivity().getContentResolver();
        try {
            // With a null mImageUri this call throws, the catch logs it, and no image is added.
            getActivity().getContentResolver().notifyChange(mImageUri, null);

            // getPath works here because mImageUri was built with Uri.fromFile, so it is a plain
            // file path.
            Bitmap thumbnail = Helper.decodeSampledBitmapFromFile(mImageUri.getPath());

            imageList.add(thumbnail);
            imageStringList.add(new ImageData(Helper.BitMapToString(thumbnail), latitude, longitude, Helper.getPreferences(getActivity(), "userId")
                    , Helper.getCurrentDateTimeImage()));
            gridView.setAdapter(new ImageAdapter(getActivity(), imageList));


        } catch (Exception e) {
            Log.d(TAG, "Failed to load", e);
        }
    }


    /**
     * Offers gallery and camera; each button dismisses the dialog after launching its request, and
     * tapping outside does not close it.
     */
    public void showImageChhoseDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.chooseimage_dialog);
        dialog.setCanceledOnTouchOutside(false);
        RelativeLayout dialogButton = (RelativeLayout) dialog.findViewById(R.id.gallery_bt);
        // if button is clicked, close the custom dialog
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // The chooser result comes back to this fragment's onActivityResult with
                // PICK_IMAGE_REQUEST.
                startActivityForResult(Intent.createChooser(intent, "Select Picture"),
                        PICK_IMAGE_REQUEST);
                dialog.dismiss();

            }
        });
        RelativeLayout camraButton = (RelativeLayout) dialog.findViewById(R.id.camera_bt);
        camraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File photo = null;
                try {
                    // The file is created and then deleted so only its unique name is reserved;
                    // the camera app writes the photo to that path.
                    photo = createTemporaryFile("picture", ".jpg");
                    photo.delete();
                } catch (Exception e) {
                    Log.v(TAG, "Can't create file to take picture!");
                    Toast.makeText(getActivity(), "can't create file to take picture", Toast.LENGTH_SHORT).show();
                    // On failure the dialog stays open so the user can try the gallery instead.
                    return;
                }
                // Stored before launching so grabImage can find the photo when the result arrives.
                mImageUri = Uri.fromFile(photo);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
                startActivityForResult(intent, CAMERA_REQUEST);
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * pos is the grid position, which is also the index in imageStringList because the lists are
     * aligned.
     */
    public void showDeleteImageDialog(final int pos) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.deleteimage_dialog);
        dialog.setCanceledOnTouchOutside(false);
        RelativeLayout dialogButton = (RelativeLayout) dialog.findViewById(R.id.yes_bt);
        // if button is clicked, delete the image and close the custom dialog
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageList.remove(pos);
                imageStringList.remove(pos);
                // Unlike adding, deleting writes to TinyDB at once, so the saved copy loses the
                // image without pressing Save.
                tdb.putListObjectImageData("compimage" + complaint.getQmnum(), imageStringList);
                gridView.setAdapter(new ImageAdapter(getActivity(), imageList));

                dialog.dismiss();

            }
        });
        RelativeLayout noButton = (RelativeLayout) dialog.findViewById(R.id.no_bt);
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Scales so the longer side becomes maxSize, keeping the aspect ratio: 4000x3000 with maxSize
     * 1000 gives ratio 1.333, width 1000, height 750; 3000x4000 gives height 1000, width 750; a
     * square uses the else branch and becomes maxSize by maxSize.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        float bitmapRatio = (float) width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    public static void copyStream(InputStream input, OutputStream output)
            throws IOException {

        // read returns -1 at end of stream, and only the bytesRead filled bytes are written each
        // pass; neither stream is closed here, the caller does that.
        byte[] buffer = new byte[1024]; // Adjust if you want
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Requests a token with "X-CSRF-TOKEN: FETCH"; once a token is stored, the image at index
     * count is uploaded, so this call starts or continues the upload chain.
     */
    private void getCSRFEvent() {
        GsonXmlObjectRequest tokenRequest =
                new GsonXmlObjectRequest(IWebServices.BEAT_PLAN_TABLE_SYNC_TOKEN, null,
                        new EverestErrorListener(this, Event.BEAT_ACTIVITY_PLAN_DB_SYNC_token)) {

                    @Override
                    protected void deliverResponse(Object response) {
                        setCSRFTOKEN(mResponse);
                        uploadImage(imageStringList.get(count).getImage());
                    }

                    @Override
                    protected VolleyError parseNetworkError(VolleyError volleyError) {
                        // A failed token request still leads to an upload when its error response
                        // carries a usable token header.
                        if (setCSRFTOKEN(volleyError))
                            uploadImage(imageStringList.get(count).getImage());

                        return super.parseNetworkError(volleyError);
                    }

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        // Basic authentication built from the stored user name and password,
                        // encoded without line breaks as a header needs.
                        String creds = String.format("%s:%s", Helper.getPreferences(getActivity(), "userauthname"), Helper.getPreferences(getActivity(), "password"));
                        String auth = "Basic "
                                + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);
                        Map<String, String> headers = new HashMap<>();
                        headers.put("Authorization", auth);
                        headers.put("X-CSRF-TOKEN", "FETCH");
                        return headers;
                    }
                };
        RequestManager.addRequest(tokenRequest);
    }


    /**
     * Returns true and stores the token only when the header is present and not "Required"; in
     * every other case XCSFR_TOKEN keeps its old value.
     */
    public boolean setCSRFTOKEN(NetworkResponse mResponse) {
        boolean status = false;
        if (mResponse != null && mResponse.headers != null && mResponse.headers.containsKey("X-CSRF-TOKEN")) {
            if (!(mResponse.headers.get("X-CSRF-TOKEN").equals("Required"))) {
                XCSFR_TOKEN = mResponse.headers.get("X-CSRF-TOKEN");
                status = true;
            } else
                status = false;
        }
        return status;
    }


    /**
     * Same rule as the response version, applied to the response attached to a network error.
     */
    public boolean setCSRFTOKEN(VolleyError volleyError) {
        boolean status = false;
        if (volleyError != null && volleyError.networkResponse != null && volleyError.networkResponse.headers != null && volleyError.networkResponse.headers.containsKey("X-CSRF-TOKEN")) {
            if (!(volleyError.networkResponse.headers.get("X-CSRF-TOKEN").equals("Required"))) {
                XCSFR_TOKEN = volleyError.networkResponse.headers.get("X-CSRF-TOKEN");
                status = true;
            } else
                status = false;
        }
        return status;
    }


    /**
     * Index of the next image to upload, which is also the number of uploads already acknowledged.
     */
    int count = 0;
    ArrayList<ImageUploadData> imageUploadDataList = new ArrayList<>();

    /**
     * Posts one encoded image as the request body, with the token from the last fetch.
     */
    private void uploadImage(final String image) {

        Log.i(TAG, "payload length: " + image.length());
        Log.i(TAG, "payload: " + image);

        GsonXmlObjectRequest uploadRequest =
                new GsonXmlObjectRequest(IWebServices.UPLOAD_IMAGE, image,
                        new EverestErrorListener(this, Event.BEAT_ACTIVITY_PLAN_DB_SYNC)) {

                    @Override
                    protected void deliverResponse(Object response) {
                        Log.i(TAG, "response: " + response.toString());
                        // With 3 images, the first two responses fetch a new token and upload the
                        // next one; the third makes count 3, equal to imageList.size(), and the
                        // fragment returns to ParentActivity.
                        count++;
                        if (count == imageList.size()) {
                            Toast.makeText(getActivity(), "Form submitted successfully ", Toast.LENGTH_SHORT).show();
                            ParentActivity.wantRerfresh=true;

                            startActivity(new Intent(getActivity(), ParentActivity.class));
                            getActivity().finish();

                        } else getCSRFEvent();


                    }

                    @Override
                    protected VolleyError parseNetworkError(VolleyError volleyError) {
                        Log.i("TestActivity", "VolleyError");
                        return super.parseNetworkError(volleyError);
                    }

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        String creds = String.format("%s:%s", Helper.getPreferences(getActivity(), "userauthname"), Helper.getPreferences(getActivity(), "password"));

                        String auth = "Basic "
                                + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);
                        Map headers = new HashMap<String, String>();

                        headers.put("Authorization", auth);
                        headers.put(Constant.X_CSRF_TOKEN_KEY, XCSFR_TOKEN);
                        headers.put("content-type", "multiple/form-data");
                        // The slug joins qmnum, "_image/jpeg_qiapp", count, ".JPG_", coordinates,
                        // the time of this request and the user id, each separated by "_"; e.g.
                        // the first image uses count 0.
                        headers.put("slug", "" + complaint.getQmnum() + "_image/jpeg_qiapp" + count + ".JPG_" + latitude + "_" + longitude + "_" + Helper.getCurrentDateTimeImage() + "_" + Helper.getPreferences(getActivity(), "userId"));
                        return headers;
                    }
                };
        RequestManager.addRequest(uploadRequest);

    }
}
