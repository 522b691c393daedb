/*
 * Collects sender, recipient, item and note for a delivery order on top of the distance, weight,
 * price and time passed in by the previous screen. onCreate reads those four extras, shows three
 * of them with their units, and gives each clickable view its own listener instance. The submit
 * branch checks the five required fields in order, stops at the first blank one, and forwards
 * everything to QdxdActivity. The price arrives under the key jiaqian and leaves under the key
 * money, so the keys of the two screens differ.
 */
package com.zaldelio.jujuxia.shansongkuaidi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.common.BaseActivity;

/**
 * 填写寄件人、收件人、物品和备注，然后到 QdxdActivity 确认订单。
 */
public class KdxdActivity extends BaseActivity {
	private ImageView im_kdxd_left;
	private TextView tv_juli, tv_zhongliang, tv_zzmoney;
	private EditText et_jiname, et_jiphone, et_shouname, et_shouphone, et_wupinname, et_beizhu;
	private Button btn_tijiao;
	/**
	 * Raw strings from the launching Intent; time is never shown here and is only passed on to the
	 * next screen.
	 */
	private String juli, jiaqian, zhongliang, time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kdxd);
		// getExtras is used without a fallback, so the launching screen must supply the extras. A
		// missing key leaves the field null, and its label then reads, for example, "null公里".
		Bundle bundle = getIntent().getExtras();
		juli = bundle.getString("juli");
		jiaqian = bundle.getString("jiaqian");
		zhongliang = bundle.getString("zhongliang");
		time = bundle.getString("time");
		im_kdxd_left = (ImageView) findViewById(R.id.im_kdxd_left);
		tv_juli = (TextView) findViewById(R.id.tv_juli);
		tv_zhongliang = (TextView) findViewById(R.id.tv_zhongliang);
		tv_zzmoney = (TextView) findViewById(R.id.tv_zzmoney);
		et_jiname = (EditText) findViewById(R.id.et_jiname);
		et_jiphone = (EditText) findViewById(R.id.et_jiphone);
		et_shouname = (EditText) findViewById(R.id.et_shouname);
		et_shouphone = (EditText) findViewById(R.id.et_shouphone);
		et_wupinname = (EditText) findViewById(R.id.et_wupinname);
		et_beizhu = (EditText) findViewById(R.id.et_beizhu);
		btn_tijiao = (Button) findViewById(R.id.btn_tijiao);
		tv_juli.setText(juli + "公里");
		tv_zhongliang.setText(zhongliang + "公斤");
		tv_zzmoney.setText(jiaqian + "元");
		im_kdxd_left.setOnClickListener(new MyOnClickListener());
		btn_tijiao.setOnClickListener(new MyOnClickListener());
	}

	/**
	 * Trimmed text of a field, so input made only of spaces counts as empty in the checks below
	 * and is sent without surrounding spaces.
	 */
	private String text(EditText et) {
		return et.getText().toString().trim();
	}

	class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.im_kdxd_left:
				finish();
				break;
			case R.id.btn_tijiao:
				// Only the first empty required field gets a toast; the note field et_beizhu is
				// optional and is never checked.
				if (TextUtils.isEmpty(text(et_jiname))) {
					Toast.makeText(KdxdActivity.this, "请输入寄件人姓名", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(text(et_jiphone))) {
					Toast.makeText(KdxdActivity.this, "请输入寄件人电话", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(text(et_shouname))) {
					Toast.makeText(KdxdActivity.this, "请输入收件人姓名", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(text(et_shouphone))) {
					Toast.makeText(KdxdActivity.this, "请输入收件人电话", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(text(et_wupinname))) {
					Toast.makeText(KdxdActivity.this, "请输入物品名称", Toast.LENGTH_SHORT).show();
				} else {
					// These keys must match what QdxdActivity reads; money carries the price that
					// came in as jiaqian.
					Intent intent = new Intent(KdxdActivity.this, QdxdActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("money", jiaqian);
					bundle.putString("juli", juli);
					bundle.putString("zhongliang", zhongliang);
					bundle.putString("time", time);
					bundle.putString("jiname", text(et_jiname));
					bundle.putString("jiphone", text(et_jiphone));
					bundle.putString("shouname", text(et_shouname));
					bundle.putString("shouphone", text(et_shouphone));
					bundle.putString("wupinname", text(et_wupinname));
					bundle.putString("beizhu", text(et_beizhu));
					intent.putExtras(bundle);
					startActivity(intent);
				}
				break;
			}
		}
	}
}
