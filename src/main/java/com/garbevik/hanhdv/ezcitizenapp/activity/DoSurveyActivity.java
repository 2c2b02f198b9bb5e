/*
 * Runs a survey: it loads the questions for the survey id passed in the intent and shows one
 * DoSurveyFragment per question in a ViewPager, with previous and next buttons. The question reply
 * fills two public static lists in step: listFrag, which the pager adapter shows, and lstAnswer,
 * which gets one placeholder result per question. On submit, the user must confirm and be online;
 * writeJson then turns lstAnswer into jsonString, and postResult sends it. A success reply resets
 * lstAnswer and shows a thank-you dialog that leads to SurveyNewActivity.
 */
package com.garbevik.hanhdv.ezcitizenapp.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.garbevik.hanhdv.ezcitizenapp.R;
import com.garbevik.hanhdv.ezcitizenapp.SessionManager;
import com.garbevik.hanhdv.ezcitizenapp.adapter.ListQuesAdapter;
import com.garbevik.hanhdv.ezcitizenapp.api.ApiCallback;
import com.garbevik.hanhdv.ezcitizenapp.api.ApiConstants;
import com.garbevik.hanhdv.ezcitizenapp.api.ApiHandle;
import com.garbevik.hanhdv.ezcitizenapp.entity.Answear;
import com.garbevik.hanhdv.ezcitizenapp.entity.Question;
import com.garbevik.hanhdv.ezcitizenapp.entity.ResultObject;
import com.garbevik.hanhdv.ezcitizenapp.fragment.DoSurveyFragment;
import com.garbevik.hanhdv.ezcitizenapp.util.AppUtil;
import com.garbevik.hanhdv.ezcitizenapp.util.Common;
import com.garbevik.hanhdv.ezcitizenapp.util.JsonHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoSurveyActivity extends AppCompatActivity implements View.OnClickListener, ApiCallback {
    Context context;
    private static final String TAG = "DO_SURVEY";
    private Intent intent;
    int id;
    /**
     * These are static, so they are shared across instances and visible to other classes; init()
     * replaces both with fresh lists each time the activity starts.
     */
    public static ArrayList<Fragment> listFrag;
    public static List<ResultObject> lstAnswer;
    private ListQuesAdapter mPagerAdapter;
    private ViewPager mPager;
    private Button btnTruoc;
    private Button btnSau;
    private Button btnNopBai;
    private ProgressBar progressBar;
    private SessionManager sessionManager;
    private Common common;
    /**
     * This is set by writeJson and read by postResult, so the two must run in that order.
     */
    private String jsonString;
    private String qr_code;
    String device_Id;
    public int survey_id;
    int qr_id;
    int qrid;
    SessionManager session;
    String session_id ;
    ImageView imgSurvey;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_do_survey);
        setTitle(R.string.do_survey);
        context = this;
        // The device's ANDROID_ID is sent with the answers in writeJson.
        device_Id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.e("deviceId", device_Id);
        session = new SessionManager(this);
        session_id = session.get_session_id();
        // An empty user session falls back to the guest session id, so a submission always carries
        // one of the two.
        if(session_id.equals("")){
            session_id = session.get_session_guest();
        }
        init();
    }

    //Khởi tạo đối tượng
    private void init() {
        btnTruoc = findViewById(R.id.btnTruoc);
        btnSau = findViewById(R.id.btnSau);
        mPager = findViewById(R.id.pager);
        btnNopBai = findViewById(R.id.btnNopBai);
        imgSurvey = findViewById(R.id.img_survey);
        // A fixed remote image is loaded into the header view; Glide handles fetching and caching.
        Glide.with(this).load("http://static.cand.com.vn/Files/Image/2015/03/11/1_tuong-dai3514-500.jpg").into(imgSurvey);

        common = new Common(this);
        listFrag = new ArrayList<>();
        lstAnswer = new ArrayList<>();
        intent = getIntent();
        sessionManager = new SessionManager(this);

        // A freshly bound pager starts at item 0, so the previous button is hidden and disabled
        // from the start.
        if (mPager.getCurrentItem() == 0) {
            btnTruoc.setVisibility(View.INVISIBLE);
            btnTruoc.setEnabled(false);

        }

        mPagerAdapter = new ListQuesAdapter(getSupportFragmentManager(), listFrag);
        mPager.setAdapter(mPagerAdapter);
        // Swipes change pages without the buttons, so this listener keeps their state in step with
        // the current page.
        mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setBtnTruocSau();
            }
        });

        btnTruoc.setOnClickListener(this);
        btnSau.setOnClickListener(this);
        btnNopBai.setOnClickListener(this);

        qr_id = intent.getIntExtra("qr_id", 0);
        qr_code = intent.getStringExtra("qr_code");
        // All whitespace is stripped from the code, so "AB 12" becomes "AB12". The extra must be
        // present, or replaceAll is called on null.
        qr_code = qr_code.replaceAll("\\s+", "");
        // A missing extra gives survey_id 0, which is still sent to the server.
        survey_id = intent.getIntExtra("survey_id", 0);


        if (AppUtil.isOnline(this)) {
            ApiHandle.getsurveybyid(String.valueOf(survey_id), this);

        } else {
            Toast.makeText(this, R.string.no_connection, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * With 3 pages: at index 0 only next shows, at index 1 both show, and at index 2 only previous
     * shows. With 0 pages, count - 1 is -1, so next stays visible and enabled.
     */
    private void setBtnTruocSau() {
        btnTruoc.setEnabled(mPager.getCurrentItem() > 0);
        btnTruoc.setVisibility(mPager.getCurrentItem() > 0 ? View.VISIBLE : View.INVISIBLE);
        btnSau.setEnabled(mPager.getCurrentItem() != mPagerAdapter.getCount() - 1);
        if (mPager.getCurrentItem() == mPagerAdapter.getCount() - 1) {
            btnSau.setVisibility(View.INVISIBLE);
        } else {
            btnSau.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnTruoc:
                // setBtnTruocSau disables previous at index 0 and next on the last page, so these
                // clicks only come from pages that have a neighbor in that direction.
                mPager.setCurrentItem(mPager.getCurrentItem() - 1);
                setBtnTruocSau();
                break;
            case R.id.btnSau:
                mPager.setCurrentItem(mPager.getCurrentItem() + 1);
                setBtnTruocSau();
                break;
            case R.id.btnNopBai:
                boolean ok = false;
                // Every placeholder starts with a null answer list, so submitting needs at least
                // one question whose list has been set.
                for (ResultObject r : lstAnswer) {
                    if (r.get_lst_answer() != null) {
                        ok = true;
                        break;
                    }
                }
                if (!ok){
                    Toast.makeText(this, "Bạn phải thực hiện khảo sát trước khi gửi", Toast.LENGTH_SHORT).show();
                    break;
                }
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setTitle(R.string.confirm);
                alertDialogBuilder
                        .setMessage(R.string.confirm_message)
                        .setCancelable(false)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setNegativeButton(R.string.button_no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        })
                        .setPositiveButton(R.string.button_yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Connectivity is checked again when the user confirms; if
                                // offline, nothing is written or posted.
                                if (AppUtil.isOnline(getApplicationContext())) {
                                    Log.i("Survey", "Result" + lstAnswer.size());
                                    // If JsonHelper returns null, jsonString keeps its previous
                                    // value, which is null before the first successful write.
                                    writeJson();
                                    postResult();
                                } else {
                                    AppUtil.toast(getApplicationContext(), getString(R.string.no_connection));
                                }
                            }
                        });

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();

                break;
        }
    }


    /**
     * The dialog cannot be dismissed without OK. OK opens SurveyNewActivity but does not finish
     * this activity.
     */
    private void showAlert(String message){
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setMessage(message)
                .setTitle(R.string.notification)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(DoSurveyActivity.this, SurveyNewActivity.class);
                        startActivity(intent);
                    }
                });
        android.app.AlertDialog alert = builder.create();
        alert.show();
    }

    private void postResult() {
        ApiHandle.post_survey_result(jsonString, this);
    }

    @Override
    public void onProgress(String api) {
        // Every request shows the progress dialog here, and onComplete hides it before handling
        // any reply.
        common.showDialog();
    }

    @Override
    public void onComplete(String api, String result, String extra) {
        common.hideDialog();
        switch (api) {
            case ApiConstants.API_GET_SURVEY_BY_ID:
                try {
                    JSONObject jo = new JSONObject(result);
                    int code = jo.getInt("code");
                    if (code == 200) {
                        JSONArray ja = jo.getJSONArray("ques_list");
                        for (int i = 0; i < ja.length(); i++) {
                            // total is the same on every pass and is only passed to each fragment.
                            int total = ja.length();
                            JSONObject jsonObject = ja.getJSONObject(i);
                            Question question = new Question();
                            question.setId(jsonObject.getInt("id"));
                            question.setQuestion(jsonObject.getString("question"));
                            question.setIs_multichoice(jsonObject.getInt("is_multi_choice"));
                            question.setComment_enable(jsonObject.getInt("comment_enable"));
                            question.setRequired(jsonObject.getInt("required"));
                            question.setFive_mark(jsonObject.getInt("five_mark"));
                            //Nhánh rẽ
                            question.setBranch(jsonObject.getInt("branch"));
                            //Lấy thông tin về câu trả lời.
                            JSONArray suggArray = jsonObject.getJSONArray("sugg_list");
                            List<Answear> lst = new ArrayList<>();
                            for (int k = 0; k < suggArray.length(); k++) {
                                JSONObject suggObject = suggArray.getJSONObject(k);
                                Answear answear = new Answear(suggObject.getInt("id"), suggObject.getString("sugg"));
                                lst.add(answear);

                            }
                            question.setLstAnswears(lst);

                            //Tạo giá trị mặc định cho mỗi câu.
                            lstAnswer.add(i, new ResultObject(question.getId(), null, ""));
                            // Fragments get a 1-based position with the total, e.g. the second of
                            // five questions gets 2 and 5.
                            DoSurveyFragment doSurveyFragment = new DoSurveyFragment(question, i + 1, total);
                            listFrag.add(doSurveyFragment);
                        }
                        // Fragments are only added to listFrag; this call makes the pager pick
                        // them up.
                        mPagerAdapter.notifyDataSetChanged();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case ApiConstants.API_POST_SURVEY_RESULT:
                // A null result means no reply body came back, so the user is told the server
                // could not be reached and no JSON is parsed.
                if (result == null) {
                    Toast.makeText(this, R.string.no_connection_to_server, Toast.LENGTH_SHORT).show();
                    break;
                }
                try {
                    JSONObject json = new JSONObject(result);
                    int code = json.getInt("code");
                    if (code == 200) {
                        Toast.makeText(this, R.string.success_send, Toast.LENGTH_SHORT).show();
                        // The answers are cleared and thanked for only once the server took them.
                        lstAnswer = new ArrayList<>();
                        // The thank-you dialog comes after the reset above, so the user leaves
                        // through it with no stored answers left.
                        showAlert(getString(R.string.thankyou_survey));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    //region Ghi dữ liệu ra JSON
    private void writeJson() {
        JsonHelper helper = new JsonHelper();
        // JsonHelper builds the request body from the session, device, QR code, survey and QR ids
        // together with the per-question results.
        JSONObject jsonObject = helper.write(session_id, device_Id, qr_code, survey_id, qr_id, lstAnswer);
        if (jsonObject != null) {
            jsonString = jsonObject.toString();
            Log.i("Chuỗi trả lời:", jsonString);
        }
    }
    //endregion


    //region Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.news_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_home) {
            // The home action only finishes this activity, going back to whatever launched it.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    //endregion


}
