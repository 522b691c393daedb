/*
 * Shows a web page in a WebView with JavaScript enabled and keeps link navigation inside it; both
 * the hardware Back key and Back(View) step back through the WebView history first and close the
 * activity only when there is none.
 */
package com.zaldelio.dingwei;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zaldelio.jujuxia.R;

public class WebkaidianActivity extends Activity {

	private WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webkaidian);
		webview = (WebView) findViewById(R.id.sqkd_web);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.loadUrl("http://open.corner-market.example/apply/shop");
		webview.setWebViewClient(new HelloWebViewClient());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Other keys, and Back with no history, go to the default handling, which finishes the
		// activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
			webview.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

	/**
	 * Its public signature with a View parameter is the form used for onClick handlers named in a
	 * layout.
	 */
	public void Back(View v) {
		if (webview.canGoBack())
			webview.goBack();
		else
			finish();
	}
}
