/*
 * A full-screen, focusable popup that shows one image and an id line, displaying itself from the
 * constructor centred in the anchor's window. A passed bitmap is used as it is; otherwise the
 * image is decoded from the Base64 text.
 */
package com.TorleNex.realtime.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.TorleNex.realtime.R;

/** Shows a notification's image full size over the screen, with the sender's id; a tap on it closes it. */
public class PhotoFullPopupWindow extends PopupWindow {

    public PhotoFullPopupWindow(Context ctx, int layout, View anchor, String imageBase64, Bitmap bitmap, String userId) {
        super(LayoutInflater.from(ctx).inflate(layout, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        View view = getContentView();
        if (bitmap == null) {
            // Decoding happens only without a bitmap. decodeByteArray returns null for bytes that
            // are not an image, which leaves the image view empty.
            byte[] bytes = Base64.decode(imageBase64, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        ImageView image = view.findViewById(R.id.popup_photo);
        image.setImageBitmap(bitmap);
        ((TextView) view.findViewById(R.id.popup_user_id)).setText(userId);
        // The listener sits on the root view, so a tap anywhere on the popup dismisses it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The anchor must already be attached to a window, since its window is where the popup is
        // placed, with no offset.
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }
}
