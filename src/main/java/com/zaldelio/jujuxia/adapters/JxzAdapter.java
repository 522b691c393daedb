/*
 * Binds a list of Order rows to order list items showing the order time, the paid amount, a state
 * label with one action button, and a horizontal grid of the order's details through
 * GridView2Adapter. Clicks on the row body and on the two buttons become Handler messages. In each
 * message, what holds one of the CLICK_ constants, arg1 holds the row position, and the data
 * bundle holds the Order under "order". addAll and clear change the backing list in place and
 * refresh the view.
 */
package com.zaldelio.jujuxia.adapters;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.entity.Order;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JxzAdapter extends BaseAdapter{
	
	/**
	 * Never null after construction, because a null argument becomes an empty ArrayList. A
	 * non-null list is stored, not copied, so addAll and clear also change the caller's list.
	 */
	private List<Order> Order;
	private LayoutInflater lif;
	private Context context;
	private Handler handler;

	public JxzAdapter(List<Order> Order,Context context,Handler handler ){
		if(Order==null){
			this.Order=new ArrayList<Order>();
		}else{
			this.Order=Order;
		}
		lif=LayoutInflater.from(context);
		this.context = context;
		this.handler = handler;
	}
	@Override
	public int getCount() {
		
		return Order!=null?Order.size():0;
	}

	@Override
	public Order getItem(int position) {
		
		return Order.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		// Item ids are just positions.
		return position;
	}

	@Override
	public View getView(int posstion, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		
		// Child views are looked up once per inflated row and reused through the tag on later
		// binds.
		if(convertView==null){
			
			holder=new ViewHolder();
			convertView=lif.inflate(R.layout.layout_order_lv_item, null);
			holder.mAllt  = (LinearLayout)convertView.findViewById(R.id.order_all_llt);
			holder.tvTime=(TextView)convertView.findViewById(R.id.tv_order_lv_item_xiadan_time);
			holder.tvPrice=(TextView)convertView.findViewById(R.id.tv_order_lv_item_shiji_price);
			holder.rl = (RelativeLayout)convertView.findViewById(R.id.rl_order);
			holder.tvClean = (TextView)convertView.findViewById(R.id.tv_order_lv_item_quxiao);
			holder.tvQd = (TextView)convertView.findViewById(R.id.tv_order_lv_item_queding);
			holder.tvState = (TextView)convertView.findViewById(R.id.tv_order_lv_item_state);
			holder.gv=(GridView)convertView.findViewById(R.id.gridview);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
        
		final Order order=getItem(posstion);
		holder.tvTime.setText(order.getOrder_time());
		holder.tvPrice.setText(order.getRmoney());
		
		// States are compared as strings. "7" shows delivering with a confirm-receipt button, "1"
		// or "2" shows paid with a reminder button, "3" shows delivered, and "4" shows refused.
		// Any other state shows no state text and no button.
		if("7".equals(order.getCstate())){
			holder.tvState.setText("配送中");
			holder.tvState.setTextColor(Color.parseColor("#006600"));
			holder.tvClean.setVisibility(View.GONE);
			holder.tvQd.setVisibility(View.VISIBLE);
			holder.tvQd.setText("确认收货");
			holder.tvQd.setBackgroundResource(R.drawable.shape_order_bt_bg3);
			
		}else if("1".equals(order.getCstate())||"2".equals(order.getCstate())){
			holder.tvState.setText("已支付");
			holder.tvState.setTextColor(Color.parseColor("#ff3300"));
			holder.tvClean.setVisibility(View.GONE);
			holder.tvQd.setVisibility(View.VISIBLE);
			holder.tvQd.setText("催一下");
			holder.tvQd.setBackgroundResource(R.drawable.shape_order_bt_bg2);
			
		}else if("3".equals(order.getCstate())){
			// A delivered order without an assessment shows the rate button; once getmAssess is
			// non-null the button is hidden.
			if(order.getmAssess() == null){
				holder.tvState.setText("配送成功");
				holder.tvState.setTextColor(Color.parseColor("#006600"));
				holder.tvClean.setVisibility(View.GONE);
				holder.tvQd.setBackgroundResource(R.drawable.shape_order_bt_bg3);
				holder.tvQd.setText("去评价");
				holder.tvQd.setVisibility(View.VISIBLE);
			}else{
				holder.tvState.setText("配送成功");
				holder.tvState.setTextColor(Color.parseColor("#006600"));
				holder.tvClean.setVisibility(View.GONE);
				holder.tvQd.setVisibility(View.GONE);			
			}

		}else if("4".equals(order.getCstate())){
			holder.tvState.setText("已拒绝");
			holder.tvState.setTextColor(Color.parseColor("#006600"));
			holder.tvClean.setVisibility(View.GONE);
			holder.tvQd.setVisibility(View.GONE);
		}else{
			holder.tvState.setText("");
			holder.tvClean.setVisibility(View.GONE);
			holder.tvQd.setVisibility(View.GONE);
		}
		
		// A new GridView2Adapter is made on each bind. The grid gets one column per detail and 158
		// px of width per detail, the 148 column width plus 10 spacing, so 3 details give a
		// 474-wide grid. NO_STRETCH keeps the columns from widening.
		GridView2Adapter ga=new GridView2Adapter(context, order.getDetails());
		int ii=ga.getCount();
		LayoutParams params = new LayoutParams(ii*158, LayoutParams.WRAP_CONTENT);
		holder.gv.setLayoutParams(params);
		// 设置每一列的宽度
		holder.gv.setColumnWidth(cWidth);
		holder.gv.setHorizontalSpacing(hSpacing);
		holder.gv.setStretchMode(GridView.NO_STRETCH);
		// 列数等于商品数
		holder.gv.setNumColumns(ii);
		holder.gv.setAdapter(ga);

		// Each listener holds its CLICK_ code and the position; the order itself is looked up only
		// when the click happens.
		holder.mAllt.setOnClickListener(new OnItemChildClickListener(CLICK_LLT, posstion));
		holder.tvClean.setOnClickListener(new OnItemChildClickListener(CLICK_DEL_ITEM, posstion));
		holder.tvQd.setOnClickListener(new OnItemChildClickListener(CLICK_PAY_ITEM, posstion));

		return convertView;
	}
	/**
	 * 加载更多.
	 * 
	 * @param orders
	 */

	public void addAll(List<Order> orders) {
		if (orders != null) {
			Order.addAll(orders);
			notifyDataSetChanged();
		}
	}
	/**
	 * 清空.
	 */
	public void clear() {
		// Empties the list in place and tells the list view.
		if (Order != null) {
			Order.clear();
			notifyDataSetChanged();
		}
	}
	
	class ViewHolder{
		
		RelativeLayout rl;
		TextView tvClean,tvQd;
		TextView tvTime,tvPrice,tvState;
		ImageView img1,img2,img3,img4;
		GridView gv;
		LinearLayout mAllt;
	}

	/**
	 * Column width and spacing used by getView; their sum, 158, is the per-item width it
	 * multiplies by the detail count.
	 */
	private int cWidth = 148;// 列宽
	private int hSpacing = 10;// 定义列之间的宽度
	
	
		/**
	     * 
	     * 点击Button的监听器.
	     *
	     */
	private class OnItemChildClickListener implements OnClickListener {
		private int clickIndex;
		private int position;
	    
		
	    public OnItemChildClickListener(int clickIndex, int position) {
	    	this.clickIndex = clickIndex;
	    	this.position = position;
	    }

		@Override
		public void onClick(View v) {
			
			 // CLICK_LLT also prints to standard output before the message goes out.
			 if(CLICK_LLT== clickIndex){
				 System.out.println("voice  ");
			 }	
			Message msg = new Message();
	    	msg.what = clickIndex;
	    	msg.arg1 =  position;
	    	Bundle b=new Bundle();
	    	// The order must be Serializable for this cast, and the handler reads it back from the
	    	// "order" key.
	    	b.putSerializable("order",(Serializable) Order.get(position));
	    	msg.setData(b);
	    	handler.sendMessage(msg);				
		}

	}

			/**
			 * Codes sent in msg.what, so the handler can tell a tap on the row body (CLICK_LLT)
			 * from the tvClean (CLICK_DEL_ITEM) and tvQd (CLICK_PAY_ITEM) buttons.
			 */
			public final static int CLICK_DEL_ITEM = 0;
			public final static int CLICK_PAY_ITEM = 1;
			public final static int CLICK_COMMEND_ITEM = 2;
			public final static int CLICK_LLT = 3;
			
}
