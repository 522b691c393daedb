/*
 * Shows the address from the intent extras "dizhi", "jingdu" and "weidu" and takes typed detail.
 * On confirm it passes these values to CommonUtil.setjisong and setjiJingWei, then returns to
 * SskdActivity. The flow mirrors Xxdz1Activity, but this screen extends BaseActivity and has no
 * back image.
 */
package com.zaldelio.jujuxia.shansongkuaidi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.common.BaseActivity;
import com.zaldelio.jujuxia.common.CommonUtil;

public class XxdzActivity extends BaseActivity {
	private TextView tv_dz_ji;
	private EditText et_bc_ji;
	private Button btn_bc_ji_qd;
	private String dizhi;
	private String jingdu;
	private String weidu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xxdz);
		init();
		// A missing extras bundle makes getExtras() return null, so the string reads below would
		// throw.
		Bundle mbundle = this.getIntent().getExtras();
		dizhi = mbundle.getString("dizhi");
		jingdu = mbundle.getString("jingdu");
		weidu = mbundle.getString("weidu");
		System.out.println("获取到的jingdu值为" + jingdu);
		System.out.println("获取到的weidu值为" + weidu);
		tv_dz_ji.setText(dizhi);
	}

	private void init() {
		tv_dz_ji = (TextView) findViewById(R.id.tv_dz_ji);
		et_bc_ji = (EditText) findViewById(R.id.et_bc_ji);
		btn_bc_ji_qd = (Button) findViewById(R.id.btn_bc_ji_qd);
		btn_bc_ji_qd.setOnClickListener(new MyOnClickListener());

	}

	class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_bc_ji_qd:
				CommonUtil.setjisong(XxdzActivity.this, dizhi, et_bc_ji
						.getText().toString());
				CommonUtil.setjiJingWei(XxdzActivity.this, jingdu, weidu);
				Intent intent = new Intent(XxdzActivity.this, SskdActivity.class);
				// CLEAR_TOP returns to an SskdActivity already in the task and closes this screen,
				// which sits above it.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;
			// Only the confirm button is wired in init(), so this branch is not reached through
			// that wiring.
			default:
				break;
			}
		}
	}

}
