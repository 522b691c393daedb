/*
 * Adapter for the category list beside the commodity grid. It highlights the row at the static
 * selectIndex and shows next to each category the total quantity of cart items in it. The total is
 * read from DBManager, opened and closed during each row bind, so a refresh picks up the latest
 * cart contents.
 */
package com.zaldelio.jujuxia.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldelio.db.CartContentVO;
import com.zaldelio.db.DBManager;
import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.market.Category;

import java.util.List;

public class MarketLvAdapter extends BaseAdapter {
	private Context context;
	private List<Category> categories;
	private List<CartContentVO> cartContentVOs;
	private DBManager mDbManager = null;
	/**
	 * Static, so one selected index is shared by every instance of this adapter. Code outside this
	 * class must change it and then refresh the list.
	 */
	public static int selectIndex = 0;

	/**
	 * Leaves categories null. getCount then returns 0, so no rows are requested.
	 */
	public MarketLvAdapter(Context activity) {
		this.context = activity;
	}

	public MarketLvAdapter(Context context, List<Category> categories) {
		this.context = context;
		this.categories = categories;
	}

	@Override
	public int getCount() {
		return categories != null ? categories.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		// Throws when categories is null or the index is out of range.
		return categories.get(i);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		

		ViewHolder holder = null;
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.layout_market_lv_item, null);
			holder.tvname = (TextView) view.findViewById(R.id.tv_market_lv_item);
			holder.tvzongshu = (TextView) view.findViewById(R.id.tv_fjsj_lv_item_shuliang);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// The selected row gets the chaoshizuo background with white text. Every other row gets a
		// white background with grey text, which resets recycled views.
		if (selectIndex == i) {
			view.setBackgroundResource(R.drawable.chaoshizuo);
			holder.tvname.setTextColor(Color.parseColor("#ffffff"));

		} else {
			view.setBackgroundColor(Color.WHITE);
			holder.tvname.setTextColor(Color.parseColor("#989898"));

		}
		if (categories != null && categories.size() > 0) {
			Category category = categories.get(i);
			mDbManager = new DBManager(context);
			// Rows are queried by the category id as a string. Only rows whose dalei_id equals the
			// id are summed. For example, two matching rows with quantities 2 and 3 show the badge
			// "5".
			cartContentVOs = mDbManager.queryDalei(category.getId() + "");
			mDbManager.closeDB();
			int zong = 0;
			for(CartContentVO c:cartContentVOs){
				if(c.getDalei_id()==category.getId()){
					zong += c.getNum();
				}
			}
			holder.tvname.setText(category.getName());
			holder.tvzongshu.setText(zong+"");
			// The badge is hidden when the total is 0, so categories with nothing in the cart show
			// no number.
			if(zong > 0){
				holder.tvzongshu.setVisibility(View.VISIBLE);
			}else {
				holder.tvzongshu.setVisibility(View.GONE);
			}
		}
		return view;
	}

	class ViewHolder {
		TextView tvname;
		TextView tvzongshu;

	}

}
