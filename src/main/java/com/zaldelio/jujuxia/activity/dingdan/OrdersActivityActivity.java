/*
 * Hosts three order fragments (unpaid, in progress, done) in a ViewPager, with three tab
 * TextViews. A tab click moves the pager to that tab's index. Every page change, whether from a
 * swipe or a tab click, recolours the tabs through xuanzhong. Tab order and fragment order must
 * therefore stay matched.
 */
package com.zaldelio.jujuxia.activity.dingdan;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.common.BaseActivity;

/**
 * 我的订单：未支付、进行中、已完成三页
 */
public class OrdersActivityActivity extends BaseActivity {
	private ViewPager vpMain;
	private TextView[] tabs;
	/**
	 * The three fragment instances are created once with the activity and returned by index from
	 * the adapter. Position i here pairs with tabs[i].
	 */
	private Fragment[] fragments = { new Fragment_wzf(), new Fragment_jxz(), new Fragment_ywc() };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orders_activity);
		vpMain = (ViewPager) findViewById(R.id.vpMain);
		tabs = new TextView[] { (TextView) findViewById(R.id.tv_wzf), (TextView) findViewById(R.id.tv_jxz),
				(TextView) findViewById(R.id.tv_ywc) };
		for (int i = 0; i < tabs.length; i++) {
			// A final copy of i is needed because the anonymous listener can only capture final
			// locals. Without it, each tab would need its own index some other way.
			final int index = i;
			tabs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					vpMain.setCurrentItem(index);
				}
			});
		}
		vpMain.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return fragments[position];
			}

			@Override
			public int getCount() {
				return fragments.length;
			}
		});
		vpMain.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				xuanzhong(position);
			}
		});
		// The first tab is coloured at start because no page-change event fires for the initial
		// page.
		xuanzhong(0);
	}

	// 选中的标签变红
	private void xuanzhong(int position) {
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setTextColor(i == position ? Color.parseColor("#ff3300") : Color.BLACK);
		}
	}
}
