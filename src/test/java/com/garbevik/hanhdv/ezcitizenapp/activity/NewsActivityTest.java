/*
 * Tests of the news screen opened with the home's address intent. They cover a logged-in
 * resident's local news list, the empty state, the area messages tab with read counts, likes and
 * bookmarks, and a profile reply that arrives after the screen is destroyed. View and like counts
 * are checked on a second NewsActivity, so they reflect what the first screen's actions changed on
 * the server.
 */
package com.garbevik.hanhdv.ezcitizenapp.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbevik.hanhdv.ezcitizenapp.AppTestBase;
import com.garbevik.hanhdv.ezcitizenapp.R;
import com.garbevik.hanhdv.ezcitizenapp.api.ApiConstants;
import com.garbevik.hanhdv.ezcitizenapp.fragment.LocalNewsFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;

public class NewsActivityTest extends AppTestBase {

    @Before
    public void openedFromHome() {
        homeFoundTheDevice();
    }

    /**
     * Returns the resource id the ImageView's drawable was created from, so icon changes can be
     * compared with R.drawable ids.
     */
    private static int imageOf(DetailNewsActivity detail, int id) {
        return Shadows.shadowOf(((ImageView) detail.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void residentSeesLocalNewsOfHisAreaUnreadMarked() throws Exception {
        logIn("0905000001", "123456");
        NewsActivity news = start(NewsActivity.class, withAddress(NewsActivity.class));
        RecyclerView list = news.findViewById(R.id.my_notification);

        // The resident's area gives two local news rows. The first row is marked unread, and the
        // no-message text stays hidden.
        waitFor(() -> list.getChildCount() == 2);

        assertEquals("Chính quyền: Phường Hải Châu 1-Quận Hải Châu-Thành phố Đà Nẵng", text(news.getWindow().getDecorView(), R.id.my_address));
        assertEquals("Họp tổ dân phố", text(list.getChildAt(0), R.id.title_noti));
        assertEquals("Trạng thái: Chưa đọc", text(list.getChildAt(0), R.id.txt_status));
        assertEquals(View.GONE, news.findViewById(R.id.no_message).getVisibility());
    }

    @Test
    public void residentWithoutLocalNewsSeesTheEmptyText() throws Exception {
        // The second resident has no local news. Once the address text arrives, the empty text
        // shows and the adapter holds zero rows.
        logIn("0905000002", "abcdef");
        NewsActivity news = start(NewsActivity.class, withAddress(NewsActivity.class));
        TextView address = news.findViewById(R.id.my_address);

        waitFor(() -> address.getText().length() > 0);
        waitFor(() -> news.findViewById(R.id.no_message).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) news.findViewById(R.id.my_notification)).getAdapter().getItemCount());
    }

    @Test
    public void openingAnAreaMessageMarksItReadAndLikesAndBookmarksIt() {
        NewsActivity news = start(NewsActivity.class, withAddress(NewsActivity.class));
        RecyclerView list = news.findViewById(R.id.notification1);
        // The adapter already holds the two area messages, but rows are read only after page 1 of
        // the view pager is selected and laid out.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Chính quyền: Phường Hải Châu 1-Quận Hải Châu-Thành phố Đà Nẵng", text(news.getWindow().getDecorView(), R.id.your_location));
        ((android.support.v4.view.ViewPager) news.findViewById(R.id.viewpager)).setCurrentItem(1);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("Thu gom rác cồng kềnh", text(list.getChildAt(0), R.id.title_noti));

        // Opening the second message and liking it changes the like label and the like icon.
        // Bookmarking it switches the bookmark icon.
        list.getChildAt(1).performClick();
        Intent open = nextStarted(news);
        DetailNewsActivity detail = start(DetailNewsActivity.class, open);
        assertEquals("Cấm đường Bạch Đằng", text(detail.getWindow().getDecorView(), R.id.txtTitle));
        detail.findViewById(R.id.btnLike).performClick();
        waitFor(() -> text(detail.getWindow().getDecorView(), R.id.txtLike).equals("Bạn đã thích"));
        assertEquals(R.drawable.like_color, imageOf(detail, R.id.btnLike));
        detail.findViewById(R.id.btnBookmark).performClick();
        waitFor(() -> imageOf(detail, R.id.btnBookmark) == R.drawable.bookmark_new);

        // A new screen shows the opened message with one view and one like.
        NewsActivity again = start(NewsActivity.class, withAddress(NewsActivity.class));
        RecyclerView rows = again.findViewById(R.id.notification1);
        ((android.support.v4.view.ViewPager) again.findViewById(R.id.viewpager)).setCurrentItem(1);
        waitFor(() -> rows.getChildCount() == 2);
        assertEquals("1 lượt xem", text(rows.getChildAt(1), R.id.readcount));
        assertEquals("1 lượt thích", text(rows.getChildAt(1), R.id.total_like));
    }

    @Test
    public void profileReplyAfterTheScreenWasLeftIsDropped() {
        ActivityController<NewsActivity> news = Robolectric.buildActivity(NewsActivity.class, withAddress(NewsActivity.class)).setup();
        // Finds the LocalNewsFragment among the support fragments, then destroys the activity
        // before handing that fragment a profile reply.
        LocalNewsFragment local = null;
        for (Fragment fragment : news.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LocalNewsFragment) {
                local = (LocalNewsFragment) fragment;
            }
        }

        news.pause().stop().destroy();

        // The test asserts nothing, so it passes only if onComplete returns without throwing after
        // the screen is gone.
        local.onComplete(ApiConstants.API_GET_PROFILE,
                "{\"code\":200,\"l1_name\":\"Thành phố Đà Nẵng\",\"l2_name\":\"Quận Hải Châu\",\"l3_name\":\"Phường Hải Châu 1\"}", null);
    }
}
