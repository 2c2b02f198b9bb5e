/*
 * Drives the survey screens from end to end: the survey list with a local tab and an area tab, the
 * detail screen with its HTML description and pie-chart statistics, and the multi-page answer
 * form. The helpers wait on the UI rather than sleeping, and they turn chart entries into one
 * string that can be compared. The sending test stops the shared server to get the failure toast,
 * then starts it again for a successful send. Each sending test reopens the list afterwards to see
 * the updated counts. The rotation test recreates the form through its controller to check that
 * its pages are rebuilt.
 */
package com.garbevik.hanhdv.ezcitizenapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RatingBar;
import android.widget.Spinner;

import com.garbevik.hanhdv.ezcitizenapp.AppTestBase;
import com.garbevik.hanhdv.ezcitizenapp.R;
import com.garbevik.hanhdv.ezcitizenapp.adapter.ListQuesAdapter;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import ezcitizen.robolectric.Device;

public class SurveyNewActivityTest extends AppTestBase {

    @Before
    public void openedFromHome() {
        homeFoundTheDevice();
    }

    /** The survey list of the given tab, once its survey shows. */
    private static RecyclerView shownSurveys(SurveyNewActivity screen, int tab) {
        RecyclerView list = list(screen, tab, R.id.survey);
        // The wait passes only when the tab holds exactly one laid-out survey, which is what each
        // tab holds in these tests.
        waitFor(() -> list.getChildCount() == 1);
        return list;
    }

    /** The chart's entries for the given question of a survey of the given size. */
    private static List<PieEntry> statistics(DetailSurveyActivity detail, int questions, int question) {
        Spinner spinner = detail.findViewById(R.id.spinner);
        // The spinner offers one entry per question, so its count matching the question count
        // shows that the questions have loaded.
        waitFor(() -> spinner.getAdapter().getCount() == questions);
        PieChart chart = detail.findViewById(R.id.chart);
        waitFor(() -> chart.getData() != null);
        // Question 0 is shown by default; choosing another question replaces the PieData object,
        // so the wait checks for a new reference rather than new contents.
        if (question > 0) {
            PieData first = chart.getData();
            spinner.setSelection(question);
            waitFor(() -> chart.getData() != first);
        }
        return chart.getData().getDataSet().getEntries();
    }

    private static String labels(List<PieEntry> entries) {
        StringBuilder labels = new StringBuilder();
        for (PieEntry entry : entries) {
            // Values are cast to int, so two entries worth 1.0 each give "Cây xanh=1 Chiếu
            // sáng=1"; the trim drops the last space.
            labels.append(entry.getLabel()).append('=').append((int) entry.getValue()).append(' ');
        }
        return labels.toString().trim();
    }

    /** Touches a choice of a question page, as a finger does. */
    private static void tap(ListQuesAdapter pages, int page, int choice) {
        // Only ACTION_DOWN at (1,1) is sent and no click, so the test relies on a choice reacting
        // to touch-down alone; the page's fragment view must already exist.
        pages.getItem(page).getView().findViewById(choice)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    @Test
    public void residentSeesLocalAndAreaSurveys() throws Exception {
        logIn("0905000001", "123456");
        SurveyNewActivity surveys = start(SurveyNewActivity.class, withAddress(SurveyNewActivity.class));

        RecyclerView local = shownSurveys(surveys, 0);
        assertEquals("Góp ý kế hoạch chỉnh trang đô thị", text(local.getChildAt(0), R.id.name_survey));
        RecyclerView area = shownSurveys(surveys, 1);
        assertEquals("Chất lượng dịch vụ chợ Hàn", text(area.getChildAt(0), R.id.name_survey));
        assertEquals("Khảo sát của Phường Hải Châu 1-Quận Hải Châu-Thành phố Đà Nẵng",
                text(((ViewPager) surveys.findViewById(R.id.viewpager)).getChildAt(1), R.id.your_location));
    }

    @Test
    public void takingASurveySendsItAndChangesItsCounts() throws Exception {
        SurveyNewActivity surveys = start(SurveyNewActivity.class, withAddress(SurveyNewActivity.class));
        RecyclerView area = shownSurveys(surveys, 1);
        // Before anyone has taken it, the area survey shows 0 takes.
        assertEquals("0 lượt thực hiện", text(area.getChildAt(0), R.id.total_done));
        area.getChildAt(0).performClick();
        DetailSurveyActivity detail = start(DetailSurveyActivity.class, nextStarted(surveys));
        assertEquals("<p>Ý kiến của bạn về chợ Hàn.</p>", Shadows.shadowOf((WebView) detail.findViewById(R.id.service_content))
                .getLastLoadDataWithBaseURL().data);
        // An untaken survey has no entries for its first question, so its chart data set is empty.
        assertTrue(statistics(detail, 2, 0).isEmpty());

        detail.findViewById(R.id.do_survey).performClick();
        DoSurveyActivity form = start(DoSurveyActivity.class, nextStarted(detail));
        ViewPager pages = form.findViewById(R.id.pager);
        waitFor(() -> pages.getAdapter().getCount() == 2);
        // Sending with nothing answered only shows a warning toast.
        form.findViewById(R.id.btnNopBai).performClick();
        assertEquals("Bạn phải thực hiện khảo sát trước khi gửi", ShadowToast.getTextOfLatestToast());

        ListQuesAdapter adapter = (ListQuesAdapter) pages.getAdapter();
        // The first page gets choice B and the second page a rating of 4.
        adapter.getItem(0).getView().findViewById(R.id.choiceB)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        pages.setCurrentItem(1);
        ((RatingBar) adapter.getItem(1).getView().findViewById(R.id.rating)).setRating(4);
        // With the server stopped, the confirmed send fails with the connection toast; a new
        // server is then started and the same form is sent again.
        server.stop();
        form.findViewById(R.id.btnNopBai).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Không kết nối được với máy chủ".equals(ShadowToast.getTextOfLatestToast()));
        server = Device.startServer();
        form.findViewById(R.id.btnNopBai).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Gửi thành công".equals(ShadowToast.getTextOfLatestToast()));
        // Confirming the success dialog makes the form start the survey list again.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> Shadows.shadowOf(form).peekNextStartedActivity() != null);
        assertEquals(SurveyNewActivity.class.getName(), nextStarted(form).getComponent().getClassName());

        SurveyNewActivity again = start(SurveyNewActivity.class, withAddress(SurveyNewActivity.class));
        RecyclerView after = shownSurveys(again, 1);
        assertEquals("1 lượt thực hiện", text(after.getChildAt(0), R.id.total_done));
        after.getChildAt(0).performClick();
        List<PieEntry> entries = statistics(start(DetailSurveyActivity.class, nextStarted(again)), 2, 0);
        // Only choice B was picked on the first question, so its statistics hold a single label
        // with a count of 1.
        assertEquals("Bình thường=1", labels(entries));
    }

    @Test
    public void multiChoiceAnswersOnEveryPageAreKeptWhilePagingAndSent() throws Exception {
        logIn("0905000001", "123456");
        SurveyNewActivity surveys = start(SurveyNewActivity.class, withAddress(SurveyNewActivity.class));
        shownSurveys(surveys, 0).getChildAt(0).performClick();
        DetailSurveyActivity detail = start(DetailSurveyActivity.class, nextStarted(surveys));
        detail.findViewById(R.id.do_survey).performClick();
        DoSurveyActivity form = start(DoSurveyActivity.class, nextStarted(detail));
        ViewPager pager = form.findViewById(R.id.pager);
        waitFor(() -> pager.getAdapter().getCount() == 3);
        ListQuesAdapter pages = (ListQuesAdapter) pager.getAdapter();
        View back = form.findViewById(R.id.btnTruoc);
        View next = form.findViewById(R.id.btnSau);

        // Choice A is tapped here and again later, so it is toggled off; B, E and C stay selected,
        // which gives the three labels counted at the end.
        tap(pages, 0, R.id.choiceA);
        tap(pages, 0, R.id.choiceB);
        tap(pages, 0, R.id.choiceE);
        next.performClick();
        // Moving off the first page shows the back button.
        assertEquals(View.VISIBLE, back.getVisibility());
        View second = pages.getItem(1).getView();
        // The second question has only three choices, so D and E are hidden on its page.
        assertEquals(View.VISIBLE, second.findViewById(R.id.choiceC).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.choiceD).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.choiceE).getVisibility());
        tap(pages, 1, R.id.choiceA);
        tap(pages, 1, R.id.choiceC);
        next.performClick();
        // Going forward to page 3 and back twice returns to page 1, where E still has the selected
        // background, so choices survive paging.
        back.performClick();
        back.performClick();
        View first = pages.getItem(0).getView();
        assertEquals(R.drawable.bg_selected_answer,
                Shadows.shadowOf(first.findViewById(R.id.choiceE).getBackground()).getCreatedFromResId());
        tap(pages, 0, R.id.choiceC);
        tap(pages, 0, R.id.choiceA);
        form.findViewById(R.id.btnNopBai).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Gửi thành công".equals(ShadowToast.getTextOfLatestToast()));

        SurveyNewActivity again = start(SurveyNewActivity.class, withAddress(SurveyNewActivity.class));
        shownSurveys(again, 0).getChildAt(0).performClick();
        DetailSurveyActivity counted = start(DetailSurveyActivity.class, nextStarted(again));
        // Each of the three choices left selected on the first question counts once, and the two
        // taps on the second question give two labels.
        assertEquals("Cây xanh=1 Chiếu sáng=1 Vệ sinh=1", labels(statistics(counted, 3, 0)));
        assertEquals("Trồng cây=1 Góp kinh phí=1", labels(statistics(counted, 3, 1)));
    }

    @Test
    public void surveyPagesComeBackAfterARotation() {
        SurveyNewActivity surveys = start(SurveyNewActivity.class, withAddress(SurveyNewActivity.class));
        shownSurveys(surveys, 1).getChildAt(0).performClick();
        DetailSurveyActivity detail = start(DetailSurveyActivity.class, nextStarted(surveys));
        detail.findViewById(R.id.do_survey).performClick();
        ActivityController<DoSurveyActivity> form = Robolectric.buildActivity(DoSurveyActivity.class, nextStarted(detail)).setup();
        waitFor(() -> ((ViewPager) form.get().findViewById(R.id.pager)).getAdapter().getCount() == 2);

        // Recreating the activity runs destroy and create as a rotation does, so the pager must be
        // filled again.
        form.recreate();

        ViewPager pages = form.get().findViewById(R.id.pager);
        // Both the adapter count and the laid-out page count must be back to 2 before the first
        // page's number label is read.
        waitFor(() -> pages.getAdapter().getCount() == 2 && pages.getChildCount() == 2);
        assertEquals("Câu 1/2", text(pages.getChildAt(0), R.id.tvNo));
    }
}
