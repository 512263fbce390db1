/*
 * Stand-in for the bundled camera module's screen (the module is not served): a plain activity
 * with the device camera's preview (android.hardware.Camera) and a shutter button. While it is in
 * front it tells the app's watch link it is in photo mode (broadcasts cn.lorrovel.camera.
 * enter_photo, and exit_photo when it leaves), and the watch's shutter broadcast
 * (cn.lorrovel.camera.take_photo) takes a picture, saved as a JPEG in CameraApp's photo folder.
 */
package com.android.camera;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.android.camera.app.CameraApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CameraActivity extends Activity implements SurfaceHolder.Callback {

    private static final String TAG = "CameraActivity";

    public static final String ACTION_ENTER_PHOTO = "cn.lorrovel.camera.enter_photo";
    public static final String ACTION_EXIT_PHOTO = "cn.lorrovel.camera.exit_photo";
    public static final String ACTION_TAKE_PHOTO = "cn.lorrovel.camera.take_photo";

    private Camera mCamera;
    private SurfaceHolder mHolder;
    private boolean mTakingPicture;

    private final BroadcastReceiver mShutterReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            takePicture();
        }
    };

    private final Camera.PictureCallback mJpegCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            mTakingPicture = false;
            savePicture(data);
            // The preview stops when a picture is taken; start it again for the next one.
            startPreview();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        SurfaceView preview = new SurfaceView(this);
        root.addView(preview, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Button shutter = new Button(this);
        shutter.setText(android.R.string.ok);
        shutter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
            }
        });
        root.addView(shutter, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
        preview.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        openCamera();
        registerReceiver(mShutterReceiver, new IntentFilter(ACTION_TAKE_PHOTO));
        sendBroadcast(new Intent(ACTION_ENTER_PHOTO));
    }

    @Override
    protected void onPause() {
        sendBroadcast(new Intent(ACTION_EXIT_PHOTO));
        unregisterReceiver(mShutterReceiver);
        releaseCamera();
        super.onPause();
    }

    private void openCamera() {
        try {
            mCamera = Camera.open();
            if (mCamera == null && Camera.getNumberOfCameras() > 0) {
                // No back camera: the first one there is.
                mCamera = Camera.open(0);
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "cannot open the camera", e);
            mCamera = null;
        }
        if (mCamera == null) {
            Toast.makeText(this, "No camera", Toast.LENGTH_SHORT).show();
            return;
        }
        startPreview();
    }

    private void startPreview() {
        if (mCamera == null || mHolder == null) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "cannot start the preview", e);
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        mTakingPicture = false;
    }

    private void takePicture() {
        if (mCamera == null || mTakingPicture) {
            return;
        }
        mTakingPicture = true;
        try {
            mCamera.takePicture(null, null, mJpegCallback);
        } catch (RuntimeException e) {
            mTakingPicture = false;
            Log.e(TAG, "cannot take a picture", e);
        }
    }

    private void savePicture(byte[] jpeg) {
        if (jpeg == null) {
            return;
        }
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg";
        File file = new File(CameraApp.getPhotoDir(this), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(jpeg);
        } catch (IOException e) {
            Log.e(TAG, "cannot save the picture", e);
            return;
        }
        MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()},
                new String[]{"image/jpeg"}, null);
        Toast.makeText(this, file.getName(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHolder = holder;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mCamera != null) {
            mCamera.stopPreview();
        }
        mHolder = null;
    }
}
