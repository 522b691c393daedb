/*
 * Turns JSON response text from the server into the app's entity objects and lists. There is one
 * static method per response shape, and no state is shared between calls, so the methods can be
 * called in any order. Every method creates its result before parsing. It then reads the top-level
 * "data" key, usually as an array or as an object holding a "list" array and sometimes paging
 * numbers, and appends one entity per element in server order. When a JSONException is thrown, the
 * method prints the stack trace and returns whatever it built up to that point. The result is
 * never null, so an empty list can mean either no data or a malformed response.
 */
package com.zaldelio.jujuxia.common;

import android.util.Log;

import com.zaldelio.dingwei.Province;
import com.zaldelio.dingwei.Store;
import com.zaldelio.dingwei.Storexy;
import com.zaldelio.jujuxia.entity.Coupon;
import com.zaldelio.jujuxia.entity.Detail;
import com.zaldelio.jujuxia.entity.Order;
import com.zaldelio.jujuxia.home.Assess;
import com.zaldelio.jujuxia.home.Assess_data;
import com.zaldelio.jujuxia.home.Commodity_fjsj;
import com.zaldelio.jujuxia.home.Commodity_fjsj_data;
import com.zaldelio.jujuxia.home.category;
import com.zaldelio.jujuxia.home.lbt.turns;
import com.zaldelio.jujuxia.home.modify;
import com.zaldelio.jujuxia.jiazhengbaojie.BaoJieOrderData;
import com.zaldelio.jujuxia.market.Category;
import com.zaldelio.jujuxia.market.Category1;
import com.zaldelio.jujuxia.market.Commodity;
import com.zaldelio.jujuxia.market.Commodity_data;
import com.zaldelio.jujuxia.shansongkuaidi.kdxx;
import com.zaldelio.jujuxia.youhuiquan.Couponall;
import com.zaldelio.jujuxia.youhuiquan.Couponconfig;
import com.zaldelio.jujuxia.zdgx.Client;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static parsers; nothing is cached between calls, so parsing the same text twice
 * builds two independent sets of entities.
 */
public class JsonUtil {

	/**
	 * 分类各子类
	 * 
	 * @param jsonStr
	 * @return
	 */
	public static List<Category> parseCategoryList(String jsonStr) {
		List<Category> categoryList = new ArrayList<Category>();
		try {
			// Expects {"data":[{"id":..,"name":..,"sub":[...]}]}. A top category without "sub", or
			// with a non-numeric id, throws and drops that category and every later one, while
			// earlier ones are still returned.
			JSONObject obj = new JSONObject(jsonStr);
			JSONArray arr = obj.getJSONArray("data");
			if (arr != null && arr.length() > 0) {
				for (int i = 0; i < arr.length(); i++) {
					JSONObject jsonObj = arr.getJSONObject(i);
					int id = jsonObj.getInt("id");
					String name = jsonObj.getString("name");
					jsonObj.getJSONArray("sub");
					JSONArray mJsonArray = jsonObj.getJSONArray("sub");
					List<Category1> categoryList1 = new ArrayList<Category1>();
					// Each sub-list starts with a "全部" entry carrying the parent's own id, so
					// picking it selects the whole parent category. For example, parent 3 with
					// subs 31 and 32 yields entries 3, 31, 32 in that order.
					Category1 category2 = new Category1(id, "全部");
					categoryList1.add(category2);
					for (int j = 0; j < mJsonArray.length(); j++) {
						JSONObject jsonObj1 = mJsonArray.getJSONObject(j);
						int pid = jsonObj1.getInt("id");
						String pname = jsonObj1.getString("name");
						Category1 category1 = new Category1(pid, pname);
						categoryList1.add(category1);
					}
					// Parent order and child order both follow the response arrays; nothing is
					// sorted or deduplicated, so a repeated id in the response appears twice.
					Category category = new Category(id, name, categoryList1);
					categoryList.add(category);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return categoryList;
	}

	/**
	 * 商品列表的数据
	 * 
	 * @param jsonStr
	 * @return
	 */
	public static Commodity_data parseShopGrid(String jsonStr) {
		Commodity_data data = new Commodity_data();
		List<Commodity> commoditylist = new ArrayList<Commodity>();
		try {
			JSONObject obj = new JSONObject(jsonStr);
			// The list and the count both live under "data"; data.count is stored as the total
			// page value without any conversion.
			JSONArray arr = obj.getJSONObject("data").getJSONArray("list");
			int totalpage=obj.getJSONObject("data").getInt("count");
			// The page value is stored before any item is read. If an item fails later, the
			// returned object still carries the count, but setCommodityList below is never
			// reached.
			data.setTotalPage(totalpage);
			if (arr != null && arr.length() > 0) {
				for (int i = 0; i < arr.length(); i++) {
					JSONObject jsonObj = arr.getJSONObject(i);
					// Every item field is read with getString, which coerces numbers and booleans
					// to their text. The server may therefore send prices, stock or flags as
					// numbers or as strings. A missing key still throws and ends the loop.
					String id = jsonObj.getString("id");
					System.out.println("           " + id + "             ");
					String goods_name = jsonObj.getString("goods_name");
					String store_id = jsonObj.getString("store_id");
					String old_price = jsonObj.getString("old_price");
					String close_time = jsonObj.getString("close_time");
					String is_discount = jsonObj.getString("is_discount");
					String state = jsonObj.getString("state");
					String stock = jsonObj.getString("stock");
					String pic = jsonObj.getString("pic");
					String open_time = jsonObj.getString("open_time");
					String spec = jsonObj.getString("spec");
					String price = jsonObj.getString("price");
					String limit_num = jsonObj.getString("limit_num");
					String sales = jsonObj.getString("sales");
					String is_hot = jsonObj.getString("is_hot");
					String is_propose = jsonObj.getString("is_propose");
					String is_offer = jsonObj.getString("is_offer");
					String category = jsonObj.getString("category");
					String yljg = jsonObj.getString("yljg");
					// "category" is read as text and parsed again, which accepts either a nested
					// object or a JSON string that holds one. Its "pid" becomes the first
					// constructor argument, dalei_id.
					JSONObject catej = new JSONObject(category);
					// getInt makes pid mandatory: an item without a numeric pid aborts the rest of
					// the page. parseHotGoods instead uses optInt for this step.
					int dalei_id = catej.getInt("pid");
					// Arguments follow the constructor's own order, not the read order. For
					// example, spec and pic are passed before old_price even though they are read
					// later.
					Commodity commodity = new Commodity(dalei_id, id,
							store_id, goods_name, spec, pic, old_price,
							close_time, is_discount, state, stock, open_time,
							price, limit_num, sales, is_hot, is_propose,
							is_offer, yljg);
					commoditylist.add(commodity);
				}
			}
			data.setCommodityList(commoditylist);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * 根据分类获取商品的列表item
	 * 
	 * @param jsonStr
	 * @return
	 */
	public static List<Commodity> parseHotGoods(String jsonStr) {

		List<Commodity> commoditylist = new ArrayList<Commodity>();
		try {
			JSONObject obj = new JSONObject(jsonStr);
			// Uses the same per-item mapping as parseShopGrid, but here "data" is a bare array and
			// no page count is read, so the result is a plain list.
			JSONArray arr = obj.getJSONArray("data");
			if (arr != null && arr.length() > 0) {
				for (int i = 0; i < arr.length(); i++) {
					JSONObject jsonObj = arr.getJSONObject(i);
					String id = jsonObj.getString("id");
					System.out.println("   jsonObj        " + jsonObj
							+ "             ");
					String goods_name = jsonObj.getString("goods_name");
					String store_id = jsonObj.getString("store_id");
					String old_price = jsonObj.getString("old_price");
					String close_time = jsonObj.getString("close_time");
					String is_discount = jsonObj.getString("is_discount");
					String state = jsonObj.getString("state");
					String stock = jsonObj.getString("stock");
					String pic = jsonObj.getString("pic");
					String open_time = jsonObj.getString("open_time");
					String spec = jsonObj.getString("spec");
					String price = jsonObj.getString("price");
					String limit_num = jsonObj.getString("limit_num");
					String sales = jsonObj.getString("sales");
					String is_hot = jsonObj.getString("is_hot");
					String is_propose = jsonObj.getString("is_propose");
					String is_offer = jsonObj.getString("is_offer");
					String category = jsonObj.getString("category");
					String yljg = jsonObj.getString("yljg");
					JSONObject catej = new JSONObject(category);
					// optInt returns 0 when pid is absent or not numeric. Such an item is still
					// added with dalei_id 0 instead of ending the parse, the one difference from
					// the other two commodity parsers.
					int dalei_id = catej.optInt("pid");
					Commodity commodity = new Commodity(dalei_id, id,
							store_id, goods_name, spec, pic, old_price,
							close_time, is_discount, state, stock, open_time,
							price, limit_num, sales, is_hot, is_propose,
							is_offer, yljg);
					commoditylist.add(commodity);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return commoditylist;
	}

	/*
	 * 商城的热门list
	 */
	public static List<Commodity> parseHotGoodss(String jsonStr) {

		List<Commodity> commoditylist = new ArrayList<Commodity>();
		try {
			JSONObject obj = new JSONObject(jsonStr);
			// Reads data.list like parseShopGrid but ignores count and returns only the list. The
			// pid below goes through getInt, so it is mandatory as in parseShopGrid.
			JSONArray arr = obj.getJSONObject("data").getJSONArray("list");
			if (arr != null && arr.length() > 0) {
				for (int i = 0; i < arr.length(); i++) {
					JSONObject jsonObj = arr.getJSONObject(i);
					String id = jsonObj.getString("id");
					System.out.println("   jsonObj        " + jsonObj
							+ "             ");
					String goods_name = jsonObj.getString("goods_name");
					String store_id = jsonObj.getString("store_id");
					String old_price = jsonObj.getString("old_price");
					String close_time = jsonObj.getString("close_time");
					String is_discount = jsonObj.getString("is_discount");
					String state = jsonObj.getString("state");
					String stock = jsonObj.getString("stock");
					String pic = jsonObj.getString("pic");
					String open_time = jsonObj.getString("open_time");
					String spec = jsonObj.getString("spec");
					String price = jsonObj.getString("price");
					String limit_num = jsonObj.getString("limit_num");
					String sales = jsonObj.getString("sales");
					String is_hot = jsonObj.getString("is_hot");
					String is_propose = jsonObj.getString("is_propose");
					String is_offer = jsonObj.getString("is_offer");
					String category = jsonObj.getString("category");
					String yljg = jsonObj.getString("yljg");
					JSONObject catej = new JSONObject(category);
					int dalei_id = catej.getInt("pid");
					Commodity commodity = new Commodity(dalei_id, id,
							store_id, goods_name, spec, pic, old_price,
							close_time, is_discount, state, stock, open_time,
							price, limit_num, sales, is_hot, is_propose,
							is_offer, yljg);
					commoditylist.add(commodity);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return commoditylist;
	}

	/**
	 * 省
	 * 
	 * @param jsonStr
	 * @return
	 */

	public static List<Province> ProvinceList(String jsonStr) {
		List<Province> Provincelist = new ArrayList<Province>();
		try {
			JSONObject obj = new JSONObject(jsonStr);
			// Each element needs a numeric id and parent_id plus a name. The list stays flat and
			// in response order; no grouping by parent_id happens here.
			JSONArray arr = obj.getJSONArray("data");
			if (arr != null && arr.length() > 0) {
				for (int i = 0; i < arr.length(); i++) {
					JSONObject jsonObj = arr.getJSONObject(i);
					int id = jsonObj.getInt("id");
					int parent_id = jsonObj.getInt("parent_id");
					String name = jsonObj.getString("name");
					Province province = new Province(id, parent_id, name);
					Provincelist.add(province);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Provincelist;
	}

	/**
	 * 获取商品所属的小区信息
	 * 
	 * @param jsonStr
	 * @return
	 */
	public static List<Store> StoreList(String jsonStr) {
		List<Store> Storelist = new ArrayList<Store>();
		try {
			JSONObject obj = new JSONObject(jsonStr);
			// Expects "data" as an array of store objects. storeid, state, city_id and district_id
			// go through getInt, so a non-numeric string in any of them throws and ends the list.
			// Numeric strings such as "7" are still accepted.
			JSONArray arr = obj.getJSONArray("data");
			System.out.println(arr + "小区信息111");
			if (arr != null && arr.length() > 0) {
				for (int i = 0; i < arr.length(); i++) {
					JSONObject jsonObj = arr.getJSONObject(i);
					int storeid = jsonObj.getInt("storeid");
					String name = jsonObj.getString("name");
					String phone = jsonObj.getString("phone");
					String contacts = jsonObj.getString("contacts");
					int state = jsonObj.getInt("state");
					String open_time = jsonObj.getString("open_time");
					String close_time = jsonObj.getString("close_time");
					String open_at = jsonObj.getString("open_at");
					String close_at = jsonObj.getString("close_at");
					String addr = jsonObj.getString("addr");
					String stop_reason = jsonObj.getString("stop_reason");
					int city_id = jsonObj.getInt("city_id");
					String city_name = jsonObj.getString("city_name");
					int district_id = jsonObj.getInt("district_id");
					String district_name = jsonObj.getString("district_name");
					String location_desc = jsonObj.getString("location_desc");
					// limit and fare are kept as text, so any number formatting from the server
					// survives unchanged.
					String limit = jsonObj.getString("limit");
					String fare = jsonObj.getString("fare");
					String is_ty = jsonObj.getString("is_ty");
					// The same nineteen-field mapping is repeated in storexy. A field added to the
					// Store constructor has to be read in both places.
					Store store = new Store(storeid, name, phone, contacts,
							state, open_time, close_time, open_at, close_at,
							addr, stop_reason, city_id, city_name, district_id,
							district_name, location_desc, limit, fare, is_ty);
					Storelist.add(store);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Storelist;
	}

	/**
	 * 小区的评价等级信息
	 * 
	 * @param jsonStr
	 * @return
	 */
	public static Assess_data Assess_data(String jsonStr) {
		Assess_data data = new Assess_data();
		List<Assess> Assesslist = new ArrayList<Assess>();
		try {
			JSONObject obj = new JSONObject(jsonStr);
			// "data" must hold list, count, size and page. All three numbers go through getInt,
			// and a missing one ends parsing before any review is read.
			JSONArray arr = obj.getJSONObject("data").getJSONArray("list");
			int count = obj.getJSONObject("data").getInt("count");
			int size = obj.getJSONObject("data").getInt("size");
			int page = obj.getJSONObject("data").getInt("page");
			data.setCount(count);
			data.setSize(size);
			// The paging numbers are set before the loop, so a failing review still leaves them
			// filled in while setAssessList is skipped.
			data.setPage(page);
			if (arr != null && arr.length() > 0) {
				for (int i = 0; i < arr.length(); i++) {
					JSONObject jsonObj = arr.getJSONObject(i);
					String nickname = jsonObj.getString("nickname");
					String photo = jsonObj.getString("photo");
					String phone = jsonObj.getString("phone");
					String orderno = jsonObj.getString("orderno");
					// speed and service are integer ratings; a value sent as "4" coerces to 4,
					// while text like "good" throws.
					int speed = jsonObj.getInt("speed");
					int service = jsonObj.getInt("service");
					String content = jsonObj.getString("content");
					String date = jsonObj.getString("date");
					Assess assess = new Assess(nickname, photo, phone, orderno,
							speed, service, content, date);
					Assesslist.add(assess);
				}
			}
			data.setAssessList(Assesslist);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * 获取地址列表
	 * 
	 * @param jsonStr
	 * @return
	 */
	public static List<Storexy> storexy(String jsonStr) {
		List<Storexy> storexyList = new ArrayList<Storexy>();
		try {
			JSONObject obj = new JSONObject(jsonStr);
			System.out.println(jsonStr + "1234567");
			// Reads the same store fields as StoreList, plus a "distance" kept as text. Each Store
			// is wrapped together with its distance rather than extended.
			JSONArray arr = obj.getJSONArray("data");
			if (arr != null && arr.length() > 0) {
				for (int i = 0; i < arr.length(); i++) {
					JSONObject jsonObj = arr.getJSONObject(i);
					int storeid = jsonObj.getInt("storeid");
					String name = jsonObj.getString("name");
					String phone = jsonObj.getString("phone");
					String contacts = jsonObj.getString("contacts");
					int state = jsonObj.getInt("state");
					String open_time = jsonObj.getString("open_time");
					String close_time = jsonObj.getString("close_time");
					String open_at = jsonObj.getString("open_at");
					String close_at = jsonObj.getString("close_at");
					String addr = jsonObj.getString("addr");
					String stop_reason = jsonObj.getString("stop_reason");
					int city_id = jsonObj.getInt("city_id");
					String city_name = jsonObj.getString("city_name");
					int district_id = jsonObj.getInt("district_id");
					String district_name = jsonObj.getString("district_name");
					String location_desc = jsonObj.getString("location_desc");
					String limit = jsonObj.getString("limit");
					String fare = jsonObj.getString("fare");
					String is_ty = jsonObj.getString("is_ty");
					Store store = new Store(storeid, name, phone, contacts,
							state, open_time, close_time, open_at, close_at,
							addr, stop_reason, city_id, city_name, district_id,
							district_name, location_desc, limit, fare, is_ty);
					// distance is read only after the Store is built. A store without it throws,
					// so that store and all later ones are dropped.
					String distance = jsonObj.getString("distance");
					Storexy Storexy1 = new Storexy(store, distance);
					storexyList.add(Storexy1);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return storexyList;
	}

	/**
	 * Reads data.list of coupon configurations. cid and validity must be integers, while cmoney
	 * and discount stay as text exactly as the server sent them.
	 */
	public static List<Couponconfig> CouponconfigList(String jsonStr) {
		List<Couponconfig> CouponconfigList = new ArrayList<Couponconfig>();
		try {
			JSONObject obj = new JSONObject(jsonStr);
			JSONArray arr = obj.getJSONObject("data").getJSONArray("list");
			if (arr != null && arr.length() > 0) {
				for (int i = 0; i < arr.length(); i++) {
					JSONObject jsonObj = arr.getJSONObject(i);
					int cid = jsonObj.getInt("cid");
					String cmoney = jsonObj.getString("cmoney");
					int validity = jsonObj.getInt("validity");
					String discount = jsonObj.getString("discount");
					Couponconfig Couponconfig1 = new Couponconfig(cid, cmoney,
							validity, discount);
					CouponconfigList.add(Couponconfig1);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return CouponconfigList;
	}

	/**
	 * Reads a bare "data" array, unlike CouponconfigList, which looks inside data.list.
	 */
	public static List<Couponall> CouponallList(String jsonSrt) {
		List<Couponall> couponallList = new ArrayList<Couponall>();
		try {
			JSONObject obj = new JSONObject(jsonSrt);
			JSONArray arr = obj.getJSONArray("data");
			if (arr != null && arr.length() > 0) {
				for (int i = 0; i < arr.length(); i++) {
					JSONObject jsonObj = arr.getJSONObject(i);
					int id = jsonObj.getInt("id");
					// money and cmoney are read as doubles and discount as an int here, while
					// CouponconfigList keeps cmoney and discount as strings.
					double money = jsonObj.getDouble("money");
					double cmoney = jsonObj.getDouble("cmoney");
					int state = jsonObj.getInt("state");
					int type = jsonObj.getInt("type");
					// getInt narrows a fractional number, so a discount sent as 8.5 is stored as
					// 8.
					int discount = jsonObj.getInt("discount");
					String start_date = jsonObj.getString("start_date");
					String end_date = jsonObj.getString("end_date");
					// userid must be numeric, while phone is accepted as either text or a number.
					int userid = jsonObj.getInt("userid");
					String phone = jsonObj.getString("phone");
					Couponall Couponall1 = new Couponall(id, money, cmoney,
							state, type, discount, start_date, end_date,
							userid, phone);
					couponallList.add(Couponall1);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return couponallList;
	}

	/**
	 * 解析闪送信息
	 * 
	 * @param jsonSrt
	 * @return
	 */
	public static List<kdxx> KdxxList(String jsonSrt) {
		List<kdxx> KdxxList = new ArrayList<kdxx>();
		try {
			JSONObject obj = new JSONObject(jsonSrt);
			System.out.println("得到获取闪送列表" + jsonSrt + "");
			// Courier entries live under data.list. All nineteen fields are read as strings, so no
			// numeric check happens here, and any missing key drops that entry and the rest.
			JSONArray arr = obj.getJSONObject("data").getJSONArray("list");
			if (arr != null && arr.length() > 0) {
				for (int i = 0; i < arr.length(); i++) {
					JSONObject jsonObj = arr.getJSONObject(i);
					String order = jsonObj.getString("order");
					String jjname = jsonObj.getString("jjname");
					String jjuser = jsonObj.getString("jjuser");
					String jjphone = jsonObj.getString("jjphone");
					String jjaddress = jsonObj.getString("jjaddress");
					String sjuser = jsonObj.getString("sjuser");
					String sjphone = jsonObj.getString("sjphone");
					String sjaddress = jsonObj.getString("sjaddress");
					String remark = jsonObj.getString("remark");
					String qjtype = jsonObj.getString("qjtype");
					String qjtime = jsonObj.getString("qjtime");
					String ddtime = jsonObj.getString("ddtime");
					String price = jsonObj.getString("price");
					String state = jsonObj.getString("state");
					String paytime = jsonObj.getString("paytime");
					String paymoney = jsonObj.getString("paymoney");
					String ordertime = jsonObj.getString("ordertime");
					String distance = jsonObj.getString("distance");
					String weight = jsonObj.getString("weight");
					// Arguments are passed in the same order as they are read, so a new field
					// needs its read and its constructor position added together.
					kdxx kdxx1 = new kdxx(order, jjname, jjuser, jjphone,
							jjaddress, sjuser, sjphone, sjaddress, remark,
							qjtype, qjtime, ddtime, price, state, paytime,
							paymoney, ordertime, distance, weight);
					KdxxList.add(kdxx1);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return KdxxList;
	}


	/**
	 * Fills each entity through setters instead of a constructor. Only JSONException is caught, so
	 * any other runtime exception reaches the caller.
	 */
	public static List<BaoJieOrderData> parseBaoJieOrder(String json) {
		List<BaoJieOrderData> baoJieOrderDatas = new ArrayList<BaoJieOrderData>();
		try{
			JSONObject obj = new JSONObject(json);
			JSONArray array = obj.getJSONObject("data").getJSONArray("list");
			if (array != null && array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonData = array.getJSONObject(i);
					// A fresh object is made for each element. Each setter reads its own key, so
					// their order matters only in deciding which missing key throws first.
					BaoJieOrderData baoJieOrderData = new BaoJieOrderData();
					baoJieOrderData.setAddress(jsonData.getString("address"));
					baoJieOrderData.setOrder(jsonData.getString("order"));
					baoJieOrderData.setOrdertime(jsonData.getString("ordertime"));
					baoJieOrderData.setPaymoney(jsonData.getString("paymoney"));
					baoJieOrderData.setPaytype(jsonData.getString("paytype"));
					baoJieOrderData.setPhone(jsonData.getString("phone"));
					baoJieOrderData.setSmtime(jsonData.getString("smtime"));
					baoJieOrderData.setState(jsonData.getString("state"));
					baoJieOrderData.setType(jsonData.getString("type"));
					baoJieOrderData.setWctime(jsonData.getString("wctime"));
					baoJieOrderData.setUname(jsonData.getString("uname"));
					baoJieOrderDatas.add(baoJieOrderData);
				}
			}
		}catch (JSONException e)
		{
			e.printStackTrace();
		}
		return baoJieOrderDatas;
	}

	//解析更新信息
	public static Client client(String json){
		// The Client is created before parsing, so a response missing "data" returns an object
		// with no field set.
		Client client=new Client();
		try {
			JSONObject obj=new JSONObject(json);
			// "data" is looked up again for each field. Version must be numeric: text such as
			// "1.2.0" throws here, before any setter runs, so every field stays unset.
			int Version=obj.getJSONObject("data").getInt("Version");
			String Content=obj.getJSONObject("data").getString("Content");
			String URL=obj.getJSONObject("data").getString("URL");
			// Setters run only after all three values were read, so the Client is either fully
			// filled or left untouched.
			client.setVersion(Version);
			client.setContent(Content);
			client.setURL(URL);
		}catch (JSONException e)
		{
			e.printStackTrace();
		}
		return client;
	}


	//解析轮播图片
	public static List<turns> turnlists(String json){
		List<turns> turnlists=new ArrayList<turns>();
		try
		{
			JSONObject obj=new JSONObject(json);
			// "data" must be an array. HD_Id is the only integer field; HD_State, HD_StoreId and
			// the rest are stored as text.
			JSONArray array=obj.getJSONArray("data");
			System.out.println(" 活动轮播" + obj);
			if (array!=null&&array.length()>0){
				for (int i=0;i<array.length();i++)
				{
					JSONObject jsonData=array.getJSONObject(i);
					turns turns1=new turns();
					turns1.setHD_Id(jsonData.getInt("HD_Id"));
					turns1.setHD_Name(jsonData.getString("HD_Name"));
					turns1.setHD_Picture(jsonData.getString("HD_Picture"));
					turns1.setHD_URL(jsonData.getString("HD_URL"));
					turns1.setHD_State(jsonData.getString("HD_State"));
					turns1.setHD_AddTime(jsonData.getString("HD_AddTime"));
					turns1.setHD_StoreId(jsonData.getString("HD_StoreId"));
					turnlists.add(turns1);
				}
			}
		}catch (JSONException e)
		{
			e.printStackTrace();
		}
		return turnlists;
	}

	/*
	闪送管理---信息
	 */
	public static List<modify> listmodify(String jsonStr){
		List<modify> listmodifys=new ArrayList<modify>();
		try
		{
			JSONObject obj=new JSONObject(jsonStr);
			// count and size are required by getInt but are not returned. A response lacking
			// either yields an empty list even when "list" has items.
			JSONArray arr=obj.getJSONObject("data").getJSONArray("list");
			int count=obj.getJSONObject("data").getInt("count");
			int size=obj.getJSONObject("data").getInt("size");
			if (arr!=null&&arr.length()>0)
			{
				for (int i=0;i<arr.length();i++)
				{
					JSONObject jsonObj=arr.getJSONObject(i);
					int Id=jsonObj.getInt("Id");
					int StoreId=jsonObj.getInt("StoreId");
					String SName=jsonObj.getString("SName");
					String STime=jsonObj.getString("STime");
					String ETime=jsonObj.getString("ETime");
					String Address=jsonObj.getString("Address");
					String Phone=jsonObj.getString("Phone");
					String Pwd=jsonObj.getString("Pwd");
					String BankName=jsonObj.getString("BankName");
					String BankInfo=jsonObj.getString("BankInfo");
					String BankCard=jsonObj.getString("BankCard");
					String Notice=jsonObj.getString("Notice");
					String State=jsonObj.getString("State");
					String AddTime=jsonObj.getString("AddTime");
					String Pic=jsonObj.getString("Pic");
					String Rate=jsonObj.getString("Rate");
					String PickingSpeed=jsonObj.getString("PickingSpeed");
					// ServiceAttitude is the only double, so a rating such as 4.5 keeps its
					// fraction. ValidOrder and Dispatching must be integers.
					double ServiceAttitude=jsonObj.getDouble("ServiceAttitude");
					int ValidOrder=jsonObj.getInt("ValidOrder");
					int Dispatching=jsonObj.getInt("Dispatching");
					String StartingPrice=jsonObj.getString("StartingPrice");
					String PickingMoney=jsonObj.getString("PickingMoney");
					// Dispatching is read before StartingPrice and PickingMoney but passed last,
					// so the argument order here differs from the read order.
					modify modify1=new modify(Id,StoreId,SName,STime,ETime,Address,Phone,Pwd,
							BankName,BankInfo,BankCard,Notice,State,AddTime,Pic,Rate,PickingSpeed,ServiceAttitude,
							ValidOrder,StartingPrice,PickingMoney,Dispatching);
					listmodifys.add(modify1);
				}
			}
		}catch (Exception e)
		{
		e.printStackTrace();
		}
	return listmodifys;
	}
/*
闪送管理----分类
 */
	public static List<category> listcategory(String jsonStr) {
		List<category> listcategorys=new ArrayList<category>();
		try
		{
			JSONObject obj=new JSONObject(jsonStr);
			// Expects a bare "data" array of category rows with numeric Id and NearbyStoreId. Ids
			// like "12" coerce, while non-numeric ones end the list.
			JSONArray arr=obj.getJSONArray("data");
			if (arr!=null&&arr.length()>0)
			{
				for (int i=0;i<arr.length();i++)
				{
					JSONObject jsonObj=arr.getJSONObject(i);
					int Id=jsonObj.getInt("Id");
					int NearbyStoreId=jsonObj.getInt("NearbyStoreId");
					String CType=jsonObj.getString("CType");
					String AddTime=jsonObj.getString("AddTime");
					category category1=new category(Id,NearbyStoreId,CType,AddTime);
					listcategorys.add(category1);
				}
			}
		}catch (Exception e)
		{
			e.printStackTrace();
		}
		return listcategorys;
	}
	/**
	 * 商品列表的数据Commodity_fjsj_data
	 *
	 * @param jsonStr
	 * @return
	 */
	public static Commodity_fjsj_data Commodity_fjsj_data(String jsonStr) {
		Commodity_fjsj_data data = new Commodity_fjsj_data();
		List<Commodity_fjsj> commodity1list = new ArrayList<Commodity_fjsj>();
		try {
			JSONObject obj = new JSONObject(jsonStr);
			// count and size are required and set on the result before the items are read, so they
			// survive a failing item while setCommodity_fjsjlist is skipped.
			JSONArray arr = obj.getJSONObject("data").getJSONArray("list");
			int count=obj.getJSONObject("data").getInt("count");
			int size=obj.getJSONObject("data").getInt("size");
			data.setCount(count);
			data.setSize(size);
			if (arr != null && arr.length() > 0) {
				for (int i = 0; i < arr.length(); i++) {
					JSONObject jsonObj = arr.getJSONObject(i);
					// Ids are read as strings here, unlike listcategory and listmodify, which push
					// the matching ids through getInt.
					String Id = jsonObj.getString("Id");
					String NearByStoreId = jsonObj.getString("NearByStoreId");
					String NearByCategoryId = jsonObj.getString("NearByCategoryId");
					String GName = jsonObj.getString("GName");
					String GPic = jsonObj.getString("GPic");
					String GBuyIn = jsonObj.getString("GBuyIn");
					String GPrice = jsonObj.getString("GPrice");
					String GSpec = jsonObj.getString("GSpec");
					String GStock = jsonObj.getString("GStock");
					String GState = jsonObj.getString("GState");
					String GIsNew = jsonObj.getString("GIsNew");
					String GAddTime = jsonObj.getString("GAddTime");

					// All twelve values are strings, passed in the order they are read.
					Commodity_fjsj Commodity_fjsj1 = new Commodity_fjsj(Id,NearByStoreId,NearByCategoryId,GName,
							GPic,GBuyIn,GPrice,GSpec,GStock,GState,GIsNew,GAddTime );

					commodity1list.add(Commodity_fjsj1);
				}
			}
			data.setCommodity_fjsjlist(commodity1list);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	/*
	订单页面查询
	 */
	public static List<Order> paresOrder(String jsonStr){
		List<Order> orders = new ArrayList<Order>();
		new ArrayList<Detail>();
		try {
			JSONObject obj = new JSONObject(jsonStr);
			// "data" is fetched as text and parsed again, which accepts either a nested object or
			// a JSON-encoded string holding one.
			JSONObject ob=new JSONObject(obj.getString("data"));
			JSONArray arr = ob.getJSONArray("list");
			System.out.println("张伟    "+obj);
			if (arr != null && arr.length() > 0) {
				for (int i = 0; i < arr.length(); i++) {
					// Each order row yields twenty-five string fields plus three nested parts:
					// coupon, details and assess.
					JSONObject jsonObject = arr.getJSONObject(i);
					String child_id = jsonObject.getString("child_id");
					String child_no = jsonObject.getString("child_no");
					String order_id = jsonObject.getString("order_id");
					String is_store = jsonObject.getString("is_store");
					String nstoreid = jsonObject.getString("nstoreid");
					String nstore = jsonObject.getString("nstore");
					String nphone = jsonObject.getString("nphone");
					String nrate = jsonObject.getString("nrate");
					String cmoney = jsonObject.getString("cmoney");
					String jsmoney = jsonObject.getString("jsmoney");
					String rmoney = jsonObject.getString("rmoney");
					String picking_price = jsonObject.getString("picking_price");
					String cstate = jsonObject.getString("cstate");
					String user_name = jsonObject.getString("user_name");
					String user_phone = jsonObject.getString("user_phone");
					String address = jsonObject.getString("address");
					String picking_type = jsonObject.getString("picking_type");
					String order_time = jsonObject.getString("order_time");
					String pay_time = jsonObject.getString("pay_time");
					String cancel_time = jsonObject.getString("cancel_time");
					String refuse_time = jsonObject.getString("refuse_time");
					String ps_time = jsonObject.getString("ps_time");
					String sd_time = jsonObject.getString("sd_time");
					String qr_time = jsonObject.getString("qr_time");
					String creason = jsonObject.getString("creason");
					Order order = new Order(child_id,child_no,order_id,is_store,nstoreid,nstore,
							nphone,nrate,cmoney,jsmoney,rmoney,picking_price,cstate,user_name,user_phone,address,picking_type,
							order_time,pay_time,cancel_time,refuse_time,ps_time,sd_time,qr_time,creason);
					// coupon, details and assess must be present on every row, because getString
					// throws on a missing key. An empty object marks absence: getString turns a
					// nested empty object into the text "{}", which is what this comparison
					// matches.
					if(!"{}".equals(jsonObject.getString("coupon")))
					{
						// The coupon is parsed from its text form. money, discount, price and type
						// are all kept as strings.
						JSONObject cjJsonObject = new JSONObject(jsonObject.getString("coupon"));
						Coupon coupon = new Coupon();
						coupon.setMoney(cjJsonObject.getString("money"));
						coupon.setDiscount(cjJsonObject.getString("discount"));
						coupon.setPrice(cjJsonObject.getString("price"));
						coupon.setType(cjJsonObject.getString("type"));
						order.setCoupon(coupon);
					}
					List<Detail> details = new ArrayList<Detail>();
					// When present, details is read as an array. An empty array gives text "[]",
					// which passes this check and then yields no items.
					if(!"{}".equals(jsonObject.getString("details")))
					{
						JSONArray darr = jsonObject.getJSONArray("details");
						if (darr != null && darr.length() > 0) {
							for (int j=0;j<darr.length();j++){
								JSONObject dobj = darr.getJSONObject(j);
								Detail detail=new Detail();
								detail.setGoods_id(dobj.getString("goods_id"));
								detail.setGoods_name(dobj.getString("goods_name"));
								detail.setNum(dobj.getString("num"));
								detail.setGoods_pic(dobj.getString("goods_pic"));
								detail.setPrice(dobj.getString("price"));
								detail.setGoods_spec(dobj.getString("goods_spec"));
								detail.setOld_price(dobj.getString("old_price"));
								System.out.println("detail==="+detail.getGoods_name());
								details.add(detail);
							}
							// setDetails is called only when at least one detail was read.
							// Otherwise the Order keeps whatever its own class starts with.
							order.setDetails(details);
						}
					}

					// assess holds service and speed as integers plus content as text; no other
					// Assess field is filled from this object.
					if(!"{}".equals(jsonObject.getString("assess"))){
						JSONObject aobj = new JSONObject(jsonObject.getString("assess"));
							Assess assess=new Assess();

						assess.setService(aobj.getInt("service"));
						assess.setSpeed(aobj.getInt("speed"));
							assess.setContent(aobj.getString("content"));
						Log.i("dsadsadsads", "fsafsafsa" + assess.getService());
							order.setmAssess(assess);
					}else{
						// Without a review the order explicitly gets null, so a caller can tell a
						// reviewed order from an unreviewed one by checking for null.
						order.setmAssess(null);
					}
					// An order is added even when it has no coupon, details or review. A throw in
					// any nested part drops this order and all later ones.
					orders.add(order);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return orders;
	}


}
