/*
 * Shows a stored image full screen by decoding the Base64 string held in Helper.tempImage into a
 * bitmap and placing it in a ScaleImageView inside the layout's container.
 */
package quasavio.everest.com.production.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.widget.RelativeLayout;

import quasavio.everest.com.production.R;
import quasavio.everest.com.production.models.ImageData;
import quasavio.everest.com.production.utils.Helper;
import quasavio.everest.com.production.utils.ScaleImageView;

public class ShowImage extends Activity {

    RelativeLayout container;
    ImageData  imageData;

    Bitmap bitmap;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.showimage_activity);
        container = (RelativeLayout)findViewById(R.id.imagecontainer);
        imageData = (ImageData) getIntent().getSerializableExtra("image");
        // The picture comes from the static Helper.tempImage rather than from the intent, so that
        // string must be set before this activity starts.
        bitmap = Helper.StringToBitMap(Helper.tempImage);
        Log.i("ShowImage","width: "+bitmap.getWidth() +" height: "+bitmap.getHeight());
        ScaleImageView imageView = new ScaleImageView(ShowImage.this, false);
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap,bitmap.getWidth()/4,bitmap.getHeight()/4,true);
        imageView.setImageBitmap(bitmap);
        container.addView(imageView);
    }
}
