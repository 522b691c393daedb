/*
 * Shows one order's details from the Serializable extra "order": number, state, times, delivery
 * type, amounts, recipient and the product list. Layout sections are hidden according to cstate,
 * and the discount is derived from the amounts instead of read from the order.
 */
package com.zaldelio.jujuxia.activity.dingdan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.adapters.ShangPin2Adapter;
import com.zaldelio.jujuxia.common.BaseActivity;
import com.zaldelio.jujuxia.entity.Detail;
import com.zaldelio.jujuxia.entity.Order;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ZfhdOrderActivity extends BaseActivity{

	private TextView tvOrder,tvState,tvXiadan,tvPeisong,tvBeizhu,tvPrice,tvReal,tvSname,tvSphone,tvSaddress,tvYouhui,tvYunfei,tvPj,tvQrzf;
	private TextView tvRealPrice;
	private ListView lv;
	private RatingBar rbFw,rbPs;
	private LinearLayout liLayout,liLayout2;
	private Order order;
	private ShangPin2Adapter adapter;
	private List<Detail> details;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zfhd_order);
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
		rbPs=(RatingBar) findViewById(R.id.bar_order_xq_peisong);
		tvPj = (TextView) findViewById(R.id.tv_order_xq_pingjia_content);

		lv = (ListView) findViewById(R.id.lv_order_xq_shangpin);
		tvQrzf = (TextView) findViewById(R.id.tv_order_xq_zhifu);
		
		
		Intent intent =getIntent();
		order = new Order();
		// Precondition: the caller puts an Order under "order", as Fragment_ywc does; every field
		// below is read from it right away.
		order = (Order) intent.getSerializableExtra("order");
		rbFw.setMax(100);
		rbPs.setMax(100);
		
		tvOrder.setText(order.getChild_no()+"");
		// The rating section is hidden before the branches, and no branch shows it again, so it
		// stays hidden for every state.
		liLayout2.setVisibility(View.GONE);
		// Branches on the cstate string; "1" and "2" get the same label, and an unmatched state
		// keeps the layout's default text.
		if("1".equals(order.getCstate())){
			tvState.setText(R.string.yizhifu);
			liLayout.setVisibility(View.GONE);
			liLayout2.setVisibility(View.GONE);
		}else if("7".equals(order.getCstate())){
			tvState.setText("配送中");
			liLayout.setVisibility(View.GONE);
			liLayout2.setVisibility(View.GONE);
		}else if("3".equals(order.getCstate())){
			liLayout.setVisibility(View.GONE);
			tvState.setText(R.string.chenggong_peisong);
			if(order.getmAssess()==null){
				liLayout2.setVisibility(View.GONE);
			}
		}else if("4".equals(order.getCstate())){
			tvState.setText(R.string.yijudan);
			liLayout.setVisibility(View.GONE);
			liLayout2.setVisibility(View.GONE);
		}else if("2".equals(order.getCstate())){
			tvState.setText(R.string.yizhifu);
			liLayout.setVisibility(View.GONE);
			liLayout2.setVisibility(View.GONE);
		}
		
		
		tvXiadan.setText(order.getOrder_time()+"");
		tvPeisong.setText(order.getPicking_type()+"");
		tvPrice.setText(order.getCmoney()+"");
		tvRealPrice.setText(order.getRmoney()+"");
		tvSname.setText(order.getUser_name()+"");
		tvSphone.setText(order.getUser_phone()+"");
		tvSaddress.setText(order.getAddress()+"");
		tvReal.setText(order.getRmoney()+"");
		tvYunfei.setText(order.getPicking_price()+"");
		
		// 优惠 = 商品金额 + 运费 - 实付，不小于0
		float Cmoney=Float.parseFloat(order.getCmoney());
		// Float.parseFloat throws on null or non-numeric input, so cmoney, rmoney and
		// picking_price must be numeric strings.
		float Rmoney=Float.parseFloat(order.getRmoney());
		float Picking_price=Float.parseFloat(order.getPicking_price());
		float zz = Cmoney+Picking_price;
		// Going through Float.toString gives BigDecimal the short decimal form. Example: cmoney
		// "20.5", picking "5", rmoney "22" gives b1 25.5 and b2 22.0, so ss is 3.5; with rmoney
		// "30" the result is -4.5, which is clamped to 0.
		BigDecimal b1 = new BigDecimal(Float.toString(zz));       
		BigDecimal b2 = new BigDecimal(Float.toString(Rmoney)); 
		float ss=b1.subtract(b2).floatValue();       
		if(ss<0){
			ss=0;
		}
		System.out.println("b1=="+b1+"b2=="+b2+"ss="+ss+"zz="+zz);
		tvYouhui.setText(ss+"");
		
		details = new ArrayList<Detail>();
		// Product rows come from the order's own detail list, which ShangPin2Adapter shows in lv.
		details = order.getDetails();
		adapter = new ShangPin2Adapter(this,details);
		lv.setAdapter(adapter);
		
		tvQrzf.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
	}
	
}
