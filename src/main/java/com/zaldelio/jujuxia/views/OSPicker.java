/*
 * Turns NumberPicker into a string picker: the values are indices 0 to size-1 and the displayed
 * values are the strings themselves, so a value change maps straight to data.get(newVal).
 */
package com.zaldelio.jujuxia.views;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * 滚动选择器：setData 给出选项，滚动停在某项时通知 OnItemSelectListener。
 */
public class OSPicker extends NumberPicker {

	private List<String> data = new ArrayList<String>();
	private OnItemSelectListener listener;

	public interface OnItemSelectListener {
		void onItemSelect(String text);
	}

	public OSPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Keeps the picker's inner edit field from gaining focus, so values are chosen by
		// scrolling only.
		setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
		setOnValueChangedListener(new OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// The size check protects against an out-of-range index after the data shrinks.
				if (listener != null && newVal < data.size()) {
					listener.onItemSelect(data.get(newVal));
				}
			}
		});
	}

	public void setData(List<String> list) {
		data = new ArrayList<String>(list);
		// Clearing the old labels first means the range can change without an old, shorter label
		// array having to cover it, for example when growing from 3 items to 10.
		setDisplayedValues(null);
		setMinValue(0);
		// An empty list still gives the range 0..0, with no labels set.
		setMaxValue(Math.max(0, data.size() - 1));
		if (!data.isEmpty()) {
			setDisplayedValues(data.toArray(new String[data.size()]));
		}
		// Resets to the first item. Calling setValue from code does not fire onValueChange, so the
		// listener is not told about this reset.
		setValue(0);
	}

	public void setSelectedListener(OnItemSelectListener listener) {
		this.listener = listener;
	}
}
