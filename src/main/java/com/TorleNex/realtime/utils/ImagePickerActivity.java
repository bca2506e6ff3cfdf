// Written for the missing utils.ImagePickerActivity: takes a picture with the camera (option 0) or picks one, crops it to
// the aspect ratio and fits it in the size it is given, and returns the image's Uri under "path".
package com.TorleNex.realtime.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Has no layout of its own. onCreate starts the camera or gallery at once, and onActivityResult
 * processes the picture and finishes with the result.
 */
public class ImagePickerActivity extends Activity {

    private static final int REQUEST_IMAGE = 1;
    /**
     * One fixed file serves both as the camera's output and as the processed result, so each pick
     * overwrites the previous image.
     */
    private File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        file = new File(Environment.getExternalStorageDirectory(), "picked_image.jpg");
        Intent intent;
        // Option 0, which is also the default when the extra is missing, means camera; any other
        // value opens the gallery picker.
        if (getIntent().getIntExtra("image_picker_option", 0) == 0) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera app gets a content Uri from FileProvider, under the authority made of the
            // package name plus .provider, together with write permission for it.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".provider", file));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_IMAGE || resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // The camera writes into file, so its result is read from there. The gallery result's data
        // Uri is the only source in the other case.
        Uri source = getIntent().getIntExtra("image_picker_option", 0) == 0 ? Uri.fromFile(file) : data.getData();
        try {
            Bitmap image = MediaStore.Images.Media.getBitmap(getContentResolver(), source);
            if (getIntent().getBooleanExtra("lock_aspect_ratio", false)) {
                // The height key is spelled aspect_ratio_Y with an upper-case Y. Callers must
                // match that exactly, or the height part defaults to 1.
                image = crop(image, getIntent().getIntExtra("aspect_ratio_x", 1), getIntent().getIntExtra("aspect_ratio_Y", 1));
            }
            if (getIntent().getBooleanExtra("set_bitmap_max_width_height", false)) {
                // Scale is the smaller of the two max/actual ratios, capped at 1, so images only
                // shrink. For example, 4000x3000 with max 1000x1000 gives 0.25, which is 1000x750.
                // A missing max extra counts as the current size.
                float scale = Math.min(1f, Math.min(getIntent().getIntExtra("max_width", image.getWidth()) / (float) image.getWidth(),
                        getIntent().getIntExtra("max_height", image.getHeight()) / (float) image.getHeight()));
                // Math.max keeps each side at least 1 pixel when scaling rounds a thin side down
                // to 0.
                image = Bitmap.createScaledBitmap(image, Math.max(1, Math.round(image.getWidth() * scale)),
                        Math.max(1, Math.round(image.getHeight() * scale)), true);
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                // The processed image replaces the original in the same file, at the highest JPEG
                // quality setting.
                image.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            setResult(RESULT_OK, new Intent().putExtra("path", Uri.fromFile(file)));
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /** The largest centred part of the image with the ratio x:y. */
    private static Bitmap crop(Bitmap image, int x, int y) {
        // Integer maths. For example, 4000x3000 at 1:1 gives width min(4000, 3000)=3000 and height
        // min(3000, 4000)=3000, so the crop starts at x 500, y 0.
        int width = Math.min(image.getWidth(), image.getHeight() * x / y);
        int height = Math.min(image.getHeight(), image.getWidth() * y / x);
        return Bitmap.createBitmap(image, (image.getWidth() - width) / 2, (image.getHeight() - height) / 2, width, height);
    }
}
