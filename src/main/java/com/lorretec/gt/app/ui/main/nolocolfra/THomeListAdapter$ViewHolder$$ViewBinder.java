/*
 * Connects a THomeListAdapter.ViewHolder to the views of one inflated list row and later lets go
 * of them. bind looks up each view by its resource id in the source, checks its type and stores it
 * in the matching holder field. unbind sets those same fields back to null. ButterKnife.bind,
 * called from the ViewHolder constructor, reaches this binder, so bind runs once per inflated row
 * before getView reads any field. The fields here must stay in step with the @Bind annotations in
 * ViewHolder and with the ids in the row layout.
 */
package com.lorretec.gt.app.ui.main.nolocolfra;

import android.view.View;

import butterknife.ButterKnife;

import com.lorretec.gt.R;

/**
 * The type parameter lets one binder serve ViewHolder or any subclass of it, since every field
 * written below is declared on ViewHolder.
 */
public class THomeListAdapter$ViewHolder$$ViewBinder<T extends THomeListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; it holds the raw View between the required-view check
    // and the typed cast.
    View view;
    // findRequiredView throws an exception naming the field when the id is missing from the row,
    // so binding stops at the first missing id and the fields after it stay unset.
    view = finder.findRequiredView(source, R.id.item_nohome_country, "field 'itemNohomeCountry'");
    // castView converts to the field's declared type, here ImageView, and fails with the same
    // field description if the view found is of another type.
    target.itemNohomeCountry = finder.castView(view, R.id.item_nohome_country, "field 'itemNohomeCountry'");
    view = finder.findRequiredView(source, R.id.item_nohome_title_country, "field 'itemNohomeTitleCountry'");
    target.itemNohomeTitleCountry = finder.castView(view, R.id.item_nohome_title_country, "field 'itemNohomeTitleCountry'");
    view = finder.findRequiredView(source, R.id.item_nohome_arrow, "field 'itemNohomeArrow'");
    target.itemNohomeArrow = finder.castView(view, R.id.item_nohome_arrow, "field 'itemNohomeArrow'");
    view = finder.findRequiredView(source, R.id.item_nohome_country_container, "field 'itemNohomeCountryContainer'");
    target.itemNohomeCountryContainer = finder.castView(view, R.id.item_nohome_country_container, "field 'itemNohomeCountryContainer'");
    view = finder.findRequiredView(source, R.id.item1_nohome_city1, "field 'item1NohomeCity1'");
    target.item1NohomeCity1 = finder.castView(view, R.id.item1_nohome_city1, "field 'item1NohomeCity1'");
    view = finder.findRequiredView(source, R.id.item1_nohome_title_city1, "field 'item1NohomeTitleCity1'");
    target.item1NohomeTitleCity1 = finder.castView(view, R.id.item1_nohome_title_city1, "field 'item1NohomeTitleCity1'");
    view = finder.findRequiredView(source, R.id.item1_container, "field 'item1Container'");
    target.item1Container = finder.castView(view, R.id.item1_container, "field 'item1Container'");
    view = finder.findRequiredView(source, R.id.item2_nohome_city2, "field 'item2NohomeCity2'");
    target.item2NohomeCity2 = finder.castView(view, R.id.item2_nohome_city2, "field 'item2NohomeCity2'");
    view = finder.findRequiredView(source, R.id.item2_nohome_title_city2, "field 'item2NohomeTitleCity2'");
    target.item2NohomeTitleCity2 = finder.castView(view, R.id.item2_nohome_title_city2, "field 'item2NohomeTitleCity2'");
    view = finder.findRequiredView(source, R.id.item2_nohome_city3, "field 'item2NohomeCity3'");
    target.item2NohomeCity3 = finder.castView(view, R.id.item2_nohome_city3, "field 'item2NohomeCity3'");
    view = finder.findRequiredView(source, R.id.item2_nohome_title_city3, "field 'item2NohomeTitleCity3'");
    target.item2NohomeTitleCity3 = finder.castView(view, R.id.item2_nohome_title_city3, "field 'item2NohomeTitleCity3'");
    view = finder.findRequiredView(source, R.id.item2_container, "field 'item2Container'");
    target.item2Container = finder.castView(view, R.id.item2_container, "field 'item2Container'");
    view = finder.findRequiredView(source, R.id.item3_nohome_city1, "field 'item3NohomeCity1'");
    target.item3NohomeCity1 = finder.castView(view, R.id.item3_nohome_city1, "field 'item3NohomeCity1'");
    view = finder.findRequiredView(source, R.id.item3_nohome_title_city1, "field 'item3NohomeTitleCity1'");
    target.item3NohomeTitleCity1 = finder.castView(view, R.id.item3_nohome_title_city1, "field 'item3NohomeTitleCity1'");
    view = finder.findRequiredView(source, R.id.item3_nohome_line_translant, "field 'item3NohomeLineTranslant'");
    // The separator field is declared as plain View, so the looked-up view is assigned directly
    // with no cast or type check.
    target.item3NohomeLineTranslant = view;
    view = finder.findRequiredView(source, R.id.item3_nohome_city2, "field 'item3NohomeCity2'");
    target.item3NohomeCity2 = finder.castView(view, R.id.item3_nohome_city2, "field 'item3NohomeCity2'");
    view = finder.findRequiredView(source, R.id.item3_nohome_title_city2, "field 'item3NohomeTitleCity2'");
    target.item3NohomeTitleCity2 = finder.castView(view, R.id.item3_nohome_title_city2, "field 'item3NohomeTitleCity2'");
    view = finder.findRequiredView(source, R.id.item3_nohome_city3, "field 'item3NohomeCity3'");
    target.item3NohomeCity3 = finder.castView(view, R.id.item3_nohome_city3, "field 'item3NohomeCity3'");
    view = finder.findRequiredView(source, R.id.item3_nohome_title_city3, "field 'item3NohomeTitleCity3'");
    target.item3NohomeTitleCity3 = finder.castView(view, R.id.item3_nohome_title_city3, "field 'item3NohomeTitleCity3'");
    view = finder.findRequiredView(source, R.id.item3_container, "field 'item3Container'");
    target.item3Container = finder.castView(view, R.id.item3_container, "field 'item3Container'");
    view = finder.findRequiredView(source, R.id.item4_nohome_list, "field 'item4NohomeList'");
    // This MyUnMoveListView later receives an Item4Adapter from getView when a country has zero
    // cities or four or more.
    target.item4NohomeList = finder.castView(view, R.id.item4_nohome_list, "field 'item4NohomeList'");
    view = finder.findRequiredView(source, R.id.item4_container, "field 'item4Container'");
    target.item4Container = finder.castView(view, R.id.item4_container, "field 'item4Container'");
  }

  @Override
  public void unbind(T target) {
    // Clears all twenty-two fields set in bind, in the same order, so the holder no longer keeps
    // the row's views reachable; any field read after this gives null.
    target.itemNohomeCountry = null;
    target.itemNohomeTitleCountry = null;
    target.itemNohomeArrow = null;
    target.itemNohomeCountryContainer = null;
    target.item1NohomeCity1 = null;
    target.item1NohomeTitleCity1 = null;
    target.item1Container = null;
    target.item2NohomeCity2 = null;
    target.item2NohomeTitleCity2 = null;
    target.item2NohomeCity3 = null;
    target.item2NohomeTitleCity3 = null;
    target.item2Container = null;
    target.item3NohomeCity1 = null;
    target.item3NohomeTitleCity1 = null;
    target.item3NohomeLineTranslant = null;
    target.item3NohomeCity2 = null;
    target.item3NohomeTitleCity2 = null;
    target.item3NohomeCity3 = null;
    target.item3NohomeTitleCity3 = null;
    target.item3Container = null;
    target.item4NohomeList = null;
    target.item4Container = null;
  }
}
