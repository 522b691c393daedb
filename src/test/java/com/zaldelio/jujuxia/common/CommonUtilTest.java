/*
 * Checks the values CommonUtil keeps for a context: what the getters give before anything is
 * saved, that the store saved through setXiaoqu and the login token read back, and that clean
 * drops the user's fields while the chosen store stays. The first test relies on nothing having
 * been saved earlier in that same test.
 */
package com.zaldelio.jujuxia.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilTest {

	/**
	 * The application context Robolectric provides; every CommonUtil call in these tests reads and
	 * writes through it.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();

	/** 未保存时：文字为 ""（调用方直接 .equals），小区 id 为 0（启动页据此去选小区）。 */
	@Test
	public void unsetValuesGiveEmptyTextAndStoreZero() {
		assertEquals("", CommonUtil.getphone(ctx));
		assertEquals("", CommonUtil.getToken(ctx));
		assertEquals("", CommonUtil.getji1(ctx));
		assertEquals("", CommonUtil.getjiweidu(ctx));
		assertEquals(0, CommonUtil.getStoreid(ctx));
	}

	/** 选小区保存的各项能读回，店铺电话即 getDzPhone；登录 token 与 getToken 是同一个值。 */
	@Test
	public void storeChoiceAndLoginAreReadBack() {
		CommonUtil.setXiaoqu(ctx, 7, "阳光小区", "08:00", "22:00", "阳光小区",
				"13800000007", "幸福路1号", 1, "杭州", "True", "39.00", "5.00");
		CommonUtil.setLoginToken(ctx, "tok");
		CommonUtil.setjisong1(ctx, "西湖区", "2号楼");
		assertEquals(7, CommonUtil.getStoreid(ctx));
		assertEquals("阳光小区", CommonUtil.getName(ctx));
		// Only the first two characters are compared, so the check pins the hour "08" and not the
		// rest of how the opening time is stored.
		assertEquals("08", CommonUtil.getOpen_time(ctx).substring(0, 2));
		// The seventh argument given to setXiaoqu, the store phone, is what getDzPhone returns.
		assertEquals("13800000007", CommonUtil.getDzPhone(ctx));
		assertEquals(1, CommonUtil.getState(ctx));
		assertEquals("True", CommonUtil.getIs_ty(ctx));
		assertEquals("39.00", CommonUtil.getLimit(ctx));
		assertEquals("5.00", CommonUtil.getFare(ctx));
		assertEquals("tok", CommonUtil.getToken(ctx));
		assertEquals("西湖区", CommonUtil.getji1(ctx));
		assertEquals("2号楼", CommonUtil.getshou1(ctx));
	}

	/** 退出登录清掉用户的信息，选好的小区留着。 */
	@Test
	public void cleanForgetsTheUserButKeepsTheStore() {
		CommonUtil.setXiaoqu(ctx, 7, "阳光小区", "08:00", "22:00", "阳光小区",
				"13800000007", "幸福路1号", 1, "杭州", "True", "39.00", "5.00");
		CommonUtil.setphone(ctx, "13900000001");
		CommonUtil.setnickname(ctx, "小王");
		CommonUtil.setLoginToken(ctx, "tok");
		CommonUtil.setSaddress(ctx, "幸福路1号3栋");
		// After clean the phone, nickname, token and address all read as empty, yet the store id 7
		// is still there.
		CommonUtil.clean(ctx);
		assertEquals("", CommonUtil.getphone(ctx));
		assertEquals("", CommonUtil.getnickname(ctx));
		assertEquals("", CommonUtil.getToken(ctx));
		assertEquals("", CommonUtil.getSaddress(ctx));
		assertEquals(7, CommonUtil.getStoreid(ctx));
	}
}
