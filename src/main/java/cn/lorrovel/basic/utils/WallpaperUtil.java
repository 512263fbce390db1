/*
 * Returns the system wallpaper as a Drawable, cropped and scaled to a target size. getWallpaper
 * reads the wallpaper and passes bitmap-backed ones to createSuitableWallpaper, which picks a
 * crop, cuts it out and stretches it to exactly maxWidth by maxHeight. With allowScreen,
 * getMaxCropRect computes the largest crop with the target's aspect ratio; without it, the crop is
 * at most the target size. hPositional and vPositional place the crop in the spare space: 0 means
 * left or top, 1 means right or bottom.
 */
package cn.lorrovel.basic.utils;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class WallpaperUtil {

    public static Drawable getWallpaper(Context context) {
        Point screenSize = DisplayUtil.getRawScreenSize(context);
        // Fits the raw screen size, with the crop centred both ways.
        return getWallpaper(context, screenSize.x, screenSize.y, true, 0.5f, 0.5f);
    }

    /**
     * 提取系统当前壁纸
     *
     * @param context     Context
     * @param maxWidth    设置壁纸的最大长度，小于先拉伸
     * @param maxHeight   设置壁纸的最大高度，小于先拉伸
     * @param allowScreen 允许按照屏幕尺寸进行适配
     * @param hPositional 水平位移 0-1，截取壁纸时的起点
     * @param vPositional 垂直位移 0-1，截取壁纸时的起点
     * @return Wallpaper Drawable
     */
    public static Drawable getWallpaper(Context context, int maxWidth, int maxHeight, boolean allowScreen,
                                        float hPositional, float vPositional) {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        Drawable wallpaper = wallpaperManager.getDrawable();
        if (wallpaper == null) {
            return null;
        }
        // Other drawable types are returned without cropping or scaling.
        if (wallpaper instanceof BitmapDrawable) {
            Bitmap bitmapWallpaper = ((BitmapDrawable) wallpaper).getBitmap();
            return createSuitableWallpaper(context, bitmapWallpaper, maxWidth, maxHeight, allowScreen, hPositional, vPositional);
        }
        return wallpaper;
    }

    /**
     * 根据设置的参数截取一张匹配合适壁纸
     *
     * @param context     Context
     * @param wallpaper   原壁纸
     * @param maxWidth    设置壁纸的最大长度，小于先拉伸
     * @param maxHeight   设置壁纸的最大高度，小于先拉伸
     * @param allowScreen 允许按照屏幕尺寸进行适配
     * @param hPositional 水平位移 0-1，截取壁纸时的起点
     * @param vPositional 垂直位移 0-1，截取壁纸时的起点
     * @return suitable wallpaper Drawable
     */
    public static Drawable createSuitableWallpaper(Context context, Bitmap wallpaper, int maxWidth, int maxHeight, boolean allowScreen,
                                                   float hPositional, float vPositional) {
        Resources resources = context.getResources();

        // A non-positive target size means no fitting, so the whole bitmap is returned.
        if (maxWidth <= 0 || maxHeight <= 0)
            return new BitmapDrawable(resources, wallpaper);
        hPositional = Math.max(0, Math.min(1, hPositional));
        vPositional = Math.max(0, Math.min(1, vPositional));

        int wpWidth = wallpaper.getWidth();
        int wpHeight = wallpaper.getHeight();
        RectF cropRect;
        if (allowScreen) {
            cropRect = getMaxCropRect(wpWidth, wpHeight, maxWidth, maxHeight, hPositional, vPositional);
        } else {
            float cropWidth = Math.min(maxWidth, wpWidth);
            float cropHeight = Math.min(maxHeight, wpHeight);
            // For example, an 800 by 600 wallpaper with a 1080 by 1920 target keeps all 800 by 600
            // at left and top 0, and the stretch below scales it unevenly to 1080 by 1920.
            float left = hPositional * (wpWidth - cropWidth);
            float top = vPositional * (wpHeight - cropHeight);
            cropRect = new RectF(left, top, cropWidth + left, cropHeight + top);
        }
        Rect roundedTrueCrop = new Rect();
        // roundOut pushes fractional edges outward to whole pixels, so the crop is never smaller
        // than computed.
        cropRect.roundOut(roundedTrueCrop);

        if (roundedTrueCrop.width() <= 0 || roundedTrueCrop.height() <= 0)
            return new BitmapDrawable(resources, wallpaper);

        wallpaper = Bitmap.createBitmap(wallpaper, roundedTrueCrop.left, roundedTrueCrop.top,
                roundedTrueCrop.width(), roundedTrueCrop.height());

        // FILL scales each axis separately, so the result is exactly maxWidth by maxHeight even
        // when the aspect ratios differ; filtering smooths the resampling.
        if (maxWidth > 0 && maxHeight > 0
                && (wallpaper.getWidth() != maxWidth || wallpaper.getHeight() != maxHeight)) {
            final Matrix m = new Matrix();
            RectF cropRectF = new RectF(0, 0, wallpaper.getWidth(), wallpaper.getHeight());
            RectF returnRect = new RectF(0, 0, maxWidth, maxHeight);
            m.setRectToRect(cropRectF, returnRect, Matrix.ScaleToFit.FILL);
            Bitmap scaledWallpaper = Bitmap.createBitmap((int) returnRect.width(),
                    (int) returnRect.height(), Bitmap.Config.ARGB_8888);
            if (scaledWallpaper != null) {
                Canvas canvas = new Canvas(scaledWallpaper);
                Paint p = new Paint();
                p.setFilterBitmap(true);
                canvas.drawBitmap(wallpaper, m, p);
                wallpaper = scaledWallpaper;
            }
        }

        return new BitmapDrawable(resources, wallpaper);
    }

    private static RectF getMaxCropRect(int inWidth, int inHeight, int outWidth, int outHeight,
                                        float horizontalAlignment, float verticalAlignment) {
        RectF cropRect = new RectF();
        // Input wider than the target keeps its full height and trims width; otherwise it keeps
        // full width and trims height. For example, 2160 by 1920 into 1080 by 1920 compares 1.125
        // with 0.5625, giving crop width 1080*(1920/1920)=1080, left (2160-1080)*0.5=540 and right
        // 1620.
        if (inWidth / (float) inHeight > outWidth / (float) outHeight) {
            cropRect.top = 0;
            cropRect.bottom = inHeight;
            float cropWidth = outWidth * (inHeight / (float) outHeight);
            cropRect.left = (inWidth - cropWidth) * horizontalAlignment;
            cropRect.right = cropRect.left + cropWidth;
        } else {
            cropRect.left = 0;
            cropRect.right = inWidth;
            // For example, 1000 by 2000 into 1080 by 1920 gives crop height
            // 1920*(1000/1080)≈1777.8. Centred, top is ≈111.1 and bottom ≈1888.9, which roundOut
            // makes 111 to 1889.
            float cropHeight = outHeight * (inWidth / (float) outWidth);
            cropRect.top = (inHeight - cropHeight) * verticalAlignment;
            cropRect.bottom = cropRect.top + cropHeight;
        }

        return cropRect;
    }

}
