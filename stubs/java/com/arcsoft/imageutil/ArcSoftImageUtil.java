// Stand-in for the ArcSoft device library's image conversion: aligns a Bitmap and turns it into BGR24 bytes.
package com.arcsoft.imageutil;

import android.graphics.Bitmap;

public final class ArcSoftImageUtil {

    private ArcSoftImageUtil() {
    }

    /** The bitmap cropped to a width that is a multiple of 4 (and an even height), as the face engine needs. */
    public static Bitmap getAlignedBitmap(Bitmap bitmap, boolean crop) {
        int width = bitmap.getWidth() & ~3;
        int height = bitmap.getHeight() & ~1;
        if (width == bitmap.getWidth() && height == bitmap.getHeight()) {
            return bitmap;
        }
        return crop ? Bitmap.createBitmap(bitmap, 0, 0, width, height) : Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static byte[] createImageData(int width, int height, ArcSoftImageFormat format) {
        return new byte[width * height * 3];
    }

    /** Writes the bitmap's pixels into data as blue, green, red bytes; 0 on success. */
    public static int bitmapToImageData(Bitmap bitmap, byte[] data, ArcSoftImageFormat format) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (data == null || data.length < width * height * 3) {
            return 1;
        }
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            data[3 * i] = (byte) pixels[i];
            data[3 * i + 1] = (byte) (pixels[i] >> 8);
            data[3 * i + 2] = (byte) (pixels[i] >> 16);
        }
        return 0;
    }
}
