/*
 * Backs an order list in which every row is shown as awaiting payment, with a cancel button, a pay
 * button and a horizontal strip of that order's goods. getView binds one Orderwzf per row and
 * builds a fresh GridViewAdapter over the order's details, sizing the grid so all goods sit in one
 * row. Taps on the row body, the cancel button or the pay button are not acted on here. Each tap
 * becomes a Message sent to the Handler supplied by the owner, tagged with one of the CLICK_
 * constants and the row position.
 */
package com.zaldelio.jujuxia.adapters;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.entity.Orderwzf;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends BaseAdapter {

    /*
     * 删除点击条目
     */
    public static final int CLICK_DEL_ITEM = 0;
    /*
     * 去付款
     */
    public static final int CLICK_PAY_ITEM = 1;
    /*
     * 评论
     */
    public static final int CLICK_COMMEND_ITEM = 2;
    /*
     *订单语音
     */
    public static final int CLICK_LLT = 3;
    /**
     * Held by reference: the caller's list is the one read here and the one changed by addAll and
     * clear.
     */
    private List<Orderwzf> Orderwzf;
    private Context context;
    private Handler handler;
    private LayoutInflater lif;
    /**
     * Used as pixels both in the grid width computed in getView and as the grid's column width.
     */
    private int cWidth = 148;//每列宽度
    private int hSpacing = 10;//列间隔

    public OrderAdapter(Context context, List<Orderwzf> list, Handler handler) {

        // A null list becomes an empty one, so getCount returns 0 instead of needing the list to
        // exist.
        if (list == null) {
            Orderwzf = new ArrayList<Orderwzf>();
        } else {
            Orderwzf = list;
        }
        lif = LayoutInflater.from(context);
        this.context = context;
        this.handler = handler;

    }

    @Override
    public int getCount() {
        return Orderwzf != null ? Orderwzf.size() : 0;
    }

    @Override
    public Orderwzf getItem(int position) {
        return Orderwzf.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        RelativeLayout rl; //商品
        TextView tvTime;
        TextView tvPrice;
        TextView tvState; //状态
        TextView tvClean; //取消订单
        TextView tvQd; //去支付
        ImageView img1;
        ImageView img2;
        ImageView img3;
        ImageView img4;
        LinearLayout mAllt;
        GridView gv;
    }

    /**
     * Remembers which action and which row a view stood for when getView bound it, since the same
     * view is later reused for other positions.
     */
    private class OnItemChildClickListener implements View.OnClickListener {
        private int clickIndex, position;

        public OnItemChildClickListener(int clickIndex, int position) {
            this.clickIndex = clickIndex;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            //	订单语音
            if (CLICK_LLT == clickIndex) {
                System.out.println("voice  ");
            }
            // The Handler gets what = action code, arg1 = row position, and the Orderwzf under key
            // "order" in the data Bundle; e.g. tapping pay on row 2 sends what 1, arg1 2. The cast
            // needs Orderwzf to implement Serializable.
            Message msg = new Message();
            msg.what = clickIndex;
            msg.arg1 = position;
            Bundle b = new Bundle();
            b.putSerializable("order", (Serializable) Orderwzf.get(position));

            msg.setData(b);
            handler.sendMessage(msg);
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a fresh row inflates the layout and looks up its views; a recycled row reuses the
        // ViewHolder stored as its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = lif.inflate(R.layout.layout_order_lv_item, null);
            holder.mAllt = (LinearLayout) convertView.findViewById(R.id.order_all_llt);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_order_lv_item_xiadan_time);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_order_lv_item_shiji_price);
            holder.rl = (RelativeLayout) convertView.findViewById(R.id.rl_order);
            holder.tvClean = (TextView) convertView.findViewById(R.id.tv_order_lv_item_quxiao);
            holder.tvQd = (TextView) convertView.findViewById(R.id.tv_order_lv_item_queding);
            holder.tvState = (TextView) convertView.findViewById(R.id.tv_order_lv_item_state);

            holder.gv = (GridView) convertView.findViewById(R.id.gridview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Orderwzf order = getItem(position);
        holder.tvTime.setText(order.getOrder_time());
        holder.tvPrice.setText(order.getReal_money());
        // Status text, colour, button texts, backgrounds and visibility are set on every call
        // because a recycled row may carry settings from any earlier position.
        holder.tvState.setText("待付款");
        holder.tvState.setTextColor(Color.parseColor("#ff3300"));

        //	底部按钮显示
        holder.tvClean.setVisibility(View.VISIBLE);

         holder.tvQd.setVisibility(View.VISIBLE);
        holder.tvQd.setText("去支付");
        holder.tvQd.setBackgroundResource(R.drawable.shape_order_bt_bg2);

        holder.tvClean.setBackgroundResource(R.drawable.shape_order_bt_bg1);
        holder.tvClean.setText("取消订单");

        // A new goods adapter is built on every bind, so the grid shows the current row's order
        // and not a recycled one.
        GridViewAdapter ga = new GridViewAdapter(context,order.getDetailswzf()); //创建并设置Adapter

        // Number of goods in this order, which fixes both the grid width and its column count.
        int ii = ga.getCount();

        /** 计算gridview宽度 **/
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ii * (cWidth + hSpacing), LinearLayout.LayoutParams.WRAP_CONTENT);
        // Width is count × (148 + 10) pixels, e.g. 3 goods give 474. With NO_STRETCH and
        // numColumns equal to the count, each item gets its own 148-pixel column in a single row.
        holder.gv.setLayoutParams(params);

        holder.gv.setColumnWidth(cWidth);//设置列表项宽

        holder.gv.setHorizontalSpacing(hSpacing);//设置列表间横向间距

        holder.gv.setStretchMode(GridView.NO_STRETCH);

        holder.gv.setNumColumns(ii); //设置列数量Grid列数和size

        holder.gv.setAdapter(ga);

        // Listeners are replaced on every bind so they carry the current position, not the one the
        // recycled view showed before.
        holder.mAllt.setOnClickListener(new OnItemChildClickListener(CLICK_LLT, position));

        holder.tvClean.setOnClickListener(new OnItemChildClickListener(CLICK_DEL_ITEM, position));

        holder.tvQd.setOnClickListener(new OnItemChildClickListener(CLICK_PAY_ITEM, position));

        return convertView;
    }

    /**
     * Appends to the held list and redraws; a null list is ignored.
     */
    public void addAll(List<Orderwzf> list) {
        if (list != null) {
            this.Orderwzf.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Empties the held list in place, which is also the caller's list.
     */
    public void clear() {
        if (Orderwzf != null) {
            Orderwzf.clear();
        }
    }
}
