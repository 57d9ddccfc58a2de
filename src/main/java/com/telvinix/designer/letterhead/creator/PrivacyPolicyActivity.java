package com.telvinix.designer.letterhead.creator;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.telvinix.designer.letterhead.creator.Util.EUGeneralHelper;

/**
 * Shows the privacy policy page in a WebView; back returns to Settings.
 */
public class PrivacyPolicyActivity extends BaseActivity {

    ImageView back;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        webView = findViewById(R.id.webView);
        // Keeps the policy's links and redirects inside this screen.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(EUGeneralHelper.privacy_policy_url);
    }
}
