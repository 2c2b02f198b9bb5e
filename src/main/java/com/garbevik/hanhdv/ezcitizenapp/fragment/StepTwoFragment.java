/*
 * Factory giving a StepTwoFragment whose title is stored through withTitle.
 */
package com.garbevik.hanhdv.ezcitizenapp.fragment;

public class StepTwoFragment extends CustomFragment {

    public static StepTwoFragment createInstance(String title) {
        return withTitle(new StepTwoFragment(), title);
    }
}
