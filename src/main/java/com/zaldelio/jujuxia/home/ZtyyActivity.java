/*
 * Shows the activity_ztyy layout and, when goxiaodiao runs, opens XuanzequyuActivity and closes
 * itself.
 */
package com.zaldelio.jujuxia.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zaldelio.dingwei.XuanzequyuActivity;
import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.common.BaseActivity;

public class ZtyyActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ztyy);
	}
	/**
	 * Has the click-handler signature; calling finish() after startActivity takes this screen off
	 * the back stack, so back does not return here.
	 */
	public void goxiaodiao(View v){
		Intent intent = new Intent(this, XuanzequyuActivity.class);
		startActivity(intent);
		finish();
	}
}
