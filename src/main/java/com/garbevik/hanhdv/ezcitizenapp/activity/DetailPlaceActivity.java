/*
 * Shows a Place passed in as a serialized extra. Name and description come straight from the
 * object, while the rich body is fetched from the server by id and rendered in a WebView. onCreate
 * starts that fetch and a read mark only when online and the place is not flagged as violated;
 * otherwise it shows a fixed red notice instead of the body. ApiHandle reports back through
 * onProgress and onComplete, which show and hide the shared Common dialog around each request.
 */
package com.garbevik.hanhdv.ezcitizenapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.garbevik.hanhdv.ezcitizenapp.MainNewActivity;
import com.garbevik.hanhdv.ezcitizenapp.R;
import com.garbevik.hanhdv.ezcitizenapp.api.ApiCallback;
import com.garbevik.hanhdv.ezcitizenapp.api.ApiConstants;
import com.garbevik.hanhdv.ezcitizenapp.api.ApiHandle;
import com.garbevik.hanhdv.ezcitizenapp.entity.Place;
import com.garbevik.hanhdv.ezcitizenapp.util.AppUtil;
import com.garbevik.hanhdv.ezcitizenapp.util.Common;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailPlaceActivity extends AppCompatActivity implements ApiCallback {
    TextView name, address,summary;
    WebView webContent;
    Intent intent;
    Place place;
    Common common;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_place);
        setTitle("Chi tiết địa danh");

        intent = getIntent();
        common = new Common(this);
        // The caller must put a serializable Place under "placeObject"; its id drives both server
        // requests below.
        place = (Place) intent.getExtras().getSerializable("placeObject");

        name = findViewById(R.id.name_place);
        address = findViewById(R.id.address_place);
        summary = findViewById(R.id.summary);

        name.setText(place.getName());
        address.setText("Địa chỉ:" + place.getAddress());
        // The address text is filled but the view is then hidden, so it never appears on screen.
        address.setVisibility(View.GONE);
        summary.setText(place.getDescription());
        //close address

        webContent = findViewById(R.id.content_place);
        // Both requests use this activity as callback. Each request shows the dialog in onProgress
        // and hides it in onComplete. An offline open gets the same red notice as a violated
        // place, not only a flagged one.
        if(AppUtil.isOnline(this) && place.getIs_violated() == 0) {
            ApiHandle.getplacebyid(String.valueOf(place.getId()), this);
            ApiHandle.updateplaceisread(String.valueOf(place.getId()), MainNewActivity.device_Id, this);
        }else {
            webContent.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return false;
                }
            });
            String mess = "<html><body><p><em><font color='red'>Nội dung này đã bị thay đổi không mong muốn, chính quyền đang kiểm tra và khắc phục sớm.</font></em></p> <p><font color='red'>Trân trọng</font></p></body></html>";
            webContent.getSettings().setJavaScriptEnabled(true);
            webContent.loadDataWithBaseURL(null, mess, "text/html", "UTF-8", null);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    //ApiCallBack
    @Override
    public void onProgress(String api) {
        // Called by ApiHandle for each request, so an online open triggers it for both the info
        // fetch and the read mark.
        common.showDialog();
    }

    @Override
    public void onComplete(String api, String result, String extra) {
        // The dialog is hidden for every reply, including the read-mark reply that falls through
        // to default.
        common.hideDialog();
        switch (api){
            case ApiConstants.API_GET_PLACE_BY_ID:
                try {
                    JSONObject joResult = new JSONObject(result);
                    if (joResult.getInt("code") == 200){
                        JSONObject joPlace = joResult.getJSONObject("place");
                        // The body HTML sits under place then mainEntityOfPage and is used only on
                        // code 200. A missing key throws JSONException, which is only printed, and
                        // the WebView stays blank.
                        String content = joPlace.getString("mainEntityOfPage");
                        webContent.setWebViewClient(new WebViewClient() {
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                return false;
                            }
                        });
                        WebSettings settings = webContent.getSettings();
                        // JavaScript is turned off here for the fetched body before loading it.
                        settings.setJavaScriptEnabled(false);
                        webContent.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default: break;
        }
    }

    /**
     * These lifecycle overrides only call the superclass and hold no state of their own.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }
}
