/*
 * Shows a static about screen whose back arrow finishes the activity. Registration in the shared
 * activity list is inherited from BaseActivity.
 */
package com.zaldelio.jujuxia.activity;

import android.os.Bundle;
import android.view.View;

import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.common.BaseActivity;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		findViewById(R.id.im_about_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
