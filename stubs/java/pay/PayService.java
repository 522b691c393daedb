// Stand-in for the mobile payment SDKs the order screen pays through; no billing service is rebuilt.
// pay() answers the current value of `paid` (false unless test code sets it) asynchronously on the
// main thread.
package pay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PayService {
	/** 支付是否成功；只有测试代码可设为 true */
	public static boolean paid;

	public interface Callback {
		void onResult(boolean paid);
	}

	public static void pay(Context context, String channel, String orderNo, String amount, final Callback cb) {
		final boolean result = paid;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				cb.onResult(result);
			}
		});
	}
}
