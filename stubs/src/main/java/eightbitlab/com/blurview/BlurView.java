package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for BlurView (eightbitlab.com.blurview): a FrameLayout that draws, behind its children,
 * a blurred copy of the part of the root view it covers. The root is drawn at 1/8 scale into a
 * bitmap, box-blurred there and drawn back scaled up.
 */
public class BlurView extends FrameLayout {

    private static final float SCALE = 8f;

    private ViewGroup rootView;
    private float blurRadius = 16f;
    private Bitmap bitmap;
    private boolean drawingRoot;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final int[] rootLocation = new int[2];
    private final int[] location = new int[2];

    public BlurView(Context context) {
        super(context);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlurView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets the view whose content is blurred behind this one.
     */
    public BlurView setupWith(ViewGroup rootView) {
        this.rootView = rootView;
        setWillNotDraw(false);
        invalidate();
        return this;
    }

    public BlurView setBlurRadius(float radius) {
        this.blurRadius = radius;
        invalidate();
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        // While the root is drawn into the bitmap this view is skipped, so it does not blur itself.
        if (drawingRoot) {
            return;
        }
        if (rootView != null && getWidth() > 0 && getHeight() > 0) {
            drawBlurred(canvas);
        }
        super.draw(canvas);
    }

    private void drawBlurred(Canvas canvas) {
        int w = (int) Math.ceil(getWidth() / SCALE);
        int h = (int) Math.ceil(getHeight() / SCALE);
        if (bitmap == null || bitmap.getWidth() != w || bitmap.getHeight() != h) {
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        bitmap.eraseColor(0);
        rootView.getLocationOnScreen(rootLocation);
        getLocationOnScreen(location);
        Canvas blurCanvas = new Canvas(bitmap);
        blurCanvas.scale(1f / SCALE, 1f / SCALE);
        blurCanvas.translate(rootLocation[0] - location[0], rootLocation[1] - location[1]);
        drawingRoot = true;
        try {
            rootView.draw(blurCanvas);
        } finally {
            drawingRoot = false;
        }
        boxBlur(bitmap, Math.max(1, Math.round(blurRadius / SCALE)));
        canvas.save();
        canvas.scale(SCALE, SCALE);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        canvas.restore();
    }

    /**
     * Two passes (rows, then columns) of a box blur of the given radius.
     */
    private static void boxBlur(Bitmap bmp, int radius) {
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        int[] src = new int[w * h];
        int[] dst = new int[w * h];
        bmp.getPixels(src, 0, w, 0, 0, w, h);
        blurPass(src, dst, w, h, radius, 1, w);
        blurPass(dst, src, h, w, radius, w, 1);
        bmp.setPixels(src, 0, w, 0, 0, w, h);
    }

    /**
     * Averages each pixel with its neighbours along one direction. len is the line length, lines
     * the line count, step the index distance between neighbours and lineStep between lines.
     */
    private static void blurPass(int[] in, int[] out, int len, int lines, int radius, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(len - 1, i + radius); k++) {
                    int c = in[base + k * step];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                out[base + i * step] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }
}
