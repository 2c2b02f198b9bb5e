/*
 * A form that adds an item to the resident's notes by hand; on success the refreshed list is
 * shown again.
 */
package com.garbevik.hanhdv.ezcitizenapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.garbevik.hanhdv.ezcitizenapp.R;
import com.garbevik.hanhdv.ezcitizenapp.SessionManager;
import com.garbevik.hanhdv.ezcitizenapp.api.ApiCallback;
import com.garbevik.hanhdv.ezcitizenapp.api.ApiHandle;
import com.garbevik.hanhdv.ezcitizenapp.util.AppUtil;
import com.garbevik.hanhdv.ezcitizenapp.util.Common;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses reuse the form and its checks and override send to use another endpoint, as
 * AddNewItemByQrActivity does for QR codes.
 */
public class EzNoteActivity extends AppCompatActivity implements ApiCallback {

    EditText txtName, txtSerial, txtDesc;
    Common common;
    /**
     * Package-visible, so a subclass's send can read the session id.
     */
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eznote);
        setTitle(R.string.add_item);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        common = new Common(this);
        sessionManager = new SessionManager(this);
        txtName = findViewById(R.id.txt_item_name);
        txtSerial = findViewById(R.id.txt_item_serial);
        txtDesc = findViewById(R.id.txt_item_desc);
        findViewById(R.id.btnSaveItem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = txtName.getText().toString().trim();
                // Only the name is required. Serial and description may be empty and are trimmed
                // before sending.
                if (name.isEmpty()) {
                    txtName.setError(getString(R.string.enter_item_name));
                } else if (AppUtil.isOnline(getApplicationContext())) {
                    send(name, txtSerial.getText().toString().trim(), txtDesc.getText().toString().trim());
                } else {
                    Toast.makeText(getApplicationContext(), R.string.no_connection, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * This hook runs after the checks pass. The base version creates a plain item under the
     * current session, and ApiHandle reports back to this activity through onProgress and
     * onComplete.
     */
    protected void send(String name, String serial, String description) {
        ApiHandle.create_item(sessionManager.get_session_id(), name, serial, description, this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onProgress(String api) {
        common.showDialog();
    }

    @Override
    public void onComplete(String api, String result, String error) {
        // The dialog is hidden first, so every reply, including a failure, closes it.
        common.hideDialog();
        // A null result is taken as no contact with the server, and parsing is skipped.
        if (result == null) {
            Toast.makeText(this, R.string.no_connection_to_server, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            JSONObject json = new JSONObject(result);
            if (json.getInt("code") == 200) {
                Toast.makeText(getApplicationContext(), R.string.success_send, Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(this, EzNoteMainActivity.class);
                // CLEAR_TOP brings back an EzNoteMainActivity that is already on the back stack
                // and closes the screens above it, instead of stacking a second list.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else {
                // Any code other than 200 shows the server's message; optString gives "" when
                // there is none.
                Toast.makeText(this, json.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged, and the form stays open with no message to the user.
            e.printStackTrace();
        }
    }
}
