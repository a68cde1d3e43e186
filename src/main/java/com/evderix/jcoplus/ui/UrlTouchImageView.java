/*
 * Shows one picture page: a TouchImageView filling the frame with a ProgressBar centred over it.
 * setUrl reads the file's dimensions, picks a power-of-two sample size, decodes the file, hands
 * the bitmap to the image view and hides the spinner. TouchImageView draws through drawMatrix,
 * built from baseMatrix (fit and centre in the view) followed by zoomMatrix (the user's pinch and
 * pan). Each change to zoomMatrix goes through apply, which corrects the translation so the
 * picture stays centred or edge to edge before it is drawn.
 */
package com.evderix.jcoplus.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * One picture page: shows a spinner, then the image file at the given path, fitted to the page.
 * Large files are decoded at a reduced size no smaller than the screen. The picture can be
 * pinched up to four times its fitted size and dragged while enlarged.
 */
public class UrlTouchImageView extends FrameLayout {
    private final TouchImageView imageView;
    private final ProgressBar progressBar;

    public UrlTouchImageView(Context context) {
        this(context, null);
    }

    public UrlTouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new TouchImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context);
        // Added after the image, so it draws above it until setUrl hides it.
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public TouchImageView getImageView() {
        return imageView;
    }

    /**
     * Loads the picture at the file path. A file that cannot be decoded leaves the page empty.
     */
    public void setUrl(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the width and height into options; no pixels are decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The longer screen side, so the same limit holds in either orientation.
        int maxSide = Math.max(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
        int sample = 1;
        // Halves again only while the halved image would still have a side of at least maxSide.
        // Example: 8000x6000 file, maxSide 2340: 4000 >= 2340 gives sample 2; next 2000 and 1500
        // are both smaller, so the bitmap is decoded at 4000x3000.
        while (options.outWidth / (sample * 2) >= maxSide || options.outHeight / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
        // The spinner is hidden whether or not the decode gave a bitmap.
        progressBar.setVisibility(GONE);
    }

    /**
     * ImageView that fits its picture and lets it be pinched larger (1x to 4x) and panned. While
     * it is enlarged the gallery leaves horizontal swipes to it.
     */
    public static class TouchImageView extends AppCompatImageView {
        /**
         * Upper limit of scale, relative to the fitted size.
         */
        private static final float MAX_SCALE = 4f;
        /**
         * Fits the drawable into the view; recomputed by fit.
         */
        private final Matrix baseMatrix = new Matrix();
        /**
         * Pinch scaling and panning in view coordinates, applied after baseMatrix.
         */
        private final Matrix zoomMatrix = new Matrix();
        private final Matrix drawMatrix = new Matrix();
        private final ScaleGestureDetector scaleDetector;
        /**
         * Total pinch factor on top of the fit; kept within 1 to MAX_SCALE.
         */
        private float scale = 1f;
        private float lastX;
        private float lastY;

        public TouchImageView(Context context) {
            super(context);
            setScaleType(ScaleType.MATRIX);
            scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    // The factor is clamped so scale ends within 1 to MAX_SCALE. Example: scale
                    // 3.5 and a detector factor of 1.3 gives min(4 / 3.5, 1.3) = 1.143, so scale
                    // becomes 4.
                    float factor = Math.max(1f / scale, Math.min(MAX_SCALE / scale, detector.getScaleFactor()));
                    scale *= factor;
                    // Scaling about the fingers' focus keeps the point under them in place.
                    zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    apply();
                    return true;
                }
            });
        }

        public boolean isZoomed() {
            // A small margin over 1 so float rounding after zooming back out still counts as not
            // zoomed.
            return scale > 1.01f;
        }

        @Override
        public void setImageBitmap(Bitmap bm) {
            super.setImageBitmap(bm);
            // A new picture always starts unzoomed and fitted.
            scale = 1f;
            zoomMatrix.reset();
            fit();
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // The fit depends on the view size, so it is redone whenever that changes.
            fit();
        }

        /** Centres the picture at the largest size that fits the view. */
        private void fit() {
            // Without a drawable or before layout there is nothing to fit against.
            if (getDrawable() == null || getWidth() == 0 || getHeight() == 0) {
                return;
            }
            RectF src = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
            RectF dst = new RectF(0, 0, getWidth(), getHeight());
            // CENTER scales uniformly to the largest size that fits and centres it, keeping the
            // aspect ratio.
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
            apply();
        }

        /** Keeps the enlarged picture covering the view where it can, then draws it. */
        private void apply() {
            drawMatrix.set(baseMatrix);
            // postConcat applies the zoom after the fit, in view coordinates, which is where the
            // focus points and finger deltas live.
            drawMatrix.postConcat(zoomMatrix);
            if (getDrawable() != null) {
                RectF rect = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
                drawMatrix.mapRect(rect);
                float dx = 0;
                float dy = 0;
                // A picture no wider than the view is centred; a wider one is pulled back so no
                // gap shows at either side. Example: view 1000 px, picture 2000 px wide with its
                // left at 100, dx = -100.
                if (rect.width() <= getWidth()) {
                    dx = (getWidth() - rect.width()) / 2 - rect.left;
                } else if (rect.left > 0) {
                    dx = -rect.left;
                } else if (rect.right < getWidth()) {
                    dx = getWidth() - rect.right;
                }
                if (rect.height() <= getHeight()) {
                    dy = (getHeight() - rect.height()) / 2 - rect.top;
                } else if (rect.top > 0) {
                    dy = -rect.top;
                } else if (rect.bottom < getHeight()) {
                    dy = getHeight() - rect.bottom;
                }
                // The correction is stored in zoomMatrix too, so later pans and pinches start from
                // the corrected place.
                zoomMatrix.postTranslate(dx, dy);
                drawMatrix.postTranslate(dx, dy);
            }
            setImageMatrix(drawMatrix);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Every event goes to the detector so it can follow the pinch.
            scaleDetector.onTouchEvent(event);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getX();
                    lastY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Panning is skipped during a pinch, where the detector moves the picture
                    // itself.
                    if (isZoomed() && !scaleDetector.isInProgress()) {
                        zoomMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                        apply();
                    }
                    // Updated on every move, zoomed or not, so the next delta starts from the
                    // current finger position.
                    lastX = event.getX();
                    lastY = event.getY();
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // When a finger lifts, tracking moves to the remaining one (index 1 if index 0
                    // lifted) so the picture does not jump on the next move.
                    int keep = event.getActionIndex() == 0 ? 1 : 0;
                    lastX = event.getX(keep);
                    lastY = event.getY(keep);
                    break;
                default:
                    break;
            }
            // Consuming every event keeps the later moves and ups of the gesture coming to this
            // view.
            return true;
        }
    }
}
