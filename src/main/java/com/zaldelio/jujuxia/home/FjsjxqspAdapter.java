/*
 * Lists a store's goods and lets the user change each one's cart quantity from its row. getView
 * binds each Commodity_fjsj and reads the saved quantity from DBManager. It then shows either the
 * lone add icon or the group of minus, count and second add icon. When modify.getState() is "1",
 * it attaches a BtnOnClickListener to the plus and minus areas and a row tap that sends message 0
 * with the commodity. Each plus or minus click writes the new quantity to the database and updates
 * that row's views in place. It then broadcasts "action.refreshFriend" and sends message 1122 so
 * the host can refresh its totals. The num field is shared by getView and every listener, so it
 * only holds the last value computed.
 */
package com.zaldelio.jujuxia.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldelio.db.CartContentVO;
import com.zaldelio.db.DBManager;
import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.common.CommonUtil;
import com.zaldelio.jujuxia.common.Xutils;
import com.zaldelio.jujuxia.my.LoginActivity;
import com.zaldelio.jujuxia.views.CustomDialog;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.core.BitmapSize;

import java.util.ArrayList;
import java.util.List;

public class FjsjxqspAdapter extends BaseAdapter {

	/**
	 * Never null after the two-argument constructor, since a null argument is replaced by an empty
	 * list. The passed list is kept by reference, so addAll and clear also change the caller's
	 * list.
	 */
	private List<Commodity_fjsj> CommodityList;
	private Context context;
	/**
	 * Supplies the state checked in getView and the starting price and picking money copied into
	 * new cart rows. It must be set before getView runs, and the no-argument constructor leaves it
	 * null.
	 */
	private modify modify;

	/**
	 * Stock of the row last bound, parsed from the string stock value; 0 shows the sold-out image.
	 */
	private int kucun;
	private BitmapDisplayConfig mConfig;
	private Handler mHandle = null;
	/**
	 * Last quantity read or computed; getView and every click listener overwrite it, so it is only
	 * meaningful right after being set.
	 */
	private int num = 0;
	/**
	 * Holds the cart quantities keyed by commodity id; rows read their count from here on every
	 * bind instead of from the list item.
	 */
	private DBManager mDbManager = null;

	/**
	 * Starts with an empty list, so getCount reports 0 and addAll has a list to add to.
	 */
	public FjsjxqspAdapter() {
		super();
		this.CommodityList = new ArrayList<Commodity_fjsj>();
	}

	/**
	 * The handler receives message 0 for row taps and 1122 after quantity changes; the database
	 * and modify object are used by every row listener.
	 */
	public FjsjxqspAdapter(Context context, List<Commodity_fjsj> CommodityList,
			Handler mHandle, DBManager mDbManager, modify modify) {
		if (CommodityList == null) {
			this.CommodityList = new ArrayList<Commodity_fjsj>();
		} else
			this.CommodityList = CommodityList;
			this.modify=modify;
		this.mDbManager = mDbManager;
		this.context = context;
		this.mHandle = mHandle;
	}

	@Override
	public int getCount() {
		return CommodityList == null ? 0 : CommodityList.size();
	}

	@Override
	public Commodity_fjsj getItem(int position) {
		return CommodityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reuses the ViewHolder stored as the recycled view's tag, so the findViewById lookups run
	 * once per inflated row.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.fjsjxq_list_item, null);

			holder.img = (ImageView) convertView
					.findViewById(R.id.im_lv_fjsj_item_photo);
			holder.tvGoodsName = (TextView) convertView
					.findViewById(R.id.tv_lv_fjsj_item_goos_name);
			holder.tvSpec = (TextView) convertView
					.findViewById(R.id.tv_lv_fjsj_item_format);
			holder.tvPrice = (TextView) convertView
					.findViewById(R.id.tv_lv_fjsj_item_price);
			holder.tvNum = (TextView) convertView
					.findViewById(R.id.tv_lv_fjsj_item_num);
			holder.imgAdd = (ImageView) convertView
					.findViewById(R.id.im_lv_fjsj_item_add);
			holder.imgJian = (ImageView) convertView
					.findViewById(R.id.im_lv_fjsj_item_jian);
			holder.imageView1 = (ImageView) convertView
					.findViewById(R.id.imageView1);
			holder.im_lv_fjsj_item_add2 = (ImageView) convertView
					.findViewById(R.id.im_lv_fjsj_item_add2);
			holder.ivshouwan = (ImageView) convertView
					.findViewById(R.id.iv_fjsj_shouwan);
			holder.rlbg = (RelativeLayout) convertView
					.findViewById(R.id.rl_fjsj_lv_item);
			holder.fjsj_jian = (RelativeLayout) convertView
					.findViewById(R.id.fjsj_jian);
			holder.fjsj_jia = (RelativeLayout) convertView
					.findViewById(R.id.fjsj_jia);

			convertView.setTag(holder);
		} else {
			holder = (FjsjxqspAdapter.ViewHolder) convertView.getTag();
		}
		final Commodity_fjsj commodity = getItem(position);
		// The image view's tag holds the URL last shown. Loading only when it differs avoids
		// reloading a recycled row that shows the same picture. getGPic must not return null here.
		if (!commodity.getGPic().equals(holder.img.getTag())) {
			holder.img.setTag(commodity.getGPic());
			// Decoded bitmaps are capped at 100 by 100 pixels, and the same placeholder shows
			// while loading and on failure.
			mConfig = new BitmapDisplayConfig();
			mConfig.setLoadFailedDrawable(context.getResources().getDrawable(
					R.drawable.jiazai));
			mConfig.setLoadingDrawable(context.getResources().getDrawable(
					R.drawable.jiazai));

			BitmapSize size = new BitmapSize(100, 100);
			mConfig.setBitmapMaxSize(size);

			Xutils.bmpUtils.display(holder.img, commodity.getGPic(), mConfig);
		}

		holder.tvSpec.setText(commodity.getGSpec());
		holder.tvGoodsName.setText(commodity.getGName());
		holder.tvPrice.setText(commodity.getGPrice());

		// The stock string must parse as an integer, or NumberFormatException ends the bind.
		kucun = Integer.parseInt(commodity.getGStock());
		if (kucun == 0) {
			holder.ivshouwan.setVisibility(View.VISIBLE);
		} else {
			holder.ivshouwan.setVisibility(View.GONE);
		}

		// For example, a saved count of 2 shows the count, the minus and the second add icon and
		// hides the lone add icon. A count of 0 shows only the lone add icon.
		num = mDbManager.getOneNum(commodity.getId());
		holder.tvNum.setText("" + num);
		if (num > 0) {
			holder.tvNum.setVisibility(View.VISIBLE);
			holder.imgJian.setVisibility(View.VISIBLE);
			holder.imageView1.setVisibility(View.VISIBLE);
			holder.im_lv_fjsj_item_add2.setVisibility(View.VISIBLE);
			holder.imgAdd.setVisibility(View.GONE);
		} else {
			holder.tvNum.setVisibility(View.GONE);
			holder.imgJian.setVisibility(View.GONE);
			holder.imageView1.setVisibility(View.GONE);
			holder.im_lv_fjsj_item_add2.setVisibility(View.GONE);
			holder.imgAdd.setVisibility(View.VISIBLE);
		}
		// Only in state "1" are the plus, minus and row taps wired; rows inflated in any other
		// state get no click handling here.
		if (modify.getState().equals("1")) {
			holder.fjsj_jia.setOnClickListener(new BtnOnClickListener(holder,
					commodity));
			holder.fjsj_jian.setOnClickListener(new BtnOnClickListener(holder,
					commodity));
			holder.rlbg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Message 0 carries the commodity as a Serializable under "commodity" for the
					// host's handler.
					Message msg = new Message();
					msg.what = 0;
					Bundle bundle = new Bundle();
					bundle.putSerializable("commodity", commodity);
					msg.setData(bundle);
					mHandle.sendMessage(msg);
				}
			});
		}
		return convertView;
	}

	/**
	 * Appends and refreshes; a null argument is ignored.
	 */
	public void addAll(List<Commodity_fjsj> CommodityList) {
		if (CommodityList != null) {
			this.CommodityList.addAll(CommodityList);
			notifyDataSetChanged();
		}
	}

	/**
	 * Does not call notifyDataSetChanged, so the caller must refresh the ListView afterwards.
	 */
	public void clear() {
		if (CommodityList != null) {
			CommodityList.clear();
		}
	}

	/**
	 * Clears the cache of the static Xutils.bmpUtils, which every user of that loader shares, not
	 * only this list.
	 */
	public void onDestroy() {
		Xutils.bmpUtils.clearCache();
	}

	/**
	 * Bound to one row's holder and commodity so a click can update that row's views without
	 * rebinding the list.
	 */
	class BtnOnClickListener implements View.OnClickListener {
		private ViewHolder mHolder = null;
		private Commodity_fjsj commodity = null;

		public BtnOnClickListener(ViewHolder holder, Commodity_fjsj commodity) {
			this.mHolder = holder;
			this.commodity = commodity;
		}

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.fjsj_jia:
				// Adding needs a stored phone; when it is empty the user is sent to LoginActivity
				// and nothing changes, though the broadcast and message 1122 at the end still go
				// out.
				if (TextUtils.isEmpty(CommonUtil.getphone(context))) {
					Intent intent = new Intent(context, LoginActivity.class);
					context.startActivity(intent);
				} else {
					// A first add inserts a cart row with count 1; later adds only raise the
					// stored count.
					if (mDbManager.getOneNum(commodity.getId()) == 0) {
						num = 1;
						// With stock 0, 1 > 0 shows the dialog, and the early return skips the
						// broadcast and message 1122.
						if (num > Integer.parseInt(commodity.getGStock())) {
							CustomDialog.Builder builder = new CustomDialog.Builder(context);
							builder.setMessage("库存不够了,看看其他商品吧");
							builder.setTitle("提示");
							builder.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});
							builder.create().show();
							return;

						} else {

							CartContentVO cartContentVO = new CartContentVO();
							cartContentVO.setShangpin_id(Integer
									.parseInt(commodity.getId()));
							// The category id is stored offset by 10000; for example, "7" becomes
							// 10007.
							cartContentVO.setDalei_id(Integer.parseInt(commodity.getNearByCategoryId())+10000);
							System.out.println("添加数据库"+(commodity.getNearByCategoryId()+"10000"));
							cartContentVO.setNum(num);
							cartContentVO.setStore_id(CommonUtil
									.getStoreid(context) + "");
							cartContentVO.setGoods_name(commodity.getGName());
							cartContentVO.setSpec(commodity.getGSpec());
							cartContentVO.setPic(commodity.getGPic());
							cartContentVO.setOld_price(commodity.getGBuyIn());

							cartContentVO.setClose_time("");

							cartContentVO.setIs_discount("");
							cartContentVO.setState(commodity.getGState());
							cartContentVO.setStock(commodity.getGStock());

							cartContentVO.setOpen_time("");
							cartContentVO.setPrice(commodity.getGPrice());
							cartContentVO.setLimit_num("");
							cartContentVO.setSales("");
							cartContentVO.setIs_hot("");
							cartContentVO.setIs_offer("");
							cartContentVO.setIs_propose("");
							cartContentVO
									.setNstoreid(Integer.parseInt(commodity
											.getNearByStoreId()));
							// Starting price and picking money are copied from modify at the
							// moment of the first add.
							cartContentVO.setStartingPrice(modify.getStartingPrice());
							cartContentVO.setPickingMoney(modify.getPickingMoney());
							
							mDbManager.addshishi(cartContentVO);

						}
					} else {
						num = mDbManager.getOneNum(commodity.getId());

						// Raises the count only while it is below stock. With 3 in the cart and
						// stock 3, the dialog shows and num stays 3, which the row then shows
						// unchanged.
						if (num < Integer.parseInt(commodity.getGStock())) {
							num = num + 1;

							mDbManager.updateNum(num, commodity.getId());
						} else {
							CustomDialog.Builder builder = new CustomDialog.Builder(context);
							builder.setMessage("库存不够了,看看其他商品吧");
							builder.setTitle("提示");
							builder.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});
							builder.create().show();
						}
					}

					// Updates this row directly from num, so the list does not need a full refresh
					// for it.
					mHolder.tvNum.setText("" + num);
					if (num > 0) {
						mHolder.tvNum.setVisibility(View.VISIBLE);
						mHolder.imgJian.setVisibility(View.VISIBLE);
						mHolder.imageView1.setVisibility(View.VISIBLE);
						mHolder.im_lv_fjsj_item_add2
								.setVisibility(View.VISIBLE);
						mHolder.imgAdd.setVisibility(View.GONE);
					} else {
						mHolder.tvNum.setVisibility(View.GONE);
						mHolder.imgJian.setVisibility(View.GONE);
						mHolder.imageView1.setVisibility(View.GONE);
						mHolder.im_lv_fjsj_item_add2.setVisibility(View.GONE);
						mHolder.imgAdd.setVisibility(View.VISIBLE);
					}
				}

				break;
			case R.id.fjsj_jian:
				// Reads the saved count and lowers it by one. A count of 1 becomes 0 and its cart
				// row is deleted. A count already at 0 is clamped to 0 rather than going negative.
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
					mHolder.im_lv_fjsj_item_add2.setVisibility(View.VISIBLE);
					mHolder.imgAdd.setVisibility(View.GONE);
				} else {
					mHolder.tvNum.setVisibility(View.GONE);
					mHolder.imgJian.setVisibility(View.GONE);
					mHolder.imageView1.setVisibility(View.GONE);
					mHolder.im_lv_fjsj_item_add2.setVisibility(View.GONE);
					mHolder.imgAdd.setVisibility(View.VISIBLE);
				}
				mDbManager.updateNum(num, commodity.getId());
				mHolder.tvNum.setText("" + num);
				break;
			}
			// Both branches end here. The broadcast reaches registered receivers and message 1122
			// lets the host refresh its cart count.
			Intent intent = new Intent();
			intent.setAction("action.refreshFriend");
			context.sendBroadcast(intent);
			Message msg = new Message();
			msg.what = 1122;
			mHandle.sendMessage(msg);
		}
	}

	/**
	 * Cached child views of one row, stored as the row view's tag in getView.
	 */
	class ViewHolder {
		ImageView img;
		TextView tvGoodsName;
		TextView tvSpec;
		TextView tvPrice;
		TextView tvNum;
		ImageView imgAdd;
		ImageView imgJian;
		ImageView ivshouwan;
		ImageView iv_fjsj_tejia;
		ImageView imageView1;
		ImageView im_lv_fjsj_item_add2;
		RelativeLayout rlbg;
		RelativeLayout fjsj_jia;
		RelativeLayout fjsj_jian;
	}
}
