/*
 * Backs a list of sights. Each row shows a name and a thumbnail taken from the first URL in the
 * model's JSON pics array, and tapping the thumbnail opens SightDetailActivity with the sight's
 * id. Rows are recycled through a ViewHolder kept as the view's tag, so inflation and view lookup
 * happen once per row view. The adapter reads the list it was given directly, so the owner's
 * changes to that same list show up after notifyDataSetChanged.
 */
package com.lorretec.gt.app.ui.thome;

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
import com.lorretec.gt.app.common.BaseFragmentActivity;
import com.lorretec.gt.app.common.network.UrlConstants;
import com.lorretec.gt.app.common.utils.ImageLoadUtil;
import com.lorretec.gt.app.ui.model.SightModel;
import com.lorretec.gt.app.ui.util.StrUtil;
import com.lorretec.gt.app.ui.widget.My1VS3Image;
import com.lorretec.gt.app.user.CurrentUserManager;
import com.lorretec.gt.app.user.CustomerModel;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SightAdapter extends BaseAdapter {
    private Context mContext;

    private List<SightModel> sightList;

    /**
     * The list is kept by reference, not copied. mContext must be a BaseFragmentActivity, because
     * the click handler in getView casts it to show the login dialog.
     */
    public SightAdapter(List<SightModel> sightList, Context mContext) {
        super();

        this.sightList = sightList;
        this.mContext = mContext;

    }

    @Override
    public int getCount() {
        return sightList.size();
    }

    @Override
    public Object getItem(int position) {
        return sightList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sight, null);
            holder = new ViewHolder(convertView);
            // The holder is stored as the tag, so a recycled convertView skips the view lookup and
            // takes the else branch.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final SightModel sightModel = sightList.get(position);
        holder.sightName.setText(sightModel.getName());
        // This is cleared first because a recycled row still shows the previous item's image.
        // Without it, a sight with no pics would show another sight's picture.
        holder.sightPic.setImageDrawable(null);
        if(sightModel.getPics()!=null){
            try {
                // pics is a JSON array string, and only its first entry is used as the thumbnail.
                // An empty array or an empty first URL leaves the image blank.
                JSONArray picsArray = new JSONArray(sightModel.getPics());
                if(picsArray.length()>0){
                    String url = picsArray.getString(0);
                    if(!StrUtil.isEmpty(url)){
                        ImageLoadUtil.displayImage11(UrlConstants.getImageThumbUrl(url), holder.sightPic);
                    }
                }

            } catch (JSONException e) {
                // Malformed pics JSON is only logged, and the row keeps the blank image set above.
                e.printStackTrace();
            }

        }

        // A new listener is set on every bind so that the click uses this position's model, not
        // the model the recycled view showed first.
        holder.sightPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a logged-in CustomerModel opens the detail screen. Any other user type, or
                // no user at all, gets the host activity's login dialog.
                if (CurrentUserManager.getCurrentUser() != null
                        && CurrentUserManager.getCurrentUser() instanceof CustomerModel) {
                    Intent in = new Intent(mContext,SightDetailActivity.class);
                    in.putExtra("id",sightModel.getId());
                    mContext.startActivity(in);
                }else{
                    ((BaseFragmentActivity) mContext).judgeUserShowLoginDialog();
                }
            }
        });

        return convertView;
    }

    /**
     * Holds one row's views. The constructor fills its fields through ButterKnife.bind.
     */
    static class ViewHolder {
        @Bind(R.id.sight_pic)
        My1VS3Image sightPic;
        @Bind(R.id.sight_name)
        TextView sightName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
