/*
 * Utilities: the RADA partner services and the car parks with their free spaces.
 */
package com.garbevik.hanhdv.ezcitizenapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.garbevik.hanhdv.ezcitizenapp.R;
import com.garbevik.hanhdv.ezcitizenapp.adapter.SubServiceListAdapter;
import com.garbevik.hanhdv.ezcitizenapp.api.ApiCallback;
import com.garbevik.hanhdv.ezcitizenapp.api.ApiConstants;
import com.garbevik.hanhdv.ezcitizenapp.api.ApiHandle;
import com.garbevik.hanhdv.ezcitizenapp.entity.Parking;
import com.garbevik.hanhdv.ezcitizenapp.entity.SubService;
import com.garbevik.hanhdv.ezcitizenapp.util.AppUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class UtilityNewActivity extends AppCompatActivity implements ApiCallback {

    /**
     * The adapter keeps this same list, so entries added in onComplete appear after
     * notifyDataSetChanged.
     */
    List<SubService> subServices = new ArrayList<>();
    /**
     * Kept parallel to parkingAdapter's rows: a row's position indexes the Parking it shows, which
     * is why onComplete appends to both together.
     */
    List<Parking> parkings = new ArrayList<>();
    SubServiceListAdapter serviceAdapter;
    ArrayAdapter<String> parkingAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_utility);
        setTitle(R.string.utility);
        // Shows the back arrow that onOptionsItemSelected turns into finish().
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        RecyclerView serviceList = findViewById(R.id.service_list);
        serviceList.setLayoutManager(new LinearLayoutManager(this));
        serviceAdapter = new SubServiceListAdapter(this, subServices);
        serviceList.setAdapter(serviceAdapter);
        ListView parkingList = findViewById(R.id.parking_list);
        // Starts empty; its rows are the strings built in onComplete.
        parkingAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        parkingList.setAdapter(parkingAdapter);
        parkingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(UtilityNewActivity.this, DetailCarParkingActivity.class);
                // Relies on parkings and the adapter rows staying in the same order.
                intent.putExtra("parkingObject", parkings.get(position));
                startActivity(intent);
            }
        });
        // Both requests go out at once and their replies can arrive in either order; onComplete
        // tells them apart by name. Offline, both lists stay empty, so the service list shows only
        // its header row.
        if (AppUtil.isOnline(this)) {
            ApiHandle.get_rada_services(this);
            ApiHandle.get_car_parking(this);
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
    }

    @Override
    public void onComplete(String api, String result, String error) {
        // A null result means no reply came; an HTTP error body still arrives as result and goes
        // to the parser below.
        if (result == null) {
            Toast.makeText(this, R.string.no_connection_to_server, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            JSONObject json = new JSONObject(result);
            // api is the constant the request was sent under, so switching on the same constants
            // routes each reply; any other name is ignored.
            switch (api) {
                case ApiConstants.API_RADA_GET_SERVICE:
                    // getJSONArray, getInt and getString throw on a missing key, and the catch
                    // below then ends the loop, keeping the entries added before it; image and
                    // type use optString, so they may be absent.
                    JSONArray services = json.getJSONArray("services");
                    for (int i = 0; i < services.length(); i++) {
                        JSONObject jo = services.getJSONObject(i);
                        subServices.add(new SubService(jo.getInt("id"), jo.getString("name"), jo.optString("image"),
                                jo.optString("type"), jo.getString("description")));
                    }
                    // Notified once, after the whole batch is added.
                    serviceAdapter.notifyDataSetChanged();
                    break;
                case ApiConstants.API_CAR_PARKING:
                    // The car park records sit under result.records.
                    JSONArray records = json.getJSONObject("result").getJSONArray("records");
                    for (int i = 0; i < records.length(); i++) {
                        JSONObject jo = records.getJSONObject(i);
                        Parking parking = new Parking();
                        parking.setName(jo.getString("name"));
                        parking.setAddress(jo.getString("address"));
                        parking.setDescription(jo.getString("description"));
                        parking.setEmpty_number(jo.getInt("empty_number"));
                        parkings.add(parking);
                        // ArrayAdapter.add refreshes the list by itself, so no notify call is
                        // needed; a car park named A with 12 free spaces shows as "A - " then the
                        // free_spaces text, a space and 12.
                        parkingAdapter.add(parking.getName() + " - " + getString(R.string.free_spaces) + " " + parking.getEmpty_number());
                    }
                    break;
            }
        } catch (JSONException e) {
            // A malformed reply is only logged; the lists keep whatever was parsed before the
            // failure.
            e.printStackTrace();
        }
    }
}
