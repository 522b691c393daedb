/*
 * Adapter for a list of category entries shown as layout_market_lv_item rows; it highlights the
 * row whose position equals the static selectIndex.
 */
package com.zaldelio.jujuxia.home;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldelio.jujuxia.R;

import java.util.List;

public class FjsjflAdapter extends BaseAdapter

{  
	/**
	 * Static, so every instance shares one selection; callers set it and then call
	 * notifyDataSetChanged to repaint the highlight. It starts at 0, the first row.
	 */
	public static  int selectIndex = 0;
	private List<category> categories;
	private Context context;

	
	public FjsjflAdapter(Context context,List<category> categories)
	{
		this.context=context;
		this.categories=categories;
	
	}
	/**
	 * Leaves categories null, so getCount returns 0 and the list shows no rows.
	 */
	public FjsjflAdapter(Context context)
	{
		this.context=context;
	
	}
	@Override
	public int getCount() {
		return categories!=null?categories.size():0;
	}

	@Override
	public Object getItem(int position) {
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView==null) 
		{
			viewHolder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.layout_market_lv_item, null);
			viewHolder.tvname=(TextView) convertView.findViewById(R.id.tv_market_lv_item);
			viewHolder.tvzongshu=(TextView) convertView.findViewById(R.id.tv_fjsj_lv_item_shuliang);
			convertView.setTag(viewHolder);
		}
		else 
		{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		// Both branches set the background and the text color, because a recycled view keeps the
		// previous row's styling.
		if (selectIndex==position) 
		{
			convertView.setBackgroundResource(R.drawable.chaoshizuo);
			viewHolder.tvname.setTextColor(Color.parseColor("#FFFFFF"));
		}
		else 
		{
			convertView.setBackgroundColor(Color.WHITE);
			viewHolder.tvname.setTextColor(Color.parseColor("#989898"));
		}
		if (categories!=null && categories.size()>0) 
		{
			category item = categories.get(position);
			// The count view is always hidden, so only the ctype text is shown.
			viewHolder.tvzongshu.setVisibility(View.GONE);
			viewHolder.tvname.setText(item.getCtype());
		}
		return convertView;
	}
	class ViewHolder
	{
		TextView tvname;
		TextView tvzongshu;
	}

	
}
