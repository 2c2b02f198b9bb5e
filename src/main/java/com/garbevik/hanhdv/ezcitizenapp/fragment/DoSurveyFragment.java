/*
 * Shows one survey question as a page. The question and up to five answer choices are drawn as
 * HTML in WebViews, with an optional comment box. A five-mark rating bar replaces the choices when
 * the question asks for it. Rating changes, comment edits and touches on the choices all write
 * into the shared DoSurveyActivity.lstAnswer entry at index stt - 1. So stt is 1-based, and that
 * list must already hold an entry for this page. Question, stt and total come from the constructor
 * or, on recreation, from the arguments bundle, and must be set before init wires up the views.
 */
package com.garbevik.hanhdv.ezcitizenapp.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garbevik.hanhdv.ezcitizenapp.R;
import com.garbevik.hanhdv.ezcitizenapp.activity.DoSurveyActivity;
import com.garbevik.hanhdv.ezcitizenapp.entity.Answear;
import com.garbevik.hanhdv.ezcitizenapp.entity.Question;
import com.garbevik.hanhdv.ezcitizenapp.util.AppUtil;
import com.garbevik.hanhdv.ezcitizenapp.util.Common;

import java.util.ArrayList;
import java.util.List;

/**
 * Silences the lint warning about a fragment constructor with parameters. Recreation by the system
 * goes through the empty constructor instead.
 */
@SuppressLint("ValidFragment")
public class DoSurveyFragment extends Fragment implements View.OnTouchListener {
    /**
     * The inflated page; it is the root for every findViewById call in init.
     */
    private ViewGroup rootView;
    TextView tvNo;
    private WebView contentQuestion, choiceA, choiceB, choiceC, choiceD, choiceE;
    private EditText commentText;
    private RatingBar ratingBar;
    /**
     * 1 shows the comment box; any other value hides it.
     */
    private int comment_enable;
    /**
     * 0 means single-choice mode, where a tap replaces the contents of lst. Any other value lets
     * each choice toggle in and out of lst.
     */
    private int multi_choice;
    /**
     * Holds 1 to 5 for the last choice picked (A to E). It is 0 on a fresh page and after any
     * choice is deselected, even if other choices remain selected.
     */
    private int selectedChoice;
    private Question question;
    private int total;
    /**
     * 1-based page number. It is shown as stt/total and used as the index stt - 1 into
     * DoSurveyActivity.lstAnswer.
     */
    private int stt;
    Common common;
    /**
     * The question's own answer list; indexes 0 to 4 back choices A to E.
     */
    List<Answear> answearList;
    /**
     * This page's picks, stored as new Answear objects carrying only id and name. onTouch passes
     * this same list object to the result entry after every touch.
     */
    List<Answear> lst = new ArrayList<>();


    /**
     * Leaves question null, which makes onCreateView read the page from the arguments.
     */
    public DoSurveyFragment() {
    }

    /**
     * Each page keeps its own flags, like its lst.
     */
    private boolean _a_choice = false;
    private boolean _b_choice = false;
    private boolean _c_choice = false;
    private boolean _d_choice = false;
    private boolean _e_choice = false;

    /**
     * stt and total are stored as given; nothing checks that stt lies between 1 and total.
     */
    public DoSurveyFragment(Question question, int stt, int total) {
        this.question = question;
        this.total = total;
        this.stt = stt;
        // Kept in the arguments too: the system makes the page again through the empty
        // constructor after a rotation or a restore.
        Bundle args = new Bundle();
        args.putSerializable("question", question);
        args.putInt("stt", stt);
        args.putInt("total", total);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_survey_page, container, false);
        // question is null only after the empty constructor. The arguments must be read before
        // init, which dereferences question.
        if (question == null) {
            question = (Question) getArguments().getSerializable("question");
            stt = getArguments().getInt("stt");
            total = getArguments().getInt("total");
        }
        init();
        return rootView;
    }

    private void init() {
        common = new Common(getActivity());
        tvNo = rootView.findViewById(R.id.tvNo);
        contentQuestion = rootView.findViewById(R.id.contentQuestion);
        ratingBar = rootView.findViewById(R.id.rating);

        // The rating is stored as an int, so a rating of 3.5 is saved as 3 because the cast drops
        // the fraction.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                Log.e("Main", String.valueOf(ratingBar.getRating()));
                DoSurveyActivity.lstAnswer.get(stt - 1).setFive_mark((int) ratingBar.getRating());
            }
        });
        choiceA = rootView.findViewById(R.id.choiceA);
        choiceB = rootView.findViewById(R.id.choiceB);
        choiceC = rootView.findViewById(R.id.choiceC);
        choiceD = rootView.findViewById(R.id.choiceD);
        choiceE = rootView.findViewById(R.id.choiceE);
        commentText = rootView.findViewById(R.id.commentText);

        // Rating questions show the bar and hide all five choices. Otherwise the bar hides and the
        // choices show according to the answer count.
        if (question.getFive_mark() == 1) //five-mark rating question
        {
            ratingBar.setVisibility(View.VISIBLE);
            choiceA.setVisibility(View.GONE);
            choiceB.setVisibility(View.GONE);
            choiceC.setVisibility(View.GONE);
            choiceD.setVisibility(View.GONE);
            choiceE.setVisibility(View.GONE);
        } else {
            ratingBar.setVisibility(View.GONE);
            // Choice k shows only when there are more than k - 1 answers. With n = 3, A, B and C
            // show and D and E hide. Any answer past the fifth gets no view.
            int n = question.getLstAnswears().size();
            choiceA.setVisibility(n > 0 ? View.VISIBLE : View.GONE);
            choiceB.setVisibility(n > 1 ? View.VISIBLE : View.GONE);
            choiceC.setVisibility(n > 2 ? View.VISIBLE : View.GONE);
            choiceD.setVisibility(n > 3 ? View.VISIBLE : View.GONE);
            choiceE.setVisibility(n > 4 ? View.VISIBLE : View.GONE);
        }

        // Only afterTextChanged stores anything; the other two callbacks just log.
        commentText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.e("before", "Before Text Change");
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("onTextChange", "On text Change");
            }

            public void afterTextChanged(Editable s) {
                // A page made again after a rotation restores its text before the questions are
                // loaded again, when there is no answer to write into yet.
                if (DoSurveyActivity.lstAnswer.size() < stt) {
                    return;
                }
                String comment = s.toString();
                //Store the comment in the result list
                DoSurveyActivity.lstAnswer.get(stt - 1).set_comment(comment);
            }
        });

        // For stt = 2 and total = 10, the label ends in "2/10".
        tvNo.setText(getString(R.string.number) + " " + stt + "/" + total);
        multi_choice = question.getIs_multichoice();
        comment_enable = question.getComment_enable();
        if (comment_enable == 1)
            commentText.setVisibility(View.VISIBLE);
        else
            commentText.setVisibility(View.GONE);

        // The question HTML goes through the same setWebView setup as the choices.
        setWebView(contentQuestion, question.getQuestion());
        answearList = question.getLstAnswears();

        // Only lists of 2 to 5 answers get labels; only the choices that have an answer show.
        if (answearList.size() == 2) {
            setWebView(choiceA, "A. " + answearList.get(0).getName());
            setWebView(choiceB, "B. " + answearList.get(1).getName());
        } else if (answearList.size() == 3) {
            setWebView(choiceA, "A. " + answearList.get(0).getName());
            setWebView(choiceB, "B. " + answearList.get(1).getName());
            setWebView(choiceC, "C. " + answearList.get(2).getName());
        } else if (answearList.size() == 4) {
            setWebView(choiceA, "A. " + answearList.get(0).getName());
            setWebView(choiceB, "B. " + answearList.get(1).getName());
            setWebView(choiceC, "C. " + answearList.get(2).getName());
            setWebView(choiceD, "D. " + answearList.get(3).getName());
        } else if (answearList.size() == 5) {
            setWebView(choiceA, "A. " + answearList.get(0).getName());
            setWebView(choiceB, "B. " + answearList.get(1).getName());
            setWebView(choiceC, "C. " + answearList.get(2).getName());
            setWebView(choiceD, "D. " + answearList.get(3).getName());
            setWebView(choiceE, "E. " + answearList.get(4).getName());
        }
        // Every choice is reset to unselected first, so only the highlight restored below is
        // drawn.
        contentQuestion.setBackgroundColor(Color.TRANSPARENT);
        setNotSelectedChoiceBg(choiceA);
        setNotSelectedChoiceBg(choiceB);
        setNotSelectedChoiceBg(choiceC);
        setNotSelectedChoiceBg(choiceD);
        setNotSelectedChoiceBg(choiceE);

        // selectedChoice is 0 on a fresh fragment; values 1 to 5 restore a highlight.
        switch (selectedChoice) {
            case 1:
                setSelectedChoiceBg(choiceA);
                break;
            case 2:
                setSelectedChoiceBg(choiceB);
                break;
            case 3:
                setSelectedChoiceBg(choiceC);
                break;
            case 4:
                setSelectedChoiceBg(choiceD);
                break;
            case 5:
                setSelectedChoiceBg(choiceE);
                break;
            default:
                Log.i("Test: ", "Chưa chọn đáp án");
        }
        // All five views get the listener, even hidden ones. GONE views receive no touches, so a
        // hidden choice never reaches onTouch.
        choiceA.setOnTouchListener(this);
        choiceB.setOnTouchListener(this);
        choiceC.setOnTouchListener(this);
        choiceD.setOnTouchListener(this);
        choiceE.setOnTouchListener(this);
    }

    /**
     * Configures one WebView for static HTML: JavaScript off, file access on, pinch zoom without
     * on-screen buttons, and a minimum and default font size of 18. It then loads the text after
     * passing it through AppUtil.changedHeaderHtml.
     */
    private void setWebView(WebView wv, String html) {
        wv.setWebViewClient(new WebViewClient() {
        });
        wv.getSettings().setAllowFileAccess(true);
        wv.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
            }
        });
        wv.getSettings().setJavaScriptEnabled(false);
        wv.getSettings().setAppCacheEnabled(true);
        wv.getSettings().setSaveFormData(true);
        wv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wv.getSettings().setLoadWithOverviewMode(true);
        wv.getSettings().setUseWideViewPort(true);
        wv.getSettings().setBuiltInZoomControls(true);
        wv.getSettings().setDisplayZoomControls(false);
        wv.getSettings().setMinimumFontSize(18);
        wv.getSettings().setDefaultFontSize(18);

        String changeFontHtml = AppUtil.changedHeaderHtml(html);
        // UTF-8 is named as the encoding so that non-ASCII question and answer text decodes
        // correctly.
        wv.loadDataWithBaseURL(null, changeFontHtml, "text/html", "UTF-8", null);
    }

    private void setNotSelectedChoiceBg(WebView wv) {
        wv.setBackgroundColor(Color.TRANSPARENT);
        wv.setBackgroundResource(R.drawable.bg_answer);
    }

    private void setSelectedChoiceBg(WebView wv) {
        wv.setBackgroundResource(R.drawable.bg_selected_answer);
    }

    /**
     * Collects the matches first and removes them afterwards, because removing inside the for-each
     * loop would throw ConcurrentModificationException. Every entry with that id is removed, so a
     * doubled entry is cleared in one call.
     */
    private void Remove(List<Answear> list, int id) {
        List<Answear> removedList = new ArrayList<>();
        for (Answear item : list) {
            if (item.getId() == id) removedList.add(item);
        }
        list.removeAll(removedList);
    }

    /**
     * Runs for every touch event on a choice, but only ACTION_DOWN changes the selection. v is a
     * single view, so at most one of the five blocks below acts per event.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        Answear answear;
        // Multi-choice, first tap on A: highlight it, set its flag and add a copy of answer 0 to
        // lst.
        if (v == choiceA && !_a_choice && multi_choice != 0 && action == MotionEvent.ACTION_DOWN) {
            selectedChoice = 1;
            setSelectedChoiceBg(choiceA);
            _a_choice = true;
            answear = answearList.get(0);
            lst.add(new Answear(answear.getId(), answear.getName()));
        } else if (v == choiceA && _a_choice && multi_choice != 0 && action == MotionEvent.ACTION_DOWN) {
            selectedChoice = 0;
            setNotSelectedChoiceBg(choiceA);
            _a_choice = false;
            answear = answearList.get(0);
            Remove(lst, answear.getId());
        } else if (v == choiceA && multi_choice == 0 && action == MotionEvent.ACTION_DOWN) {
            lst.clear();
            answear = answearList.get(0);
            lst.add(new Answear(answear.getId(), answear.getName()));
            selectedChoice = 1;
            setSelectedChoiceBg(choiceA);
            // Resets only the choices shown for this answer count. Any other count, including 1 or
            // more than 5, resets B to E.
            if (answearList.size() == 2) {
                setNotSelectedChoiceBg(choiceB);
            } else if (answearList.size() == 3) {
                setNotSelectedChoiceBg(choiceB);
                setNotSelectedChoiceBg(choiceC);
            } else if (answearList.size() == 4) {
                setNotSelectedChoiceBg(choiceB);
                setNotSelectedChoiceBg(choiceC);
                setNotSelectedChoiceBg(choiceD);
            } else {
                setNotSelectedChoiceBg(choiceB);
                setNotSelectedChoiceBg(choiceC);
                setNotSelectedChoiceBg(choiceD);
                setNotSelectedChoiceBg(choiceE);
            }
        }

        // B repeats A's three cases using answer index 1.
        if (v == choiceB && !_b_choice && multi_choice != 0 && action == MotionEvent.ACTION_DOWN) {
            selectedChoice = 2;
            setSelectedChoiceBg(choiceB);
            _b_choice = true;
            answear = answearList.get(1);
            lst.add(new Answear(answear.getId(), answear.getName()));
        } else if (v == choiceB && _b_choice && multi_choice != 0 && action == MotionEvent.ACTION_DOWN) {
            selectedChoice = 0;
            setNotSelectedChoiceBg(choiceB);
            _b_choice = false;
            answear = answearList.get(1);
            Remove(lst, answear.getId());
        } else if (v == choiceB && multi_choice == 0 && action == MotionEvent.ACTION_DOWN) {
            lst.clear();
            answear = answearList.get(1);
            lst.add(new Answear(answear.getId(), answear.getName()));
            selectedChoice = 2;
            setSelectedChoiceBg(choiceB);
            if (answearList.size() == 2) {
                setNotSelectedChoiceBg(choiceA);
            } else if (answearList.size() == 3) {
                setNotSelectedChoiceBg(choiceA);
                setNotSelectedChoiceBg(choiceC);
            } else if (answearList.size() == 4) {
                setNotSelectedChoiceBg(choiceA);
                setNotSelectedChoiceBg(choiceC);
                setNotSelectedChoiceBg(choiceD);
            } else {
                setNotSelectedChoiceBg(choiceA);
                setNotSelectedChoiceBg(choiceC);
                setNotSelectedChoiceBg(choiceD);
                setNotSelectedChoiceBg(choiceE);
            }
        }

        // Worked multi-choice case: tapping A then C gives lst = [A, C] and selectedChoice = 3.
        // Tapping A again leaves lst = [C] and selectedChoice = 0.
        if (v == choiceC && !_c_choice && multi_choice != 0 && action == MotionEvent.ACTION_DOWN) {
            answear = answearList.get(2);
            lst.add(new Answear(answear.getId(), answear.getName()));
            selectedChoice = 3;
            setSelectedChoiceBg(choiceC);
            _c_choice = true;
        } else if (v == choiceC && _c_choice && multi_choice != 0 && action == MotionEvent.ACTION_DOWN) {
            selectedChoice = 0;
            setNotSelectedChoiceBg(choiceC);
            _c_choice = false;
            answear = answearList.get(2);
            Remove(lst, answear.getId());
        } else if (v == choiceC && multi_choice == 0 && action == MotionEvent.ACTION_DOWN) {
            lst.clear();
            answear = answearList.get(2);
            lst.add(new Answear(answear.getId(), answear.getName()));
            selectedChoice = 3;
            setSelectedChoiceBg(choiceC);
            if (answearList.size() == 2) {
                setNotSelectedChoiceBg(choiceB);
            } else if (answearList.size() == 3) {
                setNotSelectedChoiceBg(choiceA);
                setNotSelectedChoiceBg(choiceB);
            } else if (answearList.size() == 4) {
                setNotSelectedChoiceBg(choiceA);
                setNotSelectedChoiceBg(choiceB);
                setNotSelectedChoiceBg(choiceD);
            } else {
                setNotSelectedChoiceBg(choiceA);
                setNotSelectedChoiceBg(choiceB);
                setNotSelectedChoiceBg(choiceD);
                setNotSelectedChoiceBg(choiceE);
            }
        }

        if (v == choiceD && !_d_choice && multi_choice != 0 && action == MotionEvent.ACTION_DOWN) {
            answear = answearList.get(3);
            lst.add(new Answear(answear.getId(), answear.getName()));
            selectedChoice = 4;
            setSelectedChoiceBg(choiceD);
            _d_choice = true;
        } else if (v == choiceD && _d_choice && multi_choice != 0 && action == MotionEvent.ACTION_DOWN) {
            selectedChoice = 0;
            setNotSelectedChoiceBg(choiceD);
            _d_choice = false;
            answear = answearList.get(3);
            Remove(lst, answear.getId());
        } else if (v == choiceD && multi_choice == 0 && action == MotionEvent.ACTION_DOWN) {
            lst.clear();
            answear = answearList.get(3);
            lst.add(new Answear(answear.getId(), answear.getName()));
            selectedChoice = 4;
            setSelectedChoiceBg(choiceD);
            if (answearList.size() == 2) {
                setNotSelectedChoiceBg(choiceB);
            } else if (answearList.size() == 3) {
                setNotSelectedChoiceBg(choiceB);
                setNotSelectedChoiceBg(choiceC);
            } else if (answearList.size() == 4) {
                setNotSelectedChoiceBg(choiceB);
                setNotSelectedChoiceBg(choiceC);
                setNotSelectedChoiceBg(choiceA);
            } else {
                setNotSelectedChoiceBg(choiceB);
                setNotSelectedChoiceBg(choiceC);
                setNotSelectedChoiceBg(choiceA);
                setNotSelectedChoiceBg(choiceE);
            }
        }

        if (v == choiceE && !_e_choice && multi_choice != 0 && action == MotionEvent.ACTION_DOWN) {
            answear = answearList.get(4);
            lst.add(new Answear(answear.getId(), answear.getName()));
            selectedChoice = 5;
            setSelectedChoiceBg(choiceE);
            _e_choice = true;
        } else if (v == choiceE && _e_choice && multi_choice != 0 && action == MotionEvent.ACTION_DOWN) {
            selectedChoice = 0;
            setNotSelectedChoiceBg(choiceE);
            _e_choice = false;
            answear = answearList.get(4);
            Remove(lst, answear.getId());
        } else if (v == choiceE && multi_choice == 0 && action == MotionEvent.ACTION_DOWN) {
            lst.clear();
            answear = answearList.get(4);
            lst.add(new Answear(answear.getId(), answear.getName()));
            selectedChoice = 5;
            setSelectedChoiceBg(choiceE);
            // E shows only with five or more answers, so A to D are all reset without checking the
            // count.
            setNotSelectedChoiceBg(choiceB);
            setNotSelectedChoiceBg(choiceC);
            setNotSelectedChoiceBg(choiceD);
            setNotSelectedChoiceBg(choiceA);
        }
        /*
        Move result list of this question into master list
         */
        DoSurveyActivity.lstAnswer.get(stt - 1).set_lst_answer(lst);
        DoSurveyActivity.lstAnswer.get(stt - 1).set_question_id(question.getId());

        // Returning false leaves the event unconsumed, so the WebView still handles it for
        // scrolling and zoom.
        return false;
    }

}
