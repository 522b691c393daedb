/*
 * Configures the shared JiActivity flow for the recipient address by passing its layout, view ids,
 * next screen and empty-input prompt.
 */
package com.zaldelio.jujuxia.shansongkuaidi;

import com.zaldelio.jujuxia.R;

/**
 * 收件地址：用当前位置，或输入地址查出坐标，然后到 Xxdz1Activity 填写详细地址。
 */
public class ShouActivity extends JiActivity {

	public ShouActivity() {
		super(R.layout.activity_shou, R.id.im_shou_left, R.id.et_shou, R.id.rl_shou_weizhi, R.id.tv_shou_dizhi,
				Xxdz1Activity.class, "请输入收件地址");
	}
}
