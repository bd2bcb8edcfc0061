// Small stand-in for the app's bundled QR module (com.example.qrcode), which no registry serves.
// The camera scanner is a device and is not rebuilt: this screen reads a QR code from a picture.
package com.example.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.example.qrcode.utils.QrCodeUtils;

import java.io.InputStream;

/**
 * With the extra "is_enable_scan_from_pic", opens the picture picker at once and, when the picked
 * picture holds a QR code, finishes with RESULT_OK and its text in the extra "scan_result".
 * Without a QR code, or when the pick is cancelled, it finishes with RESULT_CANCELED. The scan
 * frame extras belong to the camera view and are not read.
 */
public class ScannerActivity extends Activity {
    private static final int PICK_PICTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("相机扫描不可用");
        setContentView(text);
        if (savedInstanceState == null && getIntent().getBooleanExtra("is_enable_scan_from_pic", false)) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PICTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_PICTURE) {
            return;
        }
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            String result = null;
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                Bitmap picture = BitmapFactory.decodeStream(in);
                result = picture == null ? null : QrCodeUtils.decodeQrCode(picture);
            } catch (Exception e) {
                // An unreadable picture counts as one without a QR code.
            }
            if (result != null) {
                setResult(RESULT_OK, new Intent().putExtra("scan_result", result));
            } else {
                Toast.makeText(this, "未识别到二维码", Toast.LENGTH_SHORT).show();
            }
        }
        finish();
    }
}
