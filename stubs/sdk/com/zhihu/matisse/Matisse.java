/*
 * Stand-in for Matisse's entry point (Matisse is not served): the selection it builds launches
 * Android's own picker (ACTION_GET_CONTENT) for the chosen MIME types, and obtainResult returns
 * the picked URIs, at most maxSelectable of them. Android's picker draws its own grid and offers
 * its own sources, so the grid options (capture, countable, orientation, thumbnail scale, image
 * engine) are kept but do not change it.
 */
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {

    /** maxSelectable of the last picker launched, applied to its result. */
    private static int sMaxSelectable = 1;

    private final Activity mActivity;

    private Matisse(Activity activity) {
        mActivity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(this, mimeTypes);
    }

    /**
     * The picked URIs in the picker's order (empty when nothing came back).
     */
    public static List<Uri> obtainResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        // Null data gives an empty list in this stub; Matisse's own obtainResult reads its result
        // extra from the intent and so fails on null.
        if (data == null) {
            return uris;
        }
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                Uri uri = clipData.getItemAt(i).getUri();
                if (uri != null && !uris.contains(uri)) {
                    uris.add(uri);
                }
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        // The limit is applied only after the picker returns, by dropping picks from the end,
        // whereas Matisse's own picker stops the user at maxSelectable. The limit used is the one
        // from the last forResult call.
        while (uris.size() > sMaxSelectable) {
            uris.remove(uris.size() - 1);
        }
        return uris;
    }

    public static final class SelectionCreator {
        private final Matisse mMatisse;
        private final Set<MimeType> mMimeTypes;
        private int mMaxSelectable = 1;
        private boolean mCapture;
        private CaptureStrategy mCaptureStrategy;
        private boolean mCountable;
        private int mOrientation;
        private float mThumbnailScale = 0.5f;
        private ImageEngine mImageEngine;

        SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
            mMatisse = matisse;
            mMimeTypes = mimeTypes;
        }

        public SelectionCreator capture(boolean enable) {
            mCapture = enable;
            return this;
        }

        public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
            mCaptureStrategy = captureStrategy;
            return this;
        }

        public SelectionCreator countable(boolean countable) {
            mCountable = countable;
            return this;
        }

        public SelectionCreator maxSelectable(int maxSelectable) {
            if (maxSelectable < 1) {
                throw new IllegalArgumentException("maxSelectable must be greater than or equal to one");
            }
            mMaxSelectable = maxSelectable;
            return this;
        }

        public SelectionCreator restrictOrientation(int orientation) {
            mOrientation = orientation;
            return this;
        }

        public SelectionCreator thumbnailScale(float scale) {
            if (scale <= 0f || scale > 1f) {
                throw new IllegalArgumentException("Thumbnail scale must be between (0.0, 1.0]");
            }
            mThumbnailScale = scale;
            return this;
        }

        public SelectionCreator imageEngine(ImageEngine imageEngine) {
            mImageEngine = imageEngine;
            return this;
        }

        public void forResult(int requestCode) {
            String[] types = new String[mMimeTypes.size()];
            boolean allImages = true;
            int i = 0;
            for (MimeType mimeType : mMimeTypes) {
                types[i++] = mimeType.toString();
                allImages &= mimeType.toString().startsWith("image/");
            }
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType(allImages ? "image/*" : "*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, types);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mMaxSelectable > 1);
            sMaxSelectable = mMaxSelectable;
            mMatisse.mActivity.startActivityForResult(intent, requestCode);
        }
    }
}
