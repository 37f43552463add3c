/*
 * Robolectric tests of TimeWidget that place the widget through the shadow AppWidgetManager with
 * layout e1 and inspect its inflated view. The time test compares the drawable resource of each of
 * four ImageViews with DIGITS, indexed by the digits of the current 12-hour time. The tap test
 * clicks, runs the main looper and checks both the broadcast and the activity that follows.
 */
package com.brironia.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.AlarmClock;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import com.rennetec.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class TimeWidgetTest {
    /**
     * Index d holds the image the widget is expected to show for digit d, so DIGITS[7] is the
     * expected image for a 7.
     */
    private static final int[] DIGITS = {R.drawable.jh, R.drawable.j8, R.drawable.jf, R.drawable.jd, R.drawable.iy,
            R.drawable.iw, R.drawable.jb, R.drawable.j_, R.drawable.iu, R.drawable.j6};
    private final Context context = RuntimeEnvironment.getApplication();

    private static int digit(View widget, int id) {
        // Compares resource ids, not pixels, because the shadow records the id the drawable was
        // loaded from; the view must be an ImageView or the cast throws.
        return shadowOf(((ImageView) widget.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Placed in 12-hour mode, the widget shows the hour 1 to 12 and the minute as digit images. */
    @Test
    public void showsTheCurrentTimeAsDigits() {
        Settings.System.putString(context.getContentResolver(), Settings.System.TIME_12_24, "12");
        ShadowAppWidgetManager widgets = shadowOf(android.appwidget.AppWidgetManager.getInstance(context));
        Calendar before;
        View widget;
        // The widget is built again until the minute before and after creation agree, so a
        // rollover from 10:59 to 11:00 during the build cannot make expected and shown digits
        // differ.
        do {
            before = Calendar.getInstance();
            widget = widgets.getViewFor(widgets.createWidget(TimeWidget.class, R.layout.e1));
        } while (before.get(Calendar.MINUTE) != Calendar.getInstance().get(Calendar.MINUTE));
        // Calendar.HOUR runs 0 to 11, so noon and midnight map to 12; 3:07 gives hour 3, whose
        // tens image is DIGITS[0].
        int hour = before.get(Calendar.HOUR) == 0 ? 12 : before.get(Calendar.HOUR);
        int minute = before.get(Calendar.MINUTE);
        assertEquals(DIGITS[hour / 10], digit(widget, R.id.fb));
        assertEquals(DIGITS[hour % 10], digit(widget, R.id.lz));
        assertEquals(DIGITS[minute / 10], digit(widget, R.id.o5));
        assertEquals(DIGITS[minute % 10], digit(widget, R.id.fu));
    }

    /** A tap sends the widget's click broadcast, which opens the clock app. */
    @Test
    public void tapOpensTheClock() {
        ShadowAppWidgetManager widgets = shadowOf(android.appwidget.AppWidgetManager.getInstance(context));
        View widget = widgets.getViewFor(widgets.createWidget(TimeWidget.class, R.layout.e1));
        widget.findViewById(com.brironia.R.id.time).performClick();
        // Lets the broadcast reach its receiver, so the clock activity is started before the
        // checks run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.rennetec.lite.action.WIDGET_TIME_CLICKED",
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        Intent clock = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AlarmClock.ACTION_SHOW_ALARMS, clock.getAction());
    }
}
