/*
 * Displays one item's details and its check log for a QR code passed in the intent, or opens
 * AddNewItemByQrActivity when the server has no item for that code. onCreate binds the log list to
 * lstItemLog through ItemLogAdapter and asks for the item only when online and the isObject extra
 * is true. onComplete then fills the text views, loads the image with Glide and appends the log
 * entries to the shared list.
 */
package com.garbevik.hanhdv.ezcitizenapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.garbevik.hanhdv.ezcitizenapp.R;
import com.garbevik.hanhdv.ezcitizenapp.adapter.ItemLogAdapter;
import com.garbevik.hanhdv.ezcitizenapp.api.ApiCallback;
import com.garbevik.hanhdv.ezcitizenapp.api.ApiHandle;
import com.garbevik.hanhdv.ezcitizenapp.entity.ItemLog;
import com.garbevik.hanhdv.ezcitizenapp.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemResultActivity extends AppCompatActivity implements ApiCallback {
    String qrCode;
    ImageView image;
    TextView txtName, txtDesc, txtTime, txtLog;
    RecyclerView recyclerView;
    ItemLogAdapter adapter;
    List<ItemLog> lstItemLog;
    View line1, line2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_result);
        setTitle("Chi tiết ghi chú");
        // The code comes from the "qrCode" extra; isObject defaults to false, so without that
        // extra no request is made.
        qrCode = getIntent().getStringExtra("qrCode");
        boolean isObject = getIntent().getBooleanExtra("isObject", false);
        image = findViewById(R.id.image_item);
        txtName = findViewById(R.id.name_item);
        txtDesc = findViewById(R.id.desc_item);
        txtTime = findViewById(R.id.created_time_item);
        txtLog = findViewById(R.id.txtLog);
        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        recyclerView = findViewById(R.id.logRecycleView);
        //ItemLog
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), linearLayoutManager.getOrientation());
        recyclerView.addItemDecoration(mDividerItemDecoration);
        lstItemLog = new ArrayList<>();
        //Adapter for recycler
        adapter = new ItemLogAdapter(this, lstItemLog);
        recyclerView.setAdapter(adapter);
        if (AppUtil.isOnline(this) && isObject) {
            //Callback: getitembyqrcode
            ApiHandle.getitembyqrcode(qrCode, this);
        }
        // An empty or null code shows a toast and closes the screen; this check runs after the
        // request may already have been started.
        if (TextUtils.isEmpty(qrCode)) {
            Toast.makeText(getApplicationContext(), "Barcode is empty!", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        if (item.getItemId() == android.R.id.home) {
            // finish() ends the screen on the up arrow, and super is still called afterwards for
            // every item.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onProgress(String api) {

    }

    @Override
    public void onComplete(String api, String result, String extra) {
        try {
            JSONObject joR = new JSONObject(result);
            // Three outcomes: code 200 with a non-zero item_id shows the item, code 200 with
            // item_id 0 opens the add form, and anything else shows the no-QR-code text and hides
            // the log header and both divider lines. A missing code or item_id throws and is
            // caught, and nothing changes.
            if (joR.getInt("code") == 200 && joR.getInt("item_id") != 0) {
                //Set imageitem
                Glide.with(this).load(joR.getString("imageurl")).into(image);
                //set name
                txtName.setText("Tên: " + joR.getString("name"));
                //set time
                txtTime.setText("Thời gian: " + joR.getString("created_time"));
                //set info
                txtDesc.setText("Thông tin: " + joR.getString("description"));
                // Each log entry needs imageurl, created_time and comment. A missing key ends the
                // loop in the catch, keeping the entries already added but skipping
                // notifyDataSetChanged.
                JSONArray ja = joR.getJSONArray("list_item_log");
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject joLog = ja.getJSONObject(i);
                    ItemLog itemLog = new ItemLog();
                    itemLog.setImgUrl(joLog.getString("imageurl"));
                    itemLog.setTime(joLog.getString("created_time"));
                    itemLog.setComment(joLog.getString("comment"));
                    lstItemLog.add(itemLog);
                }
                // With no log entries, the log header is replaced by a no-check-log message.
                if (lstItemLog.size() <= 0) {
                    txtLog.setText("Không có nhật kí kiểm tra!");
                }
                adapter.notifyDataSetChanged();
            } else if (joR.getInt("code") == 200 && joR.getInt("item_id") == 0) {
                //No item for this QR code yet: open the form to add one
                Intent intent = new Intent(this, AddNewItemByQrActivity.class);
                // The same QR code is handed to the add form, and this activity stays open beneath
                // it.
                intent.putExtra("qrCode", qrCode);
                startActivity(intent);
            } else {
                txtName.setText(R.string.no_qrcode);
                txtLog.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
                line1.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }
    }
}
