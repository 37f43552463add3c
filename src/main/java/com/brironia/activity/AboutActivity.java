/*
 * Shows a title, a version line and a clickable privacy-policy link over a background built by
 * BackgroundDrawableFactory. onCreate wires up the views and fills in the version text.
 * onNewIntent rebuilds the background. onClick routes taps by view id: the back view closes the
 * screen and the link opens PrivacyActivity.
 */
package com.brironia.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.launcher3.BaseActivity;
import com.rennetec.lite.R;
import com.brironia.ActivityHelper;
import com.brironia.wallpaper.BackgroundDrawableFactory;
import com.brironia.util.NavigationBarUtils;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
    private TextView versionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setupWindow(this, true, true, true);
        setContentView(R.layout.a2);

        updateBackground();
        ImageView back = (ImageView)findViewById(R.id.d7);
        back.setOnClickListener(this);
        versionText = (TextView)findViewById(R.id.pd);

        TextView title = (TextView) findViewById(com.brironia.R.id.title);
        title.setText(com.brironia.R.string.aboutus);

        TextView textView = (TextView)findViewById(R.id.jv);
        // The string resource holds HTML, so Html.fromHtml renders its markup instead of showing
        // raw tags.
        textView.setText(Html.fromHtml(getResources().getString(com.brironia.R.string.privacy_policy)));
        textView.setOnClickListener(this);
        String tempText = versionText.getText().toString();
        String appVersionName = getVersionName();

        // Appends to whatever text the layout already holds: layout text X and version name Y give
        // "X Y". If getVersionName returns null, Java concatenation yields "X null".
        tempText = tempText + " " + appVersionName;
        versionText.setText(tempText);
        if (NavigationBarUtils.hasNavigationBar(this)) {
            View bottomPlaceHolder = findViewById(R.id.cy);
            // Adds the navigation bar height to the existing bottom padding so the content clears
            // the bar; left, top and right padding are overwritten with 0.
            bottomPlaceHolder.setPadding(0, 0, 0, bottomPlaceHolder.getPaddingBottom() + NavigationBarUtils.getNavigationBarHeight(this));
        }
    }

    private void updateBackground() {
        View container = findViewById(R.id.cm);
        container.setBackgroundDrawable(BackgroundDrawableFactory.createBackground(this));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Runs when an existing instance receives a new intent, so the background reflects what
        // the factory returns at that moment.
        updateBackground();
    }

    private String getVersionName() {
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.d7) {
            finish();
        } else if (id == R.id.jv) {
            Intent intent = new Intent();
            intent.setClass(this, PrivacyActivity.class);
            startActivity(intent);
        }
    }
}
