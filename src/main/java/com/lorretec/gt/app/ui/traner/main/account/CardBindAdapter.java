/*
 * Turns a list of bound-account models into list rows, one row per model. getView reuses recycled
 * rows through a ViewHolder kept in the view's tag. It then picks an Alipay or bank-card style
 * from the model's type and reads the number to show from the model's JSON detail string.
 * Bank-card numbers longer than four characters are masked down to their last four.
 */
package com.lorretec.gt.app.ui.traner.main.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorretec.gt.R;
import com.lorretec.gt.app.ui.model.CardBIndListModel;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已绑定账户(支付宝、银行卡)的适配器
 */
public class CardBindAdapter extends BaseAdapter {
    static class ViewHolder {
        @Bind(R.id.type)
        TextView type;
        @Bind(R.id.number)
        TextView number;
        @Bind(R.id.item_bind_bg)
        RelativeLayout itemBindBg;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Held by reference, not copied, so it must be non-null, and any later change to it is what
     * getCount and getView see.
     */
    private List<CardBIndListModel> cardBIndListModels;
    private Context mContext;

    public CardBindAdapter(List<CardBIndListModel> list, Context context) {
        this.cardBIndListModels = list;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return cardBIndListModels.size();
    }

    @Override
    public Object getItem(int position) {
        return cardBIndListModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot, not the model, when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        if (convertView == null) {
            // Inflated without a parent, so the layout_ attributes of item_binded's root are not
            // applied; storing the holder as the tag lets the else branch recover it.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_binded, null);
            mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        CardBIndListModel model = cardBIndListModels.get(position);
        // Only the exact type "alipay" gets the Alipay style; any other value falls to the
        // bank-card branch, and a null type throws a NullPointerException here.
        if (model.getType().equals("alipay")) {
            mViewHolder.itemBindBg.setBackgroundResource(R.mipmap.card_bind_zhifubao_bg);
            mViewHolder.type.setText("支付宝");
            // If detail has no "account", the number is cleared.
            try {
                JSONObject jsonObject = new JSONObject(model.getDetail());
                mViewHolder.number.setText(jsonObject.getString("account"));
            } catch (JSONException e) {
                e.printStackTrace();
                mViewHolder.number.setText("");
            }
        } else {
            mViewHolder.itemBindBg.setBackgroundResource(R.mipmap.card_bind_yinhang_bg);
            // A parse failure clears type and number.
            try {
                JSONObject jsonObject = new JSONObject(model.getDetail());
                String card = jsonObject.getString("cardNumber");
                mViewHolder.type.setText(jsonObject.getString("bankName"));
                // Example: cardNumber "6222020012345678" (16 characters) shows as "**** **** ****
                // 5678"; a number of four or fewer characters, such as "5678", is shown unmasked.
                if (card.length() > 4) {
                    mViewHolder.number.setText("**** **** **** " + card.substring(card.length() - 4, card.length()));
                } else {
                    mViewHolder.number.setText(card);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                mViewHolder.type.setText("");
                mViewHolder.number.setText("");
            }
        }

        return convertView;
    }

    /**
     * Maps type "alipay" to the Alipay label, and type "bankcard" to a domestic or overseas label
     * chosen by bankcardType; any other combination yields an empty string.
     */
    private String getTypeName(CardBIndListModel model) {
        if (model.getType().equals("alipay")) {
            return "支付宝";
        } else if (model.getType().equals("bankcard")) {
            if (model.getBankcardType().equals("domestic")) {
                return "境内卡";
            } else if (model.getBankcardType().equals("international")) {
                return "境外卡";
            }
        }
        return "";
    }

    /**
     * Returns the raw Alipay account; for a bank card it replaces every character before the last
     * four with "x", so "6222020012345678" becomes twelve x's followed by "5678". A parse failure
     * or any other type yields an empty string.
     */
    private String getCardNum(CardBIndListModel model) {
        if (model.getType().equals("alipay")) {
            try {
                JSONObject jsonObject = new JSONObject(model.getDetail());
                return jsonObject.getString("account");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (model.getType().equals("bankcard")) {
            try {
                JSONObject jsonObject = new JSONObject(model.getDetail());
                String cardNo = jsonObject.getString("cardNumber");
                if (cardNo != null) {
                    if (cardNo.length() > 4) {
                        String beforetemp = cardNo.substring(0, cardNo.length() - 4);
                        String aftertemp = cardNo.substring(cardNo.length() - 4, cardNo.length());
                        String before = "";
                        for (int i = 0; i < beforetemp.length(); i++) {
                            before += "x";
                        }
                        return before + aftertemp;
                    }
                    return cardNo;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }
}
