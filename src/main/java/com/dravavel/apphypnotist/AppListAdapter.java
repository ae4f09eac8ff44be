/*
 * Backs a ListView with a list of package-name strings. Each row shows the name from AppManager's
 * AppInfo, and its icon and background show whether the hosting AppListActivity has that package
 * selected.
 */
package com.dravavel.apphypnotist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageSwitcher;
import android.widget.TextView;

import java.util.List;

public class AppListAdapter extends BaseAdapter {

	public AppListAdapter(Context c) {
		context = c;
	}

	/**
	 * Must be set through setItems before the list asks for a count or a row.
	 */
	private List items;

	Context context;

	public void setItems(List items) {
		this.items = items;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * Ids are just positions, so they do not follow an item when the list changes.
	 */
	public long getItemId(int position) {

		return position;
	}

	// 生成一個View為每個項目
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		String pkg = (String) items.get(position);
		AppInfo info = AppManager.getInstance().getAppInfo(pkg);

		if (view == null) {

			view = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.list_item, null);
			view.setTag(position);
		}
		if (view != null) {
			ImageSwitcher imgSwitcher = (ImageSwitcher) view
					.findViewById(R.id.listitem_imgswitcher);
			// A ViewSwitcher holds at most two children and setFactory adds both, so a recycled
			// row that already has them skips this step, since adding more would throw.
			if(imgSwitcher.getChildCount()!=2) {
				imgSwitcher.setFactory(new ImageSwitcherFactory(this));
			}
			imgSwitcher.reset();
			TextView appnametxt = (TextView) view
					.findViewById(R.id.listitem_text_appname);
			appnametxt.setText(info.name);
			// context is cast here, so the adapter must be built with an AppListActivity.
			if(((AppListActivity)context).isSelected(info.packageName)) {
				view.setBackgroundColor(context.getResources().getColor(R.color.crListSelect));
				imgSwitcher.setImageResource(R.drawable.ic_list_select);
			}
			else {
				view.setBackgroundColor(context.getResources().getColor(R.color.crListNormal));
				imgSwitcher.setImageDrawable(AppManager.getInstance().getAppIcon(info.packageName));
			}	
		}
		return view;
	}

}
