/*
 * Detail screen for one goods item that lets the user add it to or remove it from a local cart
 * table through DBManager. onCreate opens the database before jieshou, which reads the "commodity"
 * and "modify" intent extras, fills the views and loads the stored quantity into count.
 * BtnOnClickListener then keeps count, the cart row and the button visibility in step on each tap,
 * and afterwards broadcasts action.refreshFriend. onDestroy clears the bitmap cache and closes the
 * database.
 */
package com.zaldelio.jujuxia.home;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldelio.db.CartContentVO;
import com.zaldelio.db.DBManager;
import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.common.CommonUtil;
import com.zaldelio.jujuxia.common.Xutils;
import com.zaldelio.jujuxia.my.LoginActivity;
import com.zaldelio.jujuxia.views.CustomDialog;

public class FjsjspxqActivity extends Activity {
	private modify modify;
	private TextView tv_zbshangpin_name;
	private TextView tv_zbshangpin_price;
	private TextView tv_zbshangpin_guige_biaoji;
	private TextView tv_zbshangpin_format;
	private TextView tv_zbshangpin_kucun_biaoji;
	private TextView tv_zbshangpin_kucun;
	private ImageView im_zbshangpin_photo;
	private ImageView im_zbshangpin_add;
	private ImageView im_zbshangpin_jian;
	private ImageView iv_zbshangpin_shouwan;
	private ImageView imageView1;
	private TextView tv_zbshangpin_num;
	private TextView tv_zbshangpin_old_price;
	private ImageView im_zbshangpin_add2;
	private ImageView iv_zbshangpin_tejia;
	private int kucun;
	private int tv_shuliang;
	private DBManager dbManager = null;
	/**
	 * Quantity shown in tv_zbshangpin_num; it is set from the cart row in jieshou and changed by
	 * each plus or minus tap.
	 */
	private int count;// 购物车数量
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_fjsjspxq);
		// Must exist before jieshou runs, since jieshou queries the cart for this item's quantity.
		dbManager = new DBManager(this);
		init();
		jieshou();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Xutils.bmpUtils.clearCache();
		dbManager.closeDB();
	}
	private void init() {
		tv_zbshangpin_name = (TextView) findViewById(R.id.tv_zbshangpin_name);
		tv_zbshangpin_price = (TextView) findViewById(R.id.tv_zbshangpin_price);
		tv_zbshangpin_guige_biaoji = (TextView) findViewById(R.id.tv_zbshangpin_guige_biaoji);
		tv_zbshangpin_format = (TextView) findViewById(R.id.tv_zbshangpin_format);
		tv_zbshangpin_kucun_biaoji = (TextView) findViewById(R.id.tv_zbshangpin_kucun_biaoji);
		tv_zbshangpin_kucun = (TextView) findViewById(R.id.tv_zbshangpin_kucun);
		tv_zbshangpin_num = (TextView) findViewById(R.id.tv_zbshangpin_num);

		im_zbshangpin_photo = (ImageView) findViewById(R.id.im_zbshangpin_photo);
		im_zbshangpin_add = (ImageView) findViewById(R.id.im_zbshangpin_add);
		im_zbshangpin_jian = (ImageView) findViewById(R.id.im_zbshangpin_jian);
		iv_zbshangpin_shouwan=(ImageView) findViewById(R.id.iv_zbshangpin_shouwan);
		imageView1=(ImageView) findViewById(R.id.imageView1);
		im_zbshangpin_add2 = (ImageView) findViewById(R.id.im_zbshangpin_add2);
	}

	private void jieshou()
	{
		Intent intent = getIntent();
		Commodity_fjsj commodity=(Commodity_fjsj) intent.getSerializableExtra("commodity");
		// The modify extra is dereferenced at once and again when a new cart row is built, so
		// callers must always supply it.
		modify=(modify) intent.getSerializableExtra("modify");
		System.out.println("modify.getStartingPrice();"+modify.getStartingPrice());
		// Only a null commodity stops binding here, because the class keeps Object's toString,
		// which is never empty.
		if (commodity!=null && commodity.toString().length()>0) 
		{
			tv_zbshangpin_name.setText(commodity.getGName());
			Xutils.bmpUtils.display(im_zbshangpin_photo,commodity.getGPic());
			tv_zbshangpin_price.setText(commodity.getGPrice());
			tv_zbshangpin_format.setText(commodity.getGSpec());
			tv_zbshangpin_kucun.setText(commodity.getGStock());   //库存
		 // Only the exact string "0" shows iv_zbshangpin_shouwan; any other stock text hides it.
		 if (commodity.getGStock().equals("0")) 
		 {
			iv_zbshangpin_shouwan.setVisibility(View.VISIBLE);
		 }
		else 
		{
			iv_zbshangpin_shouwan.setVisibility(View.GONE);	
		}
		im_zbshangpin_add.setOnClickListener(new BtnOnClickListener(commodity));
		im_zbshangpin_photo.setOnClickListener(new BtnOnClickListener(commodity));
		im_zbshangpin_jian.setOnClickListener(new BtnOnClickListener(commodity));
		im_zbshangpin_add2.setOnClickListener(new BtnOnClickListener(commodity));
		
		// If there is no cart row, the quantity is 0.
		if (dbManager.queryshangpin_id(commodity.getId()) != null) {
			count = dbManager.queryshangpin_id(commodity.getId()).getNum();
		} else {
			count = 0;
		}
		// A positive quantity shows the minus button, the number, add2 and imageView1 in place of
		// the single add button; a zero quantity shows the reverse. Every click branch below
		// repeats this same pairing.
		if (count > 0) {
			im_zbshangpin_jian.setVisibility(View.VISIBLE);
			tv_zbshangpin_num.setVisibility(View.VISIBLE);
			im_zbshangpin_add2.setVisibility(View.VISIBLE);
			im_zbshangpin_add.setVisibility(View.GONE);
			imageView1.setVisibility(View.VISIBLE);
		} else {
			im_zbshangpin_jian.setVisibility(View.GONE);
			tv_zbshangpin_num.setVisibility(View.GONE);
			im_zbshangpin_add2.setVisibility(View.GONE);
			im_zbshangpin_add.setVisibility(View.VISIBLE);
			imageView1.setVisibility(View.GONE);
		}
		tv_zbshangpin_num.setText(count + "");
		}
	}
	/**
	 * One listener class serves all four buttons and picks the action by view id; each instance
	 * holds the commodity it was built with.
	 */
	class BtnOnClickListener implements View.OnClickListener
	{
		private Commodity_fjsj commodity=null;
		public BtnOnClickListener(Commodity_fjsj commodity)
	    {
			this.commodity=commodity;
	    }
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.im_zbshangpin_add:
				case R.id.im_zbshangpin_add2:	
				//登录验证 用户手机号
				if (TextUtils.isEmpty(CommonUtil.getphone(FjsjspxqActivity.this))) {
					// With no stored phone number, the user is sent to LoginActivity and nothing
					// is added to the cart.
					Intent intent = new Intent(FjsjspxqActivity.this, LoginActivity.class);
					startActivity(intent);
				} else {
					// First tap for this item: the quantity starts at 1 and must not exceed the
					// parsed stock. A stock of "0" therefore shows the dialog and resets the
					// buttons to the empty state.
					if (dbManager.queryshangpin_id(commodity.getId()) == null) {
						count = 1;
						if (count>Integer.parseInt(commodity.getGStock())) {
							CustomDialog.Builder builder = new CustomDialog.Builder(FjsjspxqActivity.this);
							builder.setMessage("库存不够了,看看其他商品吧");
							builder.setTitle("提示");
							builder.setPositiveButton("确定",
									new android.content.DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});

							builder.create().show();
							im_zbshangpin_jian.setVisibility(View.GONE);
							tv_zbshangpin_num.setVisibility(View.GONE);
							im_zbshangpin_add.setVisibility(View.VISIBLE);
							im_zbshangpin_add2.setVisibility(View.GONE);
							imageView1.setVisibility(View.GONE);
							// Returning here also skips the refresh broadcast at the end of
							// onClick.
							return;
						}
						// The new cart row copies the item's ids, name, spec, picture, both
						// prices, state and stock, and takes the starting price and picking money
						// from modify. Fields with no source here are set to empty strings.
						CartContentVO cartContentVO = new CartContentVO();
						cartContentVO.setShangpin_id(Integer.parseInt((commodity
								.getId())));
						cartContentVO.setDalei_id(Integer.parseInt(commodity
								.getNearByCategoryId())+10000);
						cartContentVO.setNum(count);
						cartContentVO.setStore_id(CommonUtil
								.getStoreid(FjsjspxqActivity.this)
								+ "");
						cartContentVO.setGoods_name(commodity.getGName());
						cartContentVO.setSpec(commodity.getGSpec());
						cartContentVO.setPic(commodity.getGPic());
						cartContentVO.setOld_price(commodity.getGBuyIn());// 原价
						cartContentVO.setClose_time("");
						cartContentVO.setIs_discount("");
						cartContentVO.setState(commodity.getGState());
						cartContentVO.setStock(commodity.getGStock()); // 库存数量
						cartContentVO.setOpen_time("");
						cartContentVO.setPrice(commodity.getGPrice()); // 销售价
						cartContentVO.setLimit_num("");
						cartContentVO.setSales("");
						cartContentVO.setIs_hot("");
						cartContentVO.setIs_offer("");
						cartContentVO.setIs_propose("");
						cartContentVO.setNstoreid(Integer.parseInt(commodity.getNearByStoreId()));
						cartContentVO.setStartingPrice(modify.getStartingPrice());//起送价
						cartContentVO.setPickingMoney(modify.getPickingMoney());//配送费
						tv_zbshangpin_num.setText(count + "");
						im_zbshangpin_jian.setVisibility(View.VISIBLE);
						tv_zbshangpin_num.setVisibility(View.VISIBLE);
						im_zbshangpin_add2.setVisibility(View.VISIBLE);
						im_zbshangpin_add.setVisibility(View.GONE);
						imageView1.setVisibility(View.VISIBLE);
						// The views are updated before the insert, and the shared block after this
						// branch sets the same state again.
						dbManager.addshishi(cartContentVO);

					} else {
						// The bound uses the count already held in the field; when that count is
						// below stock, the stored number is re-read and raised by one. Example:
						// with stock "5" and count 4, the tap reads 4 and writes 5; the next tap
						// finds 5 not below 5 and shows the dialog.
						if (count < Integer.parseInt(commodity.getGStock())) {
							count = dbManager.queryshangpin_id(commodity.getId())
									.getNum();
							count = count + 1;
							dbManager.updateNum(count, commodity.getId());
						} else {
							CustomDialog.Builder builder = new CustomDialog.Builder(FjsjspxqActivity.this);
							builder.setMessage("库存不够了,看看其他商品吧");
							builder.setTitle("提示");
							builder.setPositiveButton("确定",
									new android.content.DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});

							builder.create().show();
						}
					}
					tv_zbshangpin_num.setText(count + "");
					im_zbshangpin_jian.setVisibility(View.VISIBLE);
					tv_zbshangpin_num.setVisibility(View.VISIBLE);
					im_zbshangpin_add2.setVisibility(View.VISIBLE);
					im_zbshangpin_add.setVisibility(View.GONE);
					imageView1.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.im_zbshangpin_photo:
				System.out.println("test      onActivityResult m 李四   ShangpinxinxiActivity ");
				finish();
				break;
			// Assumes a cart row exists; the minus button is only visible while the quantity is
			// positive.
			case R.id.im_zbshangpin_jian:
				// 查询购物车表中此商品的数量
				count = dbManager.queryshangpin_id(commodity.getId()).getNum();
				count = count - 1;
				// A result below 1 is clamped to 0, and the views swap back to the single add
				// button.
				if (count <= 0) {
					count = 0;
					im_zbshangpin_jian.setVisibility(View.GONE);
					tv_zbshangpin_num.setVisibility(View.GONE);
					im_zbshangpin_add.setVisibility(View.VISIBLE);
					im_zbshangpin_add2.setVisibility(View.GONE);
					imageView1.setVisibility(View.GONE);
				} else {
					im_zbshangpin_jian.setVisibility(View.VISIBLE);
					tv_zbshangpin_num.setVisibility(View.VISIBLE);
					im_zbshangpin_add2.setVisibility(View.VISIBLE);
					im_zbshangpin_add.setVisibility(View.GONE);
					imageView1.setVisibility(View.VISIBLE);
				}
				dbManager.updateNum(count, commodity.getId());
				tv_zbshangpin_num.setText(count + "");
				// A zero quantity is first written and then the row is removed, so the item leaves
				// the cart; for example, a stored 1 becomes 0 and is deleted.
				if (count == 0) {
					dbManager.deleteOne(String.valueOf(commodity.getId()));
				}
				break;

			}
			// Sent after every handled click that does not return early, including the login
			// redirect and the photo tap that finishes the screen.
			Intent intent = new Intent();
		    intent.setAction("action.refreshFriend");
		    sendBroadcast(intent);
		 }
		
	}
	
}
