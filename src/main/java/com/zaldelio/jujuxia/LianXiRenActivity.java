/*
 * Lists the IM conversations held by IMManager in a ListView through LxrAdapter. onCreate
 * registers this activity as the conversation listener, then reads the current conversation list
 * once and hands it to the adapter. Each row shows the draft text, title, last time and an unread
 * badge.
 */
package com.zaldelio.jujuxia;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldelio.jujuxia.common.BaseActivity;
import com.yzxIM.IMManager;
import com.yzxIM.data.db.ConversationInfo;
import com.yzxIM.listener.IConversationListener;

import java.util.ArrayList;
import java.util.List;

public class LianXiRenActivity extends BaseActivity implements IConversationListener{
	private ListView lv;
	private List<ConversationInfo> conversationInfos=new ArrayList<ConversationInfo>();
	private LxrAdapter lxrAdapter;
	private View v;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lianxiren);
		// Registered before the list is read.
		IMManager.getInstance(this).setConversationListener(this);
		lv=(ListView) findViewById(R.id.lv_lxr);
		// Replaces the empty initial list; a null result is handled by the adapter constructor.
		conversationInfos=IMManager.getInstance(this).getConversationList();
		lxrAdapter=new LxrAdapter(LianXiRenActivity.this, conversationInfos);
		lv.setAdapter(lxrAdapter);
	}
	class LxrAdapter extends BaseAdapter {
		private List<ConversationInfo> conversations;
		private Context context;
		private LayoutInflater lif;
		public LxrAdapter(Context context, List<ConversationInfo> conversationInfos) {
			// Substitutes an empty list for null, so getCount and getItem never touch a null list.
			if (conversationInfos == null) {
				this.conversations = new ArrayList<ConversationInfo>();
			} else {
				this.conversations = conversationInfos;
			}
			this.context = context;
			this.lif = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			if (conversations == null || conversations.size() <= 0) {
				return 0;
			} else {
				return conversations.size();
			}
		}
		@Override
		public ConversationInfo getItem(int position) {
			// Only valid for positions 0 to getCount()-1, which are the only ones the ListView
			// asks for.
			return conversations.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View v, ViewGroup parent) {
			ViewHolder holder = new ViewHolder();
			// A fresh row has its child views looked up once and cached in a holder kept as the
			// view's tag. A recycled row reuses the holder from its tag.
			if (v == null) {
				holder = new ViewHolder();
				v = lif.inflate(R.layout.list_lxr_item, null);
				holder.rl_bg=(RelativeLayout) v.findViewById(R.id.rl_lv_lianxi);
				holder.iv_lxr_touxiang = (ImageView) v.findViewById(R.id.iv_lxr_touxiang);
				holder.tv_lxr_neirong = (TextView) v.findViewById(R.id.tv_lxr_neirong);
				holder.tv_lxr_name = (TextView) v.findViewById(R.id.tv_lxr_name);
				holder.tv_lxr_time = (TextView) v.findViewById(R.id.tv_lxr_time);
				holder.tv_lxr_count = (TextView) v.findViewById(R.id.tv_lxr_count);
				v.setTag(holder);
			}else {
				holder = (ViewHolder) v.getTag();
			}
			 // Every field is set on each bind because recycled rows still carry the previous
			 // conversation's values.
			 ConversationInfo conversation = getItem(position);
			 holder.iv_lxr_touxiang.setImageResource(R.drawable.my2x);
			 holder.tv_lxr_neirong.setText(conversation.getDraftMsg());
			 holder.tv_lxr_name.setText(conversation.getConversationTitle());
			 // Converted to text by concatenation, with no date formatting.
			 holder.tv_lxr_time.setText(conversation.getLastTime()+"");
			 holder.tv_lxr_count.setText(conversation.getMsgUnRead()+"");
			 // Visibility is set in both branches because a recycled row keeps the prior state.
			 // Example: 3 unread shows "3"; 0 hides the badge with GONE, which also frees its
			 // space.
			 if(conversation.getMsgUnRead()>0){
				 holder.tv_lxr_count.setVisibility(View.VISIBLE);
			 }else{
				 holder.tv_lxr_count.setVisibility(View.GONE);
			 }
			 holder.rl_bg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
				
				}
			});
			return v;
		}
		class ViewHolder {
			RelativeLayout rl_bg;
			ImageView iv_lxr_touxiang;
			TextView tv_lxr_neirong;
			TextView tv_lxr_name;
			TextView tv_lxr_time;
			TextView tv_lxr_count;
			
		}
		
	}
	
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			default:
				break;
			}
		}
	};
	@Override
	public void onCreateConversation(ConversationInfo arg0) {
		
	}
	@Override
	public void onDeleteConversation(ConversationInfo arg0) {
		
	}
	@Override
	public void onUpdateConversation(ConversationInfo arg0) {
		
	}
	
}
