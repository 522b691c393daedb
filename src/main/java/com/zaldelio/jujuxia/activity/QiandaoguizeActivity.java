/*
 * Shows the sign-in rules layout with no title bar. The screen closes when its root layout is
 * tapped, which returns to the screen that opened it.
 */
package com.zaldelio.jujuxia.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.common.BaseActivity;

/**
 * 签到规则
 *
 */
public class QiandaoguizeActivity extends BaseActivity {
	RelativeLayout rl_qiandaoguize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this order is required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_qiandaoguize);
		
		rl_qiandaoguize = (RelativeLayout) findViewById(R.id.rl_qiandaoguize);
		
		rl_qiandaoguize.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				//销毁页面
				QiandaoguizeActivity.this.finish();
			}
		});
	}
}
