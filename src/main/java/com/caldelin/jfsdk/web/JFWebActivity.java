/*
 * The subclass supplies only a layout id. onCreate inflates it and searches it depth-first for a
 * WebView, adding one under the layout if none exists. It then turns on scripts and DOM storage
 * and loads the URL from the Intent.
 */
package com.caldelin.jfsdk.web;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

/**
 * Shows the subclass's layout (getLayoutId) and loads the page that JFWebService passes as
 * EXTRA_URL into the layout's WebView. A layout without a WebView gets one below it.
 */
public abstract class JFWebActivity extends AppCompatActivity {

    public static final String EXTRA_URL = "jf_web_url";
    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent, so the layout attributes on the layout's root are dropped.
        View layout = getLayoutInflater().inflate(getLayoutId(), null);
        webView = findWebView(layout);
        if (webView == null) {
            LinearLayout column = new LinearLayout(this);
            column.setOrientation(LinearLayout.VERTICAL);
            // The supplied layout keeps its natural height above the added WebView.
            column.addView(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            webView = new WebView(this);
            // Zero height with weight 1 makes the WebView take all the height the layout leaves.
            column.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            layout = column;
        }
        setContentView(layout);
        // The pages are script-built (e.g. the bundled dist/index.html) and keep state in storage.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps clicked links inside this WebView instead of handing them to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    protected abstract int getLayoutId();

    /**
     * Returns the first WebView in depth-first child order, or null when the tree has none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
