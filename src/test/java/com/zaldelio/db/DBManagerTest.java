/*
 * Exercises DBManager on the Robolectric application context. Each test starts from the three cart
 * rows added in open(): two in store 5 and one in store 6. close() closes the database after each
 * test. The tests check quantity sums, per-store totals, quantity updates and deletes, and adding,
 * changing and reading sign-in records, including after onUpgrade runs.
 */
package com.zaldelio.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.database.sqlite.SQLiteDatabase;

import com.zaldelio.jujuxia.qiandao.sqlit;

@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {

	private DBManager db;

	@Before
	public void open() {
		db = new DBManager(RuntimeEnvironment.getApplication());
		db.addshishi(item(101, 2, "3.5", 5));
		db.addshishi(item(102, 1, "4", 5));
		db.addshishi(item(201, 3, "10", 6));
	}

	@After
	public void close() {
		db.closeDB();
	}

	/**
	 * Every row gets category id 1 and a name built from its id, so later asserts can find a row
	 * by id and check its name.
	 */
	private static CartContentVO item(int id, int num, String price, int store) {
		CartContentVO vo = new CartContentVO();
		vo.setShangpin_id(id);
		vo.setDalei_id(1);
		vo.setNum(num);
		vo.setPrice(price);
		vo.setGoods_name("商品" + id);
		vo.setNstoreid(store);
		return vo;
	}

	/** 数量、件数和每家店的金额（数量 x 单价）随加入和改数量变化。 */
	@Test
	public void countsAndTotalsFollowTheCart() {
		// queryCount sums the quantities, 2 + 1 + 3 = 6, rather than counting the 3 rows.
		assertEquals(6, db.queryCount());
		// Store 5 holds items 101 and 102, so its count is 2 + 1 = 3.
		assertEquals(3, db.queryFJCount("5"));
		// The store 5 total is 2 × 3.5 + 1 × 4 = 11.
		assertEquals(11.0f, db.queryZmoney("5"), 0.001f);
		db.updateNum(4, "102");
		assertEquals(4, db.getOneNum("102"));
		// After item 102 is raised to 4, the total is 2 × 3.5 + 4 × 4 = 23.
		assertEquals(23.0f, db.queryZmoney("5"), 0.001f);
		// A store with no rows totals zero instead of failing.
		assertEquals(0.0f, db.queryZmoney("9"), 0.001f);
		assertEquals("商品102", db.queryshangpin_id("102").getGoods_name());
	}

	/** 删一件只删那件，删一家店清掉该店的全部，清表后为空。 */
	@Test
	public void deletesRemoveJustTheirRows() {
		db.deleteOne("101");
		assertNull(db.queryshangpin_id("101"));
		// Three rows minus item 101 leaves two.
		assertEquals(2, db.query().size());
		// This removes item 102, the last row of store 5, so only the store 6 row is left.
		db.deleteFJOne("6");
		assertEquals(1, db.query().size());
		assertEquals(1, db.queryNochongfu().size());
		db.deletTable();
		assertEquals(0, db.queryCount());
	}

	/** 数据库升级后签到表还在，签到记录能照常写入和读出。 */
	@Test
	public void upgradeKeepsTheSignInTable() {
		DBHelper helper = new DBHelper(RuntimeEnvironment.getApplication());
		SQLiteDatabase raw = helper.getWritableDatabase();
		// The upgrade runs on its own handle, which is closed before the DBManager writes sign-in
		// rows.
		helper.onUpgrade(raw, 1, 2);
		raw.close();
		db.add1(Arrays.asList(new sqlit("2016-03-01", "true")));
		assertEquals("2016-03-01", db.query1().get(0).getDate());
	}

	/** 改一条签到记录的状态：改的是那一天的记录，别的日子不变。 */
	@Test
	public void updateIsselctChangesThatDaysRow() {
		db.add1(Arrays.asList(new sqlit("2016-03-01", "true"), new sqlit("2016-03-02", "true")));
		db.updateIsselct(new sqlit("2016-03-01", "false"));
		List<sqlit> rows = db.query1();
		// Index 0 is the first day added, so query1 is expected to return rows in insertion order.
		assertEquals("false", rows.get(0).getIsselct());
		assertEquals("true", rows.get(1).getIsselct());
	}
}
