/*
 * Binds a list of Commodity rows to product list items, each showing a picture, name, spec, price,
 * a struck-through original price, offer and sold-out badges, and a quantity stepper backed by the
 * cart in DBManager. getView fills a row and attaches a BtnOnClickListener to the plus and minus
 * areas. That listener reads and writes the cart count through DBManager, redraws that row's
 * stepper, then sends the broadcast action.refreshFriend and a Handler message with what 1122.
 * Tapping the row body instead sends a Handler message with what 0 carrying the commodity under
 * the key "commodity". The num field is shared by getView and every listener.
 */
package com.zaldelio.jujuxia.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldelio.db.CartContentVO;
import com.zaldelio.db.DBManager;
import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.cache.AsyncImageLoader;
import com.zaldelio.jujuxia.cache.ImageCacheManager;
import com.zaldelio.jujuxia.common.CommonUtil;
import com.zaldelio.jujuxia.market.Commodity;
import com.zaldelio.jujuxia.my.LoginActivity;
import com.zaldelio.jujuxia.views.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class HomeLvAdapter extends BaseAdapter {
	/**
	 * Never null after construction, because a null argument is replaced by an empty ArrayList so
	 * AddAll can append to it. A non-null list is stored as given, so AddAll also grows the
	 * caller's list.
	 */
	private List<Commodity> commodities;
	private LayoutInflater lif;
	private Context context;
	private DBManager mDbManager = null;
	/**
	 * Scratch count shared by getView and all listeners. Each path sets it from
	 * DBManager.getOneNum or from its own arithmetic before reading it, so it carries no meaning
	 * between calls.
	 */
	private int num = 0;
	/**
	 * Stock of the row most recently bound by getView, parsed from the commodity's stock string;
	 * only getView reads it.
	 */
	private int kucun;

	private Handler mHandle = null;

	public HomeLvAdapter(Context ctx, List<Commodity> commodities,
			Handler mHandler, DBManager dbManager) {
		if (ctx != null) {
			lif = LayoutInflater.from(ctx);
		}
		if (commodities != null) {
			this.commodities = commodities;
		} else {
			this.commodities = new ArrayList<Commodity>();
		}

		this.context = ctx;
		this.mHandle = mHandler;
		this.mDbManager = dbManager;
		// Each adapter builds its own loader over the memory cache and placard file cache, and
		// destroy hands off to that loader.
		ImageCacheManager cacheMgr = new ImageCacheManager(ctx);
		this.imageLoader = new AsyncImageLoader(ctx,
				cacheMgr.getMemoryCache(), cacheMgr.getPlacardFileCache());

	}

	@Override
	public int getCount() {
		return commodities != null ? commodities.size() : 0;
	}

	@Override
	public Commodity getItem(int position) {
		return commodities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are numeric strings; a non-numeric id makes Integer.parseInt throw
		// NumberFormatException.
		return Integer.parseInt(commodities.get(position).getId());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Child views are looked up once per inflated row and reused on later binds through the
		// view's tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = lif.inflate(R.layout.layout_home_lv_item, null);

			holder.img = (ImageView) convertView
					.findViewById(R.id.im_lv_home_item_photo);
			holder.tvGoodsName = (TextView) convertView
					.findViewById(R.id.tv_lv_home_item_goos_name);
			holder.tvSpec = (TextView) convertView
					.findViewById(R.id.tv_lv_home_item_format);
			holder.tvPrice = (TextView) convertView
					.findViewById(R.id.tv_lv_home_item_price);
			holder.tvOldPrice = (TextView) convertView
					.findViewById(R.id.tv_lv_home_item_old_price);
			holder.tvNum = (TextView) convertView
					.findViewById(R.id.tv_lv_home_item_num);
			holder.imgAdd = (ImageView) convertView
					.findViewById(R.id.im_lv_home_item_add);
			holder.imgJian = (ImageView) convertView
					.findViewById(R.id.im_lv_home_item_jian);
			holder.imageView1 = (ImageView) convertView
					.findViewById(R.id.imageView1);
			holder.im_lv_home_item_add2 = (ImageView) convertView
					.findViewById(R.id.im_lv_home_item_add2);
			holder.ivshouwan = (ImageView) convertView
					.findViewById(R.id.iv_home_shouwan);
			holder.rlbg = (RelativeLayout) convertView
					.findViewById(R.id.rl_home_lv_item);
			holder.home_jian = (RelativeLayout) convertView
					.findViewById(R.id.home_jian);
			holder.home_jia = (RelativeLayout) convertView
					.findViewById(R.id.home_jia);
			holder.iv_home_tejia = (ImageView) convertView
					.findViewById(R.id.iv_home_tejia);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Commodity commodity = getItem(position);
		
		// The picture URL is kept as the ImageView's tag, so a recycled row already showing this
		// picture skips the reload. Otherwise the loader is asked for the bitmap, and the jiazai
		// placeholder is shown when it returns null.
		if (!commodity.getPic().equals(holder.img.getTag())) {
			holder.img.setTag(commodity.getPic());
			Bitmap bmp = imageLoader.loadBitmap(holder.img, commodity.getPic(),
					true, 0);
			if (bmp == null) {
				holder.img.setImageResource(R.drawable.jiazai);
			} else {
				holder.img.setImageBitmap(bmp);
			}
		}
		
		holder.tvSpec.setText(commodity.getSpec());
		holder.tvGoodsName.setText(commodity.getGoods_name());
		holder.tvPrice.setText(commodity.getPrice());
		// 原始价格判断
		if (commodity.getYljg().equals("0.00")) {
			// Only a yljg of exactly "0.00" falls back to old_price: yljg "0.00" with old_price
			// "12.50" shows 12.50, while yljg "9.90" shows 9.90.
			holder.tvOldPrice.setText(commodity.getOld_price());
		} else {
			holder.tvOldPrice.setText(commodity.getYljg());
		}
		holder.tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中间划线

		// Stock must parse as an int or getView throws.
		kucun = Integer.parseInt(commodity.getStock());

		//是不是特价
		if (commodity.getIs_offer().equals("True")) {
			holder.iv_home_tejia.setVisibility(View.VISIBLE);
			holder.tvOldPrice.setVisibility(View.VISIBLE);
		} else {
			holder.iv_home_tejia.setVisibility(View.GONE);
			holder.tvOldPrice.setVisibility(View.GONE);
		}
		// Runs after the offer check, so a sold-out item hides the offer badge even when is_offer
		// is "True"; the old price keeps the visibility the offer check gave it.
		if (kucun == 0) {
			holder.ivshouwan.setVisibility(View.VISIBLE);
			holder.iv_home_tejia.setVisibility(View.GONE);
		} else {
			holder.ivshouwan.setVisibility(View.GONE);
		}

		// The stepper mirrors the cart. A positive count shows the count, the minus button and the
		// add2 and imageView1 icons, and hides the plain add icon; zero shows only the add icon.
		// BtnOnClickListener repeats this same toggle after each change.
		num = mDbManager.getOneNum(commodity.getId());
		holder.tvNum.setText(num + "");
		if (num > 0) {
			holder.tvNum.setVisibility(View.VISIBLE);
			holder.imgJian.setVisibility(View.VISIBLE);
			holder.imageView1.setVisibility(View.VISIBLE);
			holder.im_lv_home_item_add2.setVisibility(View.VISIBLE);
			holder.imgAdd.setVisibility(View.GONE);
		} else {
			holder.tvNum.setVisibility(View.GONE);
			holder.imgJian.setVisibility(View.GONE);
			holder.imageView1.setVisibility(View.GONE);
			holder.im_lv_home_item_add2.setVisibility(View.GONE);
			holder.imgAdd.setVisibility(View.VISIBLE);
		}
		// A fresh listener per bind ties the plus and minus areas to this row's holder and
		// commodity, replacing the one set when the view was last bound.
		holder.home_jia.setOnClickListener(new BtnOnClickListener(holder,
				commodity));
		holder.home_jian.setOnClickListener(new BtnOnClickListener(holder,
				commodity));

		holder.rlbg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A what of 0 tells the handler a row body was tapped, and the commodity goes in
				// as a Serializable under "commodity".
				Message msg = new Message();
				msg.what = 0;
				Bundle bundle = new Bundle();
				bundle.putSerializable("commodity", commodity);
				msg.setData(bundle);
				mHandle.sendMessage(msg);
			}
		});

		return convertView;
	}

	/**
	 * Handles both stepper areas and tells them apart by the clicked view id; holder and commodity
	 * are fixed at bind time.
	 */
	class BtnOnClickListener implements OnClickListener {

		private ViewHolder mHolder = null;
		private Commodity commodity = null;

		public BtnOnClickListener(ViewHolder holder, Commodity commodity) {
			this.mHolder = holder;
			this.commodity = commodity;
		}

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.home_jia:

				// Adding needs a stored phone number. Without one the login screen opens and the
				// cart is left unchanged, though the broadcast and 1122 message below still go
				// out.
				if (TextUtils.isEmpty(CommonUtil.getphone(context))) {
					Intent intent = new Intent(context, LoginActivity.class);
					context.startActivity(intent);
				} else {
					if (mDbManager.getOneNum(commodity.getId()) == 0) {// 首次加入购物车
						// With none in the cart the count starts at 1. A stock of 0 then shows the
						// out-of-stock dialog and returns early, skipping the row redraw, the
						// broadcast and the handler message.
						num = 1;
						if(num>Integer.parseInt(commodity.getStock())){
						  CustomDialog.Builder builder=new CustomDialog.Builder(context);
						  builder.setMessage("库存不够了,看看其他商品吧");
						  builder.setTitle("提示");
						  builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						   @Override
						   public void onClick(DialogInterface dialog, int which) {
						    dialog.dismiss();
						   }
						  });
						  builder.create().show();
						  return;
						 }
						
						// Copies the commodity into a new cart row. Id and store_id are parsed to
						// ints here, so both must be numeric strings.
						CartContentVO cartContentVO = new CartContentVO();
						cartContentVO.setShangpin_id(Integer.parseInt(commodity
								.getId()));
						cartContentVO.setDalei_id(commodity.getDalei_id());
						cartContentVO.setNum(num);
						cartContentVO.setStore_id(commodity
								.getStore_id());
						cartContentVO.setGoods_name(commodity.getGoods_name());
						cartContentVO.setSpec(commodity.getSpec());
						cartContentVO.setPic(commodity.getPic());
						cartContentVO.setOld_price(commodity.getOld_price());
						cartContentVO.setClose_time(commodity.getClose_time());
						cartContentVO
								.setIs_discount(commodity
										.getIs_discount());
						cartContentVO.setState(commodity.getState());
						cartContentVO.setStock(commodity.getStock());
						cartContentVO.setOpen_time(commodity.getOpen_time());
						cartContentVO.setPrice(commodity.getPrice());
						cartContentVO.setLimit_num(commodity
								.getLimit_num());
						cartContentVO.setSales(commodity.getSales());
						cartContentVO.setIs_hot(commodity.getIs_hot());
						cartContentVO.setIs_offer(commodity.getIs_offer());
						cartContentVO.setIs_propose(commodity
								.getIs_propose());
						cartContentVO.setNstoreid(Integer.parseInt(commodity
								.getStore_id()));
						mDbManager.addshishi(cartContentVO);
					} else {
						// Later adds grow the count by one while it is below stock, and offer
						// items with a nonzero limit_num also stop at that limit. With stock 10,
						// limit 2 and 2 in the cart, num stays 2, is written back and the limit
						// dialog shows. With stock 2 and 2 in the cart, the stock dialog shows and
						// nothing is written. A limit_num of 0 means no limit.
						num = mDbManager.getOneNum(commodity.getId());
						if (num < Integer.parseInt(commodity.getStock())) {
							if (commodity.getIs_offer().equals("True")) {
								int xianzhi = Integer.parseInt(commodity
										.getLimit_num());
								if (xianzhi != 0) {
									if (num < xianzhi) {
										num = num + 1;
										mDbManager.updateNum(num,
												commodity.getId());
									} else {
										num = xianzhi;
										mDbManager.updateNum(num,
												commodity.getId());
										 CustomDialog.Builder builder=new CustomDialog.Builder(context);
										  builder.setMessage("此商品仅限购"+xianzhi+"件，看看其他商品吧");
										  builder.setTitle("提示");
										  builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
										   @Override
										   public void onClick(DialogInterface dialog, int which) {
										    dialog.dismiss();
										   }
										  });
										  builder.create().show();
									}
								} else {
									num = num + 1;
									mDbManager.updateNum(num, commodity.getId());
								}

							} else {
								num = num + 1;
								mDbManager.updateNum(num, commodity.getId());
							}
						} else {							
							  CustomDialog.Builder builder=new CustomDialog.Builder(context);
							  builder.setMessage("库存不够了,看看其他商品吧");
							  builder.setTitle("提示");
							  builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							   @Override
							   public void onClick(DialogInterface dialog, int which) {
							    dialog.dismiss();
							   }
							  });
							  builder.create().show();
						}
					}
					// Redraws only this row's stepper from num, using the same toggle as getView.
					mHolder.tvNum.setText(num + "");
					if (num > 0) {
						mHolder.tvNum.setVisibility(View.VISIBLE);
						mHolder.imgJian.setVisibility(View.VISIBLE);
						mHolder.imageView1.setVisibility(View.VISIBLE);
						mHolder.im_lv_home_item_add2.setVisibility(View.VISIBLE);
						mHolder.imgAdd.setVisibility(View.GONE);
					} else {
						mHolder.tvNum.setVisibility(View.GONE);
						mHolder.imgJian.setVisibility(View.GONE);
						mHolder.imageView1.setVisibility(View.GONE);
						mHolder.im_lv_home_item_add2.setVisibility(View.GONE);
						mHolder.imgAdd.setVisibility(View.VISIBLE);
					}
				}
				break;

			case R.id.home_jian:
				// Minus clamps at zero: a count of 1 drops to 0 and the cart row is deleted, and
				// updateNum(0, id) still runs afterward. No login check applies on this path.
				num = mDbManager.getOneNum(commodity.getId());
				num = num - 1;
				if (num <= 0) {
					num = 0;
					mDbManager.deleteOne(commodity.getId());
				}
				if (num > 0) {
					mHolder.tvNum.setVisibility(View.VISIBLE);
					mHolder.imgJian.setVisibility(View.VISIBLE);
					mHolder.imageView1.setVisibility(View.VISIBLE);
					mHolder.im_lv_home_item_add2.setVisibility(View.VISIBLE);
					mHolder.imgAdd.setVisibility(View.GONE);
				} else {
					mHolder.tvNum.setVisibility(View.GONE);
					mHolder.imgJian.setVisibility(View.GONE);
					mHolder.imageView1.setVisibility(View.GONE);
					mHolder.im_lv_home_item_add2.setVisibility(View.GONE);
					mHolder.imgAdd.setVisibility(View.VISIBLE);
				}
				mDbManager.updateNum(num, commodity.getId());
				mHolder.tvNum.setText(num + "");
				break;
			}
			
			// Both cases end here, so every click that does not return early sends the
			// action.refreshFriend broadcast and a what of 1122 to the handler.
			Intent intent = new Intent();  
	        intent.setAction("action.refreshFriend");  
	        context.sendBroadcast(intent);  
			
			Message msg = new Message();
		    msg.what = 1122;
		    mHandle.sendMessage(msg);

		}

	}

	class ViewHolder {
		ImageView img, imgAdd, imgJian, imageView1, im_lv_home_item_add2,
				ivshouwan,iv_home_tejia;
		TextView tvGoodsName, tvSpec, tvPrice, tvOldPrice, tvNum;
		RelativeLayout rlbg, home_jian, home_jia;
	}

	/**
	 * 加载更多.
	 * 
	 * @param commods
	 */

	public void AddAll(List<Commodity> commods) {
		// A null list is ignored; otherwise the items are appended and the list view is redrawn.
		if (commods != null) {
			commodities.addAll(commods);
			notifyDataSetChanged();
		}
	}

	private AsyncImageLoader imageLoader;

	/**
	 * Forwards to the loader made in the constructor.
	 */
	public void destroy() {
		imageLoader.destroy();
	}
	

	 
}
