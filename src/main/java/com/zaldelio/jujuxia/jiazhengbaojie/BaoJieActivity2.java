/*
 * Shows the details of a just-placed cleaning order, all taken from the launching intent's string
 * extras. It offers two exits: the order-detail text opens the order list screen, and the button
 * closes this screen.
 */
package com.zaldelio.jujuxia.jiazhengbaojie;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.common.BaseActivity;

public class BaoJieActivity2 extends BaseActivity {
	
	private TextView tvType;
	private TextView tvYuYueTime;
	private TextView tvName;
	private TextView tvAdress;
	private TextView tvOrderNo;
	private TextView tvOrderXq;
	private Button btOk;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bao_jie2);
		
		tvType = (TextView) findViewById(R.id.tv_bao_jie2_type);
		tvYuYueTime = (TextView) findViewById(R.id.tv_bao_jie2_yuyue_time);
		tvName = (TextView) findViewById(R.id.tv_bao_jie2_name);
		tvAdress = (TextView) findViewById(R.id.tv_bao_jie2_address);
		tvOrderNo = (TextView) findViewById(R.id.tv_bao_jie2_order_no);
		tvOrderXq = (TextView) findViewById(R.id.tv_bao_jie2_chakan_order);
		btOk = (Button) findViewById(R.id.bt_bao_jie);

		Intent intent = getIntent();
		String type = intent.getStringExtra("type");
		// The type extra is a code from "1" to "4", mapped to the same four service labels the
		// order list adapter uses; any other code leaves the layout's text in place.
		if (type.equals("1")) {
			tvType.setText("临时保洁");
		} else if (type.equals("2")) {
			tvType.setText("包月钟点工");
		} else if (type.equals("3")) {
			tvType.setText("住家保姆");
		} else if (type.equals("4")) {
			tvType.setText("专业擦玻璃");
		}
		tvYuYueTime.setText(intent.getStringExtra("yuyuetime"));
		tvName.setText(intent.getStringExtra("name"));
		tvOrderNo.setText(intent.getStringExtra("orderno"));
		// Only the address gets a label prefix; the time, name and order number are shown as sent.
		tvAdress.setText("地址：" + intent.getStringExtra("address"));
		tvOrderXq.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Starts the order list with no extras, because that screen fetches its own data.
				Intent intent = new Intent(BaoJieActivity2.this, BaoJieOrderActivity.class);
				startActivity(intent);
			}
		});
		btOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
