/*
 * Collects one answered question for a survey result: the question id, the list of chosen answers,
 * an optional comment and a five-mark score. The setters keep whatever list object they are given,
 * so later changes to the caller's list show up here.
 */
package com.garbevik.hanhdv.ezcitizenapp.entity;

import java.util.List;

public class ResultObject {
    private int _question_id;
    private List<Answear> _lst_answer;
    private String _comment;
    /**
     * five_mark is 0 until setFive_mark runs, since neither constructor takes it.
     */
    private int five_mark;

    public ResultObject(int _question_id, List<Answear> _lst_answer, String _comment) {
        this._question_id = _question_id;
        this._lst_answer = _lst_answer;
        this._comment = _comment;
    }

    /**
     * In this constructor the comment stays null until set_comment is called.
     */
    public ResultObject(int _question_id, List<Answear> _lst_answer) {
        this._question_id = _question_id;
        this._lst_answer = _lst_answer;
        this._comment = _comment;
    }

    public int get_question_id() {
        return _question_id;
    }

    public void set_question_id(int _question_id) {
        this._question_id = _question_id;
    }

    public int getFive_mark() {
        return five_mark;
    }

    public void setFive_mark(int five_mark) {
        this.five_mark = five_mark;
    }

    public List<Answear> get_lst_answer() {
        return _lst_answer;
    }

    public void set_lst_answer(List<Answear> _lst_answer) {
        this._lst_answer = _lst_answer;
    }

    public String get_comment() {
        return _comment;
    }

    public void set_comment(String _comment) {
        this._comment = _comment;
    }
}
