/*
 * Holds one question: its text, an id, its list of answers, and int flags for multiple choice,
 * comments, required, five_mark and branch. The class is Serializable, so writing an instance also
 * writes its answer list.
 */
package com.garbevik.hanhdv.ezcitizenapp.entity;

import java.io.Serializable;
import java.util.List;

public class Question implements Serializable {
    private int id;
    private String question;
    private int is_multichoice;
    private int comment_enable;
    /**
     * Serializing a Question writes this list too, so the list and its elements must be
     * serializable at runtime, or writing throws NotSerializableException.
     */
    private List<Answear> lstAnswears;

    public int getRequired() {
        return required;
    }

    public void setRequired(int required) {
        this.required = required;
    }

    private int required;

    public int getFive_mark() {
        return five_mark;
    }

    public void setFive_mark(int five_mark) {
        this.five_mark = five_mark;
    }

    private int five_mark;

    public int getBranch() {
        return branch;
    }

    public void setBranch(int branch) {
        this.branch = branch;
    }

    private int branch;

    /**
     * Stores the given list reference as is, so later changes the caller makes to that list show
     * through here; required, five_mark and branch stay 0.
     */
    public Question(int id, String question, int is_multichoice, int comment_enable, List<Answear> lstAnswears ) {
        this.id = id;
        this.question = question;
        this.is_multichoice = is_multichoice;
        this.comment_enable = comment_enable;
        this.lstAnswears = lstAnswears;

    }

    /**
     * Leaves the list null, so getLstAnswears returns null until a list is set.
     */
    public Question() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public int getIs_multichoice() {
        return is_multichoice;
    }

    public void setIs_multichoice(int is_multichoice) {
        this.is_multichoice = is_multichoice;
    }

    public int getComment_enable() {
        return comment_enable;
    }

    public void setComment_enable(int comment_enable) {
        this.comment_enable = comment_enable;
    }

    public List<Answear> getLstAnswears() {
        return lstAnswears;
    }

    public void setLstAnswears(List<Answear> lstAnswears) {
        this.lstAnswears = lstAnswears;
    }
}
