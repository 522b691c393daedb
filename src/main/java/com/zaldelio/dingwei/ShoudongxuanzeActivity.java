/*
 * A manual location picker with provinces on the left list and cities on the right. onCreate
 * fetches the province list and the cities for pid 1 on background tasks. Tapping a province
 * fetches that province's cities and highlights the row through the static
 * LeftAdapter.selectIndex. Tapping a city opens XiaoquActivity carrying the city's id and name.
 * Both lists are parsed by JsonUtil.ProvinceList, and each task writes its result to the shared
 * provinces field before handing it to onPostExecute.
 */
package com.zaldelio.dingwei;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.common.BaseActivity;
import com.zaldelio.jujuxia.common.HttpUtil;
import com.zaldelio.jujuxia.common.JsonUtil;

import java.util.List;

public class ShoudongxuanzeActivity extends BaseActivity {
	private ListView lvleft, lvright;
	private LeftAdapter leftAdapter;
	private RightAdapter rightAdapter;
	private List<Province> provinces;
	private TextView tvfinish;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shoudongxuanze);
		lvleft = (ListView) findViewById(R.id.lv_shoudong_left);
		lvright = (ListView) findViewById(R.id.lv_shoudong_right);
		tvfinish = (TextView) findViewById(R.id.tv_shoudong_finish);
		// The index is static, so it outlives earlier visits to this screen and is reset before
		// the lists load.
		LeftAdapter.selectIndex = 0;
		new LeftAsynctask().execute("http://api.shop.example/api/store/province");
		// Fills the right list before any province is tapped; each task installs a new adapter on
		// its list only when it finishes.
		new RigthAsynctask()
				.execute("http://api.shop.example/api/store/city?pid=" + 1);
		tvfinish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                     finish();
                     // Reset again on leaving so the next visit to the picker starts from the
                     // first row.
                     LeftAdapter.selectIndex = 0;
			}
		});
	}
	class LeftAsynctask extends AsyncTask<String, Void, List<Province>> {
		@Override
		protected List<Province> doInBackground(String... params) {
			String jsonStr = HttpUtil.getJsonStrFromNet(params[0]);
			// Runs off the UI thread; the adapter is built from the returned list in
			// onPostExecute, not from this shared field, which either task may overwrite.
			provinces = JsonUtil.ProvinceList(jsonStr);
			return provinces;
		}

		@Override
		protected void onPostExecute(final List<Province> result) {
			leftAdapter = new LeftAdapter(ShoudongxuanzeActivity.this, result);
			lvleft.setAdapter(leftAdapter);
			lvleft.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,
						int position, long id) {
					// Every tap starts a fresh task, so after quick taps the right list shows
					// whichever response arrives last.
					if (result != null && result.size() > 0) {
						new RigthAsynctask()
								.execute("http://api.shop.example/api/store/city?pid="
										+ result.get(position).getId());
					}
					// Stores the tapped position in LeftAdapter.selectIndex and asks the adapter
					// to redraw its rows.
					LeftAdapter.selectIndex = position;
					leftAdapter.notifyDataSetChanged();
				}
			});
		}

	}
	class RigthAsynctask extends AsyncTask<String, Void, List<Province>> {
		
		@Override
		protected List<Province> doInBackground(String... params) {
			String jsonStr = HttpUtil.getJsonStrFromNet(params[0]);
			Log.i("得到jsonstr---Province", "---" + jsonStr);
			// City data goes through the same province parser, so each city arrives as a Province
			// with an id and a name.
			provinces = JsonUtil.ProvinceList(jsonStr);
			Log.i("得到jsonstr黄页", "---" + 123);
			return provinces;
		}

		@Override
		protected void onPostExecute(final List<Province> result) {
			rightAdapter = new RightAdapter(ShoudongxuanzeActivity.this, result);
			lvright.setAdapter(rightAdapter);
			lvright.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,
						int position, long id) {
					Intent intent = new Intent(ShoudongxuanzeActivity.this,XiaoquActivity.class);
					// Clears the province selection before leaving for the next screen.
					LeftAdapter.selectIndex = 0;
					int id1;
					// With a null or empty list the intent still starts, but without cs_id and
					// cs_name extras.
					if (result != null && result.size() > 0) {
						id1 = result.get(position).getId();
						String name = result.get(position).getName();
						Bundle  bundle = new Bundle();
						bundle.putInt("cs_id", id1);
						bundle.putString("cs_name", name);
						intent.putExtras(bundle);
					}
				     startActivity(intent);
				}
			});

		}
	}
}
