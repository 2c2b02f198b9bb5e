/*
 * Shows a list of surveys fetched for the user's address. onCreate builds labelled address parts
 * from AppUtil, sets up the RecyclerView and, when online, calls ApiHandle.getInfoUnit with this
 * activity as the callback. onProgress and onComplete show and hide the Common dialog, and
 * onComplete parses the JSON reply into Survey objects. Those objects go into surveyList, which is
 * the same list instance the SurveyAdapter was given, so notifying the adapter is enough to show
 * them. The home button and back both finish the activity.
 */
package com.garbevik.hanhdv.ezcitizenapp.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.TextView;

import com.garbevik.hanhdv.ezcitizenapp.MainNewActivity;
import com.garbevik.hanhdv.ezcitizenapp.R;
import com.garbevik.hanhdv.ezcitizenapp.SessionManager;
import com.garbevik.hanhdv.ezcitizenapp.adapter.SurveyAdapter;
import com.garbevik.hanhdv.ezcitizenapp.api.ApiCallback;
import com.garbevik.hanhdv.ezcitizenapp.api.ApiHandle;
import com.garbevik.hanhdv.ezcitizenapp.entity.Survey;
import com.garbevik.hanhdv.ezcitizenapp.util.AppUtil;
import com.garbevik.hanhdv.ezcitizenapp.util.Common;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SurveyActivity extends AppCompatActivity implements ApiCallback {
    /**
     * Shared with surveyAdapter. onComplete appends to it and never clears it, so each successful
     * reply adds more rows.
     */
    List<Survey> surveyList;
    SurveyAdapter surveyAdapter;
    Common common;
    String[] _array_address;
    String phuong;
    String quan;
    String city;
    SessionManager sessionManager;
    TextView textView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey);
        common = new Common(this);
        sessionManager = new SessionManager(this);
        // Index 0 goes into phuong, 1 into quan and 2 into city, each behind a fixed label. When
        // the array is empty all three stay null, and getInfoUnit receives null for phuong and
        // quan.
        _array_address = AppUtil.GetArrayMyAddress(this);
        if (_array_address.length > 0) {
            phuong = "Phường " + _array_address[0];
            quan = "Quận " + _array_address[1];
            city = "Thành phố " + _array_address[2];
        }


        setTitle("Xin ý kiến");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        RecyclerView surveyRecyclerView;
        surveyRecyclerView = findViewById(R.id.my_notification);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        surveyRecyclerView.setLayoutManager(linearLayoutManager);
        surveyRecyclerView.setHasFixedSize(true);
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(
                surveyRecyclerView.getContext(),
                linearLayoutManager.getOrientation()
        );
        surveyRecyclerView.addItemDecoration(mDividerItemDecoration);

        surveyList = new ArrayList<>();
        // When offline no request is made, and the list stays empty.
        if(AppUtil.isOnline(SurveyActivity.this))
            ApiHandle.getInfoUnit(phuong,quan,MainNewActivity.device_Id ,this);
        surveyAdapter = new SurveyAdapter(this,surveyList);
        surveyRecyclerView.setAdapter(surveyAdapter);

    }

    @Override
    public void onProgress(String api) {
        common.showDialog();

    }

    @Override
    public void onComplete(String api, String result, String extra) {
        common.hideDialog();
        try {
            JSONObject jsonObject = new JSONObject(result);
            // optInt returns 0 when code is missing or not numeric, so such replies are ignored
            // like any other non-200 code.
            if (jsonObject.optInt("code") == 200) {
                JSONArray jsonArray = jsonObject.getJSONArray("guest_survey_list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    Survey survey = new Survey();
                    survey.setQr_name(jsonObject1.getString("qr_name"));
                    survey.setCreated_time(jsonObject1.getString("created_time"));
                    survey.setService_name(jsonObject1.getString("service_name"));
                    survey.setId(jsonObject1.getInt("id"));
                    survey.setService_id(jsonObject1.getInt("service_id"));
                    survey.setQr_code(jsonObject1.getString("qr_code"));
                    surveyList.add(survey);
                }

                surveyAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            // A malformed entry stops the loop here. Surveys added before it stay in the list, but
            // the adapter is not notified of them.
            e.printStackTrace();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for the home button to mark it handled; other items go to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of calling the superclass.
        finish();
    }
}
