/*
 * Converts image URIs to Base64 strings with Utils.getBitmapBase64Str and the stored Context,
 * either for a whole list or for a single URI.
 */
package com.garmetor.wristband.app.extensions;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.lorrovel.htwatch.utils.Utils;

import com.garmetor.wristband.app.domain.feedback.ImageUriToBase64;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.List;

public class LocalImageUriToBase64 implements ImageUriToBase64 {
    private Context context;

    public LocalImageUriToBase64(Context context) {
        this.context = context;
    }

    /**
     * Each URI is converted, null or empty results are dropped, and the rest are collected in
     * input order into one list emitted once. Three URIs where the second yields null give a list
     * of two strings. An exception thrown during conversion ends the stream with an error.
     */
    @Override
    public Observable<List<String>> execute(List<Uri> uriList) {
        return Observable.fromIterable(uriList).map(new Function<Uri, String>() {
            @Override
            public String apply(@NonNull Uri uri) throws Exception {
                String base64 = Utils.getBitmapBase64Str(context, uri);
                return base64 == null ? "" : base64;
            }
        }).filter(new Predicate<String>() {
            @Override
            public boolean test(@NonNull String s) throws Exception {
                return !TextUtils.isEmpty(s);
            }
        }).toList().toObservable();
    }

    /**
     * Unlike the list version, a null result is kept as "" rather than dropped, so callers must
     * check for the empty string.
     */
    @Override
    public Observable<String> execute(Uri uri) {
        return Observable.just(uri).map(new Function<Uri, String>() {
            @Override
            public String apply(@NonNull Uri uri) throws Exception {
                String base64 = Utils.getBitmapBase64Str(context, uri);
                return base64 == null ? "" : base64;
            }
        });

    }
}
