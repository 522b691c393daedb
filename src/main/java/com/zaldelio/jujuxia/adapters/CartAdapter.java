/*
 * Binds a list of CartContentVO items to list rows and lets plus and minus controls change each
 * item's quantity, which is kept in a DBManager store under its shangpin_id and read back for
 * display on every bind. BtnOnClickListener does the editing: a plus click either stores a copy of
 * the item through addshishi or raises the stored count within stock and, for offer items,
 * limit_num; a minus click lowers it and, on reaching zero, asks before deleting the record and
 * reloading the list from query(). Clicks that reach the end of onClick broadcast
 * "action.refreshFriend" and send the Handler a message whose what is 0 after plus and 1 after
 * minus. The num and mDbManager fields are shared by getView and every listener, so a value is
 * only meaningful between its assignment and its use inside the same call.
 */
package com.zaldelio.jujuxia.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldelio.db.CartContentVO;
import com.zaldelio.db.DBManager;
import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.common.Xutils;
import com.zaldelio.jujuxia.views.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class CartAdapter extends BaseAdapter {
	/**
	 * Never null after the constructor; AddAll appends to it, and the delete confirmation replaces
	 * it with the list returned by mDbManager.query().
	 */
	private List<CartContentVO> cartContentVOs;
	private LayoutInflater lif;
	/**
	 * CLICK_ADD and CLICK_MIN equal the 0 and 1 that onClick puts in msg.what after plus and minus
	 * clicks.
	 */
	public static final int CLICK_ADD = 0;
	public static final int CLICK_MIN = 1;
	private Context context;
	private DBManager mDbManager = null;
	/**
	 * Scratch count shared by getView and the listeners; it is overwritten from the store before
	 * each use.
	 */
	private int num = 0;
	private Handler mHandle = null;

	public CartAdapter(Context context, List<CartContentVO> cartContentVO, Handler handle) {
		this.lif = LayoutInflater.from(context);
		// A null list becomes an empty one, so getItem and AddAll can use the field directly.
		if (cartContentVO != null) {
			this.cartContentVOs = cartContentVO;
		} else {
			this.cartContentVOs = new ArrayList<CartContentVO>();
		}
		this.context = context;
		this.mHandle = handle;
	}

	@Override
	public int getCount() {
		return cartContentVOs != null ? cartContentVOs.size() : 0;
	}

	@Override
	public CartContentVO getItem(int position) {
		return cartContentVOs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the product's shangpin_id rather than the position, so it stays with the
		// product when rows move.
		return cartContentVOs.get(position).getShangpin_id();
	}

	private int kucun;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = lif.inflate(R.layout.layout_home_lv_item, null);
			holder.img = (ImageView) convertView.findViewById(R.id.im_lv_home_item_photo);
			holder.tvGoodsName = (TextView) convertView.findViewById(R.id.tv_lv_home_item_goos_name);
			holder.tvSpec = (TextView) convertView.findViewById(R.id.tv_lv_home_item_format);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_lv_home_item_price);
			holder.tvOldPrice = (TextView) convertView.findViewById(R.id.tv_lv_home_item_old_price);
			holder.tvNum = (TextView) convertView.findViewById(R.id.tv_lv_home_item_num);
			holder.imgAdd = (ImageView) convertView.findViewById(R.id.im_lv_home_item_add);
			holder.imgJian = (ImageView) convertView.findViewById(R.id.im_lv_home_item_jian);
			holder.ivshouwan = (ImageView) convertView.findViewById(R.id.iv_home_shouwan);
			holder.iv_home_tejia = (ImageView) convertView.findViewById(R.id.iv_home_tejia);
			holder.rlbg = (RelativeLayout) convertView.findViewById(R.id.rl_home_lv_item);
			holder.home_jian = (RelativeLayout) convertView.findViewById(R.id.home_jian);
			holder.home_jia = (RelativeLayout) convertView.findViewById(R.id.home_jia);
			holder.im_lv_home_item_add2 = (ImageView) convertView.findViewById(R.id.im_lv_home_item_add2);
			// These two views are hidden only when a row is first inflated; recycled rows keep
			// that state.
			holder.imgAdd.setVisibility(View.GONE);
			holder.tvOldPrice.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			convertView.getId();
		}
		final CartContentVO cartContentVO = getItem(position);
		// The picture is reloaded only when the ImageView's tag differs from this item's pic, so a
		// recycled row already showing the same picture skips the load.
		if (!cartContentVO.getPic().equals(holder.img.getTag())) {
			Xutils.bmpUtils.display(holder.img, cartContentVO.getPic());
		}

		holder.tvSpec.setText(cartContentVO.getSpec());
		holder.tvGoodsName.setText(cartContentVO.getGoods_name());
		holder.tvPrice.setText(cartContentVO.getPrice());
		holder.tvOldPrice.setText(cartContentVO.getOld_price());
		holder.imgAdd.setTag(cartContentVO.getShangpin_id());
		holder.imgJian.setTag(cartContentVO.getShangpin_id());
		holder.rlbg.setTag(cartContentVO.getShangpin_id());
		// Exact, case-sensitive match on "True"; any other value hides the offer badge.
		if (cartContentVO.getIs_offer().equals("True")) {
			holder.iv_home_tejia.setVisibility(View.VISIBLE);
		} else {
			holder.iv_home_tejia.setVisibility(View.GONE);
		}
		// This runs after the offer check so that a stock of "0" hides the offer badge even for
		// offer items.
		if (cartContentVO.getStock().equals("0")) {
			holder.ivshouwan.setVisibility(View.VISIBLE);
			holder.iv_home_tejia.setVisibility(View.GONE);
		} else {
			holder.ivshouwan.setVisibility(View.GONE);
		}
		mDbManager = new DBManager(context);
		// The shown count comes from the store, not from the item's own num, so it reflects edits
		// made by the listeners.
		num = mDbManager.queryshangpin_id(String.valueOf(cartContentVO.getShangpin_id())).getNum();
		mDbManager.closeDB();
		holder.tvNum.setText(num + "");
		holder.tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		// Fresh listeners are attached on every bind so that a recycled row acts on its current
		// item and holder.
		holder.home_jia.setOnClickListener(new BtnOnClickListener(holder, cartContentVO));
		holder.home_jian.setOnClickListener(new BtnOnClickListener(holder, cartContentVO));
		holder.rlbg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}

		});
		return convertView;
	}

	class BtnOnClickListener implements OnClickListener {
		private ViewHolder mHolder = null;
		private CartContentVO cartContentVO = null;
		/**
		 * Becomes msg.what at the end of onClick: 0 after plus, 1 after minus.
		 */
		private int clickIndex = 0;

		public BtnOnClickListener(ViewHolder holder, CartContentVO cartContentVO) {
			this.mHolder = holder;
			this.cartContentVO = cartContentVO;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.home_jia:
				// Items with nstoreid above 10000000 return at once: no store access, no
				// broadcast, no handler message.
				if (cartContentVO.getNstoreid() > 10000000) {
					return;
				}
				clickIndex = 0;
				mDbManager = new DBManager(context);
				if (mDbManager.queryshangpin_id(String.valueOf(cartContentVO.getShangpin_id())) == null) {

					// Parses stock on each click, so a non-numeric stock throws
					// NumberFormatException. Example: num 3 and stock "2" show the stock dialog
					// and return; num 2 and stock "2" go on to insert.
					if (cartContentVO.getNum() > Integer.parseInt(cartContentVO.getStock())) {
						CustomDialog.Builder builder = new CustomDialog.Builder(context);
						builder.setMessage("库存不够了,看看其他商品吧");
						builder.setTitle("提示");
						builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						builder.create().show();
						return;
					} else {
						// The stored record is a separate object built field by field, so a field
						// added to CartContentVO is stored only if it is also copied here.
						CartContentVO ci = new CartContentVO();
						ci.setShangpin_id(cartContentVO.getShangpin_id());
						ci.setDalei_id(cartContentVO.getDalei_id());
						ci.setNum(cartContentVO.getNum());
						ci.setStore_id(cartContentVO.getStore_id());
						ci.setGoods_name(cartContentVO.getGoods_name());
						ci.setSpec(cartContentVO.getSpec());
						ci.setPic(cartContentVO.getPic());
						ci.setOld_price(cartContentVO.getOld_price());
						ci.setClose_time(cartContentVO.getClose_time());
						ci.setIs_discount(cartContentVO.getIs_discount());
						ci.setState(cartContentVO.getState());
						ci.setStock(cartContentVO.getStock());
						ci.setOpen_time(cartContentVO.getOpen_time());
						ci.setPrice(cartContentVO.getPrice());
						ci.setLimit_num(cartContentVO.getLimit_num());
						ci.setSales(cartContentVO.getSales());
						ci.setIs_hot(cartContentVO.getIs_hot());
						ci.setIs_offer(cartContentVO.getIs_offer());
						ci.setIs_propose(cartContentVO.getIs_propose());
						ci.setNstoreid(cartContentVO.getNstoreid());
						ci.setStartingPrice(cartContentVO.getStartingPrice());
						ci.setPickingMoney(cartContentVO.getPickingMoney());
						mDbManager.addshishi(ci);
						// This break skips the tvNum update and notifyDataSetChanged below but
						// still reaches the broadcast and a message with what 0.
						break;
					}
				} else {
					// The stored count may only grow while it is below the parsed stock.
					if ((mDbManager.queryshangpin_id(String.valueOf(cartContentVO.getShangpin_id())).getNum() < Integer.parseInt(cartContentVO.getStock()))) {
						num = mDbManager.queryshangpin_id(String.valueOf(cartContentVO.getShangpin_id())).getNum();
						if (cartContentVO.getIs_offer().equals("True")) {
							// For offer items a limit_num of 0 means no cap. Example with limit 3:
							// stored 2 becomes 3; stored 3 stays 3 and the limit dialog appears.
							int xianzhi = Integer.parseInt(cartContentVO.getLimit_num());
							if (xianzhi == 0) {
								num = num + 1;
								mDbManager.updateNum(num, String.valueOf(cartContentVO.getShangpin_id()));
							} else {
								if (num < xianzhi) {
									num = num + 1;
									mDbManager.updateNum(num, String.valueOf(cartContentVO.getShangpin_id()));
								} else {
									// Writing xianzhi back also lowers a stored count above the
									// limit. Example: stored 4, limit 3, stock 10 gives a stored
									// 3.
									num = xianzhi;
									mDbManager.updateNum(num, String.valueOf(cartContentVO.getShangpin_id()));
									CustomDialog.Builder builder = new CustomDialog.Builder(context);
									builder.setMessage("此商品仅限购" + xianzhi + "件，看看其他商品吧");
									builder.setTitle("提示");
									builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									});
									builder.create().show();
								}
							}
						} else {
							num = num + 1;
							mDbManager.updateNum(num, String.valueOf(cartContentVO.getShangpin_id()));
						}
					} else {
						CustomDialog.Builder builder = new CustomDialog.Builder(context);
						builder.setMessage("库存不够了,看看其他商品吧");
						builder.setTitle("提示");
						builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						builder.create().show();
					}
				}

				mHolder.tvNum.setText(num + "");
				// notifyDataSetChanged rebinds rows, and getView then rereads the count just
				// written.
				notifyDataSetChanged();
				mDbManager.closeDB();
				break;
			case R.id.home_jian:
				if (cartContentVO.getNstoreid() > 10000000) {
					return;
				}
				mDbManager = new DBManager(context);
				// The stored count is read fresh and lowered by one before anything is written.
				num = mDbManager.queryshangpin_id(String.valueOf(cartContentVO.getShangpin_id())).getNum();
				num = num - 1;
				// At zero or below the record is not removed yet: a dialog asks first, and num is
				// reset to 1 so the write below keeps the stored count at 1. Example: stored 1
				// gives num 0, the dialog opens, and 1 is written back.
				if (num <= 0) {
					// The dialog is shown before its content is replaced with layout_dialog and
					// widened to the display width; the cast means context must be an Activity.
					final AlertDialog dialog = new AlertDialog.Builder(context).show();
					dialog.getWindow().setContentView(R.layout.layout_dialog);// 显示自定义的布局文件
					WindowManager m = ((Activity) context).getWindowManager();
					Display d = m.getDefaultDisplay();
					LayoutParams p = dialog.getWindow().getAttributes();
					p.width = d.getWidth();// 设置dialog宽度为屏幕的宽度
					p.gravity = Gravity.CENTER;// 设置居中
					dialog.getWindow().setAttributes(p);// 将p的属性设给dialog.getWindow()
					TextView tvClean = (TextView) dialog.findViewById(R.id.tv_dialog_clean);
					TextView tvQd = (TextView) dialog.findViewById(R.id.tv_dialog_queding);
					tvClean.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							dialog.dismiss();
						}
					});
					tvQd.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// Confirming deletes the record, reloads the whole list from the store
							// and notifies the handler with 10223 when it is empty or 10224
							// otherwise.
							mDbManager = new DBManager(context);
							mDbManager.deleteOne(String.valueOf(cartContentVO.getShangpin_id()));
							dialog.dismiss();
							cartContentVOs = mDbManager.query();
							notifyDataSetChanged();
							Intent intent = new Intent();
							intent.setAction("action.refreshFriend");
							// 发送广播
							context.sendBroadcast(intent);
							if (cartContentVOs.isEmpty()) {
								Message msg = new Message();
								msg.what = 10223;
								mHandle.sendMessage(msg);
								System.out.println("没有商品了");
							} else {
								Message msg = new Message();
								msg.what = 10224;
								mHandle.sendMessage(msg);
							}
						}
					});
					num = 1;
				}
				if (num > 0) {
					mHolder.tvNum.setVisibility(View.VISIBLE);
					mHolder.imgJian.setVisibility(View.VISIBLE);
				} else {
					mHolder.tvNum.setVisibility(View.GONE);
					mHolder.imgJian.setVisibility(View.GONE);
				}
				// Runs even while the dialog is open, so the stored count holds at 1 until the
				// user confirms.
				mDbManager.updateNum(num, String.valueOf(cartContentVO.getShangpin_id()));
				mHolder.tvNum.setText(num + "");
				notifyDataSetChanged();
				mDbManager.closeDB();
				clickIndex = 1;
				break;
			default:
				break;
			}
			// Reached by both cases and by default, but not by the early returns above.
			Intent intent = new Intent();
			intent.setAction("action.refreshFriend");
			// 发送广播
			context.sendBroadcast(intent);
			Message msg = new Message();
			msg.what = clickIndex;
			mHandle.sendMessage(msg);
		}
	}

	/**
	 * Caches the row's views; it is stored as the row's tag and fetched again when the row is
	 * recycled.
	 */
	class ViewHolder {
		ImageView img;
		TextView tvSpec;
		TextView tvGoodsName;
		TextView tvPrice;
		TextView tvOldPrice;
		TextView tvNum;
		ImageView imgAdd;
		ImageView imgJian;
		ImageView ivshouwan;
		ImageView iv_home_tejia;
		RelativeLayout rlbg;
		RelativeLayout home_jian;
		RelativeLayout home_jia;
		ImageView im_lv_home_item_add2;
	}

	/**
	 * A null list is ignored; otherwise the items are appended and the view is refreshed.
	 */
	public void AddAll(List<CartContentVO> cartContentVOs) {
		if (cartContentVOs != null) {
			this.cartContentVOs.addAll(cartContentVOs);
			this.notifyDataSetChanged();
		}
	}

	/**
	 * The list is emptied without notifyDataSetChanged, so the list view keeps its old rows until
	 * the caller notifies it.
	 */
	public void clean() {
		if (cartContentVOs != null) {
			cartContentVOs.clear();
		}
	}
}
