/*
 * Shows the user's profile photo, nickname and gender, and lets the user replace the photo or the
 * gender. On create it fills nickname and gender from stored values and starts
 * MessageCheckLoadTask. That task downloads the stored photo URL into bitmap and posts userMap to
 * the gender endpoint; its post step shows the bitmap and, on code "0000", copies the returned
 * gender into BaseApp.user and CommonUtil. Choosing a gender rebuilds userMap and reruns the same
 * task. A camera or gallery image reaches setPicToView, which scales and encodes it into
 * mBackImgString and starts mPicCommitTask to upload it. mCurrentPhotoPath is saved in the
 * instance state so the camera's output file can still be found if the activity is recreated.
 */
package com.zaldelio.jujuxia.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.common.BaseActivity;
import com.zaldelio.jujuxia.common.BaseApp;
import com.zaldelio.jujuxia.common.BtmapUtils;
import com.zaldelio.jujuxia.common.CommonUtil;
import com.zaldelio.jujuxia.common.HttpGetJsonData;
import com.zaldelio.jujuxia.common.LoadViewTask;
import com.zaldelio.jujuxia.common.PictureUtil;
import com.zaldelio.jujuxia.views.CustomDialog;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GeRenXinXiActivity extends BaseActivity {
	private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
	private RelativeLayout rlphoto;
	private RelativeLayout rlnick;
	private RelativeLayout rlgender;
	private ImageView imPhoto;
	private TextView tvName;
	private TextView tvSex;
	/**
	 * Parameters for the gender request read by httpJson; stays null until a gender button sets
	 * it.
	 */
	private Map<String, String> userMap = null;
	private MessageCheckLoadTask messageCheckLoadTask = null;
	private mPicCommitTask mPicCommitTask = null;
	private Bitmap bitmap = null;
	private AlertDialog dialog;
	/**
	 * Encoded form of the shown photo from PictureUtil.TwoBitmapToString; sent as the "photo"
	 * parameter by httpPostData.
	 */
	private String mBackImgString = null;
	/**
	 * Path of the camera output file or of the picked gallery image; set before the camera starts
	 * and read again in onActivityResult.
	 */
	private String mCurrentPhotoPath = null;
	private Bitmap mBackBitmap;
	/**
	 * True after a gallery pick and false after a camera capture; it only decides which toast
	 * setPicToView shows when decoding fails.
	 */
	private Boolean mGlumSymbol = false; // 相机相册标记
	private ImageView iv_grxx_fanhui;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information);
		rlphoto = (RelativeLayout) findViewById(R.id.rl_information_photo);
		rlnick = (RelativeLayout) findViewById(R.id.rl_information_name);
		rlgender = (RelativeLayout) findViewById(R.id.rl_information_gender);
		imPhoto = (ImageView) findViewById(R.id.im_information_photo);
		tvName = (TextView) findViewById(R.id.tv_information_nick);
		tvSex = (TextView) findViewById(R.id.tv_information_gender);
		iv_grxx_fanhui = (ImageView) findViewById(R.id.iv_grxx_fanhui);
		rlphoto.setOnClickListener(clickLis);
		rlnick.setOnClickListener(clickLis);
		rlgender.setOnClickListener(clickLis);
		iv_grxx_fanhui.setOnClickListener(clickLis);
		if (savedInstanceState != null) {
			// After recreation the saved path is reloaded, and the preview and encoded string are
			// rebuilt from that file.
			mCurrentPhotoPath = savedInstanceState.getString("mIdBackImgPath");

			if (mCurrentPhotoPath != null) {
				System.out.println("zhangsan ==test== " + mCurrentPhotoPath);
				mBackBitmap = PictureUtil.getSmallBitmap(mCurrentPhotoPath);
				imPhoto.setImageBitmap(mBackBitmap);

				mBackImgString = PictureUtil.TwoBitmapToString(mBackBitmap);
			}
		}
		tvName.setText(CommonUtil.getnickname(getApplicationContext()));
		if ("1".equals(BaseApp.user.getSex())) {
			// 女
			tvSex.setText(R.string.nv);
		} else if ("0".equals(BaseApp.user.getSex())) {
			// 男
			tvSex.setText(R.string.nan);
		}
		// The photo download and the gender request start as soon as the screen opens.
		ExeLoadTask();
		Intent intent = new Intent();
		// Result code 200 is set up front, so the calling screen receives 200 whenever this one
		// finishes.
		setResult(200);
	}

	// 上传头像
	private void httpPostData() {
		// A local map is built here, so the userMap field used by the gender request is left
		// unchanged.
		Map<String, String> userMap = new HashMap<String, String>();
		userMap.put("phone", CommonUtil.getphone(this));

		userMap.put("photo", mBackImgString);
		System.out.println("photo    mBackImgString     " + mBackImgString);

		HttpGetJsonData mGetJsonData = new HttpGetJsonData(this, userMap, "https://open.shop.example/api/user/setuserphoto");

		// Called from mPicCommitTask.doInBackground; the whole upload and the reply handling run
		// inside that step.
		String httpResultString = mGetJsonData.mHttpPostData();

		System.out.println("test==return==content  " + httpResultString);
		JSONObject mFeedBackObject = null;
		if (httpResultString != null) {

			try {
				mFeedBackObject = new JSONObject(httpResultString);
				// "data" is read before the code is checked, so a reply without "data" throws and
				// skips the photo update.
				String str = mFeedBackObject.getString("data");
				if ("0000".equals(mFeedBackObject.getString("code"))) {// 上传成功才换头像地址
					BaseApp.user.setPhoto(str);
					CommonUtil.setphoto(this, str);
				}
				Log.i("fasffafafafafsfaf", "fafsfafafafafaasff" + str);
			} catch (JSONException e) {

				e.printStackTrace();
			}

		}

		if (mFeedBackObject != null) {

			try {
				String mMessageString = mFeedBackObject.getString("");
			} catch (JSONException e) {

				e.printStackTrace();
			}
		}

	}

	/**
	 * Uploads mBackImgString with the dialog turned off. The reply is handled inside httpPostData,
	 * so onPostExecute has nothing of its own to do.
	 */
	private class mPicCommitTask extends LoadViewTask {

		public mPicCommitTask(Context context, boolean isShowDialog) {
			super(context, isShowDialog);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		// 后台操作
		@Override
		protected Object doInBackground(Object... params) {
			httpPostData();

			// The upload produces no value for onPostExecute, so the superclass's return value is
			// passed on.
			return super.doInBackground(params);
		}

		// 主界面更新
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);

		}
	}

	private void ExeLoadTask() {
		messageCheckLoadTask = new MessageCheckLoadTask(this, true);
		messageCheckLoadTask.execute();

	}

	private String httpJson() {
		HttpGetJsonData mGetJsonData = new HttpGetJsonData(this, userMap, "https://open.shop.example/api/user/setgender");
		String httpResultString = mGetJsonData.mHttpPostData();
		System.out.println("hehehehe   返回内容  " + httpResultString);
		return httpResultString;
	}

	private class MessageCheckLoadTask extends LoadViewTask {
		public MessageCheckLoadTask(Context context, boolean isShowDialog) {
			super(context, isShowDialog);
		};

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... params) {
			// The bitmap field is filled here and shown in onPostExecute, so one run of the task
			// both refreshes the photo and sends the gender request.
			bitmap = BtmapUtils.getHttpBitmap(CommonUtil.getphoto(GeRenXinXiActivity.this));

			return httpJson();
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);

			imPhoto.setImageBitmap(bitmap);

			messageCheckLoadTask = null;
			String httpResultString = (String) result;

			if (httpResultString != null) {
				try {
					JSONObject mResultJsonObject = new JSONObject(httpResultString);
					String mCodeString = mResultJsonObject.getString("code");
					if ("0000".equals(mCodeString)) {
						String mDataString = mResultJsonObject.getString("data");
						System.out.println("sssssssss" + mDataString);
						// Only "1" or "0" changes the stored gender; any other non-empty value
						// still refreshes the nickname from storage.
						if (mDataString != null && !"".equals(mDataString)) {
							if (mDataString.equals("1")) {
								BaseApp.user.setSex("1");
								CommonUtil.setSex(GeRenXinXiActivity.this.getApplicationContext(), "1");
							} else if (mDataString.equals("0")) {
								BaseApp.user.setSex("0");
								CommonUtil.setSex(GeRenXinXiActivity.this.getApplicationContext(), "0");
							}
							BaseApp.user.setNickname(CommonUtil.getnickname(GeRenXinXiActivity.this.getApplicationContext()));
							Log.i("huihuihuihuihui", "sadad==ffqffq" + CommonUtil.getnickname(GeRenXinXiActivity.this.getApplicationContext()));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Handles the three buttons of the gender dialog. A gender choice sets sex "0" for male or "1"
	 * for female plus the phone, reruns the task, and updates the label at once without waiting
	 * for the reply.
	 */
	private View.OnClickListener onclicklis = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_update_gender_man:
				userMap = null;
				userMap = new HashMap<String, String>();
				userMap.put("sex", "0");
				userMap.put("phone", BaseApp.user.getPhone());
				ExeLoadTask();
				tvSex.setText(R.string.nan);
				// dialog is the field assigned when the gender row is tapped in clickLis.
				dialog.cancel();
				break;
			case R.id.bt_update_gender_woman:
				userMap = null;
				userMap = new HashMap<String, String>();
				userMap.put("sex", "1");
				userMap.put("phone", BaseApp.user.getPhone());
				ExeLoadTask();
				tvSex.setText(R.string.nv);
				dialog.cancel();
				break;
			case R.id.bt_update_gender_cancel:
				dialog.cancel();
				break;

			default:
				break;
			}
		}
	};

	private Button bt_tpxz_xj;
	private Button bt_tpxz_tk;

	/**
	 * Dispatches taps on the photo, nickname, gender and back views.
	 */
	private View.OnClickListener clickLis = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rl_information_photo:
				// The photo row builds a CustomDialog with a camera button and a gallery button;
				// each one dismisses the dialog before starting its activity for a result.
				View v1 = LayoutInflater.from(GeRenXinXiActivity.this).inflate(R.layout.xetp_dialog_item, null);
				final CustomDialog.Builder builder = new CustomDialog.Builder(GeRenXinXiActivity.this);
				builder.setContentView(v1);
				builder.setTitle(R.string.xuanze_tupian_lujin);
				bt_tpxz_xj = (Button) v1.findViewById(R.id.bt_tpxz_xj);
				bt_tpxz_tk = (Button) v1.findViewById(R.id.bt_tpxz_tk);

				bt_tpxz_xj.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v1) {
						builder.dismiss();
						Toast.makeText(GeRenXinXiActivity.this, R.string.xuanze_xiangji, Toast.LENGTH_LONG).show();
						takePhoto();

					}
				});
				bt_tpxz_tk.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v2) {
						builder.dismiss();
						Toast.makeText(GeRenXinXiActivity.this, R.string.xuanze_tuku, Toast.LENGTH_LONG).show();
						// The gallery returns a content Uri, which alumGetPath turns into a file
						// path.
						Intent mintent = new Intent(Intent.ACTION_PICK, null);
						mintent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
						startActivityForResult(mintent, PHOTO_REQUEST_GALLERY);

					}
				});
				builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
				break;
			case R.id.rl_information_name:
				Intent intent = new Intent(GeRenXinXiActivity.this, XiuGaiNickActivity.class);
				// Request code 10; onActivityResult reloads the nickname only when this screen
				// returns result code 20.
				startActivityForResult(intent, 10);
				break;
			case R.id.rl_information_gender:
				// The dialog is shown first, then its window's content is replaced by the gender
				// layout and stretched to the full display width at the bottom.
				dialog = new AlertDialog.Builder(GeRenXinXiActivity.this).show();
				dialog.getWindow().setContentView(R.layout.layout_update_gender);
				WindowManager windowManager = getWindowManager();
				Display display = windowManager.getDefaultDisplay();
				android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
				lp.width = display.getWidth(); // 设置宽度
				lp.gravity = Gravity.BOTTOM;
				dialog.getWindow().setAttributes(lp);
				Button btNan = (Button) dialog.findViewById(R.id.bt_update_gender_man);
				Button btNv = (Button) dialog.findViewById(R.id.bt_update_gender_woman);
				Button btClean = (Button) dialog.findViewById(R.id.bt_update_gender_cancel);
				btClean.setOnClickListener(onclicklis);
				btNan.setOnClickListener(onclicklis);
				btNv.setOnClickListener(onclicklis);
				break;
			case R.id.iv_grxx_fanhui:
				// After finish() the case falls through into default, which only breaks.
				GeRenXinXiActivity.this.finish();
			default:
				break;
			}
		}
	};

	/**
	 * 调用摄像头拍照
	 */
	private void takePhoto() {
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		try {
			// createImageFile records mCurrentPhotoPath before the camera starts; if it throws
			// IOException the camera is not launched.
			File file = createImageFile();
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			startActivityForResult(takePictureIntent, PHOTO_REQUEST_TAKEPHOTO);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据当前时间创建图片
	 */
	private File createImageFile() throws IOException {
		// Create an image file name
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
		// Names follow dxe_yyyyMMdd_HHmmss.jpg, so two captures in the same second get the same
		// file name.
		String timeStamp = format.format(new Date());
		String imageFileName = "dxe_" + timeStamp + ".jpg";

		File image = new File(PictureUtil.getAlbumDir(), imageFileName);
		mCurrentPhotoPath = image.getAbsolutePath();
		return image;
	}

	/**
	 * 获取图片路径
	 */
	private String alumGetPath(Intent data) {
		// Queries the DATA column of the picked Uri and reads only the first row. The result is
		// null when data is null or the query returns no cursor.
		String path = null;
		if (data != null) {
			Uri originalUri = data.getData();
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = managedQuery(originalUri, proj, null, null, null);

			if (cursor != null) {
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				path = cursor.getString(column_index);
			}

		}
		return path;
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case PHOTO_REQUEST_TAKEPHOTO:
			mGlumSymbol = false;
			// On cancel or failure the file created for the camera is deleted by the else branch.
			if (resultCode == RESULT_OK) { // 这里需要说明的是 - 1就是RESULT_OK
				if (mCurrentPhotoPath != null) {
					System.out.println("tupan===路径" + mCurrentPhotoPath);
					// The captured file is added to the gallery before it is shown and uploaded.
					PictureUtil.galleryAddPic(this, mCurrentPhotoPath);
					setPicToView(mCurrentPhotoPath);
				}
			} else {
				if (mCurrentPhotoPath != null) {
					PictureUtil.deleteTempFile(mCurrentPhotoPath);
				}

			}
			break;
		case PHOTO_REQUEST_GALLERY:
			mGlumSymbol = true;
			if (data != null) {
				setPicToView(alumGetPath(data));
			}
			break;
			case 10:
				// Only result code 20 from the nickname screen reloads the nickname label.
				if(resultCode == 20){
					tvName.setText(CommonUtil.getnickname(GeRenXinXiActivity.this));
				}


			default:
				break;
		}

	}



	private void setPicToView(String picdata) {
		// The path is overwritten with the chosen image, so onSaveInstanceState keeps the latest
		// one.
		mCurrentPhotoPath = picdata;
		mBackBitmap = PictureUtil.getSmallBitmap(mCurrentPhotoPath);

		// When decoding fails there is no preview and no upload; the toast depends on whether the
		// image came from the gallery or the camera.
		if (mBackBitmap == null) {
			if (mGlumSymbol) {
				Toast.makeText(this, R.string.buzhichi_yuntupian, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, R.string.qingli_leicun, Toast.LENGTH_SHORT).show();
			}
			return;
		}

		imPhoto.setImageBitmap(mBackBitmap);
		mBackImgString = PictureUtil.TwoBitmapToString(mBackBitmap);
		// false turns off the loading dialog for the photo upload.
		mPicCommitTask = new mPicCommitTask(this, false);
		mPicCommitTask.execute();

	}

	@Override
	protected void onRestoreInstanceState(Bundle outState) {
		super.onRestoreInstanceState(outState);
		// onCreate has already read this same key from its own bundle; this assignment sets the
		// path again after restore.
		mCurrentPhotoPath = outState.getString("mIdBackImgPath");

	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Stores the camera target path so onActivityResult can still find the file after the
		// activity is recreated.
		savedInstanceState.putString("mIdBackImgPath", mCurrentPhotoPath);

	}

}
