/*
 * Plain holder that pairs a share-platform logo bitmap and label with the click listener to run.
 */
package com.zaldelio.jujuxia.onekeyshare;

import android.graphics.Bitmap;
import android.view.View;

public class CustomerLogo {
	public Bitmap logo;	// 分享平台的logo
	public String label;	// 分享平台的标签
	public View.OnClickListener listener;	// 分享操作的监听器
}
