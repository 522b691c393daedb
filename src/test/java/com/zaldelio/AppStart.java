/*
 * Drives the app through its opening screens under Robolectric with native graphics, and saves a
 * numbered PNG of each screen. It starts server.ShopServer, sets a last known GPS fix, and
 * launches SplashActivity. It then repeatedly lets the main looper run, takes the activity the
 * current one started, and builds it; show renders each screen into a bitmap after letting it
 * settle. The store list click, the dialog confirmation and the home tabs are visited only when
 * the store list has at least one entry.
 */
package com.zaldelio;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ListView;

import com.zaldelio.guide.SplashActivity;

/**
 * The start, not a test: runs the app in its host (Robolectric) from the manifest's launcher activity against the
 * server stand-in, follows it from screen to screen as a first-time user would (splash, guide, store picker, the
 * nearest store, home page) and writes a PNG of each screen to target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	/**
	 * A running screen counter used as the file-name prefix, so the file names follow the order in
	 * which screens were shown.
	 */
	private int n;

	@Test
	public void start() throws Exception {
		server.ShopServer.start();
		// 设备的定位：在江南小店附近
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(30.2050);
		fix.setLongitude(120.2100);
		fix.setTime(System.currentTimeMillis());
		// The fix is set before any activity is built, so the app's first location lookup already
		// sees it.
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		Activity a = show(Robolectric.buildActivity(SplashActivity.class).setup().get());
		// Gives the splash screen 3500 ms of looper time before reading the activity it started.
		a = show(next(a, 3500));
		((android.support.v4.view.ViewPager) a.findViewById(com.zaldelio.jujuxia.R.id.viewpager)).setCurrentItem(3);
		show(a);
		a.findViewById(com.zaldelio.jujuxia.R.id.iv_start_weifutong).performClick();
		a = show(next(a, 600));
		ListView list = (ListView) a.findViewById(com.zaldelio.jujuxia.R.id.lv_dingwei_xuanze);
		// Skipped when no stores are listed, so the run ends with the screens captured so far.
		if (list.getAdapter() != null && list.getAdapter().getCount() > 0) {
			list.performItemClick(list.getChildAt(0), 0, 0);
			show(a);
			// Confirms the dialog that the item click opened through its positiveButton, the same
			// id that CustomDialog's layout uses.
			ShadowDialog.getLatestDialog().findViewById(com.zaldelio.jujuxia.R.id.positiveButton).performClick();
			a = show(next(a, 600));
			FragmentTabHost tabs = (FragmentTabHost) a.findViewById(com.zaldelio.jujuxia.R.id.tabhost);
			// Each tab switch is captured as its own screenshot of the same activity.
			for (String tag : new String[] { "market", "cart", "me" }) {
				tabs.setCurrentTabByTag(tag);
				show(a);
			}
		}
	}

	private Activity next(Activity from, long millis) throws Exception {
		idle(millis);
		// Returns null if nothing was started during the wait; getComponent then throws and the
		// run stops. The started intent must also name its component explicitly.
		Intent intent = shadowOf(from).getNextStartedActivity();
		Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	private void idle(long millis) throws Exception {
		// Advances the main looper's clock in 100 ms steps, so 3500 ms is 35 steps. Each step also
		// sleeps 20 ms of real time so that background threads can post their results.
		for (long t = 0; t < millis; t += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
	}

	private Activity show(Activity a) throws Exception {
		// Lets each screen settle for 1500 ms of looper time before drawing it.
		idle(1500);
		View root = a.getWindow().getDecorView();
		// Width and height are at least 1 because createBitmap rejects zero sizes, which can occur
		// before the decor view is laid out.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/start");
		dir.mkdirs();
		File png = new File(dir, (++n) + "-" + a.getClass().getSimpleName() + ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen " + n + ": " + a.getClass().getName() + " -> " + png);
		return a;
	}
}
