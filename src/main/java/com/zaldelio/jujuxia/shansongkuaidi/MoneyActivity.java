/*
 * Shows a delivery fee breakdown worked out from a distance string extra "gongli" and an int
 * weight extra "count". The weight fee is 2 per unit above 5, and the distance fee is 16 up to 5
 * plus 10 for each started block of 5 beyond that. The sum of both fees is shown in two views, and
 * the close icon finishes the screen.
 */
package com.zaldelio.jujuxia.shansongkuaidi;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.common.BaseActivity;

public class MoneyActivity extends BaseActivity {
	// 控件定义
	private ImageView iv_guanbi;
	private TextView tv_zongmoney; //总费用
	private TextView tv_zj; //合计
	private TextView tv_xuzhong; //续重
	private TextView textView4; //续重文字
	private TextView tv_licheng; //里程费
	private TextView tv_zhongliang; //重量
	private TextView tv_gongli;
	// 定义接收数据
	private String juli;
	private int zhongliang;
	private int money;
	// 定义计算数据
	int je = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_money);
		init();
		// 接收数据
		Bundle bundle = getIntent().getExtras();
		juli = bundle.getString("gongli");
		zhongliang = bundle.getInt("count");
		data();
		// 续重费
		if(zhongliang==5){
			tv_xuzhong.setVisibility(View.GONE);
			textView4.setVisibility(View.GONE);
		}else{
			tv_xuzhong.setVisibility(View.VISIBLE);
			textView4.setVisibility(View.VISIBLE);
			je = (zhongliang - 5) * 2;
			tv_xuzhong.setText(je + ".0元");
		}
		// 里程费
		double jl =Double.parseDouble(juli);
		if (jl <= 5) {
			jl = 16.00;
			tv_licheng.setText(jl+"元");
		} else {
			// A partial block rounds up: 12.3 gives jl1 = 7, then (7/5+1)*10+16 = 36. An exact
			// block does not: 15 gives 10/5.0*10+16 = 36.0.
			if (((jl - 5) % 5) != 0) {
				int jl1 = (int) (jl - 5);
				jl = (jl1 / 5 + 1) * 10 + 16;
				tv_licheng.setText(jl+"元");
			} else {
				int jl1 = (int) (jl - 5);
				jl = jl1 / 5.0 * 10 + 16;
				tv_licheng.setText(jl+"元");
			}
		}
		// An int plus a double gives a double, so weight fee 6 plus distance fee 36.0 shows as
		// "42.0元".
		tv_zj.setText((je + jl) + "元");
		tv_zongmoney.setText(je + jl + "");
	}

	private void init() {
		iv_guanbi = (ImageView) findViewById(R.id.iv_guanbi);
		tv_zongmoney = (TextView) findViewById(R.id.tv_zongmoney);
		tv_zj = (TextView) findViewById(R.id.tv_zj);
		tv_xuzhong = (TextView) findViewById(R.id.tv_xuzhong);
		tv_licheng = (TextView) findViewById(R.id.tv_licheng);
		tv_zhongliang = (TextView) findViewById(R.id.tv_zhongliang);
		tv_gongli = (TextView) findViewById(R.id.tv_gongli);
		textView4 = (TextView) findViewById(R.id.textView4);
		iv_guanbi.setOnClickListener(new MyOnClickListener());
	}

	private void data() {
		tv_gongli.setText(juli);
		tv_zhongliang.setText(zhongliang + "");
	}

	// 关闭按钮点击监听
	class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_guanbi:
				finish();
				break;
			}
		}
	}
}
