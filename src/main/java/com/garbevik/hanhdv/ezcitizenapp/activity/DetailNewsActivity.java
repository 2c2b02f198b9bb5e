/*
 * Shows one news item passed in as a serialized NotiObject extra: title, sender, date, like count,
 * like and bookmark buttons, and an HTML body in a WebView with JavaScript off. onCreate takes the
 * first like and bookmark state from the object and draws the matching text and icons. The like
 * and bookmark buttons send requests through ApiHandle with this activity as the ApiCallback.
 * onComplete then switches on the endpoint string and redraws the views from the server's JSON
 * instead of toggling local state. Opening an item that is not flagged as violated also reports it
 * as read, with a session-based call for logged-in users and a device-id call otherwise.
 */
package com.garbevik.hanhdv.ezcitizenapp.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garbevik.hanhdv.ezcitizenapp.MainNewActivity;
import com.garbevik.hanhdv.ezcitizenapp.R;
import com.garbevik.hanhdv.ezcitizenapp.SessionManager;
import com.garbevik.hanhdv.ezcitizenapp.api.ApiCallback;
import com.garbevik.hanhdv.ezcitizenapp.api.ApiConstants;
import com.garbevik.hanhdv.ezcitizenapp.api.ApiHandle;
import com.garbevik.hanhdv.ezcitizenapp.entity.NotiObject;
import com.garbevik.hanhdv.ezcitizenapp.util.AppUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailNewsActivity extends AppCompatActivity implements ApiCallback {
    ImageView btnLike, btnBookmark;
    Button btnShareLink;
    Intent intent;
    TextView txtLikeCount;
    /**
     * Filled from SessionManager in onCreate and sent with every like, bookmark and logged-in read
     * request; createLike and createBookMark send it even when the user is logged out.
     */
    String session_id = "";
    /**
     * Read only in onCreate to pick the first text and icons; replies in onComplete redraw the
     * views directly and leave these fields unchanged.
     */
    Boolean isLiked = false, isBookMarked = false;
    int total_like;
    SessionManager sessionManager;
    NotiObject notiObject;
    WebView textViewContent;
    TextView txtTitle, txtUser, txtDateTime;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_news);
        setTitle(R.string.detail_news);
        Log.e("NewsTabPos in detail", String.valueOf(AppUtil.getPref(getApplicationContext(), "NewsTabPos", -1)));

        sessionManager = new SessionManager(this);
        session_id = sessionManager.get_session_id();
        intent = getIntent();
        // The launching intent must carry extras holding a serializable NotiObject under the
        // "notiObject" key; everything below reads from it.
        notiObject = (NotiObject) intent.getExtras().getSerializable("notiObject");
        isLiked = notiObject.isIs_like();
        isBookMarked = notiObject.isIs_bookmark();
        total_like = notiObject.getLike_counter();

        //addControls
        txtTitle = findViewById(R.id.txtTitle);
        txtLikeCount = findViewById(R.id.txtLike);
        // When the item is not liked the raw total is shown. When it is liked and the total is 1,
        // only the self wording is shown. Otherwise the user is taken out of the total, so
        // total_like 5 shows the user plus 4 others.
        if(!isLiked){
            txtLikeCount.setText("Có " + String.valueOf(total_like) + " người");
        }else{
            if(total_like == 1){
                txtLikeCount.setText("Bạn đã thích");
            }else {
                txtLikeCount.setText("Bạn và " + String.valueOf(total_like-1) + " người");
            }
        }

        txtUser = findViewById(R.id.txtFrom);
        txtDateTime = findViewById(R.id.txtDateTime);
        txtUser.setText(notiObject.getFrom());
        txtTitle.setText(notiObject.getNoti_title());
        txtDateTime.setText(notiObject.getNoti_date());

        btnLike = findViewById(R.id.btnLike);
        btnBookmark = findViewById(R.id.btnBookmark);

        if(!isBookMarked)
            btnBookmark.setImageResource(R.drawable.bookmark_new_off);
        else
            btnBookmark.setImageResource(R.drawable.bookmark_new);

        btnBookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createBookMark();
            }
        });

        if(isLiked)
            btnLike.setImageResource(R.drawable.like_color);
        else
            btnLike.setImageResource(R.drawable.like);

        btnLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createLike();
            }
        });

        //Check 1st read
        if(notiObject.getIs_violated() == 0) {
            // Reached only for items with is_violated 0. The read mark goes out only when online,
            // and an offline open is not queued or retried here.
            if (sessionManager.isLoggedIn()) { // check read if user logged in
                if (AppUtil.isOnline(this)) {
                    ApiHandle.updatereadmessage(session_id, String.valueOf(notiObject.getId()), MainNewActivity.device_Id, this);
                }
            } else { // check read if user logged out
                if (AppUtil.isOnline(this))
                    ApiHandle.updateReadExtendMsg(String.valueOf(notiObject.getId()), MainNewActivity.device_Id, this);
            }
        }

        //addWebviews
        textViewContent = findViewById(R.id.textView_ContentMessage);
        // Keep link navigation inside the WebView
        textViewContent.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load a clicked link itself instead of handing
                // it to another app.
                return false;
            }
        });

        // A flagged item's content is overwritten in memory with a fixed red HTML notice, so the
        // WebView below never shows the stored body.
        if(notiObject.getIs_violated() == 1) {
            String mess = "<html><body>" +
                    "<p><em><font color='red'>Nội dung này đã bị thay đổi không mong muốn, chính quyền đang kiểm tra và khắc phục sớm.</font></em></p> " +
                    "<p><font color='red'>Trân trọng</font></p>" +
                    "</body></html>";
            notiObject.setNoti_content(mess);
        }

        WebSettings settings = textViewContent.getSettings();
        // JavaScript stays off for both the real body and the notice, since both go through the
        // same WebView and settings.
        settings.setJavaScriptEnabled(false);

        textViewContent.loadDataWithBaseURL(null, notiObject.getNoti_content(), "text/html", "UTF-8", null);
        btnShareLink = findViewById(R.id.btn_Share);
    }

    // Api Call Back processes
    @Override
    public void onProgress(String api) {

    }
    @Override
    public void onComplete(String api, String result, String extra) {
        switch (api){
            // Like reply: acts only on code 200, and the server's is_liked and total_liked pick
            // the text and icon. For example, is_liked true with total_liked 3 shows the user plus
            // 2 others, and total_liked 1 shows the self-only wording. A JSONException is only
            // printed, so the views keep their previous state.
            case ApiConstants.API_LIKE_A_MSG: // Api CreateLike Message
                try {
                    JSONObject jo_Result = new JSONObject(result);
                    if(jo_Result.getInt("code") == 200){
                        if(!jo_Result.getBoolean("is_liked")){
                            txtLikeCount.setText("Có " + jo_Result.getInt("total_liked") + " người thích");
                            btnLike.setImageResource(R.drawable.like);
                        }else {
                            if(jo_Result.getInt("total_liked") > 1)
                                txtLikeCount.setText("Bạn và " + String.valueOf(jo_Result.getInt("total_liked")-1) + " đã thích");
                            else
                                txtLikeCount.setText("Bạn đã thích");
                            btnLike.setImageResource(R.drawable.like_color);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Bookmark reply: the icon follows the server's is_bookmark flag. Any code other than
            // 200, or a parse error, leaves the icon as it was.
            case ApiConstants.API_BOOKMARK_A_MSG:
                try {
                    JSONObject jo = new JSONObject(result);
                    if(jo.getInt("code") == 200){
                          if(jo.getBoolean("is_bookmark"))
                              btnBookmark.setImageResource(R.drawable.bookmark_new);
                        else
                              btnBookmark.setImageResource(R.drawable.bookmark_new_off);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * No view changes here; the text and icon update only when onComplete receives the reply.
     * Offline, a toast is shown and nothing is sent.
     */
    public void createLike(){
        if(AppUtil.isOnline(this)) {
            ApiHandle.createlikemessage(session_id, String.valueOf(notiObject.getId()), MainNewActivity.device_Id, this);
        }else {
            Toast.makeText(this, R.string.no_connection, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same pattern as createLike: request only when online, toast otherwise, and the icon waits
     * for the reply in onComplete.
     */
    public void createBookMark(){
        if(AppUtil.isOnline(this)){
            ApiHandle.createbookmark(session_id, String.valueOf(notiObject.getId()), MainNewActivity.device_Id, this);
        }else {
            Toast.makeText(this, R.string.no_connection, Toast.LENGTH_SHORT).show();
        }
    }

    private void printKeyHash(){
        try {
            PackageInfo info = getPackageManager().getPackageInfo("com.garbevik.hanhdv.ezcitizenapp", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.e("KeyHash", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * The action bar home or up item closes this screen; every other item goes to the superclass,
     * whose return value is passed back.
     */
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

    @Override
    public void onBackPressed() {
        // Back only finishes this activity, with no extra state handed back to the caller.
        finish();
    }
}
