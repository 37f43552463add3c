/*
 * Static helpers for the left page's clock: digit images, a date ordered for the locale, and the
 * alarms screen.
 */
package com.brironia.leftpage;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.provider.AlarmClock;
import android.text.format.DateFormat;

import com.brironia.ActivityHelper;
import com.rennetec.lite.R;

import java.util.Calendar;

/**
 * The left page clock's digit images, its date line, and the clock app it opens.
 */
public final class ClockHelper {
    private static final int[] DIGITS = {R.drawable.jh, R.drawable.j8, R.drawable.jf, R.drawable.jd, R.drawable.iy,
            R.drawable.iw, R.drawable.jb, R.drawable.j_, R.drawable.iu, R.drawable.j6};

    /**
     * digit must be 0 to 9: it indexes the ten-entry table directly, so any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int digitRes(int digit) {
        return DIGITS[digit];
    }

    /** The weekday, month and day, in the order of the device's locale. */
    public static CharSequence formatDate(Resources res) {
        // The skeleton asks for the full weekday, the full month name and the day of the month;
        // Calendar.getInstance() supplies the current moment.
        String pattern = DateFormat.getBestDateTimePattern(res.getConfiguration().locale, "EEEEMMMMd");
        return DateFormat.format(pattern, Calendar.getInstance());
    }

    public static void openClock(Context context) {
        Intent intent = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
        // NEW_TASK lets a context that is not an activity start the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityHelper.startActivitySafely(context, intent);
    }
}
