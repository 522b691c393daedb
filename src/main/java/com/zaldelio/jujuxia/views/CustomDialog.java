/*
 * Builds dialogs that share one layout and theme. The Builder collects a title, a message or a
 * custom view, and up to two button labels with listeners; create then inflates
 * dialog_normal_layout and fills it in. A button whose label was never set is hidden, and a button
 * without a listener just dismisses the dialog. The builder remembers the last dialog it created
 * so that its own dismiss can close it.
 */
package com.zaldelio.jujuxia.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldelio.jujuxia.R;

/**
 * 统一样式的提示框：标题、文字或自定义内容、确定/取消按钮。
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Setters return the builder for chaining and may be called in any order before create; a
	 * later call overwrites an earlier one.
	 */
	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		private View contentView;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;
		private CustomDialog dialog;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setMessage(int message) {
			// The int overloads resolve resource ids through the context at call time; the cast to
			// String needs the resource to be plain text, not styled text.
			this.message = (String) context.getText(message);
			return this;
		}

		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		public Builder setPositiveButton(int positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = (String) context.getText(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(int negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = (String) context.getText(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public CustomDialog create() {
			final CustomDialog dialog = new CustomDialog(context, R.style.CustomDialog);
			View layout = LayoutInflater.from(context).inflate(
					R.layout.dialog_normal_layout, null);
			((TextView) layout.findViewById(R.id.title)).setText(title);
			setButton(dialog, (Button) layout.findViewById(R.id.positiveButton),
					positiveButtonText, positiveButtonClickListener,
					DialogInterface.BUTTON_POSITIVE);
			setButton(dialog, (Button) layout.findViewById(R.id.negativeButton),
					negativeButtonText, negativeButtonClickListener,
					DialogInterface.BUTTON_NEGATIVE);
			// A message takes precedence over a custom view; the custom view replaces everything
			// in the content area only when no message was given.
			if (message != null) {
				((TextView) layout.findViewById(R.id.message)).setText(message);
			} else if (contentView != null) {
				// 没有文字时放入自定义内容
				LinearLayout content = (LinearLayout) layout.findViewById(R.id.content);
				content.removeAllViews();
				content.addView(contentView, new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
			// The layout becomes the dialog's content only after all of its parts are filled.
			dialog.setContentView(layout);
			// Kept so that Builder.dismiss can close the most recently created dialog; each call
			// to create replaces it.
			this.dialog = dialog;
			return dialog;
		}

		/**
		 * which is the DialogInterface button constant passed back to the listener, so one
		 * listener can tell the positive button from the negative one.
		 */
		private void setButton(final CustomDialog dialog, Button button,
				String text, final DialogInterface.OnClickListener listener,
				final int which) {
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// A supplied listener is responsible for dismissing; the dialog stays open
					// unless the listener calls dismiss.
					if (listener != null) {
						listener.onClick(dialog, which);
					} else {
						dialog.dismiss();
					}
				}
			});
		}

		/**
		 * Does nothing before create has been called.
		 */
		public void dismiss() {
			if (dialog != null) {
				dialog.dismiss();
			}
		}
	}
}
