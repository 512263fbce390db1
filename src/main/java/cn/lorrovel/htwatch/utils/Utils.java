/*
 * Static helpers shared across the app: the user's age from a stored birth date, locale-adapted
 * SimpleDateFormat builders, a location-provider check with a settings prompt, bit-flag
 * arithmetic, and conversions between URIs, files, bitmaps, JPEG bytes and Base64 strings. It also
 * covers avatar loading through Glide, locale language tests, package version lookup and
 * comparison, and day and time arithmetic. Most methods stand alone. The chains are
 * getViewCacheBitmapFile to saveBitmapToSDCard to bitmapToByteArray, and addFlag and clearFlag to
 * setFlag. The static SimpleDateFormat fields are shared instances, and SimpleDateFormat is not
 * synchronized, so each must be used from one thread at a time.
 */
package cn.lorrovel.htwatch.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.lorrovel.basic.utils.BitmapUtils;
import cn.lorrovel.basic.utils.CameraUtil;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.ui.activity.UserInfoActivity;

import com.bumptech.glide.request.RequestOptions;
import com.garmetor.wristband.app.compat.util.LocalUtils;
import com.garmetor.wristband.app.compat.util.SystemUtils;
import com.garmetor.wristband.app.glide.GlideApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {

    /**
     * Compact day key: eight digits with year first, then month, then day. It is used by
     * getTodayDateStr and getDateStr.
     */
    private static final SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

    public static final SimpleDateFormat HourFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    public static final SimpleDateFormat DateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    /**
     * Age is the current calendar year minus the birth year; month and day are ignored. For a
     * slash-separated date, only the part before the first slash is parsed. An empty birth date
     * skips parsing and uses 1990, as does any parse failure.
     */
    public static int getUserAge(User user) {
        int birthYear = 1990;
        String birthDateStr = user.getBirthDate();
        if (!TextUtils.isEmpty(birthDateStr)) {
            try {
                if (birthDateStr.contains("/")) {
                    String[] yyyy_mm_dd = birthDateStr.split("/");
                    if (yyyy_mm_dd.length > 0) {
                        birthYear = Integer.parseInt(yyyy_mm_dd[0]);
                    }
                } else {
                    // A value without slashes is taken whole as the year. A compact string such as
                    // "19850612" parses to 19850612, fails the range check below and becomes 1990.
                    int birthday = Integer.parseInt(birthDateStr);
                    birthYear = birthday;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any year below 1900 or above UserInfoActivity.YEAR_MAX falls back to 1990, so the
            // age stays within a plausible range.
            if (birthYear < 1900 || birthYear > UserInfoActivity.YEAR_MAX) {
                birthYear = 1990;
            }
        }

        Date now = new Date();
        // Date.getYear counts years since 1900, hence the +1900 before subtracting the birth year.
        return now.getYear() + 1900 - birthYear;
    }

    @SuppressLint("SimpleDateFormat")
    public static SimpleDateFormat get_MM_dd_date_format(Context context) {
        java.util.Locale l = SystemUtils.getSystemLocal(context);
        String pattern = android.text.format.DateFormat.getBestDateTimePattern(l, "MM/dd");
        pattern = pattern.replace("-", "/");
        pattern = pattern.replace(".", "/");
        pattern = pattern.replace(" ", "");
        if (pattern.endsWith("/")) {
            pattern = pattern.substring(0, pattern.length() - 1);
        }
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, l);
        return sdf;
    }

    @SuppressLint("SimpleDateFormat")
    public static SimpleDateFormat get_M_d_date_format(Context context) {
        java.util.Locale l = SystemUtils.getSystemLocal(context);
        String pattern = android.text.format.DateFormat.getBestDateTimePattern(l, "M.d");
        pattern = pattern.replace("/", ".");
        pattern = pattern.replace("-", ".");
        pattern = pattern.replace(" ", "");
        if (pattern.endsWith(".")) {
            pattern = pattern.substring(0, pattern.length() - 1);
        }
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, l);
        return sdf;
    }

    @SuppressLint("SimpleDateFormat")
    public static SimpleDateFormat get_yyyy_MM_dd_date_time_format(Context context) {
        java.util.Locale l = SystemUtils.getSystemLocal(context);
        String pattern = android.text.format.DateFormat.getBestDateTimePattern(l, "yyyy MM dd HH:mm:ss");
        pattern = pattern.replaceAll(",", "");
        pattern = pattern.replaceAll("'à'", "");
        pattern = pattern.replaceAll(" {2,}", " ");

        SimpleDateFormat sdf = new SimpleDateFormat(pattern, l);
        return sdf;
    }

    /**
     * Below API 23 it returns true without checking. From API 23 it returns true if either the GPS
     * or the network provider is on. When both are off, it shows a dialog whose confirm button
     * opens the system location settings, and it returns false at once without waiting for the
     * user.
     */
    public static boolean checkLocationEnabled(final Activity activity) {
        //检测系统位置信息开启
        boolean isLocationEnabled = true;
        if (Build.VERSION.SDK_INT >= 23) {
            LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            isLocationEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (!isLocationEnabled && !isNetworkEnabled) {

                new AlertDialog.Builder(activity)
                        .setTitle(R.string.global_prompt)
                        .setMessage(R.string.global_location_feature_request_for_ble_scan)
                        .setNegativeButton(R.string.global_cancel, null)
                        .setPositiveButton(R.string.global_sure, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                                Intent intent = new Intent(
                                        Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                activity.startActivity(intent);
                            }
                        }).create().show();
            }
            // The result combines both providers, so network location alone counts as enabled.
            isLocationEnabled = isLocationEnabled || isNetworkEnabled;

        }
        return isLocationEnabled;
    }

    /**
     * Sets every bit of flag in oldFlag and leaves all other bits unchanged. clearFlag below does
     * the reverse by writing zeros under the same mask.
     */
    public static int addFlag(int oldFlag, int flag) {
        return setFlag(oldFlag, flag, flag);
    }

    public static int clearFlag(int oldFlag, int flag) {
        return setFlag(oldFlag, 0, flag);
    }

    /**
     * Only bits under mask change. For example, oldFlag 1010, mask 0110 and newFlag 0100 give
     * (1010 & 1001) | 0100 = 1100.
     */
    private static int setFlag(int oldFlag, int newFlag, int mask) {
        return (oldFlag & ~mask) | (newFlag & mask);
    }

    /**
     * Accepts only strings of 4 to 15 ASCII digits. "12345" passes; "123" and "123a" fail.
     */
    public static boolean isQQ(final String qq) {
        if (TextUtils.isEmpty(qq)) return false;
        if (qq.length() < 4 || qq.length() > 15) {
            return false;
        }
        String regex = "^[0-9]{4,15}$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(qq);
        return matcher.matches();
    }

    /**
     * Reads the global airplane-mode setting, where 1 means on; a missing value defaults to 0
     * (off).
     */
    public static boolean getAirplaneMode(Context context) {
        return Settings.Global.getInt(context.getContentResolver(),
               Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
    }

    /**
     * Content URIs are resolved through the MediaStore DATA column, and file URIs return their
     * path directly. Other schemes, an empty cursor or any exception, including one from a null
     * cursor, give null. The cursor is closed in every case.
     */
    public static String getPath(final Context context, Uri uri) {

        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {MediaStore.MediaColumns.DATA};
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, projection, null, null, null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (Exception e) {

            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * Writes the bitmap as JPEG bytes. It returns false for a null argument or when opening or
     * writing the file throws, and true otherwise. The stream is always closed.
     */
    public static boolean saveBitmapToSDCard(Bitmap bitmap, File file) {
        if (bitmap == null || file == null) {
            return false;
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            byte[] buffer = bitmapToByteArray(bitmap);
            fos.write(buffer);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Encodes at JPEG quality 100, so any alpha channel is lost. It returns null for a null bitmap
     * or if closing the stream throws.
     */
    public static byte[] bitmapToByteArray(Bitmap bitmap) {
        byte[] b = null;
        if (bitmap != null) {
            try {
                // 创建一个字节数组输出流
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // 设置位图的压缩格式，质量为100%，并放入字节数组输出流中
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                // 将字节数组输出流转化为字节数组byte[]
                b = baos.toByteArray();
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return b;
    }

    /**
     * Turns on the view's drawing cache only if it was off, and turns it off again afterwards, so
     * the view's cache setting is unchanged. It returns null for a null view, a null cache bitmap
     * or a failed save.
     */
    public static File getViewCacheBitmapFile(View view) {
        if (view == null) return null;
        File file = null;
        boolean isCacheEnabled = view.isDrawingCacheEnabled();
        if (!isCacheEnabled) {
            view.setDrawingCacheEnabled(true);
        }
        Bitmap bitmap = view.getDrawingCache();
        if (bitmap != null) {
            Uri uri = CameraUtil.getOutputMediaFileUri(view.getContext(), 1);
            // The URI's path is used directly as the file location.
            File imageFile = new File(uri.getPath());
            if (saveBitmapToSDCard(bitmap, imageFile)) {
                file = imageFile;
            }
        }

        if (!isCacheEnabled) {
            view.setDrawingCacheEnabled(false);
        }
        return file;
    }

    /**
     * Sex 0 selects the male placeholder; any other value selects the female one. The loaded image
     * is circle-cropped into the view.
     */
    public static void showAvatar(ImageView iv, Object avatar, int sex) {
        RequestOptions options;
        if (sex == 0) {
            options = RequestOptions.placeholderOf(R.drawable.man_avatar);
        } else {
            options = RequestOptions.placeholderOf(R.drawable.woman_avatar);
        }
        GlideApp.with(iv.getContext()).load(avatar).apply(options).circleCrop().into(iv);
    }

    /**
     * Decodes the file, converts it to Base64 with BitmapUtils, then recycles the bitmap. It
     * returns null for a missing file or an image that cannot be decoded.
     */
    public static String getBitmapBase64Str(File file) {
        if (file == null || !file.exists()) return null;
        String ret = null;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap != null) {
            ret = BitmapUtils.bitmapToBase64(bitmap);
            bitmap.recycle();
        }
        return ret;
    }

    /**
     * Reads through the content resolver, so content URIs work without a file path. Any exception
     * is logged and the result is null.
     */
    public static String getBitmapBase64Str(Context context, Uri uri) {
        Bitmap bitmap = null;
        try {
            ParcelFileDescriptor parcelFileDescriptor =
                    context.getContentResolver().openFileDescriptor(uri, "r");
            if (parcelFileDescriptor != null) {
                FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor);
                parcelFileDescriptor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String ret = null;
        if (bitmap != null) {
            ret = BitmapUtils.bitmapToBase64(bitmap);
            bitmap.recycle();
        }
        return ret;
    }

    /**
     * These are substring tests on the language code. is_zh_cn below checks only the country, so
     * any locale with country CN matches, whatever its language.
     */
    public static boolean is_zh(Context context) {
        return context.getResources().getConfiguration().locale
                .getLanguage().toLowerCase().contains("zh");
    }

    public static boolean is_de(Context context) {
        return context.getResources().getConfiguration().locale
                .getLanguage().toLowerCase().contains("de");
    }

    public static boolean is_ko(Context context) {
        return context.getResources().getConfiguration().locale
                .getLanguage().toLowerCase().contains("ko");
    }

    public static boolean is_zh_cn(Context context) {
        return context.getResources().getConfiguration()
                .locale.getCountry().toUpperCase().equals("CN");
    }

    public static boolean is_en(Context context) {
        return context.getResources().getConfiguration()
                .locale.getLanguage().toLowerCase().equals("en");
    }

    // 仅支持中文/英文
    public static boolean isSupportWeChatSport(Context context) {
        // Uses LocalUtils' locale tests rather than is_zh and is_en from this class.
        return LocalUtils.is_zh(context) || LocalUtils.is_en(context);
    }

    /**
     * A null dialog or one that is not showing is left alone.
     */
    public static void dialogDismiss(Dialog dialog) {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    public static String getTodayDateStr() {
        return format.format(new Date());
    }

    /**
     * The timestamp is in seconds. Multiplying by 1000L makes the product a long, so large second
     * counts do not overflow int; 86400 becomes 86,400,000 ms, one day after the epoch.
     */
    public static String getDateStr(int timestamp) {
        return format.format(new Date(timestamp * 1000L));
    }

    /**
     * Returns 0 if the package cannot be found. getVersionName returns an empty string in the same
     * case.
     */
    public static int getVersionCode(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String getVersionName(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Compares dotted version names part by part: numeric parts as numbers (1.9 before 1.10),
     * other parts as text; a missing part counts as 0.
     */
    public static int compareVersionName(String a, String b) {
        // Parts are trimmed, and all-digit parts go through BigInteger, so digit runs of any
        // length compare without overflow. Text parts use String.compareTo, so the result's
        // magnitude varies and only its sign is meaningful. For example, "1.a" versus "1.2"
        // compares "a" with "2"; 'a' sorts after '2', so the result is positive.
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String sa = i < pa.length ? pa[i].trim() : "0";
            String sb = i < pb.length ? pb[i].trim() : "0";
            int c;
            if (sa.matches("\\d+") && sb.matches("\\d+")) {
                c = new BigInteger(sa).compareTo(new BigInteger(sb));
            } else {
                c = sa.compareTo(sb);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    /**
     * Integer division drops the remainder. 3725 seconds gives 1 here, and getMinute gives (3725 %
     * 3600) / 60 = 125 / 60 = 2.
     */
    public static int getHour(int second) {
        return second / 3600;
    }

    public static int getMinute(int second) {
        return (second % 3600) / 60;
    }

    public static <T> void arrayReverse(T[] data) {
        // Swaps mirror pairs across the first half, and a middle element stays in place. For
        // [a,b,c,d,e], right is 2, so it swaps 0 with 4 and 1 with 3.
        for (int left = 0, right = data.length / 2; left < right; left++) {
            T data_left = data[left];
            data[left] = data[data.length - left - 1];
            data[data.length - left - 1] = data_left;
        }
    }

    /**
     * Counts calendar-day boundaries, ignoring time of day. When the years differ, it adds the
     * full length of each year from year1 up to year2 - 1, using the Gregorian leap rule, then the
     * day-of-year difference. For example, day 365 of a non-leap year to day 1 of the next year
     * gives 365 + (1 - 365) = 1.
     */
    public static int differentDays(Date date1, Date date2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        int day1 = cal1.get(Calendar.DAY_OF_YEAR);
        int day2 = cal2.get(Calendar.DAY_OF_YEAR);

        int year1 = cal1.get(Calendar.YEAR);
        int year2 = cal2.get(Calendar.YEAR);
        if (year1 != year2) {
            int timeDistance = 0;
            for (int i = year1; i < year2; i++) {
                if (i % 4 == 0 && i % 100 != 0 || i % 400 == 0) {
                    timeDistance += 366;
                } else {
                    timeDistance += 365;
                }
            }
            return timeDistance + (day2 - day1);

        } else {
            return day2 - day1;
        }
    }

    /**
     * Set the input view in gray scale
     */
    public static void applyGreyscale(View view) {
        if (view == null) {
            return;
        }
        ColorMatrix greyColorMatrix = new ColorMatrix();
        // Saturation 0 removes all colour. The paint is applied as the view's hardware layer
        // paint, replacing any layer paint set earlier.
        greyColorMatrix.setSaturation(0);
        Paint greyscalePaint = new Paint();
        greyscalePaint.setColorFilter(new ColorMatrixColorFilter(greyColorMatrix));
        view.setLayerType(View.LAYER_TYPE_HARDWARE, greyscalePaint);
    }

    public static boolean isFlagEnable(int value, int flag) {
        // True when value and flag share a bit and the masked result is positive. For example,
        // value 0110 with flag 0100 gives 4 (true); with flag 1000 it gives 0 (false).
        return (value & flag) > 0;
    }
}
