/*
 * Supplies the rows for a list of MyActivitiesModel items. getView inflates item_myactivity only
 * when no row is being recycled, and keeps the bound ViewHolder in that row's tag. It then fills
 * in the title and a reward line whose wording depends on userType. Tapping a row opens
 * MyActDetailActivity with that item's activityId and the same userType. The adapter keeps the
 * caller's list reference, so the count and the items follow whatever that list holds.
 */
package com.lorretec.gt.app.ui.mine.myactivity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorretec.gt.R;
import com.lorretec.gt.app.ui.model.MyActivitiesModel;

import java.util.List;

public class MyActivityAdapter extends BaseAdapter {

	private List<MyActivitiesModel> myActivitiesModels = null;
	private Context context = null;
	private String userType=null;

	public MyActivityAdapter(List<MyActivitiesModel> myActivitiesModels,
			Context context ,String userType) {
		this.myActivitiesModels = myActivitiesModels;
		this.context = context;
		this.userType=userType;
	}

	@Override
	public int getCount() {
		return myActivitiesModels.size();
	}

	@Override
	public Object getItem(int position) {
		return myActivitiesModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 优化点一：convertview引用
		ViewHolder ViewHolder = null;
		if (convertView == null) {  
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_myactivity, null);
			// 优化点二：ViewHolder
			ViewHolder = new ViewHolder(convertView);
			convertView.setTag(ViewHolder);  
		} else {
			// A recycled row already carries the holder that was stored in its tag when it was
			// first inflated.
			ViewHolder = (ViewHolder) convertView.getTag();
		}
			// The listener is replaced on every call, so a recycled row opens the item at its
			// current position rather than the one it was first built for.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							MyActDetailActivity.class);
					intent.putExtra("activityId", myActivitiesModels.get(position).getActivityId());
					intent.putExtra("userType",userType);
					context.startActivity(intent);
				}
			});
		MyActivitiesModel myActivitiesModel=myActivitiesModels.get(position);
		ViewHolder.my_activity_title.setText(myActivitiesModel.getTitle());
		// User type "1" shows the reward money with a cash-reward suffix. Any other value,
		// including null, shows the reward time in seconds of voice translation.
		if("1".equals(userType)){
			ViewHolder.my_activity_imple.setText(myActivitiesModel.getRewardMoney()+"元现金奖励");
		}else{
			ViewHolder.my_activity_imple.setText(myActivitiesModel.getRewardTime()+"秒语音翻译时长");
		}
		return convertView;
	}

	// 优化点二：ViewHolder
	static class ViewHolder {
		@Bind(R.id.my_activity_title)
		TextView my_activity_title;
		
		@Bind(R.id.my_activity_imple)
		TextView my_activity_imple;

		/**
		 * Fills the annotated fields from the row view through the generated ViewBinder.
		 */
		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
	
}
