/*
 * Binds a list of Language entries to single-text rows for the language and sort pop-ups. Each row
 * shows the entry's name and takes its colour from the entry's selected flag. The adapter keeps
 * the list it is given, not a copy, so flags the caller changes show the next time the rows are
 * drawn.
 */
package com.lorretec.gt.app.ui.main.tranlistfra;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorretec.gt.R;
import com.lorretec.gt.app.ui.tranerapply.Language;

import java.util.List;

/**
 * Rows of the language and sort pop-ups; the selected entry shows in the highlight colour.
 */
public class LanguageSortAdapter extends BaseAdapter {
    private List<Language> list;
    private Context mContext;

    public LanguageSortAdapter(List<Language> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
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
        // The position doubles as the id, so an id only names the same entry while the list order
        // stays unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when the list view passes one, so every call must set both the
        // text and the colour.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.custom_data_view, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.textView);
        Language language = list.get(position);
        textView.setText(language.getName());
        // Both branches set a colour, so a reused row never keeps the highlight of the entry it
        // showed before.
        textView.setTextColor(mContext.getResources().getColor(language.isSelect() ? R.color.colorlight : R.color.c_text_dark));
        return convertView;
    }
}
