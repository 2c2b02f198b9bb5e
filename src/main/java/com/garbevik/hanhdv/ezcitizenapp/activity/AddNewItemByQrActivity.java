/*
 * The add-item form for a QR code that no item has yet; the code arrives in the "qrCode" extra.
 */
package com.garbevik.hanhdv.ezcitizenapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garbevik.hanhdv.ezcitizenapp.R;
import com.garbevik.hanhdv.ezcitizenapp.api.ApiHandle;

public class AddNewItemByQrActivity extends EzNoteActivity {

    String qrCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        qrCode = getIntent().getStringExtra("qrCode");
        TextView txtQrCode = findViewById(R.id.txt_qrcode);
        txtQrCode.setText("QR: " + qrCode);
        txtQrCode.setVisibility(View.VISIBLE);
    }

    @Override
    protected void send(String name, String serial, String description) {
        ApiHandle.add_item_by_qr(sessionManager.get_session_id(), qrCode, name, serial, description, this);
    }
}
