/*
 * Public administration: looks up a dossier by its code and shows it, records the lookup in this
 * device's history, and hosts the dossier submission and lookup history tabs.
 */
package com.garbevik.hanhdv.ezcitizenapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.garbevik.hanhdv.ezcitizenapp.MainNewActivity;
import com.garbevik.hanhdv.ezcitizenapp.R;
import com.garbevik.hanhdv.ezcitizenapp.api.ApiCallback;
import com.garbevik.hanhdv.ezcitizenapp.api.ApiConstants;
import com.garbevik.hanhdv.ezcitizenapp.api.ApiHandle;
import com.garbevik.hanhdv.ezcitizenapp.fragment.LichsutracuuFragment;
import com.garbevik.hanhdv.ezcitizenapp.fragment.NophosoFragment;
import com.garbevik.hanhdv.ezcitizenapp.util.AppUtil;
import com.garbevik.hanhdv.ezcitizenapp.util.Common;

import org.json.JSONException;
import org.json.JSONObject;

public class HCCActivity extends TabsActivity implements ApiCallback {

    EditText txtMaHoSo;
    Common common;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before the findViewById calls, which return null without a
        // layout.
        setContentView(R.layout.activity_hcc);
        common = new Common(this);
        txtMaHoSo = findViewById(R.id.txt_ma_ho_so);
        findViewById(R.id.btnTraCuu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Spaces around the code are trimmed. An empty code marks the field with an error
                // and sends no request.
                String code = txtMaHoSo.getText().toString().trim();
                if (code.isEmpty()) {
                    txtMaHoSo.setError(getString(R.string.enter_dossier_code));
                } else if (AppUtil.isOnline(getApplicationContext())) {
                    ApiHandle.get_procedure_state(code, HCCActivity.this);
                } else {
                    Toast.makeText(getApplicationContext(), R.string.no_connection, Toast.LENGTH_SHORT).show();
                }
            }
        });
        showTabs(R.string.hcc, R.string.nop_ho_so, new NophosoFragment(), R.string.lich_su_tra_cuu, new LichsutracuuFragment());
    }

    @Override
    public void onProgress(String api) {
        common.showDialog();
    }

    @Override
    public void onComplete(String api, String result, String error) {
        common.hideDialog();
        // Only replies tagged QuangNam_URL are parsed. Any other api value only closes the dialog.
        switch (api) {
            case ApiConstants.QuangNam_URL:
                if (result == null) {
                    Toast.makeText(this, R.string.no_connection_to_server, Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getInt("code") == 200) {
                        // The fields are read with getString, which throws if one is missing. In
                        // that case neither the history entry nor the detail screen is produced.
                        JSONObject dossier = json.getJSONObject("data");
                        // A dossier that is found is also saved to the lookup history under this
                        // device's id. That is a separate request, and its reply also comes back
                        // to this activity.
                        ApiHandle.create_history(MainNewActivity.device_Id, dossier.getString("so_bien_nhan"),
                                dossier.getString("ten_thu_tuc"), dossier.getString("trang_thai_ho_so"), this);
                        Intent intent = new Intent(this, ChitietHCCActivity.class);
                        // The whole data object is sent as a JSON string in "Data_extra" for the
                        // detail screen to read.
                        intent.putExtra("Data_extra", dossier.toString());
                        startActivity(intent);
                    } else {
                        // Every code other than 200 is reported as dossier not found, whatever
                        // message the server sent.
                        Toast.makeText(this, R.string.dossier_not_found, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Parse errors are only logged.
                    e.printStackTrace();
                }
                break;
        }
    }
}
