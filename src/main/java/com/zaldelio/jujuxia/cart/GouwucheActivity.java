/*
 * Shows the shopping cart stored through DBManager, switching between an empty layout and a list
 * with a total price and checkout. The cart rows are loaded by panduan before the empty check, and
 * jisuan reloads them from the database on each call, refreshes the CartAdapter and sums price
 * times quantity into znum and the total label. CartAdapter reports changes through mHandle, which
 * triggers recalculation or switches to the empty layout. Checkout passes the latest total to
 * XiaDanActivity as the "znum" extra.
 */
package com.zaldelio.jujuxia.cart;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldelio.db.CartContentVO;
import com.zaldelio.db.DBManager;
import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.activity.XiaDanActivity;
import com.zaldelio.jujuxia.adapters.CartAdapter;
import com.zaldelio.jujuxia.common.BaseActivity;
import com.zaldelio.jujuxia.common.CommonUtil;
import com.zaldelio.jujuxia.market.Commodity;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GouwucheActivity extends BaseActivity{
	private List<Commodity> commodities;//商品列表
	private List<CartContentVO> cartContentVOs;//购物车内容列表
	/**
	 * Reassigned by panduan, jisuan and addAdapter; onDestroy closes whichever manager was created
	 * last.
	 */
	private DBManager dbManager = null;// 数据操作类
	private TextView rtv, ctv;// 标题
	private Button bt;// 返回
	private ListView lv;// 购物车列表
	private ImageView lim;
	private CartAdapter cartAdapter;
	private TextView tvZnum, tvZx, tv_cart_something_free, tvJieSuan;// 总价；再逛逛；满多少元免运费；去结算

	/**
	 * Total from the last jisuan run, rounded to two decimals through df.
	 */
	private Float znum;
	private RelativeLayout rl_cart_no, rl_cart_yes;

	/**
	 * Locale.US fixes the decimal separator to '.', so jisuan can parse the formatted text back
	 * with Float.parseFloat.
	 */
	private DecimalFormat df = new DecimalFormat("######0.00", new DecimalFormatSymbols(Locale.US));
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gouwuche);
		// Must run before the isEmpty check below, which otherwise reads a null list.
		panduan();
		rl_cart_no = (RelativeLayout) findViewById(R.id.rl_cart_no);
		rl_cart_yes = (RelativeLayout) findViewById(R.id.rl_cart_yes);

		bt = (Button) findViewById(R.id.bt_cart);
		lv = (ListView) findViewById(R.id.lv_cart_something);
		tvZnum = (TextView) findViewById(R.id.tv_cart_something_price);
		tvZx = (TextView) findViewById(R.id.tv_cart_something_zaixuangou);
		tv_cart_something_free = (TextView) findViewById(R.id.tv_cart_something_free);
		tvJieSuan = (TextView) findViewById(R.id.tv_cart_something_jiesuan);
		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				GouwucheActivity.this.finish();
			}
		});
		if (cartContentVOs.isEmpty()) {
			rl_cart_yes.setVisibility(View.GONE);
			rl_cart_no.setVisibility(View.VISIBLE);
		} else {
			rl_cart_yes.setVisibility(View.VISIBLE);
			rl_cart_no.setVisibility(View.GONE);

			// A limit of "0.00" means shipping is always free; any other value is shown as the
			// order amount needed for free shipping.
			if (CommonUtil.getLimit(this).equals("0.00")) {
				tv_cart_something_free.setText("免运费");
			} else {
				tv_cart_something_free.setText("满" + CommonUtil.getLimit(this)
						+ "元免运费");
			}
			tvJieSuan.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(GouwucheActivity.this,XiaDanActivity.class);
					// Recomputed right before reading znum so the extra reflects the current
					// database rows, not an earlier total.
					jisuan();
					Log.i("fasffafafafa", "safafafa" + znum);
					intent.putExtra("znum", znum);
					GouwucheActivity.this.finish();
					GouwucheActivity.this.startActivityForResult(intent, 34);
				}
			});
			tvZx.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					GouwucheActivity.this.finish();
				}
			});
			dbManager = new DBManager(this);
			cartContentVOs = dbManager.query();
			dbManager.closeDB();
			cartAdapter = new CartAdapter(this, cartContentVOs, mHandle);
			lv.setAdapter(cartAdapter);
			// Requires cartAdapter to be set, because jisuan calls notifyDataSetChanged on it.
			jisuan();
		}
	}

	private Handler mHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Codes 0, 1 and 10224 all recompute the total from the database; 10223 only swaps to
			// the empty layout without reloading.
			case 0:
				jisuan();
				break;
			case 1:
				jisuan();
				break;
			case 10223:
				System.out.println("跳转到最新购物车");
				rl_cart_yes.setVisibility(View.GONE);
				rl_cart_no.setVisibility(View.VISIBLE);
				break;
			case 10224:
				jisuan();
				break;
			default:
				break;
			}
		}
	};

	private void panduan() {
		System.out.println("黄       panduan()");
		dbManager = new DBManager(this);
		cartContentVOs = new ArrayList<CartContentVO>();
		cartContentVOs = dbManager.query();
		dbManager.closeDB();
	}

	/**
	 * Example: rows priced "2.50" with quantity 3 and "1.00" with quantity 2 give 7.50 + 2.00,
	 * shown as "9.50", and znum becomes 9.5.
	 */
	private void jisuan() {
		Float danjia = 0f;
		Float dnum = 0f;
		dbManager = new DBManager(this);
		cartContentVOs = new ArrayList<CartContentVO>();
		cartContentVOs = dbManager.query();
		dbManager.closeDB();
		cartAdapter.notifyDataSetChanged();
		for (CartContentVO c : cartContentVOs) {
			System.out.println("   黄     商品价格     " + c.getPrice());
			// Prices are stored as text, so a value Float.valueOf cannot parse throws
			// NumberFormatException here.
			danjia = Float.valueOf(c.getPrice());
			int shuliang = c.getNum();
			System.out.println("   黄     商品数量     " + shuliang);
			Float oneDnum = shuliang * danjia;
			dnum = dnum + oneDnum;
			System.out.println("   黄     商品总价格   all      " + df.format(dnum));
		}
		znum = Float.parseFloat(df.format(dnum));
		tvZnum.setText(df.format(dnum) + "");
	}

	private void addAdapter() {
		dbManager = new DBManager(this);
		cartContentVOs = new ArrayList<CartContentVO>();
		cartContentVOs = dbManager.query();
		cartAdapter.AddAll(cartContentVOs);
		dbManager.closeDB();
	};

	@Override
	public void onDestroy() {
		super.onDestroy();

		dbManager.closeDB();
	}
}
