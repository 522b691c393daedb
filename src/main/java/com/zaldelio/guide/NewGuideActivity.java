/*
 * Shows a four-page first-run guide in a ViewPager, with one dot indicator per page added to a
 * LinearLayout. The page views are inflated once into a list. The inline PagerAdapter adds them to
 * the pager and removes them as it scrolls. The page-change listener repaints the dots so only the
 * current one uses the dark drawable. A button on the last page calls goHome, which stores the
 * guide flag as false, opens either XuanzequyuActivity or HomePageActivity, and finishes this
 * screen.
 */
package com.zaldelio.guide;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zaldelio.dingwei.XuanzequyuActivity;
import com.zaldelio.jujuxia.HomePageActivity;
import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.common.CommonUtil;

/**
 * 首次安装的引导页：翻完四页后记下已看过引导，再像启动页一样进入选小区或首页
 */
public class NewGuideActivity extends Activity {

	private List<View> views = new ArrayList<View>();
	private List<ImageView> dots = new ArrayList<ImageView>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		// The order of this array is the page order. The last layout must contain the start button
		// looked up below.
		int[] pages = { R.layout.wft_new_guide_one, R.layout.wft_new_guide_two, R.layout.wft_new_guide_four,
				R.layout.wft_new_guide_last };
		LinearLayout ll = (LinearLayout) findViewById(R.id.ll);
		for (int page : pages) {
			views.add(getLayoutInflater().inflate(page, null));
			ImageView dot = new ImageView(this);
			dot.setPadding(8, 0, 8, 0);
			ll.addView(dot);
			dots.add(dot);
		}
		// pages.length - 1 is index 3, the last guide page. Only that page gets the listener.
		views.get(pages.length - 1).findViewById(R.id.iv_start_weifutong).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goHome();
			}
		});
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(views.get(position));
				return views.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showDot(position);
			}
		});
		// Page 0 is showing before any page-change event fires, so the dots are painted once here.
		showDot(0);
	}

	private void showDot(int position) {
		for (int i = 0; i < dots.size(); i++) {
			dots.get(i).setImageResource(i == position ? R.drawable.dark_dot : R.drawable.white_dot);
		}
	}

	// 记下引导已看过（启动页读这个值），没有选过小区就去选小区，否则进首页
	private void goHome() {
		getSharedPreferences("user_message_pref_zscs", MODE_PRIVATE).edit()
				.putBoolean(getString(R.string.is_guide_in), false).commit();
		Intent intent = new Intent(this,
				CommonUtil.getStoreid(this) == 0 ? XuanzequyuActivity.class : HomePageActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
		finish();
	}
}
