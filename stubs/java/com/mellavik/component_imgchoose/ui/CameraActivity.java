// Stand-in for the camera app (the host has no camera): it answers MediaStore.ACTION_IMAGE_CAPTURE, which
// MediaStoreCompat sends for MatisseCapture and for the picker's "拍照" cell, by writing a small solid picture as JPEG
// to the intent's EXTRA_OUTPUT Uri (the file MediaStoreCompat reads back as the capture) and returning RESULT_OK.
package com.mellavik.component_imgchoose.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.mellavik.base_lib.logger.LogHelper;

import java.io.OutputStream;

public class CameraActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        setResult(RESULT_CANCELED);
        if (output != null) {
            Bitmap photo = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
            photo.eraseColor(0xFF3D8FD1);
            try (OutputStream out = getContentResolver().openOutputStream(output)) {
                photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
                setResult(RESULT_OK);
            } catch (Exception e) {
                LogHelper.e(e.toString());
            }
        }
        finish();
    }
}
