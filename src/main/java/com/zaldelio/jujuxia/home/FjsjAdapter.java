/*
 * Adapter that turns a list of modify entries into list_item_zbsj rows, reusing row views through
 * a tagged ViewHolder. getView binds the text fields, the rating and an image loaded through
 * Xutils.bmpUtils. It then hooks the row container so that a tap posts message 110, carrying that
 * entry, to the Handler given at construction. addAll and clear change the backing list in place;
 * because the constructor keeps the caller's list rather than a copy, the caller's list changes
 * with it.
 */
package com.zaldelio.jujuxia.home;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.common.Xutils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.core.BitmapSize;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FjsjAdapter extends BaseAdapter
{
	/**
	 * Points at the holder of whichever row was bound last; each getView call reassigns it before
	 * using it.
	 */
	private ViewHolder holder;
	private Context context;
    private List<modify>modifyLists=new ArrayList<modify>();
    private Handler handler;
	public FjsjAdapter(Context context,Handler handler,List<modify>modifyLists)
	{
		// A null list is replaced by an empty one, so addAll and getItem work without null checks.
		if (modifyLists == null)
		{
			this.modifyLists = new ArrayList<modify>();
		}
		else
		{
			this.modifyLists = modifyLists;
		}
		this.context = context;
		this.handler = handler;
	}
	@Override
	public int getCount() {
		return modifyLists!=null?modifyLists.size():0;
	}
	
	@Override
	public Object getItem(int position) {
		return modifyLists.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView==null) 
		{
			 holder=new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_zbsj, null);
			holder.iv_zbsj=(ImageView) convertView.findViewById(R.id.iv_zbsj);
			holder.tv_zbsj_name=(TextView) convertView.findViewById(R.id.tv_zbsj_name);
			holder.tv_yueshou=(TextView) convertView.findViewById(R.id.tv_yueshou);
			holder.tv_qisongjia=(TextView) convertView.findViewById(R.id.tv_qisongjia);
			holder.tv_peisong=(TextView) convertView.findViewById(R.id.tv_peisong);
			holder.tv_peisongfangshi=(TextView) convertView.findViewById(R.id.tv_peisongfangshi);
			holder.rl_home_zbsj=(RelativeLayout) convertView.findViewById(R.id.rl_home_zbsj);
			holder.rb_fjsj_sypj=(RatingBar) convertView.findViewById(R.id.rb_fjsj_sypj);
			convertView.setTag(holder);
		}
		else
		{
			holder=(ViewHolder) convertView.getTag();
		}
		// Binding is skipped if the position is past the end, which leaves whatever a recycled
		// view last showed.
		if (modifyLists != null && modifyLists.size()>position)
		{
			final modify item=modifyLists.get(position);
			holder.tv_zbsj_name.setText(item.getSName());
			holder.tv_yueshou.setText(item.getValidOrder()+" 份");
			holder.tv_qisongjia.setText(item.getStartingPrice());
			holder.tv_peisong.setText(item.getPickingMoney());
			// A dispatching value of 1 picks the first delivery label; any other value, including
			// 0, picks the store label.
			if (item.getDispatching()==1)
			{
			   holder.tv_peisongfangshi.setText("居居侠配送");	
			}
			else
			{
				holder.tv_peisongfangshi.setText("店家配送");
			}		
			holder.rb_fjsj_sypj.setEnabled(false);//设置不可以拖动
			holder.rb_fjsj_sypj.setMax(100);//设置最大值
			// With a max of 100 the rating is read as a value from 0 to 100; the cast truncates,
			// so 87.9 gives a progress of 87.
			holder.rb_fjsj_sypj.setProgress((int)item.getServiceAttitude());//设置当前值
			// The image URL is stored as the ImageView's tag, so a recycled row that already shows
			// the same URL skips the reload. getPic must not be null, or the equals call throws.
			if (!item.getPic().equals(holder.iv_zbsj.getTag())) {
				holder.iv_zbsj.setTag(item.getPic());
				BitmapDisplayConfig mConfig = new BitmapDisplayConfig();
				mConfig.setLoadFailedDrawable(context.getResources().getDrawable(R.drawable.logo1));
				mConfig.setLoadingDrawable(context.getResources().getDrawable(R.drawable.jiazai));
				BitmapSize size = new BitmapSize(128, 128);
				mConfig.setBitmapMaxSize(size);
				Xutils.bmpUtils.display(holder.iv_zbsj,item.getPic(), mConfig);
			}
		}
		// The listener is replaced on every bind so that it captures this row's position. The
		// receiver reads the entry under the key "modifyLists", which requires the entry to be
		// Serializable, or the cast throws.
		holder.rl_home_zbsj.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Message msg = new Message();
                msg.what = 110;
                Bundle bundle = new Bundle();
                bundle.putSerializable("modifyLists", (Serializable) modifyLists.get(position));
                msg.setData(bundle);
                handler.sendMessage(msg);
				
			}
		});
		
		return convertView;
	}

	class ViewHolder
	{
        ImageView iv_zbsj;
        TextView tv_zbsj_name;
        TextView tv_yueshou;
        TextView tv_qisongjia;
        TextView tv_peisong;
        TextView tv_peisongfangshi;
        RelativeLayout rl_home_zbsj;
        RatingBar rb_fjsj_sypj;
	}

    public void addAll(List<modify> modifyLists) {
        if (modifyLists != null) {
            this.modifyLists.addAll(modifyLists);
            notifyDataSetChanged();
        }
	}

    /**
     * Empties the list without calling notifyDataSetChanged, so the view refreshes only on a later
     * addAll or an explicit notify.
     */
    public void clear() {
        if (modifyLists != null) {
            modifyLists.clear();
        }
    }
	
}
