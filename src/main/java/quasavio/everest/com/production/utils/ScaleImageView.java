/*
 * Draws the image through its own matrix. fitImage sets the base scale and centres the image
 * whenever the bitmap or the view size changes, and the pinch listener scales that matrix around
 * the gesture's focus. A pinch that would bring the scale to the base or below resets to the
 * fitted view instead. Every touch goes only to the scale detector, so the image cannot be panned.
 */
package quasavio.everest.com.production.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Fills its parent with the image, centred and scaled to fit (or, with fill, to cover the whole
 * view), and lets the user pinch to zoom in around the fingers, down to that starting size.
 */
public class ScaleImageView extends ImageView {

    private final boolean fill;
    private final Matrix matrix = new Matrix();
    /**
     * Scratch array for reading the matrix; the MSCALE_X entry holds the current horizontal scale.
     */
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private float baseScale = 1f;

    public ScaleImageView(Context context, boolean fill) {
        super(context);
        this.fill = fill;
        setScaleType(ScaleType.MATRIX);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                matrix.getValues(values);
                float factor = detector.getScaleFactor();
                // Example: with base 0.5, current scale 0.6 and factor 0.8, the product 0.48 is at
                // or below 0.5, so the image snaps back to its fitted size.
                if (values[Matrix.MSCALE_X] * factor <= baseScale) {
                    fitImage();
                } else {
                    matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    setImageMatrix(matrix);
                }
                return true;
            }
        });
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    private void fitImage() {
        Drawable d = getDrawable();
        // Before layout, or with no drawable, there is nothing to fit; onSizeChanged calls this
        // again once the size is known.
        if (d == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float sx = (float) getWidth() / d.getIntrinsicWidth();
        float sy = (float) getHeight() / d.getIntrinsicHeight();
        // Example: a 2000×1000 image in a 1000×1000 view gives sx 0.5 and sy 1. Fit takes 0.5 and
        // shows the whole image; fill takes 1 and crops the sides.
        baseScale = fill ? Math.max(sx, sy) : Math.min(sx, sy);
        matrix.setScale(baseScale, baseScale);
        // Centres the scaled image: at scale 0.5 that image is 1000×500, so it moves down by (1000
        // − 500) / 2 = 250 and not at all sideways.
        matrix.postTranslate((getWidth() - d.getIntrinsicWidth() * baseScale) / 2,
                (getHeight() - d.getIntrinsicHeight() * baseScale) / 2);
        setImageMatrix(matrix);
    }
}
