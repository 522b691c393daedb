/*
 * Shows one Commodity passed in the intent extra "commodity" and edits its quantity in the local
 * cart kept by DBManager. initdata fills the views, loads the picture and reads the cart count for
 * the product. That count decides which controls show: at 0 only the first add button, otherwise
 * the minus button, the count, the second add button and imageView1. BtnOnClickListener handles
 * taps that close the screen, decrement or increment the cart row, with stock and purchase-limit
 * checks. Every tap except one early return then sends an "action.refreshFriend" broadcast.
 */
package com.zaldelio.jujuxia.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldelio.db.CartContentVO;
import com.zaldelio.db.DBManager;
import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.cache.AsyncImageLoader;
import com.zaldelio.jujuxia.cache.ImageCacheManager;
import com.zaldelio.jujuxia.common.BaseActivity;
import com.zaldelio.jujuxia.common.CommonUtil;
import com.zaldelio.jujuxia.market.Commodity;
import com.zaldelio.jujuxia.my.LoginActivity;
import com.zaldelio.jujuxia.views.CustomDialog;

public class ShangpinxinxiActivity extends BaseActivity {

	TextView tv_shangpin_name, tv_shangpin_price, tv_shangpin_old_price,
	tv_shangpin_format,
	tv_shangpin_guige_biaoji, tv_shangpin_kucun_biaoji, tv_shangpin_kucun,
			tv_shangpin_num;

	ImageView im_shangpin_photo, im_shangpin_add, im_shangpin_jian,
	iv_shangpin_shouwan,
	im_shangpin_add2, iv_shangpin_tejia, imageView1;

	/**
	 * Holds the cart row's num for this product, or 0 when no row exists. The listener shares it
	 * with initdata and writes it back through updateNum.
	 */
	private int count;

	/**
	 * Stock parsed from the commodity. It only decides whether the sold-out badge shows.
	 */
	private int kucun;

	private int tv_shuliang;

	private DBManager dbManager = null;

	private AsyncImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_shangpin_xiangqing);
		dbManager = new DBManager(this);
		// The cache manager supplies the memory cache and the file cache that the image loader
		// reads from.
		ImageCacheManager cacheMgr = new ImageCacheManager(this);
		// 图片异步加载对象
		imageLoader = new AsyncImageLoader(this, cacheMgr.getMemoryCache(),
				cacheMgr.getPlacardFileCache());
		init();
		initdata();
	}

	/**
	 * 初始化控件
	 */
	private void init() {
		tv_shangpin_name = (TextView) this.findViewById(R.id.tv_shangpin_name);
		tv_shangpin_price = (TextView) this
				.findViewById(R.id.tv_shangpin_price);
		tv_shangpin_old_price = (TextView) this
				.findViewById(R.id.tv_shangpin_old_price);
		tv_shangpin_guige_biaoji = (TextView) this
				.findViewById(R.id.tv_shangpin_guige_biaoji);
		tv_shangpin_format = (TextView) this
				.findViewById(R.id.tv_shangpin_format);
		tv_shangpin_kucun_biaoji = (TextView) this
				.findViewById(R.id.tv_shangpin_kucun_biaoji);
		tv_shangpin_kucun = (TextView) this.findViewById(R.id.tv_shangpin_kucun);
		tv_shangpin_num = (TextView) this.findViewById(R.id.tv_shangpin_num);
		im_shangpin_photo = (ImageView) this
				.findViewById(R.id.im_shangpin_photo);
		im_shangpin_add = (ImageView) this.findViewById(R.id.im_shangpin_add);
		im_shangpin_jian = (ImageView) this.findViewById(R.id.im_shangpin_jian);
		iv_shangpin_shouwan = (ImageView) this
				.findViewById(R.id.iv_shangpin_shouwan);
		imageView1 = (ImageView) this.findViewById(R.id.imageView1);
		im_shangpin_add2 = (ImageView) this.findViewById(R.id.im_shangpin_add2);
		iv_shangpin_tejia = (ImageView) this
				.findViewById(R.id.iv_shangpin_tejia);

	}

	/**
	 * 初始化数据
	 */
	private void initdata() {
		dbManager = new DBManager(this);
		//获取商品信息
		Commodity commodity = (Commodity) this.getIntent().getSerializableExtra(
				"commodity");
		// The views are filled only when a commodity came with the intent.
		if (commodity != null && commodity.toString().length() > 0) {
			tv_shangpin_name.setText(commodity.getGoods_name());
			tv_shangpin_price.setText(commodity.getPrice());
			// The struck-out price is yljg, unless yljg is "0.00", in which case old_price is
			// shown. For example, yljg "12.50" shows 12.50 and yljg "0.00" shows old_price.
			if (commodity.getYljg().equals("0.00")) {
				tv_shangpin_old_price.setText(commodity.getOld_price());
			} else {
				tv_shangpin_old_price.setText(commodity.getYljg());
			}
			tv_shangpin_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			tv_shangpin_format.setText(commodity.getSpec());
			tv_shangpin_kucun.setText(commodity.getStock());

			// When loadBitmap returns null, the jiazai placeholder is shown in place of a bitmap.
			Bitmap bmp = imageLoader.loadBitmap(im_shangpin_photo,
					commodity.getPic(), true, 1);

			if (bmp == null) {
				im_shangpin_photo.setImageResource(R.drawable.jiazai);
			} else {
				im_shangpin_photo.setImageBitmap(bmp);
			}
			// Integer.parseInt throws NumberFormatException when stock is not a plain integer,
			// such as "3.0" or "".
			kucun = Integer.parseInt(commodity.getStock());

			// The offer badge and the old price show only when is_offer is exactly "True".
			if (commodity.getIs_offer().equals("True")) {
				iv_shangpin_tejia.setVisibility(View.VISIBLE);
				tv_shangpin_old_price.setVisibility(View.VISIBLE);
			} else {
				iv_shangpin_tejia.setVisibility(View.GONE);
				tv_shangpin_old_price.setVisibility(View.GONE);
			}

			// Zero stock shows the sold-out badge and hides the offer badge. The old price keeps
			// the visibility set above.
			if (kucun == 0) {
				iv_shangpin_shouwan.setVisibility(View.VISIBLE);
				iv_shangpin_tejia.setVisibility(View.GONE);
			} else {
				iv_shangpin_shouwan.setVisibility(View.GONE);
			}

		}

		// Each clickable view gets its own listener, and each listener holds the same commodity.
		im_shangpin_add.setOnClickListener(new BtnOnClickListener(commodity));
		im_shangpin_photo.setOnClickListener(new BtnOnClickListener(commodity));
		im_shangpin_jian.setOnClickListener(new BtnOnClickListener(commodity));
		im_shangpin_add2.setOnClickListener(new BtnOnClickListener(commodity));

		// The cart row supplies the starting count, and a missing row means 0.
		if (dbManager.queryshangpin_id(commodity.getId()) != null) {
			count = dbManager.queryshangpin_id(commodity.getId()).getNum();
		} else {
			count = 0;
		}

		// With a count above 0 the minus and count controls replace the first add button. At 0
		// only the first add button shows.
		if (count > 0) {
			im_shangpin_jian.setVisibility(View.VISIBLE);
			tv_shangpin_num.setVisibility(View.VISIBLE);
			im_shangpin_add2.setVisibility(View.VISIBLE);
			im_shangpin_add.setVisibility(View.GONE);
			imageView1.setVisibility(View.VISIBLE);
		} else {
			im_shangpin_jian.setVisibility(View.GONE);
			tv_shangpin_num.setVisibility(View.GONE);
			im_shangpin_add2.setVisibility(View.GONE);
			im_shangpin_add.setVisibility(View.VISIBLE);
			imageView1.setVisibility(View.GONE);
		}

		// The text is set even while hidden, so the number is right once the controls appear.
		tv_shangpin_num.setText(new StringBuilder(String.valueOf(count))
				.toString());

	}

	/**
	 * Releases the loader's images, swaps in an empty layout and closes the cart database.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 释放页面时，销毁图片资源
		imageLoader.destroy();
		setContentView(R.layout.null_view);
		dbManager.closeDB();
	}

	/**
	 * Routes taps by view id and keeps the activity's count, the cart row and the visible controls
	 * in step.
	 */
	class BtnOnClickListener implements View.OnClickListener {

		private Commodity commodity = null;

		public BtnOnClickListener(Commodity commodity) {
			this.commodity = commodity;
		}

		@Override
		public void onClick(View view) {

			switch (view.getId()) {
			// Closing the screen does not stop the code after the switch, so a broadcast is still
			// sent.
			case R.id.im_shangpin_photo:
				System.out.println("test      onActivityResult m 李四   ShangpinxinxiActivity ");
				ShangpinxinxiActivity.this.finish();

				break;
			case R.id.im_shangpin_jian:

				// The count is reloaded from the cart row before decrementing. For example, num 3
				// becomes 2, and num 1 becomes 0, which switches back to the single add button.
				count = dbManager.queryshangpin_id(commodity.getId()).getNum();
				count--;
				if (count <= 0) {
					count = 0;
					im_shangpin_jian.setVisibility(View.GONE);
					tv_shangpin_num.setVisibility(View.GONE);
					im_shangpin_add.setVisibility(View.VISIBLE);
					im_shangpin_add2.setVisibility(View.GONE);
					imageView1.setVisibility(View.GONE);
				} else {
					im_shangpin_jian.setVisibility(View.VISIBLE);
					tv_shangpin_num.setVisibility(View.VISIBLE);
					im_shangpin_add2.setVisibility(View.VISIBLE);
					im_shangpin_add.setVisibility(View.GONE);
					imageView1.setVisibility(View.VISIBLE);
				}
				// The row is updated first. At 0 it is then deleted, so the cart holds no
				// zero-quantity rows.
				dbManager.updateNum(count, commodity.getId());// 更新购物车数量
				tv_shangpin_num.setText(new StringBuilder(String.valueOf(count)).toString());
				if (count == 0) {
					dbManager.deleteOne(String.valueOf(commodity.getId()));
				}
				break;

				case R.id.im_shangpin_add:
				case R.id.im_shangpin_add2:
                    // An empty stored phone sends the user to LoginActivity and leaves the cart
                    // untouched.
                    if (TextUtils.isEmpty(CommonUtil.getphone(ShangpinxinxiActivity.this))) {
                        Intent intent = new Intent(ShangpinxinxiActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }else {
                        CartContentVO cartContentVO = null;
                        // With no row for this product the new count is 1. When stock is below 1,
                        // for example "0", a dialog shows and the method returns, which skips the
                        // broadcast.
                        if (dbManager.queryshangpin_id(commodity.getId()) == null) {//数据库无此数据
                            count = 1;
                            if (count > Integer.parseInt(commodity.getStock())) {
                                CustomDialog.Builder builder = new CustomDialog.Builder(ShangpinxinxiActivity.this);
                                builder.setMessage("库存不够了,看看其他商品吧");
                                builder.setTitle("提示");
                                builder.setPositiveButton("确定", new
                                        DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                builder.create().show();
                                im_shangpin_jian.setVisibility(View.GONE);
                                tv_shangpin_num.setVisibility(View.GONE);
                                im_shangpin_add.setVisibility(View.VISIBLE);
                                im_shangpin_add2.setVisibility(View.GONE);
                                imageView1.setVisibility(View.GONE);
                                return;
                            } else {
                                // Every commodity field is copied into the cart record. The ids go
                                // through Integer.parseInt, so a non-numeric id or store id throws
                                // before anything is stored.
                                cartContentVO = new CartContentVO();
                                cartContentVO.setShangpin_id(Integer.parseInt(commodity.getId()));
                                cartContentVO.setDalei_id(commodity.getDalei_id());
                                cartContentVO.setNum(count);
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
                                tv_shangpin_num.setText(new StringBuilder(String.valueOf(count)).toString());
                                im_shangpin_jian.setVisibility(View.VISIBLE);
                                tv_shangpin_num.setVisibility(View.VISIBLE);
                                im_shangpin_add2.setVisibility(View.VISIBLE);
                                im_shangpin_add.setVisibility(View.GONE);
                                imageView1.setVisibility(View.VISIBLE);
                                // The row is inserted with num 1 after the controls switch to the
                                // counting view.
                                dbManager.addshishi(cartContentVO);
                            }
                        } else {//数据库有此数据
                            // Stock is compared with count as it stands in the activity, before
                            // the next line reloads it from the row. For example, stock "5" and
                            // count 4 pass and lead to 5, while count 5 shows the stock dialog and
                            // changes nothing.
                            if (count < Integer.parseInt(commodity.getStock())) {

                                count = dbManager.queryshangpin_id(commodity.getId()).getNum();
                                // An offer with a nonzero limit_num caps the count. For example,
                                // with limit 2, count 1 becomes 2, while count 2 stays 2, is
                                // written back and shows the limit dialog. A limit of "0" means no
                                // cap.
                                if (commodity.getIs_offer().equals("True")) {
                                    int xianzhi = Integer.parseInt(commodity.getLimit_num());
                                    if (xianzhi != 0) {
                                        if (count < xianzhi) {
                                            count++;
                                            dbManager.updateNum(count, commodity.getId());
                                        } else {
                                            count = xianzhi;
                                            dbManager.updateNum(count, commodity.getId());
                                            CustomDialog.Builder builder = new CustomDialog.Builder(ShangpinxinxiActivity.this);
                                            builder.setMessage("此商品仅限购" + xianzhi + "件，看看其他商品吧");
                                            builder.setTitle("提示");
                                            builder.setPositiveButton("确定",
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                        }
                                                    });
                                            builder.create().show();
                                        }
                                    } else {
                                        count++;
                                        dbManager.updateNum(count, commodity.getId());
                                    }
                                } else {
                                    // Ordinary goods increment by one with no per-item limit.
                                    count++;
                                    dbManager.updateNum(count, commodity.getId());
                                }
                            } else {
                                CustomDialog.Builder builder = new CustomDialog.Builder(ShangpinxinxiActivity.this);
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
                            // Whether or not the count changed, the counting controls are shown
                            // with the current value.
                            tv_shangpin_num.setText(new StringBuilder(
                                    String.valueOf(count)).toString());
                            im_shangpin_jian.setVisibility(View.VISIBLE);
                            tv_shangpin_num.setVisibility(View.VISIBLE);
                            im_shangpin_add2.setVisibility(View.VISIBLE);
                            im_shangpin_add.setVisibility(View.GONE);
                            imageView1.setVisibility(View.VISIBLE);
                        }
                    }

                    break;
			}
			// The broadcast carries no extras. Any receiver registered for action.refreshFriend is
			// told that the cart may have changed.
			Intent intent = new Intent();//发广播
			intent.setAction("action.refreshFriend");
			sendBroadcast(intent);

		}

	}

}
