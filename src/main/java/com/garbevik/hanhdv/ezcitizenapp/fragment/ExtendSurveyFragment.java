/*
 * Shows the surveys offered to guests for the address held in SurveyNewActivity.address.
 * onCreateView picks a session id and writes that address into the header. It also binds a
 * SurveyAdapter to an empty list and, when online, calls ApiHandle.getInfoUnit with this fragment
 * as the callback. The reply arrives in onComplete, which turns guest_survey_list into Survey
 * objects, appends them to the same list the adapter holds, switches the empty-list message and
 * redraws. onProgress and the start of onComplete show and hide the Common dialog around the
 * request.
 */
package com.garbevik.hanhdv.ezcitizenapp.fragment;

import android.location.Location;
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
import com.garbevik.hanhdv.ezcitizenapp.activity.SurveyNewActivity;
import com.garbevik.hanhdv.ezcitizenapp.adapter.SurveyAdapter;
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

public class ExtendSurveyFragment extends Fragment implements ApiCallback {
    /**
     * Size of the list after the last parse, used only to choose between showing and hiding the
     * empty message.
     */
    private int count_Extend;
    /**
     * Built over surveyList in onCreateView, and onComplete fills that list in place, so the list
     * object must stay the one this adapter was given.
     */
    private SurveyAdapter mAdapter_Extend;
    Common common;
    List<Survey> surveyList;
    /**
     * Read once from MainNewActivity.mCurrentLocation, and its latitude and longitude go out with
     * the request.
     */
    Location location;
    String session_id;
    String[] _array_address;
    private String phuong;
    private String quan;
    private String city;
    SessionManager session;

    TextView textView;
    TextView txt_message;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Order matters: surveyList is created before the request is sent and the adapter wraps that
     * same instance, so rows added by the reply show up once notifyDataSetChanged is called.
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_survey_extend, container, false);
        common = new Common(getActivity());
        session = new SessionManager(getContext());
        // A logged-in session id wins, and only when it equals the empty string is the guest
        // session id used instead.
        if(session.get_session_id().equals("")){
            session_id = session.get_session_guest();
        }else{
            session_id = session.get_session_id();
        }

        location = MainNewActivity.mCurrentLocation;

        textView = view.findViewById(R.id.your_location);
        txt_message = view.findViewById(R.id.txt_message);

        // The three parts come from a static map on SurveyNewActivity, and phuong and quan are
        // also the first two request arguments; a missing key yields null, which the concatenation
        // below prints as "null".
        phuong = SurveyNewActivity.address.get("Phường");
        quan = SurveyNewActivity.address.get("Quận");
        city = SurveyNewActivity.address.get("Thành phố");
        // For example, parts A, B and C give "A-B-C" after the survey_auth text and a space.
        String myaddress = phuong+"-"+quan+"-"+city;
        textView.setText(getString(R.string.survey_auth) + " " +myaddress);

        RecyclerView surveyRecyclerView = view.findViewById(R.id.survey);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        surveyRecyclerView.setLayoutManager(linearLayoutManager);
        surveyRecyclerView.setHasFixedSize(true);
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(surveyRecyclerView.getContext(),
                linearLayoutManager.getOrientation());
        surveyRecyclerView.addItemDecoration(mDividerItemDecoration);
        surveyList = new ArrayList<>();
        // Offline, no request is sent, and the list stays empty with the message left as the
        // layout set it.
        if (AppUtil.isOnline(getActivity())) {
            // The coordinates are sent as the decimal strings produced by String.valueOf on the
            // two doubles.
            ApiHandle.getInfoUnit(phuong, quan, MainNewActivity.device_Id, session_id, String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()), this);
        }
        mAdapter_Extend = new SurveyAdapter(getActivity(), surveyList);
        surveyRecyclerView.setAdapter(mAdapter_Extend);
        return view;
    }

    /**
     * Paired with hideDialog, which is the first step of onComplete.
     */
    @Override
    public void onProgress(String api) {
        common.showDialog();
    }

    /**
     * Receives the reply to every request made with this callback, keyed by api name; only
     * API_GET_INFO is parsed, and any other name falls through the switch with no effect.
     */
    @Override
    public void onComplete(String api, String result, String extra) {
        common.hideDialog();
        // A null result is treated as no contact with the server and gives a short toast.
        if (result != null) {
            switch (api) {
                case ApiConstants.API_GET_INFO:

                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Any code other than 200 leaves the list, the message and the adapter as
                        // they were.
                        if (jsonObject.getInt("code") == 200) {

                            // Each item must carry every key read with getString or getInt. A
                            // missing key throws JSONException, which ends the loop: items added
                            // so far stay in the list, but the count, message and notify steps are
                            // skipped.
                            JSONArray jsonArray_extend = jsonObject.getJSONArray("guest_survey_list");
                            for (int i = 0; i < jsonArray_extend.length(); i++) {
                                JSONObject jsonObject1_extend = jsonArray_extend.getJSONObject(i);
                                Survey survey = new Survey();
                                survey.setQr_name(jsonObject1_extend.getString("qr_name"));
                                survey.setCreated_time(jsonObject1_extend.getString("created_time"));
                                survey.setService_name(jsonObject1_extend.getString("survey_name"));
                                survey.setStatus(jsonObject1_extend.getInt("status"));
                                survey.setQr_id(jsonObject1_extend.getInt("qr_id"));
                                survey.setService_id(jsonObject1_extend.getInt("survey_id"));
                                survey.setQr_code(jsonObject1_extend.getString("qr_code"));
                                survey.setService_content(jsonObject1_extend.getString("survey_content"));
                                // startdate and enddate are optional, and when either is absent
                                // its setter is simply not called.
                                if (jsonObject1_extend.has("startdate"))
                                    survey.setStart_date(jsonObject1_extend.getString("startdate"));
                                if (jsonObject1_extend.has("enddate"))
                                    survey.setEnd_date(jsonObject1_extend.getString("enddate"));
                                survey.setView_count(jsonObject1_extend.getInt("view_count"));
                                survey.setDo_count(jsonObject1_extend.getInt("do_count"));
                                surveyList.add(survey);
                            }

                            // For example, an empty guest_survey_list gives 0 and shows no_survey,
                            // while three items hide the message.
                            count_Extend = surveyList.size();
                            if (count_Extend == 0) {
                                txt_message.setText(R.string.no_survey);
                                txt_message.setVisibility(View.VISIBLE);
                            }else{
                                txt_message.setVisibility(View.GONE);
                            }
                            // Needed because the items were added straight into the adapter's
                            // backing list, which the adapter does not see on its own.
                            mAdapter_Extend.notifyDataSetChanged();
                        }

                    } catch (JSONException e) {
                        // Parse errors are only logged, and the screen keeps whatever it showed
                        // before.
                        e.printStackTrace();
                    }
                    break;

            }
        } else {
            Toast.makeText(getContext(), R.string.no_connection_to_server, Toast.LENGTH_SHORT).show();
        }
    }
}
