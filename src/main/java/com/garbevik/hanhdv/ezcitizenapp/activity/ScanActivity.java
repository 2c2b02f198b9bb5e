/*
 * Asks the device's barcode scanner for a QR code and shows what the code belongs to. The camera
 * and the scanner are the device's.
 */
package com.garbevik.hanhdv.ezcitizenapp.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.garbevik.hanhdv.ezcitizenapp.R;

public class ScanActivity extends AppCompatActivity {

    /**
     * Action of the implicit intent sent to whichever installed app handles scanning.
     */
    public static final String ACTION_SCAN = "com.google.zxing.client.android.SCAN";
    /**
     * Lets onActivityResult pick out this scan's reply among any other results delivered here.
     */
    private static final int REQUEST_SCAN = 49374;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the scanner was already launched, so launching it again would open a
        // second one; the pending result still comes back to onActivityResult.
        if (savedInstanceState != null) {
            return;
        }
        Intent scan = new Intent(ACTION_SCAN);
        scan.putExtra("SCAN_MODE", "QR_CODE_MODE");
        // With no app that handles the action, startActivityForResult throws, so the user gets a
        // toast and the empty screen closes.
        try {
            startActivityForResult(scan, REQUEST_SCAN);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.no_scanner, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan or a reply without an intent opens nothing.
        if (requestCode == REQUEST_SCAN && resultCode == RESULT_OK && data != null) {
            Intent intent = new Intent(this, ItemResultActivity.class);
            intent.putExtra("qrCode", data.getStringExtra("SCAN_RESULT"));
            intent.putExtra("isObject", true);
            startActivity(intent);
        }
        // Closes in every case, so going back from the result screen skips this activity.
        finish();
    }
}
