/*
 * Shows a car park's name, address, description and free-space count, all taken from a Parking
 * object passed as a Serializable extra.
 */
package com.garbevik.hanhdv.ezcitizenapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.garbevik.hanhdv.ezcitizenapp.R;
import com.garbevik.hanhdv.ezcitizenapp.entity.Parking;

public class DetailCarParkingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_car_parking);
        Intent intent = getIntent();
        // The launching intent must carry extras with a Parking under "parkingObject". The cast
        // and the getters below run without any null check.
        Parking parking =(Parking) intent.getExtras().getSerializable("parkingObject");
        setTitle("Thông tin bãi trông giữ xe");
        TextView name = findViewById(R.id.name);
        name.setText(parking.getName());
        TextView address = findViewById(R.id.address);
        address.setText(parking.getAddress());
        TextView desc = findViewById(R.id.description);
        desc.setText(parking.getDescription());
        TextView empty = findViewById(R.id.empty_number);
        // The free-space count is converted with String.valueOf and appended after a fixed label.
        empty.setText("Số chỗ đỗ xe còn trống: "+String.valueOf(parking.getEmpty_number()));
    }
}
