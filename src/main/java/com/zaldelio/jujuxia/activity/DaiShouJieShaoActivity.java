/*
 * Shows the collection point's name, phone and address, each read through CommonUtil, and lets the
 * user call that phone. The number is read again when the button is pressed, so the call uses
 * whatever value is stored at that moment rather than the one shown at creation.
 */
package com.zaldelio.jujuxia.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.common.BaseActivity;
import com.zaldelio.jujuxia.common.CommonUtil;

/**
 * 代收介绍：代收点就是所选小区的小店
 */
public class DaiShouJieShaoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daishou_jianjie);
		((TextView) findViewById(R.id.tv_kuaidi_jieshao_dzname)).setText(CommonUtil.getName(this));
		((TextView) findViewById(R.id.tv_kuaidi_jieshao_dzphone)).setText(CommonUtil.getDzPhone(this));
		((TextView) findViewById(R.id.tv_kuaidi_jieshao_dzaddress)).setText(CommonUtil.getAddr(this));
		// 拨打代收点电话
		findViewById(R.id.bt_kuaidi_jieshao).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_CALL places the call without a dialer confirmation step. On Android this
				// needs the CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL);
				intent.setData(Uri.parse("tel:" + CommonUtil.getDzPhone(DaiShouJieShaoActivity.this)));
				startActivity(intent);
			}
		});
	}
}
