/*
 * Runs a task behind an optional ProgressDialog. onPreExecute shows the dialog on the UI thread if
 * the network is up, and onPostExecute dismisses it after doInBackground returns.
 */
package com.zaldelio.jujuxia.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.widget.Toast;

import com.zaldelio.jujuxia.R;

/**
 * 异步任务，执行时可显示ProgressDialog，按键时关闭该ProgressDialog.
 */
public class LoadViewTask extends AsyncTask<Object, Object, Object> {

	private ProgressDialog progressDialog = null;
	private boolean isShowDialog = true;// 是否需要有dialog

	protected Context context;

	public LoadViewTask(Context context, boolean isShowDialog) {
		this.context = context;
		this.isShowDialog = isShowDialog;
	}

	@Override
	protected void onPreExecute() {
		// Returning here only skips the dialog; AsyncTask still runs doInBackground and
		// onPostExecute.
		if (!CommonUtil.getNetState(context)) {
			Toast.makeText(context, context.getResources().getString(R.string.check_net), Toast.LENGTH_SHORT).show();
			return;
		}

		if (progressDialog != null) {
			progressDialog.dismiss();
		}

		if (isShowDialog) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage(context.getResources().getString(R.string.load_hint));
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);

			/**
			 * 当key按下时执行
			 */
			progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					// A key press dismisses the dialog, and returning true consumes every key
					// event, key-up included.
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						dialog.dismiss();
					}
					return true;
				}
			});
			progressDialog.show();
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		// This version does no work; its null result reaches onPostExecute.
		return null;
	}

	@Override
	protected void onProgressUpdate(Object... values) {
	}

	@Override
	protected void onPostExecute(Object result) {
		// Null when no dialog was shown, for example when offline or when isShowDialog is false.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
}
