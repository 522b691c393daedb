/*
 * List adapter for courier orders that binds each order's number, status, price, both addresses
 * and a time to a row. Status text and the time shown depend on the order's state. The status view
 * opens ZiFuActivity for unpaid orders, and the detail area opens KdddxqActivity with the whole
 * order. addAll and clear change the backing list in place.
 */
package com.zaldelio.jujuxia.shansongkuaidi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.activity.ZiFuActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SskdAdapter extends BaseAdapter {

	private List<kdxx> kdxxLists;
	private Context context;
	private Handler mHandle = null;
	private ViewHolder holder;
	/**
	 * Written on each bind according to state, but never read within this class.
	 */
	private boolean iszhifu=true;
	
	public SskdAdapter(Context context, Handler mHandle, List<kdxx> kdxxLists) {
		// A null list becomes an empty one, so later calls to get, addAll and clear have a list to
		// work on.
		if (kdxxLists == null) {
			this.kdxxLists = new ArrayList<kdxx>();
        }else{
        	this.kdxxLists = kdxxLists;
        }
        this.context = context;
        this.mHandle = mHandle;
	}

	@Override
	public int getCount() {
		return kdxxLists != null ? kdxxLists.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return kdxxLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are plain positions, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A row with an empty order number gets a fresh view, never one recycled from another order.
		if (convertView == null || kdxxLists.get(position).getOrder().equals("")) {
			// The holder is a single field reused for each bind, not one per row.
			holder = new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.list_item_sskd,
					null);
			holder.tv_dingdanhao=(TextView)convertView.findViewById(R.id.tv_dingdanhao);
			holder.tv_zhuangtai=(TextView)convertView.findViewById(R.id.tv_zhuangtai);
			holder.tv_money=(TextView)convertView.findViewById(R.id.tv_money);
			holder.tv_jidizhi=(TextView)convertView.findViewById(R.id.tv_jidizhi);
			holder.tv_shoudizhi=(TextView)convertView.findViewById(R.id.tv_shoudizhi);
			holder.tv_xiadanshijian=(TextView)convertView.findViewById(R.id.tv_xiadanshijian);
			holder.ll_ddxq=(LinearLayout)convertView.findViewById(R.id.ll_ddxq);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (kdxxLists != null) {
			if( kdxxLists.size()> position){
				kdxx item=kdxxLists.get(position);
				// Rows with an empty order number are not bound, so they show the blank fresh view.
				if (!item.getOrder().equals("")){
					
					holder.tv_dingdanhao.setText(item.getOrder());
					// Paid, in-delivery, signed and refunded orders show the pay time; unpaid
					// orders show the order time. A state matching none of the five leaves the
					// status text, colour and time as they were on the reused view.
					if (item.getState().equals("未支付")) {
						iszhifu=true;
						holder.tv_zhuangtai.setText("去支付");
						holder.tv_zhuangtai.setTextColor(Color.parseColor("#ff3300"));
						holder.tv_xiadanshijian.setText(item.getOrdertime());
					}else if (item.getState().equals("已支付")) {
						iszhifu=false;
						holder.tv_zhuangtai.setText("已支付");
						holder.tv_zhuangtai.setTextColor(Color.parseColor("#ff3300"));
						holder.tv_xiadanshijian.setText(item.getPaytime());
					}else if (item.getState().equals("取件配送中")) {
						iszhifu=false;
						holder.tv_zhuangtai.setText("取件配送中");
						holder.tv_zhuangtai.setTextColor(Color.parseColor("#ff3300"));
						holder.tv_xiadanshijian.setText(item.getPaytime());
					}else if (item.getState().equals("已签收")) {
						iszhifu=false;
						holder.tv_zhuangtai.setText("已完成");
						holder.tv_zhuangtai.setTextColor(Color.parseColor("#ff3300"));
						holder.tv_xiadanshijian.setText(item.getPaytime());
					}else if (item.getState().equals("据单退款")) {
						iszhifu=false;
						holder.tv_zhuangtai.setText("已结束");
						holder.tv_zhuangtai.setTextColor(Color.parseColor("#ff3300"));
						holder.tv_xiadanshijian.setText(item.getPaytime());
					}
					
					holder.tv_money.setText(item.getPrice());
					holder.tv_jidizhi.setText(item.getJjaddress());
					holder.tv_shoudizhi.setText(item.getSjaddress());
					// Listeners are attached on every bind, replacing the previous ones, so a
					// recycled view acts on its current position.
					holder.tv_zhuangtai.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// The state is read again at click time from the current list content,
							// not from the item bound earlier.
							if (kdxxLists.get(position).getState().equals("未支付")) {
								Intent intent = new Intent(context,
										ZiFuActivity.class);
								intent.putExtra("order_hao", kdxxLists.get(position).getOrder());
								intent.putExtra("realMoney", kdxxLists.get(position).getPrice());
								context.startActivity(intent);
							}
							
						}
					});
					holder.ll_ddxq.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent=new Intent(context,KdddxqActivity.class);
							Bundle bundle=new Bundle();
							// The order object is passed whole under the key "kdxx", cast to
							// Serializable.
							bundle.putSerializable("kdxx", (Serializable) kdxxLists.get(position));
							intent.putExtras(bundle);
							context.startActivity(intent);
						}
					});
				}
			}
		}
		return convertView;
	}


	class ViewHolder {
		TextView tv_dingdanhao,tv_zhuangtai,tv_money,tv_jidizhi,tv_shoudizhi,tv_xiadanshijian;
		LinearLayout ll_ddxq;
	}
	public void addAll(List<kdxx> kdxxLists2) {
		if (kdxxLists2 != null) {
			this.kdxxLists.addAll(kdxxLists2);
			// Refreshes the list right after appending; a null argument changes nothing.
			notifyDataSetChanged();
		}
	}
	public void clear() {
		if (kdxxLists != null) {
			// Only empties the list and does not notify the view, so the rows refresh on the next
			// notifyDataSetChanged, such as the one in addAll.
			this.kdxxLists.clear();
		}
	}
	
}
