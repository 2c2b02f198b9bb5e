/*
 * Builds a StepOneFragment that carries its title in the shared argument bundle.
 */
package com.garbevik.hanhdv.ezcitizenapp.fragment;

public class StepOneFragment extends CustomFragment {

    public static StepOneFragment createInstance(String title) {
        return withTitle(new StepOneFragment(), title);
    }
}
