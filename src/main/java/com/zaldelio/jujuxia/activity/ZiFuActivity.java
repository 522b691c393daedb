/*
 * Pays for one order. The order number and amount come from the Intent. The user picks the wx or
 * alipay channel, and the choice goes to PayService.pay. When the callback reports a result, the
 * screen opens ZiFuJieGuoActivity with a state code and the same order number and amount, then
 * finishes itself.
 */
package com.zaldelio.jujuxia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.common.BaseActivity;

import pay.PayService;

/**
 * 支付订单：选择微信或支付宝，支付后打开支付结果界面
 */
public class ZiFuActivity extends BaseActivity {
	private CheckBox cbWeixin, cbZhifubao;
	private Button btQueren;
	private String order_hao;
	private String realMoney;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zifu);
		cbWeixin = (CheckBox) findViewById(R.id.cb_zifu_weixing);
		cbZhifubao = (CheckBox) findViewById(R.id.cb_zifu_zifubao);
		btQueren = (Button) findViewById(R.id.bt_zifu_queren);
		order_hao = getIntent().getStringExtra("order_hao");
		realMoney = getIntent().getStringExtra("realMoney");
		btQueren.setText("确认支付 ￥" + realMoney);
		// The alipay box starts checked, so alipay is the channel when the user touches neither
		// box.
		cbZhifubao.setChecked(true);
		// 两种方式只能选一种
		cbWeixin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each click forces its own box on and the other off. The two boxes act like radio
				// buttons, and a second click on the same box cannot leave both unchecked.
				cbWeixin.setChecked(true);
				cbZhifubao.setChecked(false);
			}
		});
		cbZhifubao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cbZhifubao.setChecked(true);
				cbWeixin.setChecked(false);
			}
		});
		btQueren.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button is disabled before paying so a second tap cannot start another
				// payment for the same order. It is not re-enabled here because the callback
				// finishes the screen.
				btQueren.setEnabled(false);
				// The channel is wx only when that box is checked; every other state falls back to
				// alipay.
				String channel = cbWeixin.isChecked() ? "wx" : "alipay";
				PayService.pay(ZiFuActivity.this, channel, order_hao, realMoney, new PayService.Callback() {
					@Override
					public void onResult(boolean paid) {
						// 4 支付成功，1 未支付（结果页可重新支付）
						Intent intent = new Intent(ZiFuActivity.this, ZiFuJieGuoActivity.class);
						intent.putExtra("state", paid ? 4 : 1);
						intent.putExtra("order_hao", order_hao);
						intent.putExtra("realMoney", realMoney);
						startActivity(intent);
						finish();
					}
				});
			}
		});
	}
}
