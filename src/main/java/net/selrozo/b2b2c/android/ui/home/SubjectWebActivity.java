/*
 * Loads the address passed in the "data" extra into a WebView with JavaScript turned on.
 */
package net.selrozo.b2b2c.android.ui.home;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.selrozo.b2b2c.android.BaseActivity;
import net.selrozo.b2b2c.android.R;

/**
 * 网页（专题页等）：显示extra data的地址
 */
public class SubjectWebActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_web);
        setCommonHeader("专题");
        WebView webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps links that are followed inside this WebView rather than
        // handing them to an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("data"));
    }
}
