/*
 * Shows one order's details from an Orderwzf passed in the launching Intent under the key "order".
 * onCreate binds every view, copies the order's fields into text views, works out the goods
 * subtotal and the discount, and lists the order's line items through ShangPinAdapter. The order
 * object is kept in a field so the pay button's listener can pass its number and amount to
 * ZiFuActivity, and then this screen closes.
 */
package com.zaldelio.jujuxia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.adapters.ShangPinAdapter;
import com.zaldelio.jujuxia.common.BaseActivity;
import com.zaldelio.jujuxia.entity.Detailswzf;
import com.zaldelio.jujuxia.entity.Orderwzf;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class OrderXqActivity extends BaseActivity{
	private TextView tvOrder; //订单号
	private TextView tvState; //订单状态
	private TextView tvXiadan;//下单时间
	private TextView tvPeisong;//配送时间
	private TextView tvBeizhu;//配送备注
	private TextView tvPrice;//商品价格
	private TextView tvYunfei;//运费
	private TextView tvYouhui;//优惠券
	private TextView tvReal;//实付款
	private TextView tvSname;//收货人姓名
	private TextView tvSphone;//收货人联系方式
	private TextView tvSaddress; //收货人收货地址
	private TextView tvQrzf; //确认支付
	private TextView tvRealPrice; //实付价格
	private LinearLayout liLayout;
	private LinearLayout liLayout2;//pingjia
	/**
	 * Filled once in onCreate from the intent extra, and read again later by the pay button's
	 * listener.
	 */
	private Orderwzf order;
	private ListView lv;
	private List<Detailswzf> details;
	private RatingBar rbFw;
	private RatingBar rbPs;
	private TextView tvPj;
	private ShangPinAdapter adapter;
	
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_xq);
		tvOrder = (TextView) findViewById(R.id.tv_order_xq_order_hao);
		tvState = (TextView) findViewById(R.id.tv_order_xq_state);
		tvXiadan = (TextView) findViewById(R.id.tv_order_xq_xiadan);
		tvPeisong = (TextView) findViewById(R.id.tv_order_xq_peisong);
		tvBeizhu = (TextView) findViewById(R.id.tv_order_xq_beizhu);
		tvPrice = (TextView) findViewById(R.id.tv_order_xq_price);
		tvYunfei = (TextView) findViewById(R.id.tv_order_xq_yunfei);
		tvYouhui = (TextView) findViewById(R.id.tv_order_xq_youhuiquan);
		tvReal = (TextView) findViewById(R.id.tv_order_xq_sf);
		tvSname = (TextView) findViewById(R.id.tv_order_xq_shouhuo_name);
		tvSphone = (TextView) findViewById(R.id.tv_order_xq_shouhuo_phone);
		tvSaddress = (TextView) findViewById(R.id.tv_order_xq_shouhuo_address);
		tvRealPrice = (TextView) findViewById(R.id.tv_order_xq_real_price);
		liLayout = (LinearLayout) findViewById(R.id.ll_order_xq);
		liLayout2 = (LinearLayout) findViewById(R.id.li_order_pingjia);
		rbFw = (RatingBar) findViewById(R.id.bar_order_xq_fuwu);
		rbPs = (RatingBar) findViewById(R.id.bar_order_xq_peisong);
		tvPj = (TextView) findViewById(R.id.tv_order_xq_pingjia_content);
		lv = (ListView) findViewById(R.id.lv_order_xq_shangpin);
		tvQrzf = (TextView) findViewById(R.id.tv_order_xq_zhifu);
		Intent intent = getIntent();
		order = new Orderwzf();
		// The caller must supply a serializable "order" extra; if it is missing, this is null and
		// the first getter call below throws.
		order = (Orderwzf) intent.getSerializableExtra("order");
		rbFw.setMax(100);
		rbPs.setMax(100);
		//订单号。
		tvOrder.setText(order.getOrder_no()+"");
		// The evaluation block is hidden on this screen.
		liLayout2.setVisibility(View.GONE);
		tvXiadan.setText(order.getOrder_time()+"");//设置订单时间
		tvPeisong.setText(order.getPicking_type()+"");//配送时间
		tvRealPrice.setText(order.getReal_money()+"");//订单实付价格
		tvSname.setText(order.getUser_name()+"");//收货人姓名
		tvSphone.setText(order.getUser_phone()+"");//收货人联系方式
		tvSaddress.setText(order.getAddress()+"");//收货人收货	
		tvReal.setText(order.getReal_money()+"");
		tvYunfei.setText(order.getPicking_price()+"");
		// Price and freight are read as floats; the subtotal below takes price minus freight, so
		// price is treated as including the freight.
		float allPrice=Float.valueOf(order.getPrice());
		float yuanfei=Float.valueOf(order.getPicking_price());
		// 经 BigDecimal 按十进制相减，免得 10.1-9.2 显示成 0.9000006
		float dinghuo=new BigDecimal(Float.toString(allPrice)).subtract(new BigDecimal(Float.toString(yuanfei))).floatValue();
		// The discount is price minus the amount actually paid, done in BigDecimal the same way;
		// for example, price 25.5 and real money 18 give 25.5 - 18 = 7.5.
		Float discount=new BigDecimal(Float.toString(allPrice)).subtract(new BigDecimal(order.getReal_money() + "")).floatValue();
		// Shows the goods subtotal; for example, price 25.5 minus freight 5.0 gives 20.5.
		tvPrice.setText(dinghuo+"");
		tvYouhui.setText(discount+"");//优惠券
				
		details = new ArrayList<Detailswzf>();
		// The adapter receives the order's own detail list.
		details = order.getDetailswzf();
		adapter = new ShangPinAdapter(this,details);
		lv.setAdapter(adapter);
		tvQrzf.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passes the order number and the paid amount to the payment screen under
				// "order_hao" and "realMoney".
				Intent in = new Intent(OrderXqActivity.this,ZiFuActivity.class);
				in.putExtra("order_hao", order.getOrder_no());
				in.putExtra("realMoney", order.getReal_money());
				startActivity(in);
				// Finishing removes this detail screen from the back stack, so leaving the payment
				// screen does not return here.
				finish();
			}
		});
		
		
	}
}
