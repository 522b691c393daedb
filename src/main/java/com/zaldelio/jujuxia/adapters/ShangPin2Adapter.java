/*
 * Lists the goods of one order as rows of name, quantity and unit price, each taken from a Detail.
 * A row inflates its layout once and keeps its three text views in a ViewHolder stored as the
 * view's tag. Later binds just refill those views from getItem.
 */
package com.zaldelio.jujuxia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.entity.Detail;

import java.util.ArrayList;
import java.util.List;

public class ShangPin2Adapter extends BaseAdapter{
	   
    private List<Detail> details;
    
    private LayoutInflater lif;

    /**
     * A null list becomes an empty one, so getCount returns 0. Any other list is kept as given,
     * not copied.
     */
    public ShangPin2Adapter(Context context, List<Detail> details) {
            if(details==null){
                    this.details=new ArrayList<Detail>();
            }else{
                    this.details  = details;
            }
            lif = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
            return details != null?details.size():0;
    }
    @Override
    public Detail getItem(int position) {
            return details.get(position);
    }
    @Override
    public long getItemId(int position) {
            return position;
    }
    
/**
 * Static, so it holds no reference to the adapter; it only caches the three looked-up views.
 */
static class ViewHolder{
        TextView tvName; //商品名称
        TextView tvNum; //数量
        TextView tvPrice; //原单价
}

       
    
@Override
public View getView(int position, View convertView, ViewGroup parent) {
	ViewHolder holder = null;
	if (convertView == null) {
		holder = new ViewHolder();
		convertView = lif.inflate(R.layout.layout_order_xq_lv_item, null);
		holder.tvName = (TextView) convertView.findViewById(R.id.tv_order_xq_lv_shangpin_name);

		holder.tvNum = (TextView) convertView.findViewById(R.id.tv_order_lv_num);

		holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_order_lv_price);

		convertView.setTag(holder);

	} else {
		holder = (ViewHolder) convertView.getTag();
	}
	Detail detail = getItem(position);

	// Each value goes through String.valueOf before setText, so a numeric quantity or price is
	// shown as text. An int passed straight to setText would be read as a resource id.
	holder.tvName.setText(new StringBuilder(String.valueOf(detail.getGoods_name())).toString());
	holder.tvNum.setText(new StringBuilder(String.valueOf(detail.getNum())).toString());
	holder.tvPrice.setText(new StringBuilder(String.valueOf(detail.getPrice())).toString());
	return convertView;
}

    }
