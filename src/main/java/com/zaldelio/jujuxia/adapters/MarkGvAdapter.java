/*
 * Adapter for a grid of commodities with a cart quantity control on each cell. getView reads the
 * commodity's saved quantity from DBManager. When the quantity is zero the cell shows the price
 * and an add icon; otherwise it shows the count with plus and minus controls. The plus and minus
 * areas share BtnOnClickListener, which changes the row in the database, updates the cell,
 * refreshes the adapter and sends the "action.refreshFriend" broadcast. Tapping the image posts
 * the commodity to the handler. The fields holder, num, kucun and mDbManager are shared between
 * getView and the listeners, and each opens and closes its own DBManager.
 */
package com.zaldelio.jujuxia.adapters;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldelio.db.CartContentVO;
import com.zaldelio.db.DBManager;
import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.cache.AsyncImageLoader;
import com.zaldelio.jujuxia.cache.ImageCacheManager;
import com.zaldelio.jujuxia.common.CommonUtil;
import com.zaldelio.jujuxia.common.Xutils;
import com.zaldelio.jujuxia.market.Commodity;
import com.zaldelio.jujuxia.my.LoginActivity;
import com.zaldelio.jujuxia.views.CustomDialog;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.core.BitmapSize;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品控件
 */
public class MarkGvAdapter<LvItemBean> extends BaseAdapter {
	private Context context;
	private List<Commodity> commoditylist;
	private BitmapDisplayConfig mConfig;
	/**
	 * Reassigned on every getView call. The listeners therefore get the holder passed in when the
	 * cell is bound, not this field.
	 */
	private ViewHolder holder;
	private DBManager mDbManager = null;
	/**
	 * Holds the quantity in use, shared by getView and both click paths. Each path reloads it from
	 * the database before using it.
	 */
	private int num;
	private Handler mHandle = null;
	/**
	 * Stock parsed in getView. It is set only when the commodity has a non-empty name, so
	 * otherwise it keeps the value from the last cell that set it.
	 */
	private int kucun;
	private AsyncImageLoader imageLoader;
	public static int CLICK_JIA = 1;

	public MarkGvAdapter(List<Commodity> commoditylist, Context context,
			Handler handle, DBManager dbManager) {

		if (commoditylist == null) {
			this.commoditylist = new ArrayList<Commodity>();
		} else {
			this.commoditylist = commoditylist;
		}

		this.context = context;
		this.mHandle = handle;
		this.mDbManager = dbManager;
		// This loader is used only by destroy and dest. Cell images are loaded through
		// Xutils.bmpUtils in getView.
		ImageCacheManager cacheMgr = new ImageCacheManager(context);
		imageLoader = new AsyncImageLoader(context, cacheMgr.getMemoryCache(),
				cacheMgr.getPlacardFileCache());
		
	}

	@Override
	public int getCount() {
		// Returns 0 for a null or empty list. Otherwise it returns the list size.
		return commoditylist != null && commoditylist.size() > 0
				? commoditylist.size()
				: 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null when the list is empty. An index out of range on a non-empty list throws
		// from List.get.
		return commoditylist != null && commoditylist.size() > 0
				? commoditylist.get(position)
				: null;

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class MOnClickListener implements View.OnClickListener {
		private Commodity commodity = null;

		public MOnClickListener(Commodity commodity) {
			this.commodity = commodity;
		}

		@Override
		public void onClick(View v) {
			// Drops taps that isFastDoubleClick treats as repeats. Otherwise it posts a message
			// with what = 0 and the commodity stored in the bundle under the key "commodity".
			if (!CommonUtil.isFastDoubleClick()) {
				Message msg = new Message();
				msg.what = 0;
				Bundle bundle = new Bundle();
				bundle.putSerializable("commodity", commodity);
				msg.setData(bundle);
				mHandle.sendMessage(msg);
			}
		}
	}

	/**
	 * 商品数量加减
	 */
	class BtnOnClickListener implements View.OnClickListener {

		private ViewHolder mHolder = null;
		private Commodity commodity = null;

		public BtnOnClickListener(ViewHolder holder, Commodity commodity) {
			this.mHolder = holder;
			this.commodity = commodity;
		}

		@Override
		public void onClick(View view) {

			// Opens a new database helper on each click. The closeDB call after the switch closes
			// it on the paths that reach the end.
			mDbManager = new DBManager(context);
			Intent intent;
			switch (view.getId()) {
				case R.id.market_jia :// 加减按钮点击
					// When no phone number is stored, the user is sent to LoginActivity and the
					// cart is left unchanged.
					if (TextUtils.isEmpty(CommonUtil.getphone(context))) {
						intent = new Intent(context, LoginActivity.class);
						context.startActivity(intent);
					} else {
						// 点击加号
						if (mDbManager.queryshangpin_id(commodity.getId()) == null) {
							// The first add starts at 1 and is checked against stock. For example,
							// with stock "0", 1 > 0 shows the out-of-stock dialog and returns
							// before any row is written.
							num = 1;
							if (num > Integer.parseInt(commodity.getStock())) {
								CustomDialog.Builder builder = new CustomDialog.Builder(context);
								builder.setMessage("库存不够了,看看其他商品吧");
								builder.setTitle("提示");
								builder.setPositiveButton("确定",
										new android.content.DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}

										});
								builder.create().show();
								return;
							}

							mHolder.count.setText(num + "");
							// Copies every commodity field into a new cart row with quantity 1.
							// The shangpin_id and nstoreid values come from Integer.parseInt, so a
							// non-numeric id throws NumberFormatException.
							CartContentVO cartContentVO = new CartContentVO();
							cartContentVO.setShangpin_id(Integer.parseInt(commodity.getId()));
							cartContentVO.setDalei_id(commodity.getDalei_id());
							cartContentVO.setNum(num);
							cartContentVO.setStore_id(commodity.getStore_id());
							cartContentVO.setGoods_name(commodity.getGoods_name());
							cartContentVO.setSpec(commodity.getSpec());
							cartContentVO.setPic(commodity.getPic());
							cartContentVO.setOld_price(commodity.getOld_price());
							cartContentVO.setClose_time(commodity.getClose_time());
							cartContentVO.setIs_discount(commodity.getIs_discount());
							cartContentVO.setState(commodity.getState());
							cartContentVO.setStock(commodity.getStock());
							cartContentVO.setOpen_time(commodity.getOpen_time());
							cartContentVO.setPrice(commodity.getPrice());
							cartContentVO.setLimit_num(commodity.getLimit_num());
							cartContentVO.setSales(commodity.getSales());
							cartContentVO.setIs_hot(commodity.getIs_hot());
							cartContentVO.setIs_offer(commodity.getIs_offer());
							cartContentVO.setIs_propose(commodity.getIs_propose());
							cartContentVO.setNstoreid(Integer.parseInt(commodity.getStore_id()));
							mDbManager.addshishi(cartContentVO);
						} else {

							// For an existing row, the saved quantity must be below stock before
							// it can grow. An offer item ("True", exact case) with a non-zero
							// limit stops at that limit. For example, with limit 3, a quantity of
							// 2 becomes 3, while a quantity of 3 stays 3 and shows the
							// purchase-limit dialog. A limit of 0 means plain +1.
							num = mDbManager.getOneNum(commodity.getId());
							if (num < Integer.parseInt(commodity.getStock())) {
								if (commodity.getIs_offer().equals("True")) {
									int xianzhi = Integer.parseInt(commodity.getLimit_num());
									if (xianzhi != 0) {
										if (num < xianzhi) {
											num = num + 1;
											mDbManager.updateNum(num,
													commodity.getId());
										} else {
											num = xianzhi;

											mDbManager.updateNum(num,
													commodity.getId());

											CustomDialog.Builder builder = new CustomDialog.Builder(
													context);
											builder.setMessage("此商品仅限购" + xianzhi
													+ "件，看看其他商品吧");
											builder.setTitle("提示");
											builder.setPositiveButton(
													"确定",
													new android.content.DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface dialog,
																int which) {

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
								CustomDialog.Builder builder = new CustomDialog.Builder(
										context);
								builder.setMessage("库存不够了,看看其他商品吧");
								builder.setTitle("提示");
								builder.setPositiveButton(
										"确定",
										new android.content.DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}

										});
								builder.create().show();
							}

							// The count text is set after every branch, including the stock-limit
							// dialog, so the cell always shows the stored quantity.
							mHolder.count.setText(num + "");
						}
					}
					// Refreshing the adapter makes getView run again, and it reloads the quantity
					// and visibilities from the database.
					notifyDataSetChanged();
					break;
				case R.id.market_jian :// 加减按钮点击

					// Minus takes the saved quantity and subtracts 1. At 0 or below, the value is
					// clamped to 0 and the cart row is deleted. For example, 1 becomes 0, the row
					// is removed, and the cell returns to the price and add-icon layout.
					num = mDbManager.getOneNum(commodity.getId());
					num = num - 1;

					if (num <= 0) {
						num = 0;
						mDbManager.deleteOne(commodity.getId());
					}
					if (num > 0) {
						mHolder.tvprice2.setVisibility(View.VISIBLE);
						mHolder.count.setVisibility(View.VISIBLE);
						mHolder.ivjianshao.setVisibility(View.VISIBLE);
						mHolder.tvprice.setVisibility(View.GONE);
						mHolder.tv_price_market_gv_item.setVisibility(View.GONE);
						mHolder.iv_gouwu.setVisibility(View.GONE);
						mHolder.jia.setVisibility(View.GONE);
						mHolder.ivtianjia.setVisibility(View.VISIBLE);
					} else {
						mHolder.tvprice2.setVisibility(View.GONE);
						mHolder.count.setVisibility(View.GONE);
						mHolder.ivjianshao.setVisibility(View.GONE);
						mHolder.tvprice.setVisibility(View.VISIBLE);
						mHolder.tv_price_market_gv_item.setVisibility(View.VISIBLE);
						mHolder.iv_gouwu.setVisibility(View.VISIBLE);
						mHolder.jia.setVisibility(View.VISIBLE);
						mHolder.ivtianjia.setVisibility(View.GONE);
					}
					mDbManager.updateNum(num, commodity.getId());
					mHolder.count.setText(num + "");
					notifyDataSetChanged();
					break;

				default :
					break;
			}
			// Reads the on-screen position of the add icon. The x and y values are only printed.
			int[] location = new int[2];
			// 获取在整个屏幕内的绝对坐标
			mHolder.ivtianjia.getLocationOnScreen(location);
			int ivjianshaox = location[0];
			int ivjianshaoy = location[1];
			System.out.println("王芳 走没走这里呢" + ivjianshaox + "===================" + ivjianshaoy);
			System.out.println("王芳 走没走这里呢" + ivjianshaox + "===================" + ivjianshaoy);
			System.out.println("王芳 走没走这里呢" + ivjianshaox + "===================" + ivjianshaoy);
			// Sent after each click that does not return early, so that receivers of
			// "action.refreshFriend" can update their cart views.
			intent = new Intent();
			intent.setAction("action.refreshFriend");
			context.sendBroadcast(intent);
			mDbManager.closeDB();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_market_gv_item, null);
			holder.llItemTop = (LinearLayout) convertView.findViewById(R.id.LinearLayout999);
			holder.tvgoods_name = (TextView) convertView.findViewById(R.id.tv_name_market_gv_item);
			holder.tvspec = (TextView) convertView.findViewById(R.id.tv_format_market_gv_item);
			holder.tvprice = (TextView) convertView.findViewById(R.id.tv_price_market_gv_item1);
			holder.tvpic = (ImageView) convertView.findViewById(R.id.im_market_gv_item);
			holder.ivtianjia = (ImageView) convertView.findViewById(R.id.iv_add);
			holder.tvprice2 = (TextView) convertView.findViewById(R.id.tv_price2_market_gv_item);
			holder.ivjianshao = (ImageView) convertView.findViewById(R.id.iv_jian);
			holder.count = (TextView) convertView.findViewById(R.id.tv_shuliang);
			holder.ivshouwan = (ImageView) convertView.findViewById(R.id.iv_market_shouwan);
			holder.iv_gouwu = (ImageView) convertView.findViewById(R.id.iv_gouwu);
			holder.market_jian = (RelativeLayout) convertView.findViewById(R.id.market_jian);
			holder.market_jia = (RelativeLayout) convertView.findViewById(R.id.market_jia);
			holder.jia = (ImageView) convertView.findViewById(R.id.iv_add2);
			holder.iv_tejia = (ImageView) convertView.findViewById(R.id.iv_market_tejia);
			holder.tv_price_market_gv_item = (TextView) convertView.findViewById(R.id.tv_price_market_gv_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Commodity commodity = null;
		// The bounds check leaves commodity null when position is past the end of the list.
		if (commoditylist != null && commoditylist.size() > position) {
			commodity = commoditylist.get(position);
		}
		// Name, prices, spec and image are filled only for a commodity with a non-empty goods
		// name.
		if (commodity != null && commodity.toString().length() > 0
				&& commodity.getGoods_name() != null
				&& !"".equals(commodity.getGoods_name())) {
			holder.tvgoods_name.setText(commodity.getGoods_name());
			holder.tvprice.setText(commodity.getPrice());
			holder.tvprice2.setText("￥" + commodity.getPrice());
			holder.tvspec.setText(commodity.getSpec());
			// The image view's tag holds the URL last requested. When a recycled cell already
			// shows the same picture, it is not loaded again.
			if (!commodity.getPic().equals(holder.tvpic.getTag())) {

				holder.tvpic.setTag(commodity.getPic());
				mConfig = new BitmapDisplayConfig();
				mConfig.setLoadFailedDrawable(context.getResources().getDrawable(R.drawable.jiazai));
				mConfig.setLoadingDrawable(context.getResources().getDrawable(R.drawable.jiazai));
				// Images are capped at 200x200. The jiazai drawable is shown both while loading
				// and when loading fails.
				BitmapSize size = new BitmapSize(200, 200);
				mConfig.setBitmapMaxSize(size);
				Xutils.bmpUtils.display(holder.tvpic, commodity.getPic(), mConfig);
			}
			kucun = Integer.parseInt(commodity
					.getStock());
		}
		if (commodity.getIs_offer().equals("True")) {
			holder.iv_tejia.setVisibility(View.VISIBLE);
		} else {
			holder.iv_tejia.setVisibility(View.GONE);
		}
		// Zero stock shows the sold-out icon and hides the special-offer mark, overriding the
		// offer check above.
		if (kucun == 0) {
			holder.ivshouwan.setVisibility(View.VISIBLE);
			holder.iv_tejia.setVisibility(View.GONE);
		} else {
			holder.ivshouwan.setVisibility(View.GONE);
		}
		// Each bind queries the cart table. A missing row counts as quantity 0, and the helper is
		// closed before the views are updated.
		mDbManager = new DBManager(context);

		if (mDbManager.queryshangpin_id(commodity.getId()) != null) {
			num = mDbManager.getOneNum(commodity.getId());
		} else {
			num = 0;
		}
		mDbManager.closeDB();
		// A positive quantity shows the second price, count, minus icon, cart icon and second plus
		// icon, and hides the plain price and the add icon. A zero quantity does the reverse.
		if (num > 0) {
			holder.tvprice2.setVisibility(View.VISIBLE);
			holder.count.setVisibility(View.VISIBLE);
			holder.ivjianshao.setVisibility(View.VISIBLE);
			holder.tvprice.setVisibility(View.GONE);
			holder.tv_price_market_gv_item.setVisibility(View.GONE);
			holder.iv_gouwu.setVisibility(View.VISIBLE);
			holder.jia.setVisibility(View.VISIBLE);
			holder.ivtianjia.setVisibility(View.GONE);
		} else {
			holder.tvprice2.setVisibility(View.GONE);
			holder.count.setVisibility(View.GONE);
			holder.ivjianshao.setVisibility(View.GONE);
			holder.tvprice.setVisibility(View.VISIBLE);
			holder.tv_price_market_gv_item.setVisibility(View.VISIBLE);
			holder.iv_gouwu.setVisibility(View.GONE);
			holder.jia.setVisibility(View.GONE);
			holder.ivtianjia.setVisibility(View.VISIBLE);
		}

		// 查询商品信息
		holder.tvpic.setOnClickListener(new MOnClickListener(commodity));

		// 这是加号
		holder.market_jia.setOnClickListener(new BtnOnClickListener(holder, commodity));

		// 减号和数量
		holder.market_jian.setOnClickListener(new BtnOnClickListener(holder, commodity));

		holder.count.setText(num + "");
		holder.tvpic.setTag(commodity.getPic());

		return convertView;

	}

	class ViewHolder {
		LinearLayout llItemTop;
		TextView tvgoods_name;
		TextView tvprice;
		TextView tvspec;
		ImageView tvpic;
		ImageView ivtianjia;
		ImageView ivjianshao;
		ImageView ivshouwan;
		TextView count;
		TextView tvprice2;
		ImageView iv_gouwu;
		TextView num;
		ImageView jia;
		ImageView iv_tejia;
		RelativeLayout market_jian;
		RelativeLayout market_jia;
		TextView tv_price_market_gv_item;
	}

	/**
	 * @Description 添加数据集合
	 */
	public void addAll(List<Commodity> Commodity) {
		if (Commodity != null) {
			this.commoditylist.addAll(Commodity);
			this.notifyDataSetChanged();
		}
	}

	/**
	 * @Description 清除有数据集合
	 */
	public void clear() {
		// Empties the list without refreshing the grid. The grid updates on the next addAll or
		// refresh.
		if (commoditylist != null) {
			commoditylist.clear();
		}
	}

	/**
	 * Releases the async image loader and clears the Xutils bitmap cache.
	 */
	public void destroy() {
		imageLoader.destroy();
		Xutils.bmpUtils.clearCache();
	}
	/**
	 * Calls only the loader's dest method. The Xutils cache is left as it is.
	 */
	public void dest() {
		imageLoader.dest();

	}
}
