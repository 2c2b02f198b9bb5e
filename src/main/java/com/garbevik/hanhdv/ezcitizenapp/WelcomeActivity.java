/*
 * The launcher. After the first launch it goes straight to the home screen; otherwise it shows the
 * guide, one page per home tile, with skip and next, and the last page's button starts the app.
 */
package com.garbevik.hanhdv.ezcitizenapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class WelcomeActivity extends AppCompatActivity {

    /**
     * These are parallel arrays: page i shows TITLES[i] with ICONS[i], so both need the same
     * length and order. getCount uses TITLES alone.
     */
    private static final int[] TITLES = {R.string.announce, R.string.report, R.string.survey, R.string.note,
            R.string.event_place, R.string.hcc};
    private static final int[] ICONS = {R.drawable.ic_bang_tin, R.drawable.ic_phan_anh_do_thi, R.drawable.ic_survey,
            R.drawable.ic_report, R.drawable.ic_event, R.drawable.tracuuhanhchinh4x};

    private PrefManager prefManager;
    private ViewPager viewPager;
    private Button btnNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefManager = new PrefManager(this);
        // A returning user never gets a layout. The return keeps the rest of onCreate from looking
        // up views that were never set.
        if (!prefManager.isFirstTimeLaunch()) {
            launchHomeScreen();
            return;
        }
        setContentView(R.layout.activity_welcome);
        viewPager = findViewById(R.id.view_pager);
        btnNext = findViewById(R.id.btn_next);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The key object for each page is the slide view itself, as returned by
                // instantiateItem, so an identity check is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View slide = LayoutInflater.from(WelcomeActivity.this).inflate(R.layout.welcome_slide, container, false);
                ((TextView) slide.findViewById(R.id.slide_title)).setText(TITLES[position]);
                ((ImageView) slide.findViewById(R.id.slide_image)).setImageResource(ICONS[position]);
                // inflate was called with attachToRoot false, so the slide has to be added to the
                // container here.
                container.addView(slide);
                return slide;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages that scroll out of range are removed here and rebuilt later by
                // instantiateItem.
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With six titles, position 5 labels the button "start" and every earlier page
                // labels it "next".
                btnNext.setText(position == TITLES.length - 1 ? R.string.start : R.string.next);
            }
        });
        findViewById(R.id.btn_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip only jumps to the last page. The flag is not saved until the button on that
                // page is pressed.
                viewPager.setCurrentItem(TITLES.length - 1);
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the last page (index 5), next is 6, which is not below 6, so the flag is
                // cleared and the home screen opens. Earlier pages just move forward.
                int next = viewPager.getCurrentItem() + 1;
                if (next < TITLES.length) {
                    viewPager.setCurrentItem(next);
                } else {
                    prefManager.setFirstTimeLaunch(false);
                    launchHomeScreen();
                }
            }
        });
    }

    private void launchHomeScreen() {
        // finish() takes the guide off the back stack, so pressing back on the home screen does
        // not come back here.
        startActivity(new Intent(this, MainNewActivity.class));
        finish();
    }
}
