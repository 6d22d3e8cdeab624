/*
 * Backs a GridView with a list of bitmaps. The count, the items and the ids come straight from the
 * list, and each cell is an ImageView that fills the row's width at 100 dp high and crops its
 * bitmap to cover that box.
 */
package quasavio.everest.com.production.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Shows each bitmap as a square-cropped thumbnail in a GridView.
 */
public class ImageAdapter extends BaseAdapter {

    private static final int THUMB_DP = 100;

    private final Context context;
    private final ArrayList<Bitmap> images;

    public ImageAdapter(Context context, ArrayList<Bitmap> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Bitmap getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays tied to a bitmap only while the list
        // keeps its order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell keeps its size and scale settings and only receives the new bitmap; a
        // new cell is sized and set up once.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            // Converts 100 dp to pixels for this screen; at a density of 2 this gives 200 px.
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, THUMB_DP,
                    context.getResources().getDisplayMetrics());
            imageView = new ImageView(context);
            imageView.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        imageView.setImageBitmap(images.get(position));
        return imageView;
    }
}
