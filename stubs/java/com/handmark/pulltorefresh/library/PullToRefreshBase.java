// Stand-in for the pull-to-refresh library's PullToRefreshBase (com.handmark.pulltorefresh.library).
// Own code written from the app's calls: a vertical box with a "refreshing" line above and below the
// wrapped view; a drag down at the top or up at the end, as the Mode allows, calls the listener.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** 允许的拉动方向 */
	public enum Mode {
		/**
		 * Only two modes exist in this stub, while the library also has DISABLED, PULL_FROM_END
		 * and MANUAL_REFRESH_ONLY.
		 */
		PULL_FROM_START, BOTH
	}

	/** 下拉（顶部）与上拉（底部）刷新的回调 */
	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T refreshableView;
	private final TextView header, footer;
	private Mode mode = Mode.PULL_FROM_START;
	@SuppressWarnings("rawtypes")
	private OnRefreshListener2 listener;
	private boolean refreshing;
	private float downY;
	private boolean startReady, endReady;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		header = line(context, "正在刷新…");
		footer = line(context, "正在加载…");
		refreshableView = createRefreshableView(context, attrs);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// 布局里的 ptrMode：3 为两头都可拉
		for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
			// Only ptrMode 3 is read here, so a layout asking for pull-from-end or disabled stays
			// at PULL_FROM_START, unlike the library, which maps those values too.
			if ("ptrMode".equals(attrs.getAttributeName(i)) && attrs.getAttributeIntValue(i, 1) == 3) {
				mode = Mode.BOTH;
			}
		}
	}

	private static TextView line(Context context, String text) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setGravity(Gravity.CENTER);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		tv.setPadding(0, pad, 0, pad);
		tv.setVisibility(GONE);
		return tv;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 视图已在最顶部（可下拉） */
	protected abstract boolean isReadyForPullStart();

	/** 视图已在最底部（可上拉） */
	protected abstract boolean isReadyForPullEnd();

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener2<? super T> listener) {
		this.listener = listener;
	}

	public void onRefreshComplete() {
		refreshing = false;
		header.setVisibility(GONE);
		footer.setVisibility(GONE);
	}

	/**
	 * 一次拉动：fromStart 为顶部下拉，否则底部上拉。Mode 不允许、正在刷新或无监听时不动作；
	 * 触摸拉动也走这里。返回是否开始了刷新。
	 */
	@SuppressWarnings("unchecked")
	public boolean pullToRefresh(boolean fromStart) {
		if (refreshing || listener == null || (!fromStart && mode != Mode.BOTH)) {
			return false;
		}
		refreshing = true;
		if (fromStart) {
			header.setVisibility(VISIBLE);
			listener.onPullDownToRefresh(this);
		} else {
			footer.setVisibility(VISIBLE);
			listener.onPullUpToRefresh(this);
		}
		return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			startReady = isReadyForPullStart();
			endReady = isReadyForPullEnd();
			break;
		case MotionEvent.ACTION_UP:
			float dy = ev.getY() - downY;
			float min = 48 * getResources().getDisplayMetrics().density;
			// Unlike the library, which follows the drag as it moves and slides the header in,
			// this stub compares only where the finger went down and came up, needing more than
			// 48dp.
			if (dy > min && startReady) {
				pullToRefresh(true);
			} else if (-dy > min && endReady) {
				pullToRefresh(false);
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
