/*
 * Shows a home-screen search bar that opens a search screen when tapped and starts voice web
 * search when its microphone is tapped. After inflation the click targets are wired, and the voice
 * controls are hidden if no installed activity handles voice web search. The icons and bar
 * background are tinted with the theme color at three points: on inflation, when bound to a host
 * (through a posted WidgetRefresher), and on each "action_theme_changed" broadcast. The receiver
 * for that broadcast is registered on attach and unregistered on detach.
 */
package com.zenlanor.cma.search;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.speech.RecognizerIntent;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.LauncherWidget;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.menu.searchmenu.SearchMenu;
import com.zenlanor.cma.storage.ActivityStarter;
import com.zenlanor.cma.widget.WidgetHost;
import com.zenlanor.cma.widget.WidgetSlot;

public class GoogleSearchWidget extends LinearLayout implements View.OnClickListener, LauncherWidget {

    private RelativeLayout searchBar;
    private Launcher launcher;
    private ImageView voiceIcon;
    private ImageView searchIcon;
    private ThemeChangeReceiver receiver;


    public GoogleSearchWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be the Launcher activity, or this cast throws. Every search launch and
        // the receiver registration go through it.
        launcher = (Launcher) context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();


        searchBar = (RelativeLayout) findViewById(R.id.bar3);
        View searchHit = findViewById(R.id.hit_zone);
        searchIcon = (ImageView) findViewById(R.id.search_button);
        searchHit.setOnClickListener(this);
        searchIcon.setOnClickListener(this);

        View voiceHit = findViewById(R.id.voice_zone);
        voiceIcon = (ImageView) findViewById(R.id.voice_button);
        Intent voiceIntent = new Intent(RecognizerIntent.ACTION_WEB_SEARCH);
        // resolveActivity returns null when nothing can handle the voice web search intent. The
        // voice controls are then set to GONE, so they take no space and get no click listener.
        boolean noVoiceSearch = voiceIntent.resolveActivity(launcher.getPackageManager()) == null;

        if (noVoiceSearch) {
            voiceHit.setVisibility(View.GONE);
            voiceIcon.setVisibility(View.GONE);

        } else {
            voiceHit.setOnClickListener(this);
            voiceIcon.setOnClickListener(this);

        }

        // Must follow the lookups above, because applyThemeColor dereferences searchBar.
        applyThemeColor();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (launcher != null) {
            // The receiver is kept in a field so that onDetachedFromWindow unregisters this same
            // instance.
            receiver = new ThemeChangeReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("action_theme_changed");
            launcher.registerReceiver(receiver, filter);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (receiver != null && launcher != null) {
            try {
                // If unregistering throws, the exception is swallowed and the field stays set.
                launcher.unregisterReceiver(receiver);
                receiver = null;
            } catch (Exception ex) {
                // ignore error
            }
        }
    }

    @Override
    public final void onShown() {
        // unUse
    }

    @Override
    public void onClick(View view) {
        // Each icon and its surrounding hit zone trigger the same action.
        switch (view.getId()) {
            case R.id.search_button:
            case R.id.hit_zone:
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                SearchManager sm = (SearchManager) launcher.getSystemService(Context.SEARCH_SERVICE);
                // getGlobalSearchActivity returns null when the device has no global search
                // activity. In that case the app's own SearchMenu activity is started instead.
                ComponentName activity = (sm != null) ? sm.getGlobalSearchActivity() : null;
                boolean systemSearchAvailable = activity != null;
                if (systemSearchAvailable) {
                    launcher.onSearchRequested();
                } else {
                    Intent intent = new Intent(getContext(), SearchMenu.class);
                    ActivityStarter.start(getContext(), intent);
                }
                break;
            case R.id.voice_button:
            case R.id.voice_zone:
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                Intent intent = new Intent(RecognizerIntent.ACTION_WEB_SEARCH);
                // The voice activity starts in a new task and is kept out of the recent-apps list.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                launcher.startActivitySafely(intent, intent);
                break;
        }
    }

    /**
     * Package-private so that ThemeChangeReceiver and WidgetRefresher can call it. For example,
     * with color 0 the icon and bar filters are cleared. With white, the icons are cleared, while
     * the bar is multiplied by white, which leaves its pixels unchanged.
     */
    final void applyThemeColor() {
        int color = ActivityStarter.getThemeColor(getResources());
        applyColorFilter(searchIcon, color);
        applyColorFilter(voiceIcon, color);
        Drawable d = getResources().getDrawable(R.drawable.common2_bg_bar3_normal);
        // MULTIPLY scales each pixel of the bar background by the theme color; 0 means no tint,
        // as for the icons. The drawable is fetched again on every call.
        if (color != 0) {
            d.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        } else {
            d.clearColorFilter();
        }
        searchBar.setBackgroundDrawable(d);
    }

    /**
     * A null view is skipped, so a missing icon does not stop the rest of the tint.
     */
    private static void applyColorFilter(ImageView imageView, int color) {
        if (imageView == null) {
            return;
        }

        // 0 and white mean no tint
        final boolean shouldApplyColorFilter = color != 0 && color != Color.WHITE;

        if (shouldApplyColorFilter) {
            imageView.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        } else {
            imageView.clearColorFilter();
        }
    }

    @Override
    public final void onHidden() {
        // unUse
    }

    @Override
    public final void bind(WidgetHost host, WidgetSlot slot) {
        // With a host, a WidgetRefresher is posted that re-applies the theme tint when it runs.
        // With a null host, nothing is refreshed.
        if (host != null) {
            WidgetRefresher refresher = new WidgetRefresher(this);
            host.post(refresher);
        }
    }

    @Override
    public final boolean isResizable() {
        // The widget cannot be resized.
        return false;
    }

    @Override
    final public void onRecycle() {
        // unUse
    }
}
