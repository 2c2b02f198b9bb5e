/*
 * The logged-in resident's profile from the server; its edit button opens the edit form filled
 * with the shown values.
 */
package com.garbevik.hanhdv.ezcitizenapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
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

public class Personal_Info_Activity extends AppCompatActivity implements ApiCallback {

    TextView txtName, txtEmail, txtPhone, txtAddress;
    Common common;
    /**
     * These start empty, so the edit button sends blank values if it is pressed before the profile
     * loads.
     */
    String name = "", email = "", phone = "", address = "";
    /**
     * Stays 0 until a profile reply is parsed.
     */
    int user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        setTitle(R.string.personal_info);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        common = new Common(this);
        txtName = findViewById(R.id.txtName);
        txtEmail = findViewById(R.id.txtEmail);
        txtPhone = findViewById(R.id.txtPhone);
        txtAddress = findViewById(R.id.txtAddress);
        findViewById(R.id.btnEdit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit form gets the values cached here, not a fresh fetch; user_id is sent as
                // an int extra.
                Intent intent = new Intent(Personal_Info_Activity.this, EditPersonalInfoActivity.class);
                intent.putExtra("address", address);
                intent.putExtra("name", name);
                intent.putExtra("email", email);
                intent.putExtra("phone", phone);
                intent.putExtra("user_id", user_id);
                // This is a plain startActivity, and the fetch runs only in onCreate, so this
                // screen does not reload when the edit form returns.
                startActivity(intent);
            }
        });
        if (AppUtil.isOnline(this)) {
            // The profile is requested with the stored session id. With no login, that id is ""
            // and the request is still sent.
            ApiHandle.getuserprofile(new SessionManager(this).get_session_id(), this);
        } else {
            Toast.makeText(this, R.string.no_connection, Toast.LENGTH_SHORT).show();
        }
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
        common.hideDialog();
        if (result == null) {
            // A null result leaves the cached fields empty.
            Toast.makeText(this, R.string.no_connection_to_server, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            JSONObject json = new JSONObject(result);
            if (json.getInt("code") == 200) {
                // Fields are read with getInt and getString, so a reply missing one throws before
                // any view is updated, while the fields already assigned keep their new values.
                user_id = json.getInt("user_id");
                name = json.getString("name");
                email = json.getString("email");
                phone = json.getString("phone");
                // Joins the l3, l2 and l1 names in that order with hyphens, so names W, D and P
                // give "W-D-P".
                address = json.getString("l3_name") + "-" + json.getString("l2_name") + "-" + json.getString("l1_name");
                txtName.setText(name);
                txtEmail.setText(email);
                txtPhone.setText(phone);
                txtAddress.setText(address);
            } else {
                // A refusal shows the server's message as a toast, and the views keep their empty
                // text.
                Toast.makeText(this, json.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // Parse errors are only logged.
            e.printStackTrace();
        }
    }
}
