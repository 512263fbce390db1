/*
 * Sends one feedback submission. ImageUriToBase64 first turns the attached image URIs into
 * strings. A single UserApiClient.feedback call then carries the text fields, the device details
 * and up to four of those strings. The subscription runs on the I/O scheduler, and the use case
 * emits the Boolean that the API call returns.
 */
package com.garmetor.wristband.app.domain.feedback;

import android.net.Uri;

import com.garmetor.wristband.app.data.net.UserApiClient;
import com.garmetor.wristband.app.domain.PostExecutionThread;
import com.garmetor.wristband.app.domain.UseCase;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;

public class TaskFeedback extends UseCase<Boolean, TaskFeedback.Params> {

    private UserApiClient userApiClient;

    private ImageUriToBase64 imageUriToBase64;

    @Inject
    public TaskFeedback(PostExecutionThread postExecutionThread,
                        UserApiClient userApiClient,
                        ImageUriToBase64 imageUriToBase64) {
        super(postExecutionThread);
        this.userApiClient = userApiClient;
        this.imageUriToBase64 = imageUriToBase64;
    }

    @Override
    public Observable<Boolean> buildUseCaseObservable(final Params params) {
        // flatMap makes one feedback call for each list the converter emits, so a converter that
        // emits once produces one request.
        return imageUriToBase64.execute(params.uris).flatMap(
                new Function<List<String>, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(
                            @NonNull List<String> strings)
                            throws Exception {
                        // Empty slots become null. With two strings, image1 and image2 are set and
                        // image3 and image4 are null. With six strings, the fifth and sixth are
                        // dropped.
                        String image1 = strings.size() > 0 ? strings.get(0) : null;
                        String image2 = strings.size() > 1 ? strings.get(1) : null;
                        String image3 = strings.size() > 2 ? strings.get(2) : null;
                        String image4 = strings.size() > 3 ? strings.get(3) : null;

                        return userApiClient.feedback(params.userId, params.contract,
                                params.content, image1, image2, image3, image4, params.os,
                                params.phoneModel, params.osVersion, params.appVersion,
                                params.hardwareInfo);
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * The caller fills these public mutable fields before execution. uris goes to the converter,
     * and every other field passes straight through to feedback.
     */
    public static final class Params {

        public int userId;
        public String contract;
        public String content;
        public List<Uri> uris;
        public String os;

        public String phoneModel;
        public String osVersion;
        public String appVersion;

        public String hardwareInfo;
    }
}
