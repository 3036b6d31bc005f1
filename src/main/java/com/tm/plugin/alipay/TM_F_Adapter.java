/*
 * Backs a list with its own copy of the TM_F_Item entries. Each row is inflated from tm_i_pay and
 * shows an icon, a title and a description, plus an extra label that is visible only on the first
 * row.
 */
package com.tm.plugin.alipay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tm.pay.TM_R;

import java.util.ArrayList;

public class TM_F_Adapter extends BaseAdapter {

	Context context;
	/**
	 * Filled in the constructor, so later additions or removals in the caller's list do not show
	 * here.
	 */
	final ArrayList<TM_F_Item> list = new ArrayList<TM_F_Item>();
	LayoutInflater mInflater;

	public TM_F_Adapter(Context _context, ArrayList<TM_F_Item> _list) {
		context = _context;
		mInflater = LayoutInflater.from(_context);
		list.clear();
		list.addAll(_list);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		try {
			ViewHolder holder = null;
			if (convertView == null) {
				// Each new row keeps a ViewHolder in its tag, so recycled rows skip the
				// findViewById lookups.
				convertView = this.mInflater.inflate(TM_R.layout(context, "tm_i_pay"), null);
				holder = new ViewHolder();
				holder.icon = (ImageView) convertView.findViewById(TM_R.id(context, "tm_pi_0"));
				holder.title = (TextView) convertView.findViewById(TM_R.id(context, "tm_pt_0"));
				holder.msg = (TextView) convertView.findViewById(TM_R.id(context, "tm_pt_1"));
				holder.show = (TextView) convertView.findViewById(TM_R.id(context, "tm_pt_2"));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			TM_F_Item item = list.get(position);
			holder.icon.setBackgroundResource(item.icon);
			holder.title.setText(item.title);
			holder.msg.setText(item.desc);
			// Visibility is set in both branches because a recycled row may come from position 0
			// with the label still shown.
			if (position == 0)
				holder.show.setVisibility(View.VISIBLE);
			else
				holder.show.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If inflating or binding throws, the exception is logged and the convertView is still
		// returned, possibly null or only partly bound.
		return convertView;
	}

	class ViewHolder {
		public TextView title;
		public TextView msg;
		public TextView show;
		public ImageView icon;
	}
}
