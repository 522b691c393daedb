/*
 * Shows an address handed in through the intent extras "dizhi", "jingdu" and "weidu" and lets the
 * user type extra detail. On confirm it passes the address, the typed text and the two coordinate
 * strings to CommonUtil, then returns to SskdActivity. The back image only finishes this screen.
 */
package com.zaldelio.jujuxia.shansongkuaidi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.common.CommonUtil;

public class Xxdz1Activity extends Activity{
	private ImageView im_bcji_left;
	private TextView tv_dz_shou;
	private EditText et_bc_shou;
	private Button btn_bc_shou_qd;
	private String dizhi;
	private String jingdu;
	private String weidu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xxdz1);
		init();
		// getExtras() returns null when the caller put no extras, so launching this screen without
		// a bundle fails on the reads below.
		Bundle mbundle = this.getIntent().getExtras();
		dizhi = mbundle.getString("dizhi");
		jingdu = mbundle.getString("jingdu");
		weidu = mbundle.getString("weidu");
		System.out.println("获取到的jingdu值为" + jingdu);
		System.out.println("获取到的weidu值为" + weidu);
		tv_dz_shou.setText(dizhi);
	}

	private void init() {
		tv_dz_shou = (TextView) findViewById(R.id.tv_dz_shou);
		et_bc_shou = (EditText) findViewById(R.id.et_bc_shou);
		btn_bc_shou_qd = (Button) findViewById(R.id.btn_bc_shou_qd);
		im_bcji_left = (ImageView) findViewById(R.id.im_bcji_left);
		// One listener class serves both views and picks the action by the clicked view's id.
		im_bcji_left.setOnClickListener(new MyOnClickListener());
		btn_bc_shou_qd.setOnClickListener(new MyOnClickListener());

	}
	class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.im_bcji_left:
				finish();
				break;
			case R.id.btn_bc_shou_qd:
				// Both CommonUtil calls run before startActivity, so they finish before
				// SskdActivity is launched.
				CommonUtil.setjisong1(Xxdz1Activity.this, dizhi, et_bc_shou
						.getText().toString());
				CommonUtil.setshouJingWei(Xxdz1Activity.this, jingdu, weidu);
				Intent intent = new Intent(Xxdz1Activity.this,
						SskdActivity.class);
				// With CLEAR_TOP, if SskdActivity is already in the task, everything above it,
				// including this screen, is closed instead of stacking another copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	}

}
