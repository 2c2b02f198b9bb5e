/*
 * Dialog fragment that shows a three-step form as tabbed pages. onCreateView inflates the dialog
 * layout, fills a CustomAdapter with the three step fragments and binds it to the ViewPager, then
 * links the TabLayout to that pager. The close button does not dismiss the dialog itself; it
 * forwards to the host activity's onBackPressed.
 */
package com.garbevik.hanhdv.ezcitizenapp.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.garbevik.hanhdv.ezcitizenapp.R;
import com.garbevik.hanhdv.ezcitizenapp.adapter.CustomAdapter;
import com.garbevik.hanhdv.ezcitizenapp.fragment.CustomFragment;
import com.garbevik.hanhdv.ezcitizenapp.fragment.StepOneFragment;
import com.garbevik.hanhdv.ezcitizenapp.fragment.StepTwoFragment;

public class TabbedDialog extends DialogFragment {
    Button btnSubmit, btnClose;
    TabLayout tabLayout;

    Button btnNext;

    ViewPager viewPager;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.dialog_sample, container, false);
        tabLayout = rootview.findViewById(R.id.tabLayout);
        viewPager = rootview.findViewById(R.id.masterViewPager);
        rootview.findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // The child fragment manager ties the page fragments to this dialog's lifecycle rather
        // than to the activity's.
        CustomAdapter adapter = new CustomAdapter(getChildFragmentManager());
        adapter.addFragment("Bước 1", StepOneFragment.createInstance("Điền thông tin khách hàng"));
        adapter.addFragment("Bước 2", StepTwoFragment.createInstance("Mô tả chi tiết"));
        adapter.addFragment("Bước 3", CustomFragment.createInstance("Thông tin thêm"));
        viewPager.setAdapter(adapter);
        // Linking after setAdapter lets the tabs be built from the adapter's pages. Tab selection
        // and page swipes then follow each other.
        tabLayout.setupWithViewPager(viewPager);
        return rootview;
    }


}
