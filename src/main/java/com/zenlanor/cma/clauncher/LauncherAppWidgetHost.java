/*
 * Widget host that creates a LauncherAppWidgetHostView for each widget and drops the host's cached
 * views when listening stops. Where DeviceFeatures reports a native provider it calls clearViews.
 * Elsewhere it empties the superclass's private view map through reflection.
 */
package com.zenlanor.cma.clauncher;

import android.annotation.TargetApi;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.os.Build;

import java.lang.reflect.Field;
import java.util.HashMap;

import com.zenlanor.cma.clauncher.compat.DeviceFeatures;

/**
 * Specific {@link AppWidgetHost} that creates our {@link LauncherAppWidgetHostView}.
 */
public final class LauncherAppWidgetHost extends AppWidgetHost {
    public LauncherAppWidgetHost(Context context) {
        // 1024 is the host ID passed to AppWidgetHost.
        super(context, 1024);
    }

    @Override
    protected AppWidgetHostView onCreateView(Context context, int appWidgetId,
                                             AppWidgetProviderInfo appWidget) {
        return new LauncherAppWidgetHostView(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
    public void stopListening() {
        // Listening stops before the views are cleared.
        super.stopListening();

        if (DeviceFeatures.hasNativeProvider()) {
        	clearViews();
        } else {
        	// Without clearViews(), clear the "mViews" map by reflection
        	Class cls = getClass().getSuperclass();
        	try {
				// Because this class is final, getSuperclass yields AppWidgetHost, and
				// getDeclaredField searches only that class. A missing field or a rejected access
				// is printed and ignored, and the map is left as it was.
				Field field = cls.getDeclaredField("mViews");
				field.setAccessible(true);
				HashMap map = (HashMap) field.get(this);
				
				map.clear();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
        }
    }
}
