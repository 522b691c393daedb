/*
 * A ListView adapter that shows each Storexy entry as a row with the store's name and its
 * distance. Rows are recycled through a ViewHolder kept in each view's tag, so the layout is
 * inflated only when no spare row exists.
 */
package com.zaldelio.dingwei;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldelio.jujuxia.R;

import java.util.List;

public class DingweiAdapter extends BaseAdapter {
	private Context context;
	private List<Storexy> storexyList;
	public DingweiAdapter(Context context, List<Storexy> storexyList) {
		super();
		this.context = context;
		this.storexyList = storexyList;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the ListView never asks getView for a row.
		if (storexyList != null) {
			return storexyList.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return storexyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as row ids, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// When there is no recycled view, inflate a row and cache its three TextViews in the tag
		// so later reuse skips findViewById.
		if (convertView == null) {
			holder= new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_dingwei_item, null);
			
			    holder.tvname = (TextView) convertView.findViewById(R.id.tv_dingwei_name);
			     holder.tvdistance = (TextView) convertView.findViewById(R.id.tv_dingwei_juli);
			 holder.tv_xuanze_dingwei = (TextView) convertView.findViewById(R.id.tv_xuanze_dingwei);
			   
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
            Store store = new Store();
		if (storexyList!=null&&storexyList.size()>0) {
			holder.tvname.setText(storexyList.get(position).getStore().getName());
			String distance = storexyList.get(position).getDistance();
			// Keeps at most the first four characters, truncating rather than rounding: "1.23456"
			// shows as 距离1.23km, "0.9999" as 0.99km and "3" as 3km.
			holder.tvdistance.setText("距离"+distance.substring(0,Math.min(4, distance.length()))+"km");
			
		}
		
		
		return convertView;
	}
	class ViewHolder{
		TextView  tvname,tvdistance,tv_xuanze_dingwei;
	}
}
