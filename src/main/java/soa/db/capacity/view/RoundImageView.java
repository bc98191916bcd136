/*
 * Draws the view's drawable as a circle that fills the smaller side of the view, using a bitmap
 * shader, and can stroke a ring over its edge. onDraw turns the drawable into a bitmap, scales it
 * to cover the whole view and centres it, so the circle cuts off whatever spills over. The two
 * setters change the ring's colour and width and then redraw.
 */
package soa.db.capacity.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that draws its picture as a circle (centre-cropped), with an optional ring.
 */
public class RoundImageView extends AppCompatImageView {
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    /**
     * Ring width in pixels, already converted from dp; at 0, its starting value, no ring is drawn.
     */
    private int borderWidth;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    /** Ring width in dp. */
    public void setBorderWidth(int width) {
        // Converts dp to pixels, e.g. 2 dp at density 3 gives 6 pixels.
        borderWidth = Math.round(width * getResources().getDisplayMetrics().density);
        borderPaint.setStrokeWidth(borderWidth);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        int width = getWidth();
        int height = getHeight();
        // With no drawable or no size yet there is nothing to draw, and the later divisions by
        // bitmap size are never reached.
        if (drawable == null || width == 0 || height == 0) {
            return;
        }
        Bitmap bitmap = toBitmap(drawable);
        if (bitmap == null) {
            return;
        }
        float radius = Math.min(width, height) / 2f;
        // The larger ratio makes the bitmap cover the view. A 200x100 bitmap in a 100x100 view
        // scales by max(0.5, 1) = 1, and the next line shifts it left by (100 - 200) / 2 = -50 so
        // its middle is centred.
        float scale = Math.max(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((width - bitmap.getWidth() * scale) / 2f, (height - bitmap.getHeight() * scale) / 2f);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        bitmapPaint.setShader(shader);
        canvas.drawCircle(width / 2f, height / 2f, radius, bitmapPaint);
        if (borderWidth > 0) {
            // A stroke is centred on its path, so pulling the radius in by half the width keeps
            // the whole ring inside the circle.
            canvas.drawCircle(width / 2f, height / 2f, radius - borderWidth / 2f, borderPaint);
        }
    }

    /**
     * Returns a BitmapDrawable's own bitmap, otherwise paints the drawable into a new bitmap of
     * its intrinsic size.
     */
    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        // A drawable with no intrinsic size gives null, and onDraw then draws nothing.
        if (w <= 0 || h <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
