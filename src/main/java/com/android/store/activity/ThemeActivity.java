/*
 * Builds the shared title-bar screen for its subclasses. It inflates the layout and then calls
 * initViews, initTabContent and onLayoutReady in that order, so each override can use views found
 * by the steps before it. The back button closes the activity.
 */
package com.android.store.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.store.R;
import com.brironia.util.StatusBarUtils;

public abstract class ThemeActivity extends ObserverActivity implements
        View.OnClickListener
{
    public ImageView backButton;
    public RelativeLayout tabContent;
    public TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Skipped on a restart, because ObserverActivity has already called finish().
        if (!restarting)
        {
            setContentView(R.layout.theme_main_activity);
            initViews();
            initTabContent();
            onLayoutReady();
        }
    }

    public void initViews()
    {
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.tv_titlebar);

        RelativeLayout root = (RelativeLayout) findViewById(R.id.content_container);
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        // Content is padded down by the status bar height; a height of 0 or less keeps the padding
        // from the layout.
        if(statusBarHeight > 0 ){
            root.setPadding(root.getPaddingLeft(), statusBarHeight, root.getPaddingRight(), root.getPaddingBottom());
        }
    }

    public void initTabContent()
    {
        tabContent = (RelativeLayout) findViewById(R.id.theme_tab_content);
    }

    @Override
    public void onClick(View view)
    {
        if (view.getId() == R.id.iv_back)
        {
            finish();
        }
    }

    public void onLayoutReady()
    {
    }

}
