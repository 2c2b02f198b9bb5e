/*
 * Logs a resident in with phone and password. On success the session id and the resident's name
 * are stored and the caller gets RESULT_OK; a refused login shows the server's message.
 */
package com.garbevik.hanhdv.ezcitizenapp.activity;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garbevik.hanhdv.ezcitizenapp.R;
import com.garbevik.hanhdv.ezcitizenapp.SessionManager;
import com.garbevik.hanhdv.ezcitizenapp.api.ApiCallback;
import com.garbevik.hanhdv.ezcitizenapp.api.ApiHandle;
import com.garbevik.hanhdv.ezcitizenapp.util.AppUtil;
import com.garbevik.hanhdv.ezcitizenapp.util.Common;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements ApiCallback {

    EditText txtPhone, txtPassword;
    TextView txtMessage;
    Common common;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitle(R.string.log_int);
        common = new Common(this);
        txtPhone = findViewById(R.id.txt_phone);
        txtPassword = findViewById(R.id.txt_password);
        txtMessage = findViewById(R.id.txt_message);
        findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        String phone = txtPhone.getText().toString().trim();
        // The password is not trimmed, unlike the phone, so spaces are sent as typed, and a
        // password of only spaces passes the empty check.
        String password = txtPassword.getText().toString();
        // Checks run in order (phone, password, connectivity) and stop at the first failure, so
        // each tap shows at most one field error.
        if (phone.isEmpty()) {
            txtPhone.setError(getString(R.string.enter_phone));
        } else if (password.isEmpty()) {
            txtPassword.setError(getString(R.string.enter_password));
        } else if (AppUtil.isOnline(this)) {
            ApiHandle.login(phone, password, this);
        } else {
            Toast.makeText(this, R.string.no_connection, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onProgress(String api) {
        common.showDialog();
    }

    @Override
    public void onComplete(String api, String result, String error) {
        common.hideDialog();
        // A null result shows a toast and leaves the form as it is for another try.
        if (result == null) {
            Toast.makeText(this, R.string.no_connection_to_server, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            JSONObject json = new JSONObject(result);
            if (json.getInt("code") == 200) {
                // isLoggedIn checks this id, so storing it is what makes later screens treat the
                // resident as logged in.
                new SessionManager(this).set_session_id(json.getString("session_id"));
                // The name goes into the app's default preferences, not the session file, so
                // clearing the session id does not remove it.
                PreferenceManager.getDefaultSharedPreferences(this).edit().putString("name", json.getString("name")).apply();
                // RESULT_OK tells a caller using startActivityForResult that the login worked;
                // backing out gives it RESULT_CANCELED instead.
                setResult(RESULT_OK);
                finish();
            } else {
                // A refusal is shown in the message view rather than as a toast, and the form
                // stays open.
                txtMessage.setText(json.optString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
