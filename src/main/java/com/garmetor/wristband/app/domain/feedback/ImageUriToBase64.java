/*
 * Declares two overloads that map Uri values to strings through Observables: one takes a list and
 * one takes a single Uri.
 */
package com.garmetor.wristband.app.domain.feedback;

import android.net.Uri;

import io.reactivex.Observable;

import java.util.List;

public interface ImageUriToBase64 {

    Observable<List<String>> execute(List<Uri> uris);

    Observable<String> execute(Uri uri);
}
