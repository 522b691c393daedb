/*
 * Shows the details of one order, received as the serializable "kdxx" extra of the launching
 * Intent, and offers a way to pay for it. onCreate binds the views, then jieshou copies the
 * order's getters into string fields, then fuzhi writes those fields into the views. The order of
 * these calls matters because fuzhi reads what jieshou stored. gozhifu opens ZiFuActivity with the
 * order number and price.
 */
package com.zaldelio.jujuxia.shansongkuaidi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.activity.ZiFuActivity;
import com.zaldelio.jujuxia.common.BaseActivity;

/**
 * 订单详情
 */
public class KdddxqActivity extends BaseActivity {
	// 控件定义
	private kdxx kdxx;
	private TextView tv_ddh;
	private TextView tv_zhuangtai;
	private TextView tv_jidizhi;
	private TextView tv_name_phone;
	private TextView tv_shoudizhi;
	private TextView tv_shouname;
	private TextView tv_wupinmingcheng;
	private TextView tv_beizhu;
	private TextView tv_time;
	private TextView tv_money;
	private TextView tv_shimoney;
	private TextView tv_Top_jiaqian;
	private TextView tv_Top_juli;
	private TextView tv_Top_zhongliang;
	private Button btn_zhifu;
	// 接收的订单数据
	private String order;
	private String zhuangtai;
	private String jidizhi;
	private String jiname;
	private String jiphone;
	private String shoudizhi;
	private String shouname;
	private String shouphone;
	private String wuname;
	private String beizhu;
	private String time;
	private String money;
	private String zhifumoney;
	private String juli;
	private String zhongliang;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kdddxq);
		init();
		jieshou();
		fuzhi();
	}

	private void init() {
		tv_ddh = (TextView) findViewById(R.id.tv_ddh);
		tv_zhuangtai = (TextView) findViewById(R.id.tv_zhuangtai);
		tv_jidizhi = (TextView) findViewById(R.id.tv_jidizhi);
		tv_name_phone = (TextView) findViewById(R.id.tv_name_phone);
		tv_shoudizhi = (TextView) findViewById(R.id.tv_shoudizhi);
		tv_shouname = (TextView) findViewById(R.id.tv_shouname);
		tv_wupinmingcheng = (TextView) findViewById(R.id.tv_wupinmingcheng);
		tv_beizhu = (TextView) findViewById(R.id.tv_beizhu);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_shimoney = (TextView) findViewById(R.id.tv_shimoney);
		btn_zhifu = (Button) findViewById(R.id.btn_zhifu);
		tv_Top_jiaqian = (TextView) findViewById(R.id.tv_Top_jiaqian);
		tv_Top_juli = (TextView) findViewById(R.id.tv_Top_juli);
		tv_Top_zhongliang = (TextView) findViewById(R.id.tv_Top_zhongliang);
	}

	/**
	 * Fills the views only when the order number is non-empty; the name and phone are joined with
	 * a comma, and units are appended, e.g. distance "3.2" is shown as "3.2公里".
	 */
	private void fuzhi() {
		if (!order.equals("")) {
			tv_ddh.setText(order);
			tv_zhuangtai.setText(zhuangtai);
			tv_jidizhi.setText(jidizhi);
			tv_name_phone.setText(jiname + "," + jiphone);
			tv_shoudizhi.setText(shoudizhi);
			tv_shouname.setText(shouname + "," + shouphone);
			tv_wupinmingcheng.setText(wuname);
			tv_beizhu.setText(beizhu);
			tv_time.setText(time);
			tv_money.setText(money);
			tv_shimoney.setText(zhifumoney + "元");
			tv_Top_jiaqian.setText(money + "元");
			tv_Top_juli.setText(juli + "公里");
			tv_Top_zhongliang.setText(zhongliang + "公斤");
			// The pay button stays visible only when the state text is exactly "未支付"; any other
			// state hides it.
			if (!zhuangtai.equals("未支付")) {
				btn_zhifu.setVisibility(View.GONE);
			} else {
				btn_zhifu.setVisibility(View.VISIBLE);
			}
		}

	}

	// 支付
	public void gozhifu(View view) {
		Intent gozhifu = new Intent(this, ZiFuActivity.class);
		gozhifu.putExtra("order_hao", order);
		// The amount sent is the price from getPrice, not the paid amount from getPaymoney that
		// tv_shimoney shows.
		gozhifu.putExtra("realMoney", money);
		startActivity(gozhifu);
	}

	// 接收数据
	private void jieshou() {
		kdxx = (kdxx) getIntent().getSerializableExtra("kdxx");
		// Only copies fields when the object's text form is non-empty.
		if (kdxx.toString().length() > 0) {
			order = kdxx.getOrder();
			zhuangtai = kdxx.getState();
			jidizhi = kdxx.getJjaddress();
			jiname = kdxx.getJjuser();
			jiphone = kdxx.getJjphone();
			shoudizhi = kdxx.getSjaddress();
			shouname = kdxx.getSjuser();
			shouphone = kdxx.getSjphone();
			// Note the mapping: the item name comes from getJjname, and the time shown comes from
			// getQjtype.
			wuname = kdxx.getJjname();
			beizhu = kdxx.getRemark();
			time = kdxx.getQjtype();
			money = kdxx.getPrice();
			zhifumoney = kdxx.getPaymoney();
			juli = kdxx.getDistance();
			zhongliang = kdxx.getweight();
		}
	}

}
