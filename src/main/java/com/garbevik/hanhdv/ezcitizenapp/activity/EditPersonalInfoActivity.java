/*
 * Shows a form for editing the user's name, email and phone, filled in from the Intent extras, and
 * sends the changes to the server. The address is shown in a read-only TextView and is never sent.
 * A click runs validation, which stores the typed values in fields that updateResidentAccount then
 * reads. The server reply arrives in onComplete, which opens Personal_Info_Activity when the code
 * is 200.
 */
package com.garbevik.hanhdv.ezcitizenapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garbevik.hanhdv.ezcitizenapp.R;
import com.garbevik.hanhdv.ezcitizenapp.SessionManager;
import com.garbevik.hanhdv.ezcitizenapp.api.ApiCallback;
import com.garbevik.hanhdv.ezcitizenapp.api.ApiHandle;
import com.garbevik.hanhdv.ezcitizenapp.util.AppUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class EditPersonalInfoActivity extends AppCompatActivity implements ApiCallback{
    TextView txtAdress;
    EditText txtUserName, txtEmail, txtPhone;
    Button btnUpdate;
    /**
     * Falls back to 0 when the launching Intent has no "user_id" extra, and that 0 is then sent as
     * "0".
     */
    int user_id;
    /**
     * s_email and s_name are filled only by the update button's click handler, so
     * updateResidentAccount must run after a click has set them.
     */
    String address, name, email, phone, s_email, s_name;
    Intent intent;

    SessionManager session;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_personal_info);
        setTitle("Cập nhật thông tin cá nhân");

        context = this;
        session = new SessionManager(this);

        txtAdress = findViewById(R.id.txtaddress);
        txtUserName = findViewById(R.id.txt_user_name);
        txtEmail = findViewById(R.id.txt_email);
        txtPhone = findViewById(R.id.txt_phone);

        intent = getIntent();
        address = intent.getStringExtra("address");
        name = intent.getStringExtra("name");
        email = intent.getStringExtra("email");
        phone = intent.getStringExtra("phone");
        user_id = intent.getIntExtra("user_id", 0);

        txtAdress.setText(address);
        txtUserName.setText(name);
        txtEmail.setText(email);
        txtPhone.setText(phone);



        btnUpdate = findViewById(R.id.btnUpdate);

        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty string fails the checks below; text made of spaces passes as
                // given.
                s_email = txtEmail.getText().toString();
                s_name = txtUserName.getText().toString();
                // Email is checked before name, so with both fields empty only the email field
                // shows an error until email is filled in.
                if (s_email.isEmpty()) {
                    txtEmail.setError("Nhập email của bạn");
                } else {
                    txtEmail.setError(null);
                    if (s_name.isEmpty()) {
                        txtUserName.setError("Nhập họ tên của bạn");
                    } else {
                        txtUserName.setError(null);
                        updateResidentAccount();
                    }
                }
            }
        });
    }


    public void updateResidentAccount() {
        // Both connectivity checks must pass; otherwise no request is made and only a toast is
        // shown.
        if (AppUtil.isOnline(getApplicationContext()) && AppUtil.isConnected()) {
            // Phone is read straight from the field at send time and is not validated, so an empty
            // phone is sent as an empty string.
            ApiHandle.updateresidentaccount(session.get_session_id(), String.valueOf(user_id), s_name, s_email, txtPhone.getText().toString(), this);
        }
        else {
            Toast.makeText(EditPersonalInfoActivity.this, R.string.no_connection, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onProgress(String api) {

    }

    @Override
    public void onComplete(String apiname, String json, String msgError) {
        try {
            JSONObject jo = new JSONObject(json);

            // getInt throws when "code" is missing or not numeric, which lands in the catch below.
            // Any code other than 200 leaves the screen unchanged with no message.
            int code = jo.getInt("code");
            if(code == 200) {
                Toast.makeText(getApplicationContext(), "Cập nhật thành công", Toast.LENGTH_SHORT).show();
                // This activity is not finished here, so it stays on the back stack under the
                // newly started screen.
                Intent intent = new Intent(getApplication(), Personal_Info_Activity.class);
                startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
