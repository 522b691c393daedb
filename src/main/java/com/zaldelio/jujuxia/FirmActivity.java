/*
 * Shows the firm screen by inflating its layout after the base activity setup.
 */
package com.zaldelio.jujuxia;

import android.os.Bundle;

import com.zaldelio.jujuxia.common.BaseActivity;

public class FirmActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_firm);

	}

}
