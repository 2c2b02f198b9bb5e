/*
 * The start command's host: starts the stub API server with the sample data, points the app at
 * it, gives the device its fix and address, launches the app through its LAUNCHER intent under
 * Robolectric, follows the activities it starts, and prints the visible texts of the screen shown.
 *
 * Run through Maven (see README): mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * Settings (system properties): ezcitizen.lat, ezcitizen.lng, ezcitizen.ward, ezcitizen.district,
 * ezcitizen.city; the defaults lie inside the sample data's first area.
 */
package ezcitizen.robolectric;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import ezcitizen.server.StubApiServer;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubApiServer server = Device.startServer();
        try {
            Device.setUp("robolectric-device");
            Device.place(Double.parseDouble(System.getProperty("ezcitizen.lat", "16.0678")),
                    Double.parseDouble(System.getProperty("ezcitizen.lng", "108.2208")),
                    System.getProperty("ezcitizen.ward", "Phường Hải Châu 1"),
                    System.getProperty("ezcitizen.district", "Quận Hải Châu"),
                    System.getProperty("ezcitizen.city", "Thành phố Đà Nẵng"));
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
            Activity shown = launch(launcher.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name));
            System.out.println("== " + shown.getClass().getSimpleName() + " ==");
            List<String> texts = new ArrayList<>();
            visibleTexts(shown.getWindow().getDecorView(), texts);
            for (String text : texts) {
                System.out.println(text);
            }
        } finally {
            server.stop();
        }
    }

    /** Starts the activity and each one it starts in turn, as the system would; returns the last. */
    public static Activity launch(Intent intent) throws Exception {
        Activity activity = null;
        while (intent != null && intent.getComponent() != null) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, intent).setup().get();
            Device.settle(3000);
            intent = Shadows.shadowOf(activity).getNextStartedActivity();
        }
        return activity;
    }

    /** The texts of the views that show on screen, top to bottom and left to right. */
    static void visibleTexts(View view, List<String> out) {
        List<int[]> places = new ArrayList<>();
        List<String> texts = new ArrayList<>();
        collect(view, places, texts);
        Integer[] order = new Integer[texts.size()];
        for (int i = 0; i < order.length; i++) {
            order[i] = i;
        }
        java.util.Arrays.sort(order, (a, b) -> places.get(a)[1] != places.get(b)[1]
                ? Integer.compare(places.get(a)[1], places.get(b)[1]) : Integer.compare(places.get(a)[0], places.get(b)[0]));
        for (Integer i : order) {
            out.add(texts.get(i));
        }
    }

    private static void collect(View view, List<int[]> places, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            int[] place = new int[2];
            view.getLocationOnScreen(place);
            places.add(place);
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), places, texts);
            }
        }
    }
}
