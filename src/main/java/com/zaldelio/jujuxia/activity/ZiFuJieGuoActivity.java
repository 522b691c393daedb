/*
 * Shows the outcome of a payment from the intent extras state, realMoney and order_hao. States 2
 * and 4 hide the pay button and show the success icon and text, while other states keep the layout
 * as it is. The finish text returns to HomePageActivity with CLEAR_TOP. The pay button closes the
 * screen in state 3 and otherwise reopens ZiFuActivity with the same amount and order number. Back
 * handling also sends states 3 and 4 home.
 */
package com.zaldelio.jujuxia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldelio.jujuxia.HomePageActivity;
import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.common.BaseActivity;

/**
 * 支付结果界面
 * @ClassName: ZiFuJieGuoActivity
 */
public class ZiFuJieGuoActivity extends BaseActivity {
	private TextView tvWc;
	private TextView tvState;;
	private Button btZf;
	private ImageView img;
	private int state;
	private String order_hao;
	private String realMoney;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zifu_jieguo);
		tvWc=(TextView) findViewById(R.id.tv_jieguo_succes);
		tvState = (TextView) findViewById(R.id.tv_jieguo_state);
		btZf= (Button) findViewById(R.id.bt_jieguo_zifu);
		img = (ImageView) findViewById(R.id.im_jieguo);
		Intent intent = getIntent();
		realMoney = intent.getStringExtra("realMoney");
		order_hao = intent.getStringExtra("order_hao");
		// A missing extra defaults to 0, which matches no branch, so the layout's default views
		// stay in place.
		state = intent.getIntExtra("state",0);
		
		// 判断 支付状态
		if (state == 1) {
		} else if (state == 3) {
		} else if (state == 2) {
			btZf.setVisibility(View.GONE);
			img.setImageResource(R.drawable.icon_success);
			tvState.setText("支付成功");
		}else if (state == 4) {
			btZf.setVisibility(View.GONE);
			img.setImageResource(R.drawable.icon_success);
			tvState.setText("支付成功");
		}
		
		btZf.setOnClickListener(clickListener);
		tvWc.setOnClickListener(clickListener);
	}

	// 点击完成、支付
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.tv_jieguo_succes:
				Intent intent = new Intent(ZiFuJieGuoActivity.this,HomePageActivity.class);
				// CLEAR_TOP brings an existing HomePageActivity forward and removes the activities
				// above it in the task.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;
			case R.id.bt_jieguo_zifu:// 支付
				// In state 3 the pay button only closes this screen instead of paying again.
				if (state==3) {
					finish();
				} else {
					Intent intent1=new Intent(ZiFuJieGuoActivity.this,ZiFuActivity.class);
					intent1.putExtra("realMoney", realMoney);
					intent1.putExtra("order_hao", order_hao);
					startActivity(intent1);
					// Finishing means returning from the payment screen does not land back on this
					// result page.
					finish();
				}
				break;
			default:
				break;
			}
		}
	};
	public void onBackPressed() {
		// Only state 4 redirects the system back key to the home page; every other state uses the
		// default back behaviour.
		if (state==4) {
			Intent mIntent = new Intent(this,HomePageActivity.class);  
			mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(mIntent);
		} else {
			super.onBackPressed(); 
		}
	}

	public void Back(View v) {
		// Unlike onBackPressed, this goes home for both state 3 and state 4.
		if (state == 3 || state == 4) {
			Intent mIntent = new Intent(this,HomePageActivity.class);  
			mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(mIntent);
		} else {
			super.Back(v); 
		}
	}
}
