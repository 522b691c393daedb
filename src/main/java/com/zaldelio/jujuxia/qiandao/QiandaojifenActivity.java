/*
 * Shows a sign-in calendar with the user's point total and lets the user sign in once a day.
 * onCreate records today and the first of the month, starts a background request for the month's
 * history, and marks locally stored sign-in dates on the calendar. The button reruns the same task
 * after setting isOne to 2, which switches httpJson to the sign-in request and onPostExecute to
 * the sign-in branch. Server results are written to the local database through add and redrawn
 * through query, so dates reach the calendar only through that database.
 */
package com.zaldelio.jujuxia.qiandao;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldelio.db.DBManager;
import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.common.BaseActivity;
import com.zaldelio.jujuxia.common.CommonUtil;
import com.zaldelio.jujuxia.common.HttpGetJsonData;
import com.zaldelio.jujuxia.common.LoadViewTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QiandaojifenActivity extends BaseActivity {

	private SignCalendar calendar;// 日历
	private TextView popupwindow_calendar_month;// 年月显示
	private TextView tv_zongjifen;// 总积分
	private int years;
	private int month;
	private String date = null;// 设置默认选中的日期 格式为 “2014-04-05”
	private Map<String, String> userMap;

	// 记录 时间
	private String date1 = null;
	/**
	 * date1 holds today as yyyy-MM-dd and date2 the first day of the current month; the history
	 * request sends them as edate and sdate.
	 */
	private String date2 = null;
	private List<String> list = new ArrayList<String>(); // 设置标记列表
	private DBManager dbManager;
	/**
	 * Set by query when a stored record's date equals date1, which is how a sign-in already made
	 * today is detected locally.
	 */
	private boolean isinput = false;
	private Button btn_signIn;// 签到按钮
	/**
	 * isOne decides both which request httpJson builds and which branch parses the reply; only the
	 * button changes it, so it stays 2 after the first tap.
	 */
	private QianDaoTask qianDaoTask = null;
	// 1 查看积分 2 签到
	private int isOne = 1;
	// 总积分
	private int zongjifen = 0;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qiandaojifen);
		dbManager= new DBManager(this);
		// 获取系统日期
		SimpleDateFormat formatter   =   new   SimpleDateFormat   ("yyyy-MM-dd");     
		Date curDate =  new Date(System.currentTimeMillis());//获取当前时间     
		date1   =   formatter.format(curDate);  
		SimpleDateFormat formatter1   =   new   SimpleDateFormat   ("yyyy-MM");     
		Date curDate1 =  new Date(System.currentTimeMillis());//获取当前时间     
		date2   =   formatter1.format(curDate1);
		// Turns the yyyy-MM text into the month's first day, e.g. 2014-04 becomes 2014-04-01.
		date2 = date2+"-01";
		tv_zongjifen = (TextView) findViewById(R.id.tv_zongjifen);
		popupwindow_calendar_month = (TextView) findViewById(R.id.popupwindow_calendar_month);
		btn_signIn = (Button) findViewById(R.id.btn_signIn);
		calendar = (SignCalendar) findViewById(R.id.popupwindow_calendar);

		popupwindow_calendar_month.setText(calendar.getCalendarYear() + "年"
				+ calendar.getCalendarMonth() + "月");

		// Splits a yyyy-MM-dd string at its first and last hyphen: for 2014-04-05, years is 2014
		// and month is 4.
		if (date != null) {
			years = Integer.parseInt(date.substring(0, date.indexOf("-")));
			month = Integer.parseInt(date.substring(date.indexOf("-") + 1,
					date.lastIndexOf("-")));

			popupwindow_calendar_month.setText(years + "年" + month + "月");
			calendar.showCalendar(years, month);
			calendar.setCalendarDayBgColor(date, R.drawable.bg_sign_today);

		}
		// 获取签到记录
		getDate();
		// query reads the database right away while the request is still running, so the check
		// below sees only dates stored by earlier visits; server data is applied later in
		// onPostExecute.
		query();
		
		// 判断本日是否已签到
		if(isinput)
		{
			btn_signIn.setText("今日已签，明日继续");
			btn_signIn.setEnabled(false);
		}

		// 签到 的点击事件
		btn_signIn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Switching to mode 2 before starting the task makes httpJson call the sign-in
				// endpoint instead of the history endpoint.
				isOne = 2;
				// 个人签到
				getDate();
			}
		});

		// 日历月份切换事件
		calendar.setOnCalendarDateChangedListener(new SignCalendar.OnCalendarDateChangedListener() {

			@Override
			public void onCalendarDateChanged(int year, int month) {
				popupwindow_calendar_month.setText(year + "年" + month + "月");
			}
		});
	}



	// 新增方法
	public void add(String date) {
		ArrayList<sqlit> persons = new ArrayList<sqlit>();
		sqlit p;
		p= new sqlit(date,"true");
		persons.add(p);
		// Each call stores one record pairing the date with the text "true".
		dbManager.add1(persons);
	}

	// 查询方法
	public void query() {
		// Reads every stored record, appends its date to list, flags today's record, and then
		// hands the whole list to the calendar as marks with type 0.
		List<sqlit> persons= dbManager.query1();
		for (sqlit p : persons)
		{
			list.add(p.getDate());
			System.out.println("person.getDate()"+p.getDate());
			System.out.println("person.getDate"+date1);
			if(date1.equals(p.getDate()))
			{
				isinput = true;
			}
			
		}
		
		calendar.addMarks(list, 0);
	}

	// 关闭数据库
	protected void onDestroy() {
		super.onDestroy();
		dbManager.closeDB();
	}

	/**
	 * 获取网络数据
	 */
	private void getDate() {
		qianDaoTask = null;
		qianDaoTask = new QianDaoTask(this, true);
		qianDaoTask.execute();
	}

	/**
	 * 发送请求
	 * 
	 * @return
	 */
	private String httpJson() {
		String httpResultString = null;
		userMap = null;
		userMap = new HashMap<String, String>();
		if (isOne == 1) {
			userMap.put("uphone", CommonUtil.getphone(QiandaojifenActivity.this));
			userMap.put("sdate", date2);
			userMap.put("edate", date1);
			HttpGetJsonData httpGetJsonData = new HttpGetJsonData(
					QiandaojifenActivity.this, userMap,
					"https://open.shop.example/api/user/GetSignIn_NEW");
			System.out.println("usermap=="+userMap.toString() );
			httpResultString = httpGetJsonData.mHttpGetData();
		} else if (isOne == 2) {
			userMap.put("uphone", CommonUtil.getphone(QiandaojifenActivity.this));
			HttpGetJsonData httpGetJsonData = new HttpGetJsonData(
					QiandaojifenActivity.this, userMap,
					"https://open.shop.example/api/user/SignIn_NEW");
			httpResultString = httpGetJsonData.mHttpGetData();
		}
		System.out.println("张伟   得到的json"+httpResultString);
		return httpResultString;

	}



	private class QianDaoTask extends LoadViewTask {
		public QianDaoTask(Context context, boolean isShowDialog) {
			super(context, isShowDialog);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... params) {

			return httpJson();
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			String httpResultsString = (String) result;
			// A null reply is dropped with no message to the user.
			if (httpResultsString != null) {
				System.out.println("Miss      " + httpResultsString);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(httpResultsString);
					if (isOne == 1) {// 查看积分
						// The code "0000" is the only value treated as success; anything else
						// shows the failure toast.
						if ("0000".equals(jsonObject.getString("code"))) {
							// 显示总积分，并显示日历图
							JSONObject jsonObj = new JSONObject(jsonObject
									.getString("data"));
							int count = jsonObj.getInt("count");
							int size = jsonObj.getInt("size");
							zongjifen = jsonObj.getInt("integral");
							tv_zongjifen.setText("总积分：" + zongjifen);// 总积分
							String signin = jsonObj.getString("signin");
							// 添加签到记录
							if (!("{}".equals(jsonObj.getString("list")))) {
								JSONArray darr = jsonObj.getJSONArray("list");
								if (darr != null && darr.length() > 0) {
									for (int j = 0; j < darr.length(); j++) {
										JSONObject dobj = darr
												.getJSONObject(j);
										int id = dobj.getInt("Id");
										String phone = dobj
												.getString("UPhone");
										String Date = dobj
												.getString("Date");
										String integral = dobj
												.getString("Integral");
										// Keeps the first ten characters so the stored value
										// matches the yyyy-MM-dd form used for date1; a shorter
										// string throws StringIndexOutOfBoundsException, which the
										// JSONException catch does not handle.
										add(Date.substring(0,10));
									}
								}
							}
							// 按钮的点击状态，当天是否已经签到
							if (signin.equals("True")) {
								btn_signIn.setText("今日已签，明日继续");
								btn_signIn.setEnabled(false);
							}
							// Re-reads the database so the dates just added are marked on the
							// calendar.
							query();
						} else {
							Toast.makeText(QiandaojifenActivity.this,
									"获取信息失败", Toast.LENGTH_LONG).show();
						}
					} else if (isOne == 2) {// 签到
						if ("0000".equals(jsonObject.getString("code"))) {
							// 显示总积分，并显示日历图
							String mString = jsonObject.getString("data");
							// 签到
							Date today = calendar.getThisday();
							SimpleDateFormat df   =   new   SimpleDateFormat   ("yyyy-MM-dd");
							add(df.format(today));
							query();
							Map<String, String> mMap = new HashMap<String, String>();
							btn_signIn.setText("今日已签，明日继续");
							btn_signIn.setEnabled(false);
							Toast.makeText(QiandaojifenActivity.this, mString,
									Toast.LENGTH_LONG).show();
							// The total is raised by a fixed 5 locally rather than re-read from
							// the server.
							zongjifen = zongjifen + 5;
							tv_zongjifen.setText("总积分：" + zongjifen);
						} else {
							Toast.makeText(QiandaojifenActivity.this, "签到失败",
									Toast.LENGTH_LONG).show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}

	}

}
