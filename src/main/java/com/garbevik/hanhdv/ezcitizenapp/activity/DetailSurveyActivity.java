/*
 * Shows one survey passed in through the launching intent: its name, its HTML content in a
 * WebView, and a spinner of its questions loaded from the server. Choosing a question in the
 * spinner requests that question's answer counts, which are drawn as a pie chart. Both server
 * replies come back through onComplete and are told apart by API name. The question list is shared
 * with the spinner adapter, so the reply only has to append to it and notify. The do-survey button
 * hands the survey's QR code, service id and QR id to DoSurveyActivity.
 */
package com.garbevik.hanhdv.ezcitizenapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.anychart.AnyChartView;
import com.anychart.charts.Pie;
import com.garbevik.hanhdv.ezcitizenapp.R;
import com.garbevik.hanhdv.ezcitizenapp.adapter.MyQuestionAdapter;
import com.garbevik.hanhdv.ezcitizenapp.api.ApiCallback;
import com.garbevik.hanhdv.ezcitizenapp.api.ApiConstants;
import com.garbevik.hanhdv.ezcitizenapp.api.ApiHandle;
import com.garbevik.hanhdv.ezcitizenapp.entity.Answear;
import com.garbevik.hanhdv.ezcitizenapp.entity.Question;
import com.garbevik.hanhdv.ezcitizenapp.entity.Survey;
import com.garbevik.hanhdv.ezcitizenapp.util.AppUtil;
import com.garbevik.hanhdv.ezcitizenapp.util.MyFormater;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailSurveyActivity extends AppCompatActivity implements ApiCallback {
    TextView survey_name, qr_name, msg;
    int ques_id;
    WebView service_content;
    Intent intent;
    Survey survey;
    Button do_survey;
    /**
     * Backs questionsList's adapter directly: the survey reply appends here and the spinner sees
     * the new rows after notifyDataSetChanged.
     */
    ArrayList<Question> questionsList;
    ArrayAdapter<Question> questionArrayAdapter;
    Spinner spinner;
    TextView thanks;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_survey);
        setTitle(R.string.detail_survey_name);

        intent = getIntent();
        // The launching intent must carry a Serializable Survey under "surveyObject"; with no
        // extras at all, getExtras() returns null and this line throws.
        survey = (Survey) intent.getExtras().getSerializable("surveyObject");
        survey_name = findViewById(R.id.survey_name);
        survey_name.setText(survey.getService_name());

        qr_name = findViewById(R.id.qr_name);
        msg = findViewById(R.id.msg);
        msg.setVisibility(View.GONE);
        qr_name.setText(getString(R.string.survey_bout) + " "+ survey.getQr_name());
        qr_name.setVisibility(View.GONE);

        spinner = findViewById(R.id.spinner);
        // The adapter is bound before the listener is set, so selections start reporting once the
        // survey reply fills the list.
        setDataForQuestionSpinner();
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The spinner holds Question items from MyQuestionAdapter, so the cast matches
                // what setDataForQuestionSpinner supplies.
                Question question = (Question) adapterView.getSelectedItem();
                int ques_id = question.getId();
                // Each selection sends a new statistics request, and the chart is rebuilt when
                // that reply arrives.
                getStatisticForQuesID(ques_id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        service_content = findViewById(R.id.service_content);

        service_content.setWebViewClient(new WebViewClient()
        {
            // Returning false keeps link navigation inside this WebView instead of handing the URL
            // to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                return false;
            }
        });
        WebSettings webSettings = service_content.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // The content is a string, not a URL, so it loads with a null base URL as UTF-8 HTML.
        service_content.loadDataWithBaseURL(null, survey.getService_content(), "text/html", "UTF-8", null);

        do_survey = findViewById(R.id.do_survey);
        // Status 1 hides the button here and also switches the thanks text further down.
        if (survey.getStatus() == 1) {
            do_survey.setVisibility(View.GONE);
        } else {
            do_survey.setVisibility(View.VISIBLE);
        }
        do_survey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), DoSurveyActivity.class);
                intent.putExtra("qr_code", survey.getQr_code().toString());
                intent.putExtra("survey_id", survey.getService_id());
                intent.putExtra("qr_id", survey.getQr_id());
                startActivity(intent);
            }
        });

        // The view-count call uses AppUtil.isConnected(), while the question request uses
        // AppUtil.isOnline(this). Only this path shows a toast when offline.
        if (AppUtil.isConnected()) {
            ApiHandle.update_qr_viewcount(survey.getQr_code(), this);
        } else {
            Toast.makeText(this, R.string.no_connection, Toast.LENGTH_SHORT).show();
        }

        thanks = findViewById(R.id.thanks);
        if (survey.getStatus() == 1) {
            thanks.setText(getString(R.string.thanks_did_survey));
        }
    }
   Pie pie;
    AnyChartView anyChartView ;
    /**
     * The reply arrives in onComplete under API_GET_FEEDBACK, keyed by the question id sent as a
     * string.
     */
    private void getStatisticForQuesID(int ques_id) {
        ApiHandle.getFeedBackStatistic(String.valueOf(ques_id), this);
    }

    /**
     * The list is created and bound at once, even though it is still empty. If the device is
     * offline, no request is made and the spinner stays empty without a message.
     */
    private void setDataForQuestionSpinner() {
        questionsList = new ArrayList<>();
        if (AppUtil.isOnline(this)) {
            ApiHandle.getsurveybyid(String.valueOf(survey.getService_id()), this);
        }
        questionArrayAdapter = new MyQuestionAdapter(DetailSurveyActivity.this, R.layout.row_in_spinner, questionsList);
        spinner.setAdapter(questionArrayAdapter);
    }

    @Override
    public void onProgress(String api) {

    }

    @Override
    public void onComplete(String api, String result, String extra) {
        // Replies to API_GET_SURVEY_BY_ID fill the spinner, API_GET_FEEDBACK replies draw the
        // chart, and any other API name is ignored.
        switch (api) {
            case ApiConstants.API_GET_SURVEY_BY_ID:
                try {
                    JSONObject jo = new JSONObject(result);
                    int code = jo.getInt("code");
                    // Any code other than 200 leaves the spinner unchanged and reports nothing.
                    if (code == 200) {
                        JSONArray ja = jo.getJSONArray("ques_list");

                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject jsonObject = ja.getJSONObject(i);
                            Question question = new Question();
                            question.setId(jsonObject.getInt("id"));
                            // The display text is numbered from the loop index, so entry 0 with
                            // question "X" becomes "Câu 1: X".
                            question.setQuestion("Câu " + String.valueOf(i + 1) + ": " + jsonObject.getString("question"));
                            question.setIs_multichoice(jsonObject.getInt("is_multi_choice"));
                            question.setComment_enable(jsonObject.getInt("comment_enable"));

                            //Lấy thông tin về câu trả lời.
                            JSONArray suggArray = jsonObject.getJSONArray("sugg_list");
                            List<Answear> lst = new ArrayList<>();
                            for (int k = 0; k < suggArray.length(); k++) {
                                JSONObject suggObject = suggArray.getJSONObject(k);
                                Answear answear = new Answear(suggObject.getInt("id"), suggObject.getString("sugg"));
                                lst.add(answear);

                            }
                            // Each reply appends to the existing list and never clears it.
                            questionsList.add(question);
                        }
                        questionArrayAdapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case ApiConstants.API_GET_FEEDBACK:
                try {
                    JSONObject json = new JSONObject(result);
                    int code = json.getInt("code");
                    if (code == 200) {
                        JSONArray ja = json.getJSONArray("choice_list");
                        // The message view is shown only when the server returns an empty choice
                        // list; the chart code still runs in that case.
                        if (ja.length() > 0) {
                            msg.setVisibility(View.GONE);
                        } else {
                            msg.setVisibility(View.VISIBLE);
                        }

                        // The legend and chart settings are applied again on every reply, before
                        // the new data replaces the old.
                        PieChart pieChart = findViewById(R.id.chart);
                        Legend l = pieChart.getLegend();
                        l.setVerticalAlignment( Legend.LegendVerticalAlignment.TOP);
                        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
                        l.setOrientation(Legend.LegendOrientation.VERTICAL);
                        l.setDrawInside(false);
                        l.setXEntrySpace(5f);
                        l.setYEntrySpace(3f);
                        l.setYOffset(0f);

                        pieChart.setDrawEntryLabels(false);
                        pieChart.getDescription().setEnabled(false);

                        List<PieEntry> entries = new ArrayList<>();

                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject jsonObject = ja.getJSONObject(i);
                            // Choices with a zero counter get no slice. For example, counters 3, 0
                            // and 5 give two slices, sized 3 and 5.
                            if (jsonObject.getInt("counter") > 0) {
                                entries.add(new PieEntry(jsonObject.getInt("counter"), jsonObject.getString("name")));

                            }
                        }
                        // The data set gets an empty label, so the legend lists only the per-slice
                        // names.
                        PieDataSet set = new PieDataSet(entries, "");
                        ArrayList<Integer> colors = new ArrayList<Integer>();

                        // Five palettes plus holo blue are joined into one list, so more distinct
                        // colors are available before the data set starts reusing them by index.
                        for (int c : ColorTemplate.VORDIPLOM_COLORS)
                            colors.add(c);
                        for (int c : ColorTemplate.JOYFUL_COLORS)
                            colors.add(c);
                        for (int c : ColorTemplate.COLORFUL_COLORS)
                            colors.add(c);
                        for (int c : ColorTemplate.LIBERTY_COLORS)
                            colors.add(c);
                        for (int c : ColorTemplate.PASTEL_COLORS)
                            colors.add(c);
                        colors.add(ColorTemplate.getHoloBlue());

                        set.setColors(colors);

                        PieData data = new PieData(set);
                        data.setValueFormatter(new MyFormater(pieChart));
                        data.setValueTextSize(14f);
                        pieChart.setData(data);
                        // invalidate() forces the chart to redraw with the data just set.
                        pieChart.invalidate();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }

    }


}
