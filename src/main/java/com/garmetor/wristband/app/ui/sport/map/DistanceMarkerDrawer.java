/*
 * Renders a distance marker as a small bitmap: a filled circle in the app's primary colour with
 * the marker's index centred in white. Sizes, colours and font metrics are set once in the
 * constructor, and getBitmap reuses the single Paint for each new bitmap.
 */
package com.garmetor.wristband.app.ui.sport.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import cn.lorrovel.htwatch.R;

import com.garmetor.wristband.app.compat.util.DisplayUtils;

public class DistanceMarkerDrawer {

    private Paint paint;
    private int size;
    private int textSize;
    private float textHeight;

    private int colorText;
    private int colorBg;

    public DistanceMarkerDrawer(Context context) {

        // The bitmap is 12 dp square and the text 10 dp, so two-digit indexes fit but longer ones
        // may overflow the circle.
        size = DisplayUtils.dip2px(context, 12);
        textSize = DisplayUtils.dip2px(context, 10);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG|Paint.DITHER_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize);

        colorBg = context.getResources().getColor(R.color.sport_color_primary);
        colorText = Color.WHITE;

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // ascent is negative, so this gives the glyph height above the baseline minus the descent,
        // and getBitmap uses it to centre the text vertically.
        textHeight = -fontMetrics.ascent - fontMetrics.descent;
    }

    public Bitmap getBitmap(DistanceMarker distanceMarker) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);

        // The shared Paint is recoloured for each shape, so the background must be drawn before
        // the colour is switched for the text.
        paint.setColor(colorBg);
        canvas.drawCircle(size / 2, size / 2, size / 2, paint);

        paint.setColor(colorText);

        String text = String.valueOf(distanceMarker.index);
        float textWidth = paint.measureText(text);
        // The text is centred horizontally by its measured width, and the baseline goes half the
        // text height below the centre.
        canvas.drawText(text, (size - textWidth) / 2f, size / 2f + textHeight / 2f, paint);

        return bitmap;
    }
}
