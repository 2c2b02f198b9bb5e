/*
 * The KPIs of the area whose id arrives in the "area_id" extra.
 */
package com.garbevik.hanhdv.ezcitizenapp.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.Toast;

import com.garbevik.hanhdv.ezcitizenapp.R;
import com.garbevik.hanhdv.ezcitizenapp.adapter.KpiAdapter;
import com.garbevik.hanhdv.ezcitizenapp.api.ApiCallback;
import com.garbevik.hanhdv.ezcitizenapp.api.ApiHandle;
import com.garbevik.hanhdv.ezcitizenapp.entity.KPI;
import com.garbevik.hanhdv.ezcitizenapp.util.AppUtil;
import com.garbevik.hanhdv.ezcitizenapp.util.Common;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class KPIActivity extends AppCompatActivity implements ApiCallback {

    /**
     * Filled by onComplete, which then calls notifyDataSetChanged on the adapter built over this
     * list in onCreate.
     */
    List<KPI> kpiList = new ArrayList<>();
    KpiAdapter kpiAdapter;
    Common common;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kpi);
        setTitle(R.string.kpi_title);
        // The up arrow is handled by finishing, in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        common = new Common(this);
        RecyclerView recyclerView = findViewById(R.id.kpi_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        kpiAdapter = new KpiAdapter(this, kpiList);
        recyclerView.setAdapter(kpiAdapter);
        // With no "area_id" extra the id defaults to 0, and "0" is still requested; an id of 12 is
        // sent as "12".
        int area_id = getIntent().getIntExtra("area_id", 0);
        if (AppUtil.isOnline(this)) {
            ApiHandle.getKPI(String.valueOf(area_id), this);
        } else {
            // Offline, the list stays empty, and nothing retries when the connection comes back.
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
        // Shows the progress dialog for the KPI request; onComplete hides it before anything else.
        common.showDialog();
    }

    @Override
    public void onComplete(String api, String result, String error) {
        common.hideDialog();
        // A null result skips parsing and leaves the list as it was.
        if (result == null) {
            Toast.makeText(this, R.string.no_connection_to_server, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            JSONObject json = new JSONObject(result);
            // Codes other than 200 leave the list unchanged and show nothing.
            if (json.getInt("code") == 200) {
                JSONArray list = json.getJSONArray("kpi_list");
                // Items are added after whatever the list already holds; the list is not cleared
                // first.
                for (int i = 0; i < list.length(); i++) {
                    JSONObject jo = list.getJSONObject(i);
                    KPI kpi = new KPI();
                    // Every key is required. A missing or wrongly typed key throws out of the
                    // loop, which keeps the items added before it but skips notifyDataSetChanged.
                    kpi.setId(jo.getInt("id"));
                    kpi.setKpi_name(jo.getString("kpi_name"));
                    kpi.setKpi_description(jo.getString("kpi_description"));
                    kpi.setKpi_method(jo.getString("kpi_method"));
                    // getDouble also accepts a numeric string such as "3.5".
                    kpi.setKpi_value(jo.getDouble("kpi_value"));
                    kpiList.add(kpi);
                }
                kpiAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
