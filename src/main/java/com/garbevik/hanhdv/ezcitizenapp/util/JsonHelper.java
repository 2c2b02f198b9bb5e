package com.garbevik.hanhdv.ezcitizenapp.util;

import com.garbevik.hanhdv.ezcitizenapp.entity.Answear;
import com.garbevik.hanhdv.ezcitizenapp.entity.ResultObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Writes a filled-in survey as the feedback JSON that createnewfeedback takes.
 */
public class JsonHelper {

    /**
     * One entry per question: its id, the chosen suggestion ids, the five-mark rating and the
     * comment. Returns null if the JSON cannot be built.
     */
    public JSONObject write(String session_id, String device_id, String qr_code, int survey_id, int qr_id, List<ResultObject> lstAnswer) {
        try {
            JSONObject feedback = new JSONObject();
            feedback.put("session_id", session_id);
            feedback.put("device_id", device_id);
            feedback.put("qr_code", qr_code);
            feedback.put("survey_id", survey_id);
            feedback.put("qr_id", qr_id);
            JSONArray answers = new JSONArray();
            for (ResultObject result : lstAnswer) {
                JSONObject answer = new JSONObject();
                answer.put("ques_id", result.get_question_id());
                JSONArray suggestions = new JSONArray();
                if (result.get_lst_answer() != null) {
                    for (Answear a : result.get_lst_answer()) {
                        suggestions.put(a.getId());
                    }
                }
                answer.put("sugg_list", suggestions);
                answer.put("five_mark", result.getFive_mark());
                answer.put("comment", result.get_comment() == null ? "" : result.get_comment());
                answers.put(answer);
            }
            feedback.put("answer_list", answers);
            return feedback;
        } catch (JSONException e) {
            return null;
        }
    }
}
