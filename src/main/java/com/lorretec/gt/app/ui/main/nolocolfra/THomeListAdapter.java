/*
 * Feeds a list of countries in which each row shows a country image and name plus one of four city
 * layouts, chosen by how many cities that country has. Taps open either the country's city list or
 * a city's detail screen. getView recycles rows through a ViewHolder kept in the row's tag, fills
 * the country part, then shows exactly one city container and fills only that one. Countries with
 * zero cities or four or more get a nested list driven by a fresh Item4Adapter. Every click
 * handler builds its Intent into the shared field in and starts it on the adapter's Context.
 */
package com.lorretec.gt.app.ui.main.nolocolfra;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorretec.gt.R;
import com.lorretec.gt.app.common.network.UrlConstants;
import com.lorretec.gt.app.common.utils.ImageLoadUtil;
import com.lorretec.gt.app.ui.model.CityModel;
import com.lorretec.gt.app.ui.thome.THomeCityDetailActivity;
import com.lorretec.gt.app.ui.thome.THomeCityListActivity;
import com.lorretec.gt.app.ui.util.StrUtil;
import com.lorretec.gt.app.ui.widget.My1VS3Image;
import com.lorretec.gt.app.ui.widget.My2VS3Image;
import com.lorretec.gt.app.ui.widget.MyUnMoveListView;

import java.util.List;

public class THomeListAdapter extends BaseAdapter {
	/**
	 * Held by reference, not copied, and read directly by getCount, getItem and MyClickListener,
	 * so it must not be null and the caller's later changes to it are seen here.
	 */
	private List<THomeListModel> model_noHomeLists;
	private Context mContext;
	/**
	 * Shared by every click handler here, Item4Adapter's included; each click overwrites it before
	 * starting it, so it only holds the last Intent built.
	 */
	private Intent in;

	public THomeListAdapter(List<THomeListModel> model_noHomeLists,
			Context mContext) {
		super();
		this.model_noHomeLists = model_noHomeLists;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return model_noHomeLists.size();
	}

	@Override
	public Object getItem(int position) {
		return model_noHomeLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final THomeListModel modelNoHomeList = (THomeListModel) getItem(position);
		ViewHolder holder = null;
		// A null convertView means no row is offered for reuse, so the layout is inflated, its
		// views are bound once into a holder, and the holder is kept in the tag. A recycled row
		// reuses the holder from its tag, so everything below must overwrite whatever an earlier
		// position set.
		if (convertView == null) {
			// Inflated without a parent, so the row is not attached here; the list view adds it
			// after getView returns.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_thomelist, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ViewHolder finalHolder = holder;
		String imgurl = modelNoHomeList.getCountryUrl();
		// A non-empty URL is turned into a thumbnail URL and loaded; otherwise default_11 is
		// shown, which also replaces a recycled row's old image.
		if (!StrUtil.isEmpty(imgurl)) {
			ImageLoadUtil.displayImage11(UrlConstants.getImageThumbUrl(imgurl),
					holder.itemNohomeCountry);
		} else {
			finalHolder.itemNohomeCountry.setImageResource(R.mipmap.default_11);
		}
		holder.itemNohomeTitleCountry.setText(modelNoHomeList.getCountryName());
		
		/* 给国家添加点击事件 */
		holder.itemNohomeCountryContainer
				.setOnClickListener(new MyClickListener(position));

		// Sizes 1, 2 and 3 each have a fixed layout, and any other size, 0 included, goes to the
		// nested list. All four containers are set in every branch because a recycled row may
		// still show the container of the country it held before.
		if (modelNoHomeList.getCityModelList().size() == 1) {
			holder.item1Container.setVisibility(View.VISIBLE);
			holder.item2Container.setVisibility(View.GONE);
			holder.item3Container.setVisibility(View.GONE);
			holder.item4Container.setVisibility(View.GONE);
			holder.item1NohomeTitleCity1.setText(modelNoHomeList
					.getCityModelList().get(0).getName());
			String imgurlc1 = modelNoHomeList.getCityModelList().get(0).getPic();
			if (!StrUtil.isEmpty(imgurlc1)) {
				// A My1VS3Image is always filled with displayImage13 or default_13, and a
				// My2VS3Image with displayImage12 or default_12; this branch uses the first
				// pairing.
				ImageLoadUtil.displayImage13(UrlConstants.getImageThumbUrl(imgurlc1),
						holder.item1NohomeCity1);
			} else {
				finalHolder.item1NohomeCity1
						.setImageResource(R.mipmap.default_13);
			}
			// Listeners are set again on each call so that a recycled row opens the city at this
			// position; the handler reads the city code from the captured model at click time.
			holder.item1NohomeCity1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					in = new Intent(
							mContext,
							THomeCityDetailActivity.class);
					in.putExtra("city", modelNoHomeList.getCityModelList()
							.get(0).getCode());
					mContext.startActivity(in);
				}
			});

		} else if (modelNoHomeList.getCityModelList().size() == 2) {
			// With two cities, index 0 fills the city2 views and index 1 fills the city3 views.
			holder.item1Container.setVisibility(View.GONE);
			holder.item2Container.setVisibility(View.VISIBLE);
			holder.item3Container.setVisibility(View.GONE);
			holder.item4Container.setVisibility(View.GONE);
			holder.item2NohomeTitleCity2.setText(modelNoHomeList
					.getCityModelList().get(0).getName());
			holder.item2NohomeTitleCity3.setText(modelNoHomeList
					.getCityModelList().get(1).getName());
			String imgurlc20 = modelNoHomeList.getCityModelList().get(0).getPic();
			if (!StrUtil.isEmpty(imgurlc20)) {
				ImageLoadUtil.displayImage12(UrlConstants.getImageThumbUrl(imgurlc20),
						holder.item2NohomeCity2);
			} else {
				finalHolder.item2NohomeCity2
						.setImageResource(R.mipmap.default_12);
			}
			String imgurlc21 = modelNoHomeList.getCityModelList().get(1).getPic();
			if (!StrUtil.isEmpty(imgurlc21)) {
				ImageLoadUtil.displayImage12(UrlConstants.getImageThumbUrl(imgurlc21),
						holder.item2NohomeCity3);
			} else {
				finalHolder.item2NohomeCity3
						.setImageResource(R.mipmap.default_12);
			}
			
			// Each image opens the detail screen for its own index: item2NohomeCity2 passes the
			// code of city 0 and item2NohomeCity3 the code of city 1.
			holder.item2NohomeCity2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					in = new Intent(
							mContext,
							THomeCityDetailActivity.class);
					in.putExtra("city", modelNoHomeList.getCityModelList()
							.get(0).getCode());
					mContext.startActivity(in);
				}
			});
			holder.item2NohomeCity3.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					in = new Intent(
							mContext,
							THomeCityDetailActivity.class);
					in.putExtra("city", modelNoHomeList.getCityModelList()
							.get(1).getCode());
					mContext.startActivity(in);
				}
			});

		} else if (modelNoHomeList.getCityModelList().size() == 3) {
			// With three cities, city 0 goes into the My1VS3Image (13 variant) and cities 1 and 2
			// into the My2VS3Image views (12 variant).
			holder.item1Container.setVisibility(View.GONE);
			holder.item2Container.setVisibility(View.GONE);
			holder.item3Container.setVisibility(View.VISIBLE);
			holder.item4Container.setVisibility(View.GONE);
			String imgurlc30 = modelNoHomeList.getCityModelList().get(0).getPic();
			if (!StrUtil.isEmpty(imgurlc30)) {
				ImageLoadUtil.displayImage13(UrlConstants.getImageThumbUrl(imgurlc30),
						holder.item3NohomeCity1);
			} else {
				finalHolder.item3NohomeCity1
						.setImageResource(R.mipmap.default_13);
			}
			String imgurlc31 = modelNoHomeList.getCityModelList().get(1).getPic();
			if (!StrUtil.isEmpty(imgurlc31)) {
				ImageLoadUtil.displayImage12(UrlConstants.getImageThumbUrl(imgurlc31),
						holder.item3NohomeCity2);
			} else {
				finalHolder.item3NohomeCity2
						.setImageResource(R.mipmap.default_12);
			}
			String imgurlc32 = modelNoHomeList.getCityModelList().get(2).getPic();
			if (!StrUtil.isEmpty(imgurlc32)) {
				ImageLoadUtil.displayImage12(UrlConstants.getImageThumbUrl(imgurlc32),
						holder.item3NohomeCity3);
			} else {
				finalHolder.item3NohomeCity3
						.setImageResource(R.mipmap.default_12);
			}

			holder.item3NohomeTitleCity1.setText(modelNoHomeList
					.getCityModelList().get(0).getName());
			holder.item3NohomeTitleCity2.setText(modelNoHomeList
					.getCityModelList().get(1).getName());
			holder.item3NohomeTitleCity3.setText(modelNoHomeList
					.getCityModelList().get(2).getName());
			
			holder.item3NohomeCity1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					in = new Intent(
							mContext,
							THomeCityDetailActivity.class);
					in.putExtra("city", modelNoHomeList.getCityModelList()
							.get(0).getCode());
					mContext.startActivity(in);
				}
			});
			
			holder.item3NohomeCity2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					in = new Intent(
							mContext,
							THomeCityDetailActivity.class);
					in.putExtra("city", modelNoHomeList.getCityModelList()
							.get(1).getCode());
					mContext.startActivity(in);
				}
			});
			
			holder.item3NohomeCity3.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					in = new Intent(
							mContext,
							THomeCityDetailActivity.class);
					in.putExtra("city", modelNoHomeList.getCityModelList()
							.get(2).getCode());
					mContext.startActivity(in);
				}
			});

		} else {
			// Reached for a size of 0 or of 4 and up. For example, 5 cities give a nested list of
			// 5 rows, while an empty city list gives an empty nested list and the container stays
			// visible.
			holder.item1Container.setVisibility(View.GONE);
			holder.item2Container.setVisibility(View.GONE);
			holder.item3Container.setVisibility(View.GONE);
			holder.item4Container.setVisibility(View.VISIBLE);

			// A new Item4Adapter is attached on every call, recycled rows included, so the nested
			// list always shows this position's cities.
			holder.item4NohomeList.setAdapter(new Item4Adapter(
					modelNoHomeList.getCityModelList(), mContext));
		}

		return convertView;
	}

	static class ViewHolder {
		@Bind(R.id.item_nohome_country)
		ImageView itemNohomeCountry;
		@Bind(R.id.item_nohome_title_country)
		TextView itemNohomeTitleCountry;
		@Bind(R.id.item_nohome_arrow)
		ImageView itemNohomeArrow;
		@Bind(R.id.item_nohome_country_container)
		LinearLayout itemNohomeCountryContainer;

		@Bind(R.id.item1_nohome_city1)
		My1VS3Image item1NohomeCity1;
		@Bind(R.id.item1_nohome_title_city1)
		TextView item1NohomeTitleCity1;
		@Bind(R.id.item1_container)
		RelativeLayout item1Container;

		@Bind(R.id.item2_nohome_city2)
		My2VS3Image item2NohomeCity2;
		@Bind(R.id.item2_nohome_title_city2)
		TextView item2NohomeTitleCity2;
		@Bind(R.id.item2_nohome_city3)
		My2VS3Image item2NohomeCity3;
		@Bind(R.id.item2_nohome_title_city3)
		TextView item2NohomeTitleCity3;
		@Bind(R.id.item2_container)
		RelativeLayout item2Container;

		@Bind(R.id.item3_nohome_city1)
		My1VS3Image item3NohomeCity1;
		@Bind(R.id.item3_nohome_title_city1)
		TextView item3NohomeTitleCity1;
		@Bind(R.id.item3_nohome_line_translant)
		View item3NohomeLineTranslant;
		@Bind(R.id.item3_nohome_city2)
		My2VS3Image item3NohomeCity2;
		@Bind(R.id.item3_nohome_title_city2)
		TextView item3NohomeTitleCity2;
		@Bind(R.id.item3_nohome_city3)
		My2VS3Image item3NohomeCity3;
		@Bind(R.id.item3_nohome_title_city3)
		TextView item3NohomeTitleCity3;
		@Bind(R.id.item3_container)
		RelativeLayout item3Container;

		@Bind(R.id.item4_nohome_list)
		MyUnMoveListView item4NohomeList;
		@Bind(R.id.item4_container)
		RelativeLayout item4Container;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}

	}

	/**
	 * Opens the city list for the country at the position given at construction, and looks that
	 * country up in model_noHomeLists only when clicked.
	 */
	class MyClickListener implements View.OnClickListener {

		private int id;

		public MyClickListener(int id) {
			super();
			this.id = id;
		}

		@Override
		public void onClick(View v) {
			// Only the country container's id is handled, since getView attaches this listener
			// there alone; any other id falls to the empty default.
			switch (v.getId()) {
			case R.id.item_nohome_country_container:
				in = new Intent(
						mContext,
						THomeCityListActivity.class);
				in.putExtra("countryId", model_noHomeLists
						.get(id).getCountryCode());
				in.putExtra("countryName", model_noHomeLists
						.get(id).getCountryName());
				mContext.startActivity(in);
				break;

			default:
				break;
			}
		}

	}

	/**
	 * Adapter for the nested list, one row per city; as an inner class, its click handler writes
	 * the outer field in.
	 */
	class Item4Adapter extends BaseAdapter {
		private List<CityModel> cityModelList;
		/**
		 * Receives the outer adapter's Context from getView and hides the outer mContext inside
		 * this class.
		 */
		private Context mContext;

		public Item4Adapter(List<CityModel> cityModelList, Context mContext) {
			super();
			this.cityModelList = cityModelList;
			this.mContext = mContext;
		}

		@Override
		public int getCount() {
			return cityModelList.size();
		}

		@Override
		public Object getItem(int position) {
			return cityModelList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder5 holder = null;
			// Uses the same recycling scheme as the outer getView, with ViewHolder5 and the
			// single-city row layout.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_thomelist4_item, null);
				holder = new ViewHolder5(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder5) convertView.getTag();
			}
			final CityModel cityModel = (CityModel) getItem(position);

			holder.itemNohomeTitleCity1.setText(cityModel.getName());
			
			final ViewHolder5 finalHolder = holder;
			String imgurlc4 = cityModel.getPic();
			// The row image is a My1VS3Image, so it uses displayImage13 and default_13.
			if (!StrUtil.isEmpty(imgurlc4)) {
				ImageLoadUtil.displayImage13(UrlConstants.getImageThumbUrl(imgurlc4),
						holder.itemNohomeCity1);
			} else {
				finalHolder.itemNohomeCity1
						.setImageResource(R.mipmap.default_13);
			}
			
			// cityModel is final so the handler can read it, and each call replaces the handler,
			// so a recycled row opens its current city.
			holder.itemNohomeCity1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					in = new Intent(
							mContext,
							THomeCityDetailActivity.class);
					in.putExtra("city", cityModel.getCode());
					mContext.startActivity(in);
				}
			});
			return convertView;
		}
	}

	/**
	 * Holds one nested city row; its two fields are bound by ButterKnife in the constructor, as in
	 * ViewHolder.
	 */
	static class ViewHolder5 {
		@Bind(R.id.item_nohome_city1)
		My1VS3Image itemNohomeCity1;
		@Bind(R.id.item_nohome_title_city1)
		TextView itemNohomeTitleCity1;

		ViewHolder5(View view) {
			ButterKnife.bind(this, view);
		}
	}

}
