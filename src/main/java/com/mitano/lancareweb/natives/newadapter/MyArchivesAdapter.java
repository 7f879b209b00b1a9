/*
 * Fills a list view with ArchivesGroupBean rows, each showing an image, a title and content text,
 * and turns a tap on a row into navigation. The bean's url field is compared against four fixed
 * labels, which open the timeline screen, the map screen in mode 1 or 2, or the nursing screen.
 * Any other value is opened as a web address in DisplayActivity. setList only swaps the reference,
 * so redrawing is left to the caller.
 */
package com.mitano.lancareweb.natives.newadapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.ImageHelper;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.MapActivity;
import com.mitano.lancareweb.natives.archives.TimeLineActivity;
import com.mitano.lancareweb.natives.newbean.ArchivesGroupBean;
import com.mitano.lancareweb.natives.nursing.NursingActivity;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.util.Utils;
import com.mitano.lancareweb.util.ZhuGeMainUtil;
import com.google.gson.Gson;
import com.yolanda.nohttp.Logger;

import java.util.List;

public class MyArchivesAdapter extends BaseAdapter {
	private List<ArchivesGroupBean> list;
	private Context context;
	private LayoutInflater inflater;

	public MyArchivesAdapter(List<ArchivesGroupBean> list, Context context) {
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before any data arrives.
		return list != null ? list.size() : 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the bean; the bean itself is reached through getList.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are recycled: the layout is inflated and its child views cached in a ViewHolder tag
		// only when no view is passed in, and later binds reuse that tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_myarchives_item, null);
			holder = new ViewHolder();
			holder.ama_img = (ImageView) convertView.findViewById(R.id.ama_img);
			holder.ama_title = (TextView) convertView.findViewById(R.id.ama_title);
			holder.ama_content = (TextView) convertView
					.findViewById(R.id.ama_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ArchivesGroupBean bean = list.get(position);

		ImageHelper.disPlay(context, bean.getImg(), holder.ama_img);
		holder.ama_title.setText(bean.getTitle());
		holder.ama_content.setText(bean.getContent());
		// The listener is attached again on every bind, so a recycled row always acts on the bean
		// captured for its current position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The url field doubles as a routing key; each labelled branch returns early, so
				// the web-page fallback at the end runs only for unmatched values.
				if ("就诊及健康记录".equals(bean.getUrl())) {// 就诊记录
					Intent intent = new Intent(context, TimeLineActivity.class);
					intent.putExtra("id", Constant.getUserId(context));
					context.startActivity(intent);
					return;
				}
                else if ("蓝卡诊所就诊".equals(bean.getUrl())) {
					Utils.recordPoint(context, "预约挂号_社区卫生服务中心预约");
					String[] locationStatus = Constant.getLocationStatus(context.getApplicationContext());
					// Entries 0 and 2 of the location status array are passed to the map screen
					// along with mode 1; mode 2 is used in the branch below.
					String locationFirst = locationStatus[0];
					String locationFour = locationStatus[2];
					Logger.i("go " + new Gson().toJson(locationStatus));
					MapActivity.start(context,1,locationFirst,locationFour);
					ZhuGeMainUtil.getInstance().visitZalvevoZhuge(context);
					return;
				}else if ("医院就诊".equals(bean.getUrl())) {
					Utils.recordPoint(context, "预约挂号_医院就诊预约");
					String[] locationStatus = Constant.getLocationStatus(context.getApplicationContext());
					String locationFirst = locationStatus[0];
					String locationFour = locationStatus[2];
					Logger.i("go " + new Gson().toJson(locationStatus));
					Logger.i("go code" + locationStatus[2]);
					MapActivity.start(context,2,locationFirst,locationFour);
					ZhuGeMainUtil.getInstance().visitHospitalZhuge(context);
					return;
				}else if ("护理预约".equals(bean.getUrl())) {
					Utils.recordPoint(context, "护理预约");
					context.startActivity(new Intent(context, NursingActivity.class).putExtra("perfect", "1").putExtra("alias", "registerapply"));
					return;
				}

				// For other urls the title picks which analytics event fires, and a title matching
				// neither check still opens the page.
				if (bean.getTitle().contains("去药房")) {
					ZhuGeMainUtil.getInstance().toPharmacyZhuge(context);
				} else if (bean.getTitle().contains("申请开药")) {
					ZhuGeMainUtil.getInstance().applyMedicineZhuge(context);
				}
				context.startActivity(new Intent(context, DisplayActivity.class).putExtra("url", bean.getUrl()));
			}
		});

		return convertView;
	}

	public List<ArchivesGroupBean> getList() {
		return list;
	}

	public void setList(List<ArchivesGroupBean> list) {
		this.list = list;
	}

	static class ViewHolder {
		ImageView ama_img;
		TextView ama_title;
		TextView ama_content;
	}

}
