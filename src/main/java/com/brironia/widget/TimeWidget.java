/*
 * Draws the current time on a home-screen widget as four digit images plus a separator image, and
 * keeps it current by listening for clock broadcasts. onUpdate and refreshWidgets both build views
 * through setTimeViews, which maps each digit to a drawable with digitDrawable and attaches a
 * click broadcast. A receiver held in a static field calls updateWidget on every clock event. A
 * click comes back through onReceive, which redraws and then calls TimeWidgetClickHandler.
 * onDisabled unregisters the receiver and clears the field so a later call can register it again.
 */
package com.brironia.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.widget.RemoteViews;

import com.rennetec.lite.R;
import com.brironia.leftpage.TimeWidgetClickHandler;

import java.util.Calendar;

public class TimeWidget extends AppWidgetProvider {
    /**
     * Registered at runtime rather than in the manifest, because Android delivers TIME_TICK only
     * to receivers registered that way.
     */
    private static final class TimeChangeReceiver extends BroadcastReceiver {
        IntentFilter filter = new IntentFilter();

        public TimeChangeReceiver() {
            this.filter.addAction("android.intent.action.TIME_TICK");
            this.filter.addAction("android.intent.action.TIME_SET");
            this.filter.addAction("android.intent.action.TIMEZONE_CHANGED");
            this.filter.addAction("android.intent.action.DATE_CHANGED");
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                // The filter's "android.intent.action.TIME_SET" string is the value of
                // Intent.ACTION_TIME_CHANGED, so all four filtered actions pass this check.
                if (Intent.ACTION_TIME_TICK.equals(action) || Intent.ACTION_TIME_CHANGED.equals(action) || Intent.ACTION_TIMEZONE_CHANGED.equals(action) || Intent.ACTION_DATE_CHANGED.equals(action)) {
                    TimeWidget.updateWidget(context);
                }
            }
        }

        public final void register(Context context) {
            try {
                // The application context keeps the registration alive after this provider
                // instance is gone, since Android creates a new provider for each broadcast.
                context.getApplicationContext().registerReceiver(this, this.filter);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Static so it is shared by every provider instance in the process; null means no registration
     * since the process started or since onDisabled.
     */
    private static TimeChangeReceiver timeReceiver;
    private static ComponentName widgetComponent;

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // Matches the action of the click intent built in setTimeViews.
        if (TextUtils.equals("com.rennetec.lite.action.WIDGET_TIME_CLICKED", intent.getAction())) {
            refreshWidgets(context);
            TimeWidgetClickHandler.handleClick(context);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Each widget id gets its own RemoteViews, and a failure for one id does not stop the
        // others.
        for (int appWidgetId : appWidgetIds) {
            try {
                RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.e1);
                setTimeViews(context, remoteViews);
                appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
            } catch (Throwable th) {

            }
        }
        // Re-registers after a process restart, when the static receiver field starts out null
        // again.
        registerTimeReceiver(context);
    }

    @Override
    public void onEnabled(Context context) {
        registerTimeReceiver(context);
    }

    private static void updateWidget(Context context) {
        try {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.e1);
            if (widgetComponent == null) {
                widgetComponent = new ComponentName(context, TimeWidget.class);
            }
            setTimeViews(context, remoteViews);
            // Updating by component name redraws every placed instance of this provider in one
            // call.
            AppWidgetManager.getInstance(context).updateAppWidget(widgetComponent, remoteViews);
        } catch (Throwable th) {

        }
    }

    private static void setTimeViews(Context context, RemoteViews rv) {
        Calendar calendar = Calendar.getInstance();
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        // 12-hour conversion: 0 becomes 12, 13 to 23 become 1 to 11, and 12 stays 12, so 15:07
        // gives the digits 0, 3, 0, 7.
        if(!DateFormat.is24HourFormat(context)){
            if(hours == 0) {
                hours += 12;
            } else if(hours > 12) {
                hours -= 12;
            }
        }

        // Hours never exceed 23, so two digits always suffice; a tens digit of 0 gets
        // digitDrawable's default image.
        int hourTens = hours / 10;
        int hourOnes = hours % 10;
        int minuteTens = minute / 10;
        int minuteOnes = minute % 10;
        rv.setImageViewResource(R.id.fb, digitDrawable(hourTens));
        rv.setImageViewResource(R.id.lz, digitDrawable(hourOnes));
        rv.setImageViewResource(R.id.o5, digitDrawable(minuteTens));
        rv.setImageViewResource(R.id.fu, digitDrawable(minuteOnes));

        // Separator image depends on whether the digits next to it are a '1'
        if (hourOnes == 1) {
            // For example, 11:15 gives hourOnes 1 and minuteTens 1, so j4 is used; 1:05 gives
            // hourOnes 1 and minuteTens 0, so j1 is used.
            if (minuteTens != 1) {
                rv.setImageViewResource(R.id.oc, R.drawable.j1);
            } else {
                rv.setImageViewResource(R.id.oc, R.drawable.j4);
            }
        } else if (minuteTens == 1) {
            rv.setImageViewResource(R.id.oc, R.drawable.j3);
        } else {
            rv.setImageViewResource(R.id.oc, R.drawable.j4);
        }

        Intent intent = new Intent("com.rennetec.lite.action.WIDGET_TIME_CLICKED");
        intent.setPackage("com.rennetec.lite");
        // Request code 0 with FLAG_UPDATE_CURRENT reuses a single PendingIntent on every redraw,
        // and FLAG_IMMUTABLE is required on Android 12 and later.
        rv.setOnClickPendingIntent(com.brironia.R.id.time, PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }

    public static void refreshWidgets(Context context) {
        try {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            if (widgetComponent == null) {
                widgetComponent = new ComponentName(context, TimeWidget.class);
            }
            // The receiver is registered only when at least one widget is placed, but the redraw
            // below runs either way.
            if (appWidgetManager.getAppWidgetIds(widgetComponent).length > 0) {
                registerTimeReceiver(context);
            }
            updateWidget(context);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    private static void registerTimeReceiver(Context context) {
        // The null check makes repeated calls from onUpdate, onEnabled and refreshWidgets register
        // only once.
        if (timeReceiver == null) {
            timeReceiver = new TimeChangeReceiver();
            timeReceiver.register(context);
        }
    }

    @Override
    public void onDisabled(Context context) {
        if (timeReceiver != null) {
            try {
                context.getApplicationContext().unregisterReceiver(timeReceiver);
            } catch (Exception e) {
            }
            // Cleared even if unregistering threw, so a later onEnabled creates and registers a
            // new receiver.
            timeReceiver = null;
        }
    }

    /**
     * Digits 1 to 9 each map to their own drawable; 0 and any value outside 0 to 9 take the
     * default branch.
     */
    private static int digitDrawable(int digit) {
        switch (digit) {
            case 1:
                return R.drawable.j8;
            case 2:
                return R.drawable.jf;
            case 3:
                return R.drawable.jd;
            case 4:
                return R.drawable.iy;
            case 5:
                return R.drawable.iw;
            case 6:
                return R.drawable.jb;
            case 7:
                return R.drawable.j_;
            case 8:
                return R.drawable.iu;
            case 9:
                return R.drawable.j6;
            default:
                return R.drawable.jh;
        }
    }
}
