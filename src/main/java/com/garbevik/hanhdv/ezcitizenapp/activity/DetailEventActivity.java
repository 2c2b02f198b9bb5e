/*
 * Shows an event passed as a Serializable Event under "eventObject". The basic fields are filled
 * at once; then, when online, ApiHandle is asked for the full event by id, with this activity as
 * the callback. onProgress and onComplete share the Common helper to show and hide a progress
 * dialog around that request. onComplete acts only on the get-event-by-id result: it loads the
 * event's HTML body into a WebView and shows or hides the offer rows.
 */
package com.garbevik.hanhdv.ezcitizenapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.garbevik.hanhdv.ezcitizenapp.R;
import com.garbevik.hanhdv.ezcitizenapp.api.ApiCallback;
import com.garbevik.hanhdv.ezcitizenapp.api.ApiConstants;
import com.garbevik.hanhdv.ezcitizenapp.api.ApiHandle;
import com.garbevik.hanhdv.ezcitizenapp.entity.Event;
import com.garbevik.hanhdv.ezcitizenapp.util.AppUtil;
import com.garbevik.hanhdv.ezcitizenapp.util.Common;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailEventActivity extends AppCompatActivity implements ApiCallback {
    Event event;
    TextView eventName, eventLocation, eventTime, eventType, eventDesc, txt1, txtOfferInfoWebsite, txtOfferInfoPrice, txtOffer;
    WebView eventDetail;
    Intent intent;
    /**
     * Created in onCreate before the request is sent, because onProgress and onComplete use it.
     */
    Common common;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_event);
        setTitle("Chi tiết sự kiện");
        intent = getIntent();
        common = new Common(this);
        event = (Event) intent.getExtras().getSerializable("eventObject");
        eventName = findViewById(R.id.event_name);
        eventName.setText(event.getName());
        eventType = findViewById(R.id.event_type);
        eventType.setText("Loại sự kiện:" + event.getEvent_type_name());
        eventDesc = findViewById(R.id.event_desc);
        eventDesc.setText(event.getDescription());
        eventTime = findViewById(R.id.event_time);
        // Keeps the first ten characters of each date string. A value shorter than ten characters
        // throws StringIndexOutOfBoundsException and stops onCreate.
        String startDate = event.getStart_date().substring(0, 10);
        String endDate = event.getEnd_date().substring(0, 10);
        eventTime.setText("Bắt đầu:" + startDate + "- Kết thúc:" + endDate);
        eventLocation = findViewById(R.id.event_location);
        eventLocation.setText(event.getAddress());
        eventDetail = findViewById(R.id.event_detail);
        txtOffer = findViewById(R.id.txtOffer);
        txtOfferInfoPrice = findViewById(R.id.txtOfferInfoPrice);
        txtOfferInfoWebsite = findViewById(R.id.txtOfferInfoWebsite);
        txt1 = findViewById(R.id.txt1);
        // When offline, no request is made, so the WebView and offer rows keep their layout state.
        if (AppUtil.isOnline(DetailEventActivity.this)) {
            ApiHandle.geteventbyid(String.valueOf(event.getId()), this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's home button closes this screen.
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onProgress(String api) {
        common.showDialog();
    }

    @Override
    public void onComplete(String api, String result, String extra) {
        // The dialog is hidden before parsing, so it closes even when the result is not valid
        // JSON.
        common.hideDialog();
        JSONObject joResult;
        switch (api) {
            case ApiConstants.API_GET_EVENT_BY_ID:
                try {
                    joResult = new JSONObject(result);
                    // Only a response whose code equals 200 changes the screen; any other code
                    // leaves it as it was.
                    if (joResult.getInt("code") == 200) {
                        JSONObject joEvent = joResult.getJSONObject("event");
                        if (joEvent.has("mainEntityOfPage")) {
                            eventDetail.setWebViewClient(new WebViewClient() {
                                @Override
                                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                    // Returning false keeps links clicked in the event's HTML
                                    // inside this WebView instead of handing them to another app.
                                    return false; // let the WebView load the URL itself
                                }
                            });
                            eventDetail.getSettings().setJavaScriptEnabled(true);
                            // The HTML string from the response is loaded directly, with no base
                            // URL and with JavaScript allowed to run.
                            eventDetail.loadDataWithBaseURL(null, joEvent.getString("mainEntityOfPage"), "text/html", "UTF-8", null);
                        }
                        if (joEvent.has("offers")) {
                            JSONObject joOffer = joEvent.getJSONObject("offers");
                            if (joOffer.has("price")) {
                                txtOffer.setVisibility(View.VISIBLE);
                                // Once price is present, priceCurrency is also required. If it is
                                // missing, getString throws and the url check below is skipped.
                                txtOfferInfoPrice.setText("Giá tiền:" + joOffer.getString("price") + "-" + joOffer.getString("priceCurrency"));
                            }
                            if (joOffer.has("url")) {
                                txtOfferInfoWebsite.setText(joOffer.getString("url"));
                            }
                        } else {
                            // With no offers, the price row and two labels are hidden;
                            // txtOfferInfoWebsite is not touched.
                            txtOfferInfoPrice.setVisibility(View.GONE);
                            txtOffer.setVisibility(View.GONE);
                            txt1.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Results from the counter-update call are accepted and ignored.
            case ApiConstants.API_UPDATE_EVENT_COUNTER:
                break;
        }
    }
}
