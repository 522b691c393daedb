/*
 * Shows one page packaged with the app in a WebView and finishes when the view
 * im_user_agreement_left is tapped. The page is read from the app's asset folder, so changing the
 * agreement means replacing the asset file, not code.
 */
package com.zaldelio.jujuxia.my;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.common.BaseActivity;

/**
 * 用户协议，页面随应用放在 assets 里
 */
public class UserAgreementActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_agreement);
		WebView wb = (WebView) findViewById(R.id.wb_user_agreement);
		wb.loadUrl("file:///android_asset/user_agreement.html");
		findViewById(R.id.im_user_agreement_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
