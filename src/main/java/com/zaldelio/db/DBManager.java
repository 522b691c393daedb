/*
 * Keeps a local SQLite store through one SQLiteDatabase handle, opened from DBHelper in the
 * constructor, and reads and writes three tables: CartContentVO, PersonTable (mapped to sqlit) and
 * IM. Writers either bind values by column name through ContentValues or insert them by position,
 * so the positional inserts depend on each table's column order. Readers walk a Cursor and copy
 * each column by name into a new object. Methods that return a Cursor leave closing it to the
 * caller, while the list and total methods close their own. Every method goes through db, so calls
 * belong between construction and closeDB.
 */
package com.zaldelio.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zaldelio.jujuxia.qiandao.sqlit;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class DBManager {

    /**
     * Source of the database handle, built once per instance in the constructor.
     */
    private DBHelper helper;
    /**
     * The single connection every method uses; it is assigned in the constructor only when the
     * counter reaches one, and closed by closeDB when the counter drops back to zero.
     */
    private SQLiteDatabase db;

    public DBManager(Context context) {
        helper = new DBHelper(context);
        if (db != null) {
            db.close();
        }
        // mOpenCounter is an instance field whose initializer runs before this constructor body,
        // so for a new DBManager it goes from 0 to 1 here and the database is opened; closeDB
        // undoes this count.
        if (mOpenCounter.incrementAndGet() == 1) {// 如果本实例还没有打开数据库连接的话，那么可以打开一次SQLiteDatabase
            db = helper.getWritableDatabase();
        }
    }

    // 添加
    public void add1(List<sqlit> persons) {
        // Grouping the inserts in one transaction makes the batch all-or-nothing: if any execSQL
        // throws, the finally block ends the transaction without the success flag and none of the
        // rows are kept.
        db.beginTransaction(); //手动设置开始事务
        try {
            for (sqlit person : persons) {
                // Positional insert: the date goes into the first column and isselct into the
                // second, so PersonTable must have exactly these two columns in that order; query1
                // reads them back by the names date1 and isselct.
                db.execSQL("INSERT INTO PersonTable VALUES(?, ?)", new Object[]{person.getDate(), person.getIsselct()});
            }
            db.setTransactionSuccessful(); //设置事务处理成功，不设置会自动回滚不提交
        } finally {
            db.endTransaction(); //处理完成
        }
    }


    // 更新
    public void updateIsselct(sqlit person) {
        ContentValues cv = new ContentValues();
        cv.put("isselct", person.getIsselct());
        // Every row whose date1 equals the person's date gets the new isselct value; if no row
        // matches, nothing changes.
        db.update("PersonTable", cv, "date1 = ?", new String[]{person.getDate()});
    }

    // 删除
    public void deleteOldPerson(sqlit person) {
        // Matches on isselct, not on date, so it removes every row sharing that value; e.g. if
        // three rows hold "1" and the person's isselct is "1", all three rows go.
        db.delete("PersonTable", "isselct= ?", new String[]{String.valueOf(person.getIsselct())});
    }


    // 查询
    public List<sqlit> query1() {
        ArrayList<sqlit> persons = new ArrayList<sqlit>();
        // Reads every PersonTable row through queryTheCursor1 and builds one sqlit per row in scan
        // order; an empty table gives an empty list, and the cursor is closed after the loop.
        Cursor c = queryTheCursor1();
        while (c.moveToNext()) {
            sqlit person = new sqlit();
            person.setDate(c.getString(c.getColumnIndex("date1")));
            person.setIsselct(c.getString(c.getColumnIndex("isselct")));
            persons.add(person);
        }
        c.close();
        return persons;
    }

    // 查询表，返回一个带游标的数据集
    public Cursor queryTheCursor1() {
        // With no WHERE or ORDER BY, every row comes back in SQLite's scan order; the caller owns
        // the returned cursor and must close it.
        Cursor c = db.rawQuery("SELECT * FROM PersonTable", null);
        return c;
    }

    /**
     * Inserts one row by naming each of the 22 columns, so unlike addOne it does not depend on the
     * table's column order and leaves _id to whatever the table definition supplies.
     */
    public void addshishi(CartContentVO mCartContentVO) {
        ContentValues values = new ContentValues();
        values.put("shangpin_id", mCartContentVO.getShangpin_id());
        values.put("dalei_id", mCartContentVO.getDalei_id());
        values.put("num", mCartContentVO.getNum());
        values.put("store_id", mCartContentVO.getStore_id());
        values.put("goods_name", mCartContentVO.getGoods_name());
        values.put("spec", mCartContentVO.getSpec());
        values.put("pic", mCartContentVO.getPic());
        values.put("old_price", mCartContentVO.getOld_price());
        values.put("close_time", mCartContentVO.getClose_time());
        values.put("is_discount", mCartContentVO.getIs_discount());
        values.put("state", mCartContentVO.getState());
        values.put("stock", mCartContentVO.getStock());
        values.put("open_time", mCartContentVO.getOpen_time());
        values.put("price", mCartContentVO.getPrice());
        values.put("limit_num", mCartContentVO.getLimit_num());
        values.put("sales", mCartContentVO.getSales());
        values.put("is_hot", mCartContentVO.getIs_hot());
        values.put("is_propose", mCartContentVO.getIs_propose());
        values.put("is_offer", mCartContentVO.getIs_offer());
        values.put("nstoreid", mCartContentVO.getNstoreid());
        values.put("StartingPrice", mCartContentVO.getStartingPrice());
        values.put("PickingMoney", mCartContentVO.getPickingMoney());
        db.insert("CartContentVO", null, values);
    }

    // 添加
    public void addOne(CartContentVO mCartContentVO) {
        // null fills the first column, which the readers load as _id, and the 22 placeholders fill
        // the rest in the order of the getters below, so the table's columns must be declared in
        // exactly this order.
        db.execSQL("INSERT INTO CartContentVO VALUES(null, ?, ?, ?,?,?, ?, ?, ?,?,?, ?, ?, ?,?,?, ?, ?, ?,?,?, ?,?)", new Object[]{
                mCartContentVO.getShangpin_id(),
                mCartContentVO.getDalei_id(),
                mCartContentVO.getNum(),
                mCartContentVO.getStore_id(),
                mCartContentVO.getGoods_name(),
                mCartContentVO.getSpec(),
                mCartContentVO.getPic(),
                mCartContentVO.getOld_price(),
                mCartContentVO.getClose_time(),
                mCartContentVO.getIs_discount(),
                mCartContentVO.getState(),
                mCartContentVO.getStock(),
                mCartContentVO.getOpen_time(),
                mCartContentVO.getPrice(),
                mCartContentVO.getLimit_num(),
                mCartContentVO.getSales(),
                mCartContentVO.getIs_hot(),
                mCartContentVO.getIs_propose(),
                mCartContentVO.getIs_offer(),
                mCartContentVO.getNstoreid(),
                mCartContentVO.getStartingPrice(),
                mCartContentVO.getPickingMoney()});
    }

    // 添加
    public void add(List<CartContentVO> CartContentVOs) {
        // Same all-or-nothing batch as add1; an empty list just commits an empty transaction.
        db.beginTransaction(); //手动设置开始事务
        try {
            for (CartContentVO CartContentVO : CartContentVOs) {
                // Uses the same positional layout as addOne, one statement per list element.
                db.execSQL("INSERT INTO CartContentVO VALUES(null, ?, ?, ?,?,?, ?, ?, ?,?,?, ?, ?, ?,?,?, ?, ?, ?,?,?, ?,?)", new Object[]{
                        CartContentVO.getShangpin_id(),
                        CartContentVO.getDalei_id(),
                        CartContentVO.getNum(),
                        CartContentVO.getStore_id(),
                        CartContentVO.getGoods_name(),
                        CartContentVO.getSpec(),
                        CartContentVO.getPic(),
                        CartContentVO.getOld_price(),
                        CartContentVO.getClose_time(),
                        CartContentVO.getIs_discount(),
                        CartContentVO.getState(),
                        CartContentVO.getStock(),
                        CartContentVO.getOpen_time(),
                        CartContentVO.getPrice(),
                        CartContentVO.getLimit_num(),
                        CartContentVO.getSales(),
                        CartContentVO.getIs_hot(),
                        CartContentVO.getIs_propose(),
                        CartContentVO.getIs_offer(),
                        CartContentVO.getNstoreid(),
                        CartContentVO.getStartingPrice(),
                        CartContentVO.getPickingMoney()});
            }
            db.setTransactionSuccessful(); //设置事务处理成功，不设置会自动回滚不提交
        } finally {
            db.endTransaction(); //处理完成
        }
    }

    // 更新数量
    public void updateNum(int num, String shangpin_id) {
        ContentValues cv = new ContentValues();
        cv.put("num", num);
        // Sets num on every row with this shangpin_id, not just one; the id is matched as a bound
        // string.
        db.update("CartContentVO", cv, "shangpin_id = ?", new String[]{shangpin_id});
    }

    // 删除
    public void deletTable() {
        // A null where clause deletes every row in CartContentVO but keeps the table itself.
        db.delete("CartContentVO", null, null);
    }


    // 删除
    public void deletTable1() {
        // Empties PersonTable the same way, leaving its structure in place.
        db.delete("PersonTable", null, null);
    }

    // 删除
    public void deleteOne(String shangpin_id) {
        // Removes every row whose shangpin_id matches, however many there are.
        db.delete("CartContentVO", "shangpin_id=?", new String[]{shangpin_id});
    }

    // 删除
    public void deleteFJOne(String id) {
        // Removes every row whose nstoreid equals id, i.e. all rows grouped under that nstoreid
        // value.
        db.delete("CartContentVO", "nstoreid=?", new String[]{id});
    }

    // 查询
    public List<CartContentVO> query() {
        ArrayList<CartContentVO> CartContentVOs = new ArrayList<CartContentVO>();
        // Loads all CartContentVO rows. Each column is looked up by name, so the mapping does not
        // depend on column order; _id, shangpin_id, dalei_id, num and nstoreid are read as int and
        // the rest as String.
        Cursor c = queryTheCursor();
        while (c.moveToNext()) {
            CartContentVO CartContentVO = new CartContentVO();
            CartContentVO.set_id(c.getInt(c.getColumnIndex("_id")));
            CartContentVO.setShangpin_id(c.getInt(c.getColumnIndex("shangpin_id")));
            CartContentVO.setDalei_id(c.getInt(c.getColumnIndex("dalei_id")));
            CartContentVO.setNum(c.getInt(c.getColumnIndex("num")));
            CartContentVO.setStore_id(c.getString(c.getColumnIndex("store_id")));
            CartContentVO.setGoods_name(c.getString(c.getColumnIndex("goods_name")));
            CartContentVO.setSpec(c.getString(c.getColumnIndex("spec")));
            CartContentVO.setPic(c.getString(c.getColumnIndex("pic")));
            CartContentVO.setOld_price(c.getString(c.getColumnIndex("old_price")));
            CartContentVO.setClose_time(c.getString(c.getColumnIndex("close_time")));
            CartContentVO.setIs_discount(c.getString(c.getColumnIndex("is_discount")));
            CartContentVO.setState(c.getString(c.getColumnIndex("state")));
            CartContentVO.setStock(c.getString(c.getColumnIndex("stock")));
            CartContentVO.setOpen_time(c.getString(c.getColumnIndex("open_time")));
            CartContentVO.setPrice(c.getString(c.getColumnIndex("price")));
            CartContentVO.setLimit_num(c.getString(c.getColumnIndex("limit_num")));
            CartContentVO.setSales(c.getString(c.getColumnIndex("sales")));
            CartContentVO.setIs_hot(c.getString(c.getColumnIndex("is_hot")));
            CartContentVO.setIs_propose(c.getString(c.getColumnIndex("is_propose")));
            CartContentVO.setIs_offer(c.getString(c.getColumnIndex("is_offer")));
            CartContentVO.setNstoreid(c.getInt(c.getColumnIndex("nstoreid")));
            CartContentVO.setStartingPrice(c.getString(c.getColumnIndex("StartingPrice")));
            CartContentVO.setPickingMoney(c.getString(c.getColumnIndex("PickingMoney")));
            CartContentVOs.add(CartContentVO);
        }
        c.close();
        return CartContentVOs;
    }

    // 查询
    public CartContentVO queryshangpin_id(String shangpin_id) {
        // Stays null when no row matches, so callers must check for null; with several matches a
        // new object is built for each row and the last one is returned.
        CartContentVO CartContentVO = null;
        try {
            Cursor c = queryTheCursorShangpin_id(shangpin_id);
            while (c.moveToNext()) {
                CartContentVO = new CartContentVO();

                CartContentVO.set_id(c.getInt(c.getColumnIndex("_id")));
                CartContentVO.setShangpin_id(c.getInt(c.getColumnIndex("shangpin_id")));
                CartContentVO.setDalei_id(c.getInt(c.getColumnIndex("dalei_id")));
                CartContentVO.setNum(c.getInt(c.getColumnIndex("num")));
                CartContentVO.setStore_id(c.getString(c.getColumnIndex("store_id")));
                CartContentVO.setGoods_name(c.getString(c.getColumnIndex("goods_name")));
                CartContentVO.setSpec(c.getString(c.getColumnIndex("spec")));
                CartContentVO.setPic(c.getString(c.getColumnIndex("pic")));
                CartContentVO.setOld_price(c.getString(c.getColumnIndex("old_price")));
                CartContentVO.setClose_time(c.getString(c.getColumnIndex("close_time")));
                CartContentVO.setIs_discount(c.getString(c.getColumnIndex("is_discount")));
                CartContentVO.setState(c.getString(c.getColumnIndex("state")));
                CartContentVO.setStock(c.getString(c.getColumnIndex("stock")));
                CartContentVO.setOpen_time(c.getString(c.getColumnIndex("open_time")));
                CartContentVO.setPrice(c.getString(c.getColumnIndex("price")));
                CartContentVO.setLimit_num(c.getString(c.getColumnIndex("limit_num")));
                CartContentVO.setSales(c.getString(c.getColumnIndex("sales")));
                CartContentVO.setIs_hot(c.getString(c.getColumnIndex("is_hot")));
                CartContentVO.setIs_propose(c.getString(c.getColumnIndex("is_propose")));
                CartContentVO.setIs_offer(c.getString(c.getColumnIndex("is_offer")));
                CartContentVO.setNstoreid(c.getInt(c.getColumnIndex("nstoreid")));
                CartContentVO.setStartingPrice(c.getString(c.getColumnIndex("StartingPrice")));
                CartContentVO.setPickingMoney(c.getString(c.getColumnIndex("PickingMoney")));
            }
            c.close();
        } catch (Exception e) {
            // An exception during the query or the mapping is printed and swallowed; the method
            // then returns whatever was assigned so far, which may still be null.
            e.printStackTrace();

        }
        return CartContentVO;
    }

    /**
     * 查询指定商品的数量
     */
    public int getOneNum(String dalei_id) {
        int num = 0;
        // The argument is matched against the shangpin_id column. Returns 0 when no row matches
        // and the last row's num when several do, without adding them up; e.g. rows with num 2 and
        // 5 give 5.
        Cursor c = queryTheCursorShangpin_idSUM(dalei_id);
        while (c.moveToNext()) {
            num = c.getInt(c.getColumnIndex("num"));
        }
        c.close();
        return num;
    }




    public List<CartContentVO> queryMHVO(String mSearch) {
        List<CartContentVO> CartContentVOs = new ArrayList<>();
        // queryTheMHCursor wraps the term in percent signs, so any goods_name containing it
        // matches; the mapping is the same as in query.
        Cursor c = queryTheMHCursor(mSearch);
        while (c.moveToNext()) {
            CartContentVO CartContentVO = new CartContentVO();

            CartContentVO.set_id(c.getInt(c.getColumnIndex("_id")));
            CartContentVO.setShangpin_id(c.getInt(c.getColumnIndex("shangpin_id")));
            CartContentVO.setDalei_id(c.getInt(c.getColumnIndex("dalei_id")));
            CartContentVO.setNum(c.getInt(c.getColumnIndex("num")));
            CartContentVO.setStore_id(c.getString(c.getColumnIndex("store_id")));
            CartContentVO.setGoods_name(c.getString(c.getColumnIndex("goods_name")));
            CartContentVO.setSpec(c.getString(c.getColumnIndex("spec")));
            CartContentVO.setPic(c.getString(c.getColumnIndex("pic")));
            CartContentVO.setOld_price(c.getString(c.getColumnIndex("old_price")));
            CartContentVO.setClose_time(c.getString(c.getColumnIndex("close_time")));
            CartContentVO.setIs_discount(c.getString(c.getColumnIndex("is_discount")));
            CartContentVO.setState(c.getString(c.getColumnIndex("state")));
            CartContentVO.setStock(c.getString(c.getColumnIndex("stock")));
            CartContentVO.setOpen_time(c.getString(c.getColumnIndex("open_time")));
            CartContentVO.setPrice(c.getString(c.getColumnIndex("price")));
            CartContentVO.setLimit_num(c.getString(c.getColumnIndex("limit_num")));
            CartContentVO.setSales(c.getString(c.getColumnIndex("sales")));
            CartContentVO.setIs_hot(c.getString(c.getColumnIndex("is_hot")));
            CartContentVO.setIs_propose(c.getString(c.getColumnIndex("is_propose")));
            CartContentVO.setIs_offer(c.getString(c.getColumnIndex("is_offer")));
            CartContentVO.setNstoreid(c.getInt(c.getColumnIndex("nstoreid")));
            CartContentVO.setStartingPrice(c.getString(c.getColumnIndex("StartingPrice")));
            CartContentVO.setPickingMoney(c.getString(c.getColumnIndex("PickingMoney")));
            CartContentVOs.add(CartContentVO);
        }
        c.close();
        return CartContentVOs;
    }

    public List<CartContentVO> queryNochongfu() {
        List<CartContentVO> CartContentVOs = new ArrayList<>();
        // Returns one object per distinct nstoreid with only nstoreid set, while the other fields
        // keep CartContentVO's defaults; e.g. rows with nstoreid 4, 4 and 7 give two objects, 4
        // and 7.
        Cursor c = queryCXid();
        while (c.moveToNext()) {
            CartContentVO CartContentVO = new CartContentVO();
            CartContentVO.setNstoreid(c.getInt(c.getColumnIndex("nstoreid")));
            CartContentVOs.add(CartContentVO);
        }
        c.close();
        return CartContentVOs;
    }


    public List<CartContentVO> queryNstoreid(String id) {
        List<CartContentVO> CartContentVOs = new ArrayList<>();
        // All rows whose nstoreid equals id, mapped field by field as in query.
        Cursor c = queryCXsy(id);
        while (c.moveToNext()) {
            CartContentVO CartContentVO = new CartContentVO();

            CartContentVO.set_id(c.getInt(c.getColumnIndex("_id")));
            CartContentVO.setShangpin_id(c.getInt(c.getColumnIndex("shangpin_id")));
            CartContentVO.setDalei_id(c.getInt(c.getColumnIndex("dalei_id")));
            CartContentVO.setNum(c.getInt(c.getColumnIndex("num")));
            CartContentVO.setStore_id(c.getString(c.getColumnIndex("store_id")));
            CartContentVO.setGoods_name(c.getString(c.getColumnIndex("goods_name")));
            CartContentVO.setSpec(c.getString(c.getColumnIndex("spec")));
            CartContentVO.setPic(c.getString(c.getColumnIndex("pic")));
            CartContentVO.setOld_price(c.getString(c.getColumnIndex("old_price")));
            CartContentVO.setClose_time(c.getString(c.getColumnIndex("close_time")));
            CartContentVO.setIs_discount(c.getString(c.getColumnIndex("is_discount")));
            CartContentVO.setState(c.getString(c.getColumnIndex("state")));
            CartContentVO.setStock(c.getString(c.getColumnIndex("stock")));
            CartContentVO.setOpen_time(c.getString(c.getColumnIndex("open_time")));
            CartContentVO.setPrice(c.getString(c.getColumnIndex("price")));
            CartContentVO.setLimit_num(c.getString(c.getColumnIndex("limit_num")));
            CartContentVO.setSales(c.getString(c.getColumnIndex("sales")));
            CartContentVO.setIs_hot(c.getString(c.getColumnIndex("is_hot")));
            CartContentVO.setIs_propose(c.getString(c.getColumnIndex("is_propose")));
            CartContentVO.setIs_offer(c.getString(c.getColumnIndex("is_offer")));
            CartContentVO.setNstoreid(c.getInt(c.getColumnIndex("nstoreid")));
            CartContentVO.setStartingPrice(c.getString(c.getColumnIndex("StartingPrice")));
            CartContentVO.setPickingMoney(c.getString(c.getColumnIndex("PickingMoney")));
            CartContentVOs.add(CartContentVO);
        }
        c.close();
        return CartContentVOs;
    }

    public List<CartContentVO> queryDalei(String dalei_id) {
        ArrayList<CartContentVO> CartContentVOs = new ArrayList<CartContentVO>();
        // Rows whose dalei_id equals the argument, mapped as in query; no match gives an empty
        // list.
        Cursor c = queryTheCursorDalei(dalei_id);
        while (c.moveToNext()) {
            CartContentVO CartContentVO = new CartContentVO();

            CartContentVO.set_id(c.getInt(c.getColumnIndex("_id")));
            CartContentVO.setShangpin_id(c.getInt(c.getColumnIndex("shangpin_id")));
            CartContentVO.setDalei_id(c.getInt(c.getColumnIndex("dalei_id")));
            CartContentVO.setNum(c.getInt(c.getColumnIndex("num")));
            CartContentVO.setStore_id(c.getString(c.getColumnIndex("store_id")));
            CartContentVO.setGoods_name(c.getString(c.getColumnIndex("goods_name")));
            CartContentVO.setSpec(c.getString(c.getColumnIndex("spec")));
            CartContentVO.setPic(c.getString(c.getColumnIndex("pic")));
            CartContentVO.setOld_price(c.getString(c.getColumnIndex("old_price")));
            CartContentVO.setClose_time(c.getString(c.getColumnIndex("close_time")));
            CartContentVO.setIs_discount(c.getString(c.getColumnIndex("is_discount")));
            CartContentVO.setState(c.getString(c.getColumnIndex("state")));
            CartContentVO.setStock(c.getString(c.getColumnIndex("stock")));
            CartContentVO.setOpen_time(c.getString(c.getColumnIndex("open_time")));
            CartContentVO.setPrice(c.getString(c.getColumnIndex("price")));
            CartContentVO.setLimit_num(c.getString(c.getColumnIndex("limit_num")));
            CartContentVO.setSales(c.getString(c.getColumnIndex("sales")));
            CartContentVO.setIs_hot(c.getString(c.getColumnIndex("is_hot")));
            CartContentVO.setIs_propose(c.getString(c.getColumnIndex("is_propose")));
            CartContentVO.setIs_offer(c.getString(c.getColumnIndex("is_offer")));
            CartContentVO.setNstoreid(c.getInt(c.getColumnIndex("nstoreid")));
            CartContentVO.setStartingPrice(c.getString(c.getColumnIndex("StartingPrice")));
            CartContentVO.setPickingMoney(c.getString(c.getColumnIndex("PickingMoney")));
            CartContentVOs.add(CartContentVO);
        }
        c.close();
        return CartContentVOs;
    }


    // 查询表，返回一个带游标的数据集
    public Cursor queryTheCursor() {
        // Full-table cursor used by query; the caller closes it.
        Cursor c = db.rawQuery("SELECT * FROM CartContentVO", null);
        return c;
    }

    // 查询表，返回一个带游标的数据集
    public Cursor queryTheCursorisLike() {
        // Filters on a column named islike against the string "1"; the caller closes the cursor.
        Cursor c = db.rawQuery("SELECT * FROM CartContentVO WHERE islike = ?", new String[]{"1"});
        return c;
    }

    // 查询表，返回一个带游标的数据集
    public Cursor queryTheCursorShangpin_id(String shangpin_id) {
        Cursor c = db.rawQuery("SELECT * FROM CartContentVO WHERE shangpin_id = ?", new String[]{shangpin_id});
        return c;
    }

    // 查询表，返回一个带游标的数据集
    public Cursor queryTheMHCursor(String mSearch) {
        // Wrapping the term as "%" + mSearch + "%" gives a substring match, e.g. "tea" becomes
        // "%tea%" and matches "green tea"; % and _ inside the term also act as wildcards, and a
        // null term becomes the literal text "null" through Java string concatenation.
        Cursor c = db.rawQuery("SELECT * FROM CartContentVO WHERE goods_name LIKE ?", new String[]{"%" + mSearch + "%"});
        return c;
    }

    // 查询表，返回一个带游标的数据集
    public Cursor queryTheCursorLimit(String limit, String offset) {
        // Both values are bound as text; e.g. limit "10" and offset "20" skip the first 20 rows
        // and return up to the next 10, in scan order, because there is no ORDER BY.
        Cursor c = db.rawQuery("SELECT * FROM CartContentVO LIMIT ? OFFSET ?", new String[]{limit, offset});
        return c;
    }

    // 查询表，返回一个带游标的数据集
    public Cursor queryTheCursorShangpin_idSUM(String shangpin_id) {
        // Selects the raw num of each row with this shangpin_id, with no summing in SQL; getOneNum
        // reads the result.
        Cursor c = db.rawQuery("SELECT num FROM CartContentVO WHERE shangpin_id = ?", new String[]{shangpin_id});
        return c;
    }

    // 查询表，返回一个带游标的数据集
    public Cursor queryTheCursorSfjsjs(String shangpin_id) {
        // The argument is compared with nstoreid, and only the price column is returned; getMoney
        // adds these values up.
        Cursor c = db.rawQuery("SELECT price FROM CartContentVO WHERE nstoreid = ?", new String[]{shangpin_id});
        return c;
    }

    // 查询表，返回一个带游标的数据集
    public Cursor queryTheCursorDalei(String dalei_id) {
        Cursor c = db.rawQuery("SELECT * FROM CartContentVO WHERE dalei_id = ?", new String[]{dalei_id});
        return c;
    }

    // 查询表，返回一个带游标的数据集
    public Cursor queryCXid() {
        // DISTINCT collapses repeated nstoreid values into one row each.
        Cursor c = db.rawQuery("SELECT DISTINCT nstoreid FROM CartContentVO", null);
        return c;
    }

    // 查询表，返回一个带游标的数据集
    public Cursor queryCXsy(String id) {
        Cursor c = db.rawQuery("SELECT * FROM CartContentVO WHERE nstoreid = ?", new String[]{id});
        return c;
    }

    /**
     * 计算订单的总金额
     */
    public float queryZmoney(String id) {
        // Sums num times price for the rows of one nstoreid; e.g. rows (num 2, price "3.5") and
        // (num 1, price "4") give 2*3.5 + 1*4 = 11.0. price is stored from a String getter, so the
        // product relies on SQLite reading the stored text as a number.
        Cursor c = db.rawQuery("select sum([num] * [price]) from CartContentVO where nstoreid=?", new String[]{id});
        // An aggregate without GROUP BY returns exactly one row even when nothing matches, so
        // moveToFirst always lands on a row here; with no matching rows that row's value is NULL.
        c.moveToFirst(); //访问第一行第一列数据即sum值
        float zmoney = c.getFloat(0); //获取第1列的值，类型为float型
        c.close();
        return zmoney;
    }

    /**
     * 计算订单的总数量
     */
    public int queryCount() {
        // Total of num over every row; e.g. nums 2, 1 and 3 give 6.
        Cursor c = db.rawQuery("SELECT SUM(num) FROM CartContentVO", null);
        c.moveToFirst(); //访问第一行第一列数据即sum值
        int count = c.getInt(0); //获取第1列的值，类型为int型
        c.close();
        return count;
    }

    /**
     * 计算指定店铺商品的总数量
     */
    public int queryFJCount(String id) {
        // Same total as queryCount but limited to rows whose nstoreid equals id.
        Cursor c = db.rawQuery("SELECT SUM(num) FROM CartContentVO WHERE nstoreid = ?", new String[]{id});
        c.moveToFirst(); //访问第一行第一列数据即sum值
        int count = c.getInt(0); //获取第1列的值，类型为int型
        c.close();
        return count;
    }


    /**
     * 累加指定店铺商品的单价
     */
    public double getMoney(String dalei_id) {
        // Adds each matching price once, with no weighting by num, so rows (num 2, price 3.5) and
        // (num 1, price 4) give 7.5 here, against 11.0 from queryZmoney; no matching rows leave 0.
        // The argument is compared with nstoreid.
        double money = 0;
        Cursor c = queryTheCursorSfjsjs(dalei_id);
        while (c.moveToNext()) {
            money += c.getDouble(c.getColumnIndex("price"));
        }
        c.close();
        return money;
    }


    // 查询表中有几条数据
    public int queryTheCount() {
        // Counts rows by running a full SELECT and reading getCount; the cursor is closed before
        // the count is returned.
        Cursor c = db.rawQuery("SELECT * FROM CartContentVO", null);
        int count = c.getCount();
        c.close();
        return count;
    }

    /**
     * Per-instance reference count shared by the constructor and closeDB; AtomicInteger keeps each
     * increment and decrement atomic when threads share one instance.
     */
    private AtomicInteger mOpenCounter = new AtomicInteger();// 原子操作类，保证原子性

    /**
     * 关闭SQLiteDatabase
     */
    public void closeDB() {
        // Closes only when the count is back to zero; after that db is closed, so closeDB has to
        // be the last call made on this instance.
        if (mOpenCounter.decrementAndGet() == 0) {// 只有引用计数为0了，再去关闭数据库连接
            db.close();
        }
    }

    // 查询表
    public Cursor queryTheCursorIm() {
        // Every row of the IM table; the caller closes the cursor.
        Cursor c = db.rawQuery("SELECT * FROM IM", null);

        return c;
    }

    // 查询表
    public List<IM> queryAllIM() {
        // Builds one IM per row by copying seven columns by name; an empty table gives an empty
        // list.
        List<IM> ims = new ArrayList<>();
        Cursor c = queryTheCursorIm();
        while (c.moveToNext()) {
            IM im = new IM();
            im.setStore_id(c.getString(c.getColumnIndex("store_id")));
            im.setBusiness_name(c.getString(c.getColumnIndex("business_name")));
            im.setBusiness_phone(c.getString(c.getColumnIndex("business_phone")));
            im.setBusiness_pic(c.getString(c.getColumnIndex("business_pic")));
            im.setUser_name(c.getString(c.getColumnIndex("user_name")));
            im.setUser_phone(c.getString(c.getColumnIndex("user_phone")));
            im.setUser_pic(c.getString(c.getColumnIndex("user_pic")));
            ims.add(im);
        }
        c.close();
        return ims;
    }

    // 添加
    public void addOneIm(IM im) {
        // null fills the first column and the seven values follow in exactly this order: store_id,
        // user_phone, business_phone, user_name, business_name, user_pic, business_pic. The IM
        // table's columns must be declared in that order, while the readers fetch them by name.
        db.execSQL("INSERT INTO IM VALUES(null, ?, ?, ?,?,?, ?,?)", new Object[]{
                im.getStore_id(),
                im.getUser_phone(),
                im.getBusiness_phone(),
                im.getUser_name(),
                im.getBusiness_name(),
                im.getUser_pic(),
                im.getBusiness_pic()
        });
    }

    // 查询表
    public Cursor queryTheCursorIdAndUserPhone(String store_id, String user_phone) {
        // Rows matching both store_id and user_phone; the caller closes the cursor.
        Cursor c = db.rawQuery("SELECT * FROM IM WHERE store_id = ? AND user_phone = ?", new String[]{store_id, user_phone});

        return c;
    }

    // 查询表
    public IM queryIdAndUserPhone(String store_id, String user_phone) {
        Cursor c = queryTheCursorIdAndUserPhone(store_id, user_phone);
        // An IM is always returned, never null: with no match its fields keep their initial
        // values, and with several matches the last row overwrites the earlier ones.
        IM im = new IM();
        while (c.moveToNext()) {
            im.setStore_id(c.getString(c.getColumnIndex("store_id")));
            im.setBusiness_name(c.getString(c.getColumnIndex("business_name")));
            im.setBusiness_phone(c.getString(c.getColumnIndex("business_phone")));
            im.setBusiness_pic(c.getString(c.getColumnIndex("business_pic")));
            im.setUser_name(c.getString(c.getColumnIndex("user_name")));
            im.setUser_phone(c.getString(c.getColumnIndex("user_phone")));
            im.setUser_pic(c.getString(c.getColumnIndex("user_pic")));
        }
        c.close();
        return im;
    }
}
