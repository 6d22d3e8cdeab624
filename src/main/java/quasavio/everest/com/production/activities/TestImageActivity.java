/*
 * Loads one image from the service when the screen opens and shows it in the layout's ImageView.
 * onCreate binds the view and then calls loadImage. loadImage builds a Basic-auth GET from the
 * stored user name, password and app id and queues it through RequestManager. On success the
 * returned image string is turned into a bitmap for iv; a failure is only logged.
 */
package quasavio.everest.com.production.activities;

import android.app.Activity;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norleza.interfaces.IWebServices;
import com.pelvarel.ext.RequestManager;

import java.util.HashMap;
import java.util.Map;

import quasavio.everest.com.production.R;
import quasavio.everest.com.production.models.ImageResponse;
import quasavio.everest.com.production.services.GsonRequest;
import quasavio.everest.com.production.utils.Helper;

public class TestImageActivity extends Activity {


    private String appCid;
    ImageView iv;
    private String userName,password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_image_activity);
        // iv must be bound before loadImage runs, because the success listener writes the bitmap
        // into it.
        iv= (ImageView) findViewById(R.id.iv);

        loadImage();
    }

    private void loadImage(){
        String url = "http://" + IWebServices.HOST + ":8080/com.sample.qa/get_imageSet(INotifid='200000882')";
        String userName = Helper.getPreferences(this, "userauthname");
        String password = Helper.getPreferences(this, "password");

        String userpass =  userName+":"+password;
        // NO_WRAP keeps the Base64 output on one line so the header value holds no line break; for
        // example "a:b" becomes "Basic YTpi". If a preference lookup gives null, Java string
        // joining puts the text "null" into userpass.
        String basicAuth = "Basic " + Base64.encodeToString(userpass.getBytes(), Base64.NO_WRAP);
        Map<String,String> headers= new HashMap<>();
        headers.put("Authorization", basicAuth);
        // The app id is read from preferences on each call, so its current stored value is the one
        // sent.
        headers.put("X-SMP-APPCID", Helper.getPreferences(this, "appcid"));
        headers.put("Accept", "application/json");

        GsonRequest gsonRequest =
                new GsonRequest<>(
                        url,
                        ImageResponse.class,
                        headers,
                        new Response.Listener() {
                            @Override
                            public void onResponse(Object response) {
                                ImageResponse res = (ImageResponse) response;
                                // The image arrives as a string in the IValue field of the d
                                // object, and Helper.StringToBitMap turns it into the bitmap
                                // shown.
                                String image=res.getD().getIValue();
                                iv.setImageBitmap(Helper.StringToBitMap(image));
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.i("TestTwo","in response error : "+error.getMessage());
                            }
                        }
                );

        RequestManager.addRequest(gsonRequest);
    }

}
