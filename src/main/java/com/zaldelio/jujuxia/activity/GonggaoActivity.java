/*
 * Shows the announcement text passed in the "gg" extra in a window with no title; tapping the
 * image closes it.
 */
package com.zaldelio.jujuxia.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.common.BaseActivity;

public class GonggaoActivity extends BaseActivity {
	ImageView iv_gonggao_guanbi;
	private TextView tvGg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android throws an exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_gonggao);
		iv_gonggao_guanbi = (ImageView) findViewById(R.id.iv_gonggao);
		tvGg = (TextView) findViewById(R.id.tv_gonggao_content);
		// A missing extra gives null, which leaves the text view empty.
		String str = getIntent().getStringExtra("gg");
		tvGg.setText(str);
		iv_gonggao_guanbi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GonggaoActivity.this.finish();
			}
		});

	}

}
