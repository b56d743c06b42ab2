package com.cyvolix.androdiaglibs.activity;

import android.app.Activity;
import android.os.Bundle;
import android.print.PrintManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvolix.androdiaglibs.R;

/**
 * Shows the file given as the intent's data and hands it to the platform print service under the
 * "title" extra.
 */
public class PrintDialogActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.print_dialog);
		final String title = getIntent().getStringExtra("title");
		WebView webView = (WebView) findViewById(R.id.webview);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				PrintManager printManager = (PrintManager) getSystemService(PRINT_SERVICE);
				printManager.print(title, view.createPrintDocumentAdapter(title), null);
			}
		});
		webView.loadUrl(getIntent().getData().toString());
	}
}
