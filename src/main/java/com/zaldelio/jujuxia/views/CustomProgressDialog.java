/*
 * Creates a centred loading dialog from its own layout and theme, and lets callers set its text.
 */
package com.zaldelio.jujuxia.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.zaldelio.jujuxia.R;

/**
 * 加载中的转圈提示框。
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * The content view is set here, before any message, so that setMessage can find the message
	 * view.
	 */
	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context,
				R.style.CustomProgressDialog);
		dialog.setContentView(R.layout.customprogressdialog);
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		return dialog;
	}

	public CustomProgressDialog setMessage(String strMessage) {
		TextView tvMsg = (TextView) findViewById(R.id.message);
		// If the layout has no view with id message, the text is ignored and the dialog is still
		// returned for chaining.
		if (tvMsg != null) {
			tvMsg.setText(strMessage);
		}
		return this;
	}
}
