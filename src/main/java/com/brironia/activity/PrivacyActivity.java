/*
 * Displays the privacy policy inside a WebView from an HTML file bundled in the app assets, under
 * a fixed Privacy Policy title. Clicks on the d7 view are handed to BackButtonListener.
 */
package com.brironia.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.launcher3.BaseActivity;
import com.rennetec.lite.R;
import com.brironia.ActivityHelper;

public class PrivacyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityHelper.setupWindow(this, true, true, true);
        setContentView(R.layout.b7);
        WebView webView = (WebView)findViewById(R.id.k8);
        webView.loadUrl("file:///android_asset/web/privacypolicy.htm");
        // Scrollbars are drawn over the content inside the padding, so they take no layout space.
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        TextView title = (TextView)findViewById(com.brironia.R.id.title);
        title.setText("Privacy Policy");
        findViewById(R.id.d7).setOnClickListener(new BackButtonListener(this));
    }
}
