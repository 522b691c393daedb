/*
 * Shows customer reviews, one Assess per row. Each row shows the nickname, a masked phone number,
 * the start of the date, the review text, an avatar, and two read-only rating bars for delivery
 * speed and service attitude, each with a word grade. getView inflates a row once and keeps its
 * views in a ViewHolder tag, so later binds only refill them. addAll appends to the held list and
 * refreshes.
 */
package com.zaldelio.jujuxia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.common.Xutils;
import com.zaldelio.jujuxia.home.Assess;

import java.util.ArrayList;
import java.util.List;

public class PinglunAdapter extends BaseAdapter {
	private List<Assess> assessList;
	private Context context;
	

	/**
	 * A null list is replaced by an empty one; any other list is held by reference, so addAll and
	 * clear change the caller's list.
	 */
	public PinglunAdapter(Context context,List<Assess> assessList) {
		super();
		if (assessList == null) {
			this.assessList = new ArrayList<Assess>();
		}else {
			this.assessList = assessList;
		}
		this.context = context;
	}

	@Override
	public int getCount() {
		
		return assessList!=null ? assessList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		
		return assessList.get(position) ;
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView==null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.list_pingjia_item, null);
			viewHolder.tvname = (TextView) convertView.findViewById(R.id.tv_pinglun_name);
			viewHolder.tvdianhua = (TextView) convertView.findViewById(R.id.tv_pinglun_dianhua);
			viewHolder.tvshijian = (TextView) convertView.findViewById(R.id.tv_pinglun_riqi);
			viewHolder.tvsudu = (TextView) convertView.findViewById(R.id.tv_pinglun_sudu);
			viewHolder.tvtaidu = (TextView) convertView.findViewById(R.id.tv_pinglun_taidu);
			viewHolder.tvtaidu_hao = (TextView) convertView.findViewById(R.id.tv_pinglun_taidu_hao);
			viewHolder.tvsudu_hao = (TextView) convertView.findViewById(R.id.tv_pinglun_sudu_hao);
			viewHolder.ivtouxiang = (ImageView) convertView.findViewById(R.id.iv_pinglun_phone);
			viewHolder.tvpinglun = (TextView) convertView.findViewById(R.id.tv_pinglun);
			viewHolder.rbsudu = (RatingBar) convertView.findViewById(R.id.rb_pinglun_sudu);
			viewHolder.rbtaidu = (RatingBar) convertView.findViewById(R.id.rb_pinglun_taidu);
			// Disabled once at inflation so the bars only display scores and cannot be changed by
			// touch.
			viewHolder.rbsudu.setEnabled(false);
			viewHolder.rbtaidu.setEnabled(false);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Assess assess = assessList.get(position);
		// Row fields are filled only for a non-null review whose toString is non-empty.
		if (assess!=null && assess.toString().length()>0) {
			viewHolder.tvname.setText(assess.getNickname());
			String phone = assess.getPhone();
			// Keeps the first three characters, puts **** where characters 3 to 6 were and keeps
			// the rest from index 7; e.g. 12345678901 becomes 123****8901. The phone must be at
			// least 7 characters long.
			String newphone = new StringBuilder(String.valueOf(phone.substring(0, 3))).append("****").append(phone.substring(7, phone.length())).toString();
			viewHolder.tvdianhua.setText(newphone);
			// Only the first 11 characters of the date string are shown, so it must be at least
			// that long.
			String subtime = assess.getDate().substring(0,11);
			viewHolder.tvshijian.setText(subtime);//时间
			viewHolder.tvpinglun.setText(new StringBuilder(String.valueOf(assess.getContent())).toString());
			viewHolder.tvsudu.setText("配送速度");
			viewHolder.tvtaidu.setText("服务态度");
			Xutils.bmpUtils.display(viewHolder.ivtouxiang,assess.getPhoto());
			Xutils.bmpUtils.configDefaultLoadFailedImage(R.drawable.logo1);
			// A max of 100 makes each score read as progress out of 100.
			viewHolder.rbsudu.setMax(100);
			viewHolder.rbsudu.setProgress(assess.getSpeed());
			viewHolder.rbtaidu.setMax(100);
			viewHolder.rbtaidu.setProgress(assess.getService());
			// The grade comes from the tens digit: 0–29 差, 30–49 一般, 50–69 好, 70–89 很好, and
			// anything else, such as 90 and up, 非常好. E.g. speed 75 gives 7 and 很好.
			switch (assess.getSpeed()/10) {
			case 0:
			case 1:
			case 2:
				viewHolder.tvsudu_hao.setText("差");
				break;
			case 3:
			case 4:
				viewHolder.tvsudu_hao.setText("一般");
				break;
			case 5:
			case 6:
				viewHolder.tvsudu_hao.setText("好");
				break;
			case 7:
			case 8:
				viewHolder.tvsudu_hao.setText("很好");
				break;
			default:
				viewHolder.tvsudu_hao.setText("非常好");
				break;
			}
			// Same bands as the speed grade, applied to the service score.
			switch (assess.getService()/10) {
			case 0:
			case 1:
			case 2:
				viewHolder.tvtaidu_hao.setText("差");
				break;
			case 3:
			case 4:
				viewHolder.tvtaidu_hao.setText("一般");
				break;
			case 5:
			case 6:
				viewHolder.tvtaidu_hao.setText("好");
				break;
			case 7:
			case 8:
				viewHolder.tvtaidu_hao.setText("很好");
				break;
			default:
				viewHolder.tvtaidu_hao.setText("非常好");
				break;
			}
		}
		return convertView;
	}
	/**
	 * Appends new reviews and redraws; null input does nothing.
	 */
	public void addAll(List<Assess> assessList) {
		if (assessList != null) {
			this.assessList.addAll(assessList);
			notifyDataSetChanged();
		}
	}
	/**
	 * Empties the held list in place, which is also the caller's list.
	 */
	public void clear() {
		if (assessList != null) {
			assessList.clear();
		}
	}
	class ViewHolder{
		TextView tvname;//姓名
		TextView tvdianhua;//电话
		TextView tvshijian;//时间
		TextView tvsudu;//配送速度
		TextView tvsudu_hao;//好
		TextView tvtaidu;//服务态度
		TextView tvtaidu_hao;//好
		TextView tvpinglun;//评论内容
		ImageView ivtouxiang;//头像
		RatingBar rbsudu;//配送速度
		RatingBar rbtaidu;//服务态度
	}
}
