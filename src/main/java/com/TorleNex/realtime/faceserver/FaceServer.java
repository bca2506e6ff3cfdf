// Written for the missing faceserver.FaceServer: the faces registered on this device, one JPEG a name under the app's files.
package com.TorleNex.realtime.faceserver;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FaceServer {

    private static FaceServer instance;

    public static synchronized FaceServer getInstance() {
        if (instance == null) {
            instance = new FaceServer();
        }
        return instance;
    }

    private static File folder(Context context) {
        return new File(context.getFilesDir(), "register");
    }

    public boolean init(Context context) {
        return folder(context).isDirectory() || folder(context).mkdirs();
    }

    /** Removes the face registered under this name; false when there was none. */
    public boolean clearSingleFace(Context context, String name) {
        return new File(folder(context), name + ".jpg").delete();
    }

    /** Keeps the BGR24 image (width x height) as the face of this name. */
    public boolean registerBgr24(Context context, byte[] bgr24, int width, int height, String name) {
        if (bgr24 == null || bgr24.length < width * height * 3 || !init(context)) {
            return false;
        }
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = 0xFF000000 | (bgr24[3 * i + 2] & 0xFF) << 16 | (bgr24[3 * i + 1] & 0xFF) << 8 | (bgr24[3 * i] & 0xFF);
        }
        Bitmap face = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(new File(folder(context), name + ".jpg"))) {
            return face.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}
