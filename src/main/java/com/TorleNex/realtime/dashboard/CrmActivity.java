/*
 * Collects four camera photos and a drawn signature, and shows a live character counter for a
 * free-text field. Tapping one of the four image views opens the camera with that view's own
 * request code. Tapping the signature view or the sign button starts CaptureSignature with request
 * code 0. onActivityResult puts each returned bitmap into its matching field and view. The submit
 * button runs isValidate, which needs all five bitmaps to be set, before convertImagebit64 turns
 * each bitmap into a Base64 JPEG string. The text watcher shows how many of 300 characters remain.
 */
package com.TorleNex.realtime.dashboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.TorleNex.realtime.R;

import java.io.ByteArrayOutputStream;

public class CrmActivity extends Activity implements View.OnClickListener {

    private ImageView signImage;
    /**
     * Listener for the signature image. Like the sign button, it starts CaptureSignature with
     * request code 0, and the drawn signature comes back through onActivityResult.
     */
    View.OnClickListener onButtonClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(CrmActivity.this, CaptureSignature.class);
            startActivityForResult(intent, 0);

        }
    };
    private ImageView IVCrm1, IVCrm2, IVCrm3, IVCrm4;
    /**
     * onActivityResult matches these request codes to decide which of the four photo slots a
     * camera result fills, so each one must stay distinct.
     */
    private static final int CAMERA_REQUEST1 = 1884;
    private static final int CAMERA_REQUEST2 = 1885;
    private static final int CAMERA_REQUEST3 = 1886;
    private static final int CAMERA_REQUEST4 = 1887;
    /**
     * Each bitmap stays null until its capture succeeds. isValidate checks them in the order
     * photo1 to photo4, then photosig, so submit is blocked until every one is set.
     */
    private Bitmap photo1, photo2, photo3, photo4, photosig;
    /**
     * Holds the JPEG bytes from the most recent encodeTobase64 call, and each call overwrites it.
     */
    public byte[] mbyte;
    private Context mContext;
    private TextView mTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crm);
        // mContext is set before any listener can fire, because the toasts in onClick and
        // isValidate use it.
        mContext = this;


        // getViewID must run after setContentView, because findViewById only finds views in the
        // layout that is set.
        getViewID();

        mTextView = (TextView) this.findViewById(R.id.mTextView);
        EditText mEditText = (EditText) this.findViewById(R.id.et_data_text);
        // The watcher is added after mTextView is found, because it writes the remaining count
        // into mTextView on every change.
        mEditText.addTextChangedListener(dataTextWatcher);
    }

    /**
     * Looks up the buttons and image views and wires their listeners. The four photo views and
     * submit go to this activity's onClick, while the signature view and the sign button both open
     * CaptureSignature.
     */
    private void getViewID() {
        Button btn_sign = (Button) findViewById(R.id.getSign);
        Button btn_Submit = (Button) findViewById(R.id.btn_submit);
        signImage = (ImageView) findViewById(R.id.iv_crm_signature);
        IVCrm1 = (ImageView) findViewById(R.id.iv_crm1);
        IVCrm2 = (ImageView) findViewById(R.id.iv_crm2);
        IVCrm3 = (ImageView) findViewById(R.id.iv_crm3);
        IVCrm4 = (ImageView) findViewById(R.id.iv_crm4);
        IVCrm1.setOnClickListener(this);
        IVCrm2.setOnClickListener(this);
        IVCrm3.setOnClickListener(this);
        IVCrm4.setOnClickListener(this);
        btn_Submit.setOnClickListener(this);
        signImage.setOnClickListener(onButtonClick);

        btn_sign.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CrmActivity.this, CaptureSignature.class);
                startActivityForResult(intent, 0);


            }
        });


    }

    @Override
    public void onClick(View view) {
        // Dispatches on the view id. Submit encodes only when isValidate passes. Each photo view
        // starts the camera with its own request code, so the result lands in the matching slot.
        switch (view.getId()) {

            case R.id.btn_submit:
                if (isValidate()) {
                    convertImagebit64();
                }
                break;

            case R.id.iv_crm1:
                Toast.makeText(mContext, "1", Toast.LENGTH_SHORT).show();
                Intent cameraIntent1 = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                cameraIntent1.putExtra("android.intent.extras.CAMERA_FACING", 1);
                startActivityForResult(cameraIntent1, CAMERA_REQUEST1);
                break;

            case R.id.iv_crm2:
                Toast.makeText(mContext, "2", Toast.LENGTH_SHORT).show();
                Intent cameraIntent2 = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                cameraIntent2.putExtra("android.intent.extras.CAMERA_FACING", 1);
                startActivityForResult(cameraIntent2, CAMERA_REQUEST2);
                break;

            case R.id.iv_crm3:
                Toast.makeText(mContext, "3", Toast.LENGTH_SHORT).show();
                Intent cameraIntent3 = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                cameraIntent3.putExtra("android.intent.extras.CAMERA_FACING", 1);
                startActivityForResult(cameraIntent3, CAMERA_REQUEST3);
                break;

            case R.id.iv_crm4:
                Toast.makeText(mContext, "4", Toast.LENGTH_SHORT).show();
                Intent cameraIntent4 = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                cameraIntent4.putExtra("android.intent.extras.CAMERA_FACING", 1);
                startActivityForResult(cameraIntent4, CAMERA_REQUEST4);
                break;
        }
    }

    /**
     * Checks the bitmaps in a fixed order and stops at the first missing one, showing a toast that
     * names it. For example, if photo1 and photo2 are set but photo3 is null, it reports the third
     * picture and returns false without checking photo4 or the signature.
     */
    private boolean isValidate() {

        if (photo1 == null) {

            Toast.makeText(mContext, "Please click first picture.. !", Toast.LENGTH_LONG).show();
            return false;
        } else if (photo2 == null) {

            Toast.makeText(mContext, "Please click second picture.. !", Toast.LENGTH_LONG).show();
            return false;

        } else if (photo3 == null) {

            Toast.makeText(mContext, "Please click third picture.. !", Toast.LENGTH_LONG).show();
            return false;

        } else if (photo4 == null) {

            Toast.makeText(mContext, "Please click fourth picture.. !", Toast.LENGTH_LONG).show();
            return false;

        } else if (photosig == null) {
            Toast.makeText(mContext, "Please input signature.. !", Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    /**
     * Encodes the signature first, then the four photos in order. Each call returns a string and
     * overwrites mbyte, so when this finishes mbyte holds the JPEG bytes of photo4.
     */
    private void convertImagebit64() {
        encodeTobase64(photosig);
        encodeTobase64(photo1);
        encodeTobase64(photo2);
        encodeTobase64(photo3);
        encodeTobase64(photo4);
    }

    //base 64 convert
    public String encodeTobase64(Bitmap Photo) {
        // Compresses the bitmap, which must be non-null, as JPEG at quality 100 into memory and
        // stores the bytes in mbyte. It then returns them as Base64 with the DEFAULT flag, which
        // wraps long output with line breaks.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        Photo.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        mbyte = stream.toByteArray();
        return Base64.encodeToString(mbyte, Base64.DEFAULT);
    }


    // Permits everything, including network access, on the current thread.
    public void enableStrictMode() {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }


    @Override

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of 1 is treated as a signature result before the request code is checked.
        // The bytes under the "byteArray" extra are decoded into photosig and shown in signImage.
        if (resultCode == 1) {
            byte[] byteArray = data.getByteArrayExtra("byteArray");
            photosig = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
            signImage.setImageBitmap(photosig);
        } else if (requestCode == CAMERA_REQUEST1) {
            if (resultCode == RESULT_OK) {
                photo1 = (Bitmap) data.getExtras().get("data");
                // The scaled copy replaces the reference held in photo1, so later encoding works
                // on the 107 by 122 bitmap, not the camera thumbnail.
                photo1 = Bitmap.createScaledBitmap(photo1, 107, 122, true);
                IVCrm1.setImageBitmap(photo1);
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(getApplicationContext(), "User cancelled image capture",
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "Sorry! Failed to capture image", Toast.LENGTH_SHORT)
                        .show();
            }
        } else if (requestCode == CAMERA_REQUEST2) {
            if (resultCode == RESULT_OK) {
                photo2 = (Bitmap) data.getExtras().get("data");
                photo2 = Bitmap.createScaledBitmap(photo2, 107, 122, true);
                IVCrm2.setImageBitmap(photo2);
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(getApplicationContext(), "User cancelled image capture",
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "Sorry! Failed to capture image", Toast.LENGTH_SHORT)
                        .show();
            }
        } else if (requestCode == CAMERA_REQUEST3) {
            if (resultCode == RESULT_OK) {
                photo3 = (Bitmap) data.getExtras().get("data");
                photo3 = Bitmap.createScaledBitmap(photo3, 107, 122, true);
                IVCrm3.setImageBitmap(photo3);
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(getApplicationContext(), "User cancelled image capture",
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "Sorry! Failed to capture image", Toast.LENGTH_SHORT)
                        .show();
            }
        } else if (requestCode == CAMERA_REQUEST4) {
            if (resultCode == RESULT_OK) {
                photo4 = (Bitmap) data.getExtras().get("data");
                photo4 = Bitmap.createScaledBitmap(photo4, 107, 122, true);
                IVCrm4.setImageBitmap(photo4);
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(getApplicationContext(), "User cancelled image capture",
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "Sorry! Failed to capture image", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    /**
     * Live counter for the text field against a 300-character limit.
     */
    private final TextWatcher dataTextWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // The remaining count is 300 minus the current length. For example, 120 characters
            // give 180, and text longer than 300 would show a negative number.
            final int remainingLength = 300 - s.length();
            mTextView.setText(String.valueOf(remainingLength));
            // The color is reset to black on every change, so the red set in afterTextChanged
            // lasts only while the length stays at exactly 300.
            mTextView.setTextColor(getResources().getColor(R.color.text_black));


        }

        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {

        }

        public void afterTextChanged(Editable s) {

            // afterTextChanged runs after onTextChanged for the same edit, so at exactly 300
            // characters the black set there is replaced by red. At 299 or 301 characters the text
            // stays black.
            if (s.length() == 300) {
                mTextView.setTextColor(ContextCompat.getColor(CrmActivity
                        .this, R.color.fbutton_color_pomegranate));
            }
        }

    };
}
