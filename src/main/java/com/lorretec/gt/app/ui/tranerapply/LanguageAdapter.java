/*
 * Lists languages as checkable rows. Each tap flips the selected flag on the Language object in
 * the caller's list and redraws, so the selection lives in that list, not in the views.
 */
package com.lorretec.gt.app.ui.tranerapply;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.lorretec.gt.R;

import java.util.List;

/**
 * The languages of the multi-select popup: tapping a row ticks or unticks it in the shared list,
 * which the popup's confirm button then reads.
 */
public class LanguageAdapter extends BaseAdapter {

    private List<Language> languageList;
    private Context mContext;

    public LanguageAdapter(List<Language> languageList, Context context) {
        this.languageList = languageList;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return languageList.size();
    }

    @Override
    public Object getItem(int position) {
        return languageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The root of item_language is cast to CheckedTextView, so that layout needs that root
            // type.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_language, null);
        }
        final Language language = languageList.get(position);
        CheckedTextView row = (CheckedTextView) convertView;
        row.setText(language.getName());
        row.setChecked(language.isSelect());
        // A new listener is set on every bind, replacing the one a recycled row had, so a tap
        // always toggles the language now shown.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                language.setSelect(!language.isSelect());
                // Redrawing makes setChecked pick up the flipped flag.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
