/*
 * Shows the surveys aimed at a logged-in resident, with the resident's area in a header.
 * onCreateView binds a SurveyLocalAdapter to surveyList_Local and, when online, sends
 * getMess_Survey_AfterLogin and getuserprofile through ApiHandle. Both requests are keyed by the
 * session id and use this fragment as the callback. onComplete dispatches on the api name: the
 * profile reply fills the header, and the refresh reply appends resident_survey_list entries to
 * the list, sets the empty message and redraws. It uses the same refresh request as
 * LocalNewsFragment but reads the survey array from the reply instead of the message array.
 */
package com.garbevik.hanhdv.ezcitizenapp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.garbevik.hanhdv.ezcitizenapp.MainNewActivity;
import com.garbevik.hanhdv.ezcitizenapp.R;
import com.garbevik.hanhdv.ezcitizenapp.SessionManager;
import com.garbevik.hanhdv.ezcitizenapp.adapter.SurveyLocalAdapter;
import com.garbevik.hanhdv.ezcitizenapp.api.ApiCallback;
import com.garbevik.hanhdv.ezcitizenapp.api.ApiConstants;
import com.garbevik.hanhdv.ezcitizenapp.api.ApiHandle;
import com.garbevik.hanhdv.ezcitizenapp.entity.Survey;
import com.garbevik.hanhdv.ezcitizenapp.util.AppUtil;
import com.garbevik.hanhdv.ezcitizenapp.util.Common;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalSurveyFragment extends Fragment implements ApiCallback {
    /**
     * Size of the list after the last parse, used only to choose the message state.
     */
    private int count_local;
    private SurveyLocalAdapter mAdapter_Local;
    /**
     * Backing list of mAdapter_Local, filled in place by onComplete, so it must not be replaced.
     */
    private List<Survey> surveyList_Local;
    private TextView textView;
    private Common common;
    TextView txtMsg;
    SessionManager sessionManager;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_survey_local, container, false);
        common = new Common(getActivity());
        sessionManager = new SessionManager(getActivity());
        RecyclerView surveyRecyclerViewLocal = view.findViewById(R.id.survey);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        surveyRecyclerViewLocal.setLayoutManager(linearLayoutManager);
        surveyRecyclerViewLocal.setHasFixedSize(true);
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(surveyRecyclerViewLocal.getContext(),
                linearLayoutManager.getOrientation());
        surveyRecyclerViewLocal.addItemDecoration(mDividerItemDecoration);
        textView = view.findViewById(R.id.your_location);
        txtMsg = view.findViewById(R.id.txt_message);
        // Created before the requests and the adapter, so both share this one instance.
        surveyList_Local = new ArrayList<>();
        // Offline, neither request is sent and no toast is shown, so the screen stays empty with
        // the message as the layout set it.
        if (AppUtil.isOnline(getActivity())) {
            // Each of the two replies is dispatched by api name in onComplete, so their handling
            // does not depend on the order they are handled in.
            ApiHandle.getMess_Survey_AfterLogin(sessionManager.get_session_id(), MainNewActivity.device_Id,
                    this);
            ApiHandle.getuserprofile(sessionManager.get_session_id(), this);
        }
        mAdapter_Local = new SurveyLocalAdapter(getActivity(), surveyList_Local);
        surveyRecyclerViewLocal.setAdapter(mAdapter_Local);

        return view;
    }


    /**
     * Paired with hideDialog at the start of onComplete, once for each request that reports
     * progress.
     */
    @Override
    public void onProgress(String api) {
        common.showDialog();
    }

    @Override
    public void onComplete(String api, String result, String extra) {

        // The dialog is hidden before the isAdded check, so it is also dismissed for a reply that
        // arrives after the fragment is detached.
        common.hideDialog();
        // A reply that comes after the screen was left has nowhere to show.
        if (!isAdded()) {
            return;
        }
        if (result != null) {
            switch (api) {
                case ApiConstants.API_GET_PROFILE:
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // The header runs from ward to city: l3_name, then l2_name, then l1_name,
                        // joined with "-".
                        if (jsonObject.getInt("code") == 200) {
                            String city = jsonObject.getString("l1_name");
                            String quan = jsonObject.getString("l2_name");
                            String phuong = jsonObject.getString("l3_name");
                            textView.setText(getString(R.string.survey_auth) + " " + phuong + "-" + quan + "-" + city);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case ApiConstants.API_RESIDENT_REFRESH:

                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // optInt gives 0 for a missing code, so such a reply is ignored rather
                        // than throwing.
                        if (jsonObject.optInt("code") == 200) {
                            // Each item needs every key read with getString or getInt, and a
                            // missing one throws, ending the loop before the count and redraw.
                            JSONArray jsonArray = jsonObject.getJSONArray("resident_survey_list");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                Survey survey = new Survey();
                                survey.setQr_name(jsonObject1.getString("qr_name"));
                                survey.setCreated_time(jsonObject1.getString("created_time"));
                                survey.setService_name(jsonObject1.getString("survey_name"));
                                survey.setStatus(jsonObject1.getInt("status"));
                                survey.setQr_id(jsonObject1.getInt("qr_id"));
                                survey.setService_id(jsonObject1.getInt("survey_id"));
                                survey.setQr_code(jsonObject1.getString("qr_code"));
                                survey.setService_content(jsonObject1.getString("survey_content"));
                                // startdate and enddate are optional, and their setters run only
                                // when the keys are present.
                                if (jsonObject1.has("startdate"))
                                    survey.setStart_date(jsonObject1.getString("startdate"));
                                if (jsonObject1.has("enddate"))
                                    survey.setEnd_date(jsonObject1.getString("enddate"));
                                survey.setView_count(jsonObject1.getInt("view_count"));
                                survey.setDo_count(jsonObject1.getInt("do_count"));
                                // Entries are appended to whatever the list already holds.
                                surveyList_Local.add(survey);
                            }
                            // For example, an empty resident_survey_list gives 0 and shows
                            // no_survey, while two entries hide the message.
                            count_local = surveyList_Local.size();
                            if (count_local == 0) {
                                txtMsg.setVisibility(View.VISIBLE);
                                txtMsg.setText(R.string.no_survey);
                            } else {
                                txtMsg.setVisibility(View.GONE);
                            }
                            // Needed because the items were added straight into the adapter's
                            // backing list.
                            mAdapter_Local.notifyDataSetChanged();
                        }

                    } catch (JSONException e) {
                        // Parse errors are only logged, and the list keeps the items added before
                        // the failure.
                        e.printStackTrace();
                    }
                    break;

            }
        } else {
            // A null result from either request is treated as no contact with the server.
            Toast.makeText(getContext(), R.string.no_connection_to_server, Toast.LENGTH_SHORT).show();
        }
    }
}
