/*
 * Displays one policy file passed in the launching intent under the extra "data". The title comes
 * from the file name, or a fixed label when there is none, and a PDF URL is handed to a bundled
 * asset page shown in a WebView. onCreate reads the extra before setting the layout and calling
 * initView, because initView needs policyFile already set.
 */
package com.ralleto.qhd.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralleto.qhd.R;
import com.ralleto.qhd.bean.PolicyFile;
import com.ralleto.qhd.ui.base.BaseActivity;

public class PolicFileActivity extends BaseActivity {

	private PolicyFile policyFile;
	private WebView webView;


	private void initView() {
		getSupportActionBar().hide();

		findViewById(R.id.iv_title_left).setOnClickListener(v -> onBackClick(v));

		TextView tvTitle = (TextView) findViewById(R.id.tv_title_center);
		tvTitle.setVisibility(View.VISIBLE);
		webView = (WebView) findViewById(R.id.pfWebview);
		// policyFile can be null here, so both the title and the URL checks test for it before
		// reading.
		if (policyFile != null && !TextUtils.isEmpty(policyFile.getFile_name())) {
			tvTitle.setText(policyFile.getFile_name());
		} else {
			tvTitle.setText("政策文件");
		}

		if (policyFile != null && !TextUtils.isEmpty(policyFile.getFile_url())) {
			String url = policyFile.getFile_url();
			// Only URLs ending in lowercase ".pdf" are loaded; any other URL, or a missing one,
			// leaves the WebView blank.
			if (url.endsWith(".pdf")) {
				WebSettings settings = webView.getSettings();
				settings.setJavaScriptEnabled(true);
				settings.setAllowFileAccess(true);
				settings.setAllowFileAccessFromFileURLs(true);
				settings.setAllowUniversalAccessFromFileURLs(true);


				webView.loadUrl("file:///android_asset/showpdf.html?" + url);
			}
		}
	}

	private void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This is null when the extra is absent, and initView then falls back to the fixed title.
		policyFile = (PolicyFile) getIntent().getSerializableExtra("data");
		setContentView(R.layout.activity_policy_file);
		initView();
	}
}
