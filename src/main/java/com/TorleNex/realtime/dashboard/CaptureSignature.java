// Written for the missing dashboard.CaptureSignature: a signature pad; Save returns result code 1 with the drawing
// as PNG bytes under "byteArray", as CrmActivity reads it.
package com.TorleNex.realtime.dashboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.TorleNex.realtime.R;

import java.io.ByteArrayOutputStream;

/**
 * Places a SignaturePad inside the signature_pad container; the three button handlers return the
 * drawing, clear it or cancel.
 */
public class CaptureSignature extends Activity {

    private SignaturePad pad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capture_signature);
        pad = new SignaturePad(this);
        ((ViewGroup) findViewById(R.id.signature_pad)).addView(pad);
    }

    public void saveSignature(View v) {
        // The bitmap takes the pad's laid-out size, which must be non-zero for createBitmap.
        // pad.draw paints the white background and then the strokes, so the PNG has no transparent
        // areas.
        Bitmap bitmap = Bitmap.createBitmap(pad.getWidth(), pad.getHeight(), Bitmap.Config.ARGB_8888);
        pad.draw(new Canvas(bitmap));
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The quality value 100 has no effect for PNG, which is lossless.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        // Result code 1 is not RESULT_OK (-1), so the caller has to test for 1.
        setResult(1, new Intent().putExtra("byteArray", stream.toByteArray()));
        finish();
    }

    public void clearSignature(View v) {
        // Resetting the shared path empties the drawing, and invalidate makes onDraw run again so
        // the pad shows blank.
        pad.path.reset();
        pad.invalidate();
    }

    public void cancelSignature(View v) {
        // No data intent goes with a cancel.
        setResult(RESULT_CANCELED);
        finish();
    }

    /** Draws the finger's strokes in black on white. */
    static class SignaturePad extends View {
        /**
         * One path holds every stroke; it is package-visible so clearSignature can reset it.
         */
        final Path path = new Path();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        SignaturePad(Context context) {
            super(context);
            setBackgroundColor(Color.WHITE);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(5f);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Each touch-down starts a new subpath, so separate strokes are not joined by a
                // line. Moves extend it with straight segments, and other actions only redraw.
                path.moveTo(event.getX(), event.getY());
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                path.lineTo(event.getX(), event.getY());
            }
            invalidate();
            // Returning true claims the gesture; without it the pad would not receive the move
            // events that follow.
            return true;
        }
    }
}
