/*
 * Lets the user pick a file and turns the returned Uri into a readable local path. File Uris give
 * their path. Content Uris use the provider's data column when it names a readable file, and
 * otherwise their content is copied into the cache directory.
 */
package com.garmetor.wristband.app.compat.file;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 选择文件并取得它的路径
 */
public class FileUtils {

    /**
     * 选择任意一个可以打开的文件
     */
    public static Intent createGetContentIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        return intent;
    }

    /**
     * file 的路径直接返回；content 先查询 _data 列，没有时把内容复制到缓存目录，返回副本的路径
     *
     * @return 文件路径，失败时为 null
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // Any other scheme, such as http, yields null.
        if (!ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
            return null;
        }
        String path = queryString(context, uri, MediaStore.MediaColumns.DATA);
        // The column may be absent or null, or may name a file the app cannot read; in those cases
        // the content is copied instead.
        if (path != null && new File(path).canRead()) {
            return path;
        }
        String name = queryString(context, uri, OpenableColumns.DISPLAY_NAME);
        if (name == null) {
            name = uri.getLastPathSegment();
        }
        if (name == null) {
            return null;
        }
        // Only the last name component is used, so a display name of "dir/fw.bin" becomes "fw.bin"
        // directly in the cache directory. An existing file of that name is overwritten.
        File copy = new File(context.getCacheDir(), new File(name).getName());
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(copy);
            byte[] buffer = new byte[8192];
            int len;
            // read returns -1 at the end of the stream; writing only len bytes each pass copies a
            // short final read exactly.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return copy.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the column's value from the first row, or null when the cursor is empty, the column
     * is missing or the query throws; a non-null cursor is closed in every case.
     */
    private static String queryString(Context context, Uri uri, String column) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
