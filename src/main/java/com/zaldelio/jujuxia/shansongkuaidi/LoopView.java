/*
 * Draws a vertical wheel of strings with the selected item centred between two lines, and turns a
 * vertical drag into a new selection. Touch handling only stores the finger's distance from the
 * press point in offset. onDraw shifts the rows by that amount, and on release the offset is
 * rounded to whole rows, applied to selected, and reset to zero. Item lookups go through index,
 * which wraps in loop mode and clamps otherwise, so setItems, setInitPosition and the release step
 * follow one rule.
 */
package com.zaldelio.jujuxia.shansongkuaidi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：上下拖动，松手后停在最近的一项，并通知 OnItemSelectedListener。
 * 一次显示 5 项，中间一项为选中项。
 */
public class LoopView extends View {
	private static final int VISIBLE = 5;
	private List<String> items = new ArrayList<String>();
	/**
	 * Wrap-around is on by default; setNotLoop switches to clamping and leaves blank rows past
	 * either end.
	 */
	private boolean loop = true;
	private int selected = 0;// 当前选中项
	private float offset = 0;// 拖动中的偏移
	private float downY;
	private float textSize;
	private Paint paint, paintCenter, paintLine;
	private OnItemSelectedListener listener;

	public LoopView(Context context) {
		super(context);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.parseColor("#afafaf"));
		paint.setTextAlign(Paint.Align.CENTER);
		paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintCenter.setColor(Color.parseColor("#313131"));
		paintCenter.setTextAlign(Paint.Align.CENTER);
		paintLine = new Paint();
		paintLine.setColor(Color.parseColor("#d5d5d5"));
		setTextSize(16);
	}

	public void setNotLoop() {
		loop = false;
	}

	/** 换一组数据，选中项保持原位置（超出新数据时停在最后一项） */
	public void setItems(List<String> items) {
		this.items = items;
		selected = index(selected);
		requestLayout();
		invalidate();
	}

	public void setInitPosition(int position) {
		selected = index(position);
		invalidate();
	}

	public void setTextSize(float size) {
		// Size is in dp: for example, 16 on a density-2 screen gives 32 px text, 64 px rows and a
		// view 320 px tall.
		textSize = getResources().getDisplayMetrics().density * size;
		paint.setTextSize(textSize);
		paintCenter.setTextSize(textSize);
		requestLayout();
	}

	public void setListener(OnItemSelectedListener listener) {
		this.listener = listener;
	}

	private float itemHeight() {
		// Row height is twice the text size, and the view is measured as exactly VISIBLE rows
		// tall.
		return textSize * 2;
	}

	// 不循环时限制在首末项之间，循环时首尾相接
	private int index(int i) {
		int n = items.size();
		if (n == 0) {
			return 0;
		}
		if (loop) {
			// The double modulo keeps negative input in range: with 5 items, -1 gives ((-1 % 5) +
			// 5) % 5 = 4, the last item.
			return ((i % n) + n) % n;
		}
		return Math.max(0, Math.min(i, n - 1));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width fits the widest item but is never less than a fixed four-character sample, with
		// one text size of padding on each side.
		float w = paintCenter.measureText("四个字符");
		for (String s : items) {
			w = Math.max(w, paintCenter.measureText(s));
		}
		setMeasuredDimension((int) (w + textSize * 2), (int) (itemHeight() * VISIBLE));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (items.isEmpty()) {
			return;
		}
		float h = itemHeight();
		float centerY = getHeight() / 2f;
		float x = getWidth() / 2f;
		// Whole rows dragged move into the index, and only the remainder rest shifts the drawing.
		// For example, with h = 64 and offset = 100, shift = 2 and rest = -28, so the centre row
		// shows selected - 2, drawn 28 px above centre.
		int shift = Math.round(offset / h);
		float rest = offset - shift * h;
		// One extra row above and one below the five visible ones keep the edges filled while rows
		// slide in during a drag.
		for (int k = -VISIBLE / 2 - 1; k <= VISIBLE / 2 + 1; k++) {
			int i = selected - shift + k;
			if (!loop && (i < 0 || i >= items.size())) {
				continue;
			}
			float y = centerY + k * h + rest;
			Paint p = k == 0 ? paintCenter : paint;
			// Subtracting half of ascent plus descent centres the glyphs vertically on y.
			canvas.drawText(items.get(index(i)), x, y - (p.ascent() + p.descent()) / 2, p);
		}
		canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, paintLine);
		canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, paintLine);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			// Stops a scrolling parent from taking over the gesture once the wheel is touched.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			offset = event.getY() - downY;
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 手指上移（offset 为负）选中后面的项
			int now = index(selected - Math.round(offset / itemHeight()));
			offset = 0;
			selected = now;
			invalidate();
			// The listener is told about every release, even when the selection did not change.
			if (listener != null && !items.isEmpty()) {
				listener.onItemSelected(selected);
			}
			break;
		}
		// Consuming every event keeps MOVE and UP events coming to this view after DOWN.
		return true;
	}
}
