/*
 * Runs the personal info screens against the local server after AccountTesting.login: avatar
 * capture and upload, gender, nickname, shipping address, feedback and about us. A camera result
 * is faked by writing a JPEG to the file the capture intent names, then handing RESULT_OK back to
 * the activity. Saves that finish later are polled with AccountTesting.await. Toasts are read
 * through AccountTesting.toast or awaitToast.
 */
package com.zaldelio.jujuxia.activity;

import static com.zaldelio.jujuxia.my.AccountTesting.app;
import static com.zaldelio.jujuxia.my.AccountTesting.await;
import static com.zaldelio.jujuxia.my.AccountTesting.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.common.BtmapUtils;
import com.zaldelio.jujuxia.common.CommonUtil;
import com.zaldelio.jujuxia.my.AccountTesting;

/** 个人信息（头像、性别、昵称）、收货地址、意见反馈、关于我们。 */
@RunWith(RobolectricTestRunner.class)
public class AccountProfileTest {

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** 拍照得到的新头像上传后存下它的地址，地址取得到这张图（启动时的 NATIVE 画图下读文件） */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void uploadsANewAvatarFromTheCamera() throws Exception {
		AccountTesting.login("13800000008");
		GeRenXinXiActivity a = Robolectric.buildActivity(GeRenXinXiActivity.class).setup().get();
		a.findViewById(R.id.rl_information_photo).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_tpxz_xj).performClick();
		// The activity picks the output file itself. The test must write to it, because
		// receiveResult passes no data intent.
		Intent camera = shadowOf(a).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		File file = new File(((android.net.Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// The parent directory may not exist yet in the test file system.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// This writes a real 40×30 image, so the width checked at the end proves the fetched
			// picture is this one.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
		// The saved photo address switches to the server's photo path only once the upload
		// completes.
		await(() -> CommonUtil.getphoto(a).contains("/api/user/photo"));
		Bitmap got = BtmapUtils.getHttpBitmap(CommonUtil.getphoto(a));
		assertNotNull(got);
		// A width of 40 matches the bitmap written above.
		assertEquals(40, got.getWidth());
	}

	/** 拍照没得到能读的图片：提示，不上传，原头像地址不变 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void unreadablePictureIsNotUploaded() throws Exception {
		AccountTesting.login("13800000008");
		// A known earlier address to compare against at the end.
		CommonUtil.setphoto(app(), "http://api.shop.example/img/avatar8.png");
		GeRenXinXiActivity a = Robolectric.buildActivity(GeRenXinXiActivity.class).setup().get();
		a.findViewById(R.id.rl_information_photo).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_tpxz_xj).performClick();
		// No file is written this time, so the capture result points at nothing readable.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, null);
		assertEquals("图片读取失败，请清理内存", AccountTesting.toast());
		// Waiting for tasks rules out an upload that would change the address later.
		AccountTesting.awaitTasks();
		assertEquals("http://api.shop.example/img/avatar8.png", CommonUtil.getphoto(a));
	}

	/** 改性别：存下 "0"/"1"，显示男/女，昵称不被改掉 */
	@Test
	public void changesTheGender() throws Exception {
		AccountTesting.login("13800000008");
		// A nickname is set first to catch a gender save that wipes other profile fields.
		CommonUtil.setnickname(app(), "阿明");
		GeRenXinXiActivity a = Robolectric.buildActivity(GeRenXinXiActivity.class).setup().get();
		a.findViewById(R.id.rl_information_gender).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.bt_update_gender_man).performClick();
		assertEquals("男", text(a, R.id.tv_information_gender));
		// The label changes at once, but the stored sex only changes after the request returns.
		await(() -> "0".equals(CommonUtil.getSex(a)));
		assertTrue(server.ShopServer.secure("/api/user/setgender"));
		// This is checked on the in-memory BaseApp.user, not only on the stored preferences.
		assertEquals("阿明", com.zaldelio.jujuxia.common.BaseApp.user.getNickname());
	}

	/** 改昵称：提交、存下、带结果回到个人信息 */
	@Test
	public void changesTheNickname() throws Exception {
		AccountTesting.login("13800000008");
		XiuGaiNickActivity a = Robolectric.buildActivity(XiuGaiNickActivity.class).setup().get();
		((EditText) a.findViewById(R.id.ed_xiugai_nick)).setText("林林");
		a.findViewById(R.id.bt_xiugai_nick).performClick();
		// The screen finishes only after the save, so finishing marks completion.
		await(a::isFinishing);
		assertEquals("林林", CommonUtil.getnickname(a));
		assertEquals(20, shadowOf(a).getResultCode());
	}

	/** 收货地址：读出已存的，逐项检查，保存后本地和服务器都是新的 */
	@Test
	public void loadsChecksAndSavesTheAddress() throws Exception {
		AccountTesting.login("13800000008");
		ShouHuoAddressActivity a = Robolectric.buildActivity(ShouHuoAddressActivity.class).setup().get();
		// A filled name field shows the stored address has been loaded.
		await(() -> text(a, R.id.ed_shouhuo_address_name).length() > 0);
		assertEquals("翠苑小店", text(a, R.id.tv_shouhuo_address_xiaoqu));
		((EditText) a.findViewById(R.id.ed_shouhuo_address_phone)).setText("");
		a.findViewById(R.id.tv_shouhuo_address_save).performClick();
		assertEquals("请输入收货人电话", AccountTesting.toast());

		((EditText) a.findViewById(R.id.ed_shouhuo_address_phone)).setText("13800000009");
		((EditText) a.findViewById(R.id.ed_shouhuo_address)).setText("4幢101");
		a.findViewById(R.id.tv_shouhuo_address_save).performClick();
		awaitToast("地址保存成功");
		assertTrue(server.ShopServer.secure("/api/user/addshippingaddress"));
		assertEquals("4幢101", CommonUtil.getSaddress(a));
		// A fresh screen loads the address again, showing the new phone came back from storage.
		ShouHuoAddressActivity b = Robolectric.buildActivity(ShouHuoAddressActivity.class).setup().get();
		await(() -> "13800000009".equals(text(b, R.id.ed_shouhuo_address_phone)));
	}

	/** 意见反馈：空内容不发，发出后提示并关闭 */
	@Test
	public void sendsFeedback() throws Exception {
		AccountTesting.login("13800000008");
		FanKuiActivity a = Robolectric.buildActivity(FanKuiActivity.class).setup().get();
		// An empty body is refused straight away. The second click sends the feedback and then
		// closes the screen.
		a.findViewById(R.id.tv_fankui_save).performClick();
		assertEquals("内容不能为空", AccountTesting.toast());
		((EditText) a.findViewById(R.id.ed_fankui)).setText("晚上能送到十点吗");
		a.findViewById(R.id.tv_fankui_save).performClick();
		awaitToast("您的意见已发出");
		assertTrue(a.isFinishing());
	}

	@Test
	public void aboutUsOpensAndGoesBack() throws Exception {
		AboutUsActivity a = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		// The left image works as the back button.
		a.findViewById(R.id.im_about_left).performClick();
		assertTrue(a.isFinishing());
	}
}
