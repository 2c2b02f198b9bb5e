/*
 * Builds fragments whose title travels in the argument bundle. Factories call withTitle to store
 * the title, and onCreateView later reads it back into the step layout's title view.
 */
package com.garbevik.hanhdv.ezcitizenapp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbevik.hanhdv.ezcitizenapp.R;

/**
 * A page of the service dialog that shows the text it was created with.
 */
public class CustomFragment extends Fragment {

    private static final String ARG_TITLE = "title";

    public static CustomFragment createInstance(String title) {
        return withTitle(new CustomFragment(), title);
    }

    /**
     * Generic, so each subclass factory gets its own type back. Arguments set here survive the
     * system recreating the fragment.
     */
    static <T extends CustomFragment> T withTitle(T fragment, String title) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        // Reading the title requires that the instance came through withTitle.
        View view = inflater.inflate(R.layout.fragment_step, container, false);
        ((TextView) view.findViewById(R.id.txtStepTitle)).setText(getArguments().getString(ARG_TITLE));
        return view;
    }
}
