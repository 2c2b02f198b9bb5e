/*
 * Shows a citizen Report passed as a serialized extra: time, view count, optional address and
 * description, a status label, and either a Glide-loaded image or a streamed video. After the
 * views are filled it asks the server to bump the report's view counter. The ApiCallback methods
 * are empty, so that reply is ignored and the count on screen stays the value from the extra. Back
 * and the home button both just finish the activity.
 */
package com.garbevik.hanhdv.ezcitizenapp.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.garbevik.hanhdv.ezcitizenapp.R;
import com.garbevik.hanhdv.ezcitizenapp.SessionManager;
import com.garbevik.hanhdv.ezcitizenapp.api.ApiCallback;
import com.garbevik.hanhdv.ezcitizenapp.api.ApiHandle;
import com.garbevik.hanhdv.ezcitizenapp.entity.Report;
import com.garbevik.hanhdv.ezcitizenapp.util.AppUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DetailReportActivity extends AppCompatActivity implements ApiCallback {
    Report report;
    String session_id = "";
    SessionManager sessionManager;
    Intent intent;
    ImageView imageViewReport;
    WebView textViewContent;
    TextView txtDateTime,txtViewCounter,txtAddressGPS,txtReportStatus, txtContentReport;
    VideoView videoView;
    Button btnShareLink;
    ProgressDialog pd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_report_new);
        //addControls
        imageViewReport = findViewById(R.id.imageViewReport);
        videoView = findViewById(R.id.videoView);

        setTitle(R.string.detail_report_title);
        sessionManager = new SessionManager(this);

        //Listen intent
        intent = getIntent();
        // The caller must put a serializable Report under the "report" key; every view below reads
        // from it.
        report = (Report) intent.getExtras().getSerializable("report");

        txtDateTime = findViewById(R.id.txtDateTime);
        txtDateTime.setText(report.getTime_report());

        txtAddressGPS = findViewById(R.id.txtAddressGPS);
        txtViewCounter = findViewById(R.id.viewcounter);
        // The count comes from the extra and is not refreshed after the update call at the end of
        // onCreate.
        txtViewCounter.setText(report.getView_counter() + " lượt xem");
        // The row is hidden only for a null address; an empty string still shows the row with no
        // text.
        if(report.getAddress() != null) {
            txtAddressGPS.setVisibility(View.VISIBLE);
            txtAddressGPS.setText(report.getAddress());
        }else
            txtAddressGPS.setVisibility(View.GONE);

        txtContentReport = findViewById(R.id.txtContentReport);
        // The description view is hidden only for an exact empty string; a null description fails
        // this check and leaves the view visible.
        if (!"".equals(report.getDescription())){
           txtContentReport.setVisibility(View.VISIBLE);
           txtContentReport.setText(report.getDescription());
        }else
            txtContentReport.setVisibility(View.GONE);

        txtReportStatus = findViewById(R.id.report_status);
        int iStatus = report.getReport_status();
        String sStatus;
        // Status codes 0, 1 and 2 map to the not-yet-handled, in-progress and handled labels. Any
        // other value, such as 3 or -1, gets the spam-report label.
        if(iStatus == 0){
            sStatus = "Chưa xử lý";
        }else if(iStatus == 1){
            sStatus = "Đang xử lý";
        }
        else if(iStatus == 2){
            sStatus = "Đã xử lý";
        } else {
            sStatus = "Phản ánh rác";
        }
        txtReportStatus.setText("Trạng thái: "+sStatus);

        // An image is loaded only for file_type 1 with a non-empty URL. Every other case, video
        // included, gets the placeholder image, and the video block below then hides it.
        if (report.getFile_type() == 1 && !report.getFileUrl().equals("")) {
            imageViewReport.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);
            Glide.with(this).load(report.getFileUrl()).into(imageViewReport);
        }else {
            imageViewReport.setVisibility(View.VISIBLE);
            imageViewReport.setImageResource(R.drawable.ic_no_img);
        }
        // video report
        if(report.getFile_type() == 2){
            videoView.setVisibility(View.VISIBLE);
            imageViewReport.setVisibility(View.GONE);
            pd = new ProgressDialog(this);
            pd.setMessage("Buffering video please wait...");
            pd.show();
            Uri uri = Uri.parse(report.getFileUrl());
            videoView.setVideoURI(uri);
            videoView.start();
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    pd.dismiss();
                }
            });
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    pd.dismiss();
                    return false;
                }
            });
        }

        // call update
        if(AppUtil.isConnected()) {
            ApiHandle.updateReportViewCounter(String.valueOf(report.getId()), this);
        }else {
            Toast.makeText(this, R.string.no_connection, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onProgress(String api) {

    }

    @Override
    public void onComplete(String api, String result, String extra) {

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

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home or up button goes through onBackPressed, so both paths end in the same
                // finish call.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

}
