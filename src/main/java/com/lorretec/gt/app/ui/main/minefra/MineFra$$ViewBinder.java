/*
 * Copies each view of the fragment's inflated layout into the matching field of a MineFra
 * instance, and clears those fields again on unbind. bind looks up every id with findRequiredView,
 * then narrows the result with castView to the widget type the field declares. unbind sets the
 * same 22 fields to null. ButterKnife.bind in MineFra.onCreateView and ButterKnife.unbind in
 * onDestroyView drive the two methods, so the fields hold views only between those calls, and both
 * methods must list the same fields.
 */
package com.lorretec.gt.app.ui.main.minefra;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorretec.gt.R;
import com.lorretec.gt.app.ui.widget.CircleLayout;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The type parameter lets one binder fill the fields of MineFra or of any subclass, since every
 * assignment goes through target of type T.
 */
public class MineFra$$ViewBinder<T extends MineFra> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // A single scratch reference is reused for every lookup, and only the cast result is
        // stored on the target.
        View view;
        view = (View) finder.findRequiredView(source, R.id.mine_login, "field 'mineLogin'");
        // castView narrows the found view to the field's declared type. If the layout puts a
        // different widget class under this id, binding fails here rather than when the fragment
        // later uses the field.
        target.mineLogin = (TextView) finder.castView(view, R.id.mine_login, "field 'mineLogin'");
        view = (View) finder.findRequiredView(source, R.id.mine_regis, "field 'mineRegis'");
        target.mineRegis = (TextView) finder.castView(view, R.id.mine_regis, "field 'mineRegis'");
        view = (View) finder.findRequiredView(source, R.id.mine_ll_top_unlogin, "field 'mineLlTopUnlogin'");
        target.mineLlTopUnlogin = (LinearLayout) finder.castView(view, R.id.mine_ll_top_unlogin, "field 'mineLlTopUnlogin'");
        view = (View) finder.findRequiredView(source, R.id.mine_logined_circleimg, "field 'mineLoginedCircleimg'");
        target.mineLoginedCircleimg = (CircleImageView) finder.castView(view, R.id.mine_logined_circleimg, "field 'mineLoginedCircleimg'");
        // The vip fields keep their underscore names, and the quoted descriptions repeat them so
        // that an error names the field exactly as MineFra declares it.
        view = (View) finder.findRequiredView(source, R.id.mine_vip_img, "field 'mine_vip_img'");
        target.mine_vip_img = (ImageView) finder.castView(view, R.id.mine_vip_img, "field 'mine_vip_img'");
        view = (View) finder.findRequiredView(source, R.id.mine_vip_cl, "field 'mine_vip_cl'");
        target.mine_vip_cl = (CircleLayout) finder.castView(view, R.id.mine_vip_cl, "field 'mine_vip_cl'");
        view = (View) finder.findRequiredView(source, R.id.mine_logined_nickname, "field 'mineLoginedNickname'");
        target.mineLoginedNickname = (TextView) finder.castView(view, R.id.mine_logined_nickname, "field 'mineLoginedNickname'");
        view = (View) finder.findRequiredView(source, R.id.mine_logined_username, "field 'mineLoginedUsername'");
        target.mineLoginedUsername = (TextView) finder.castView(view, R.id.mine_logined_username, "field 'mineLoginedUsername'");
        view = (View) finder.findRequiredView(source, R.id.mine_ll_top_login, "field 'mineLlTopLogin'");
        target.mineLlTopLogin = (RelativeLayout) finder.castView(view, R.id.mine_ll_top_login, "field 'mineLlTopLogin'");
        view = (View) finder.findRequiredView(source, R.id.mine_rl_phone, "field 'mineRlPhone'");
        target.mineRlPhone = (RelativeLayout) finder.castView(view, R.id.mine_rl_phone, "field 'mineRlPhone'");
        view = (View) finder.findRequiredView(source, R.id.mine_rl_account, "field 'mineRlAccount'");
        target.mineRlAccount = (RelativeLayout) finder.castView(view, R.id.mine_rl_account, "field 'mineRlAccount'");
        view = (View) finder.findRequiredView(source, R.id.mine_rl_package, "field 'mineRlPackage'");
        target.mineRlPackage = (RelativeLayout) finder.castView(view, R.id.mine_rl_package, "field 'mineRlPackage'");
        view = (View) finder.findRequiredView(source, R.id.mine_rl_collect, "field 'mineRlCollect'");
        target.mineRlCollect = (RelativeLayout) finder.castView(view, R.id.mine_rl_collect, "field 'mineRlCollect'");
        view = (View) finder.findRequiredView(source, R.id.mine_rl_sysMsg, "field 'mineRlSysMsg'");
        target.mineRlSysMsg = (RelativeLayout) finder.castView(view, R.id.mine_rl_sysMsg, "field 'mineRlSysMsg'");
        view = (View) finder.findRequiredView(source, R.id.mine_join_img, "field 'mineJoinImg'");
        target.mineJoinImg = (ImageView) finder.castView(view, R.id.mine_join_img, "field 'mineJoinImg'");
        view = (View) finder.findRequiredView(source, R.id.mine_rl_join, "field 'mineRlJoin'");
        target.mineRlJoin = (RelativeLayout) finder.castView(view, R.id.mine_rl_join, "field 'mineRlJoin'");
        view = (View) finder.findRequiredView(source, R.id.mine_set_img, "field 'mineSetImg'");
        target.mineSetImg = (ImageView) finder.castView(view, R.id.mine_set_img, "field 'mineSetImg'");
        view = (View) finder.findRequiredView(source, R.id.mine_rl_set, "field 'mineRlSet'");
        target.mineRlSet = (RelativeLayout) finder.castView(view, R.id.mine_rl_set, "field 'mineRlSet'");
        view = (View) finder.findRequiredView(source, R.id.mine_ll_bottom, "field 'mineLlBottom'");
        target.mineLlBottom = (LinearLayout) finder.castView(view, R.id.mine_ll_bottom, "field 'mineLlBottom'");
        view = (View) finder.findRequiredView(source, R.id.mine_changeRole, "field 'mineChangeRole'");
        target.mineChangeRole = (RelativeLayout) finder.castView(view, R.id.mine_changeRole, "field 'mineChangeRole'");
        view = (View) finder.findRequiredView(source, R.id.my_activity_rel, "field 'myActivityRel'");
        target.myActivityRel = (RelativeLayout) finder.castView(view, R.id.my_activity_rel, "field 'myActivityRel'");
        view = (View) finder.findRequiredView(source, R.id.mine_logined_sex, "field 'mineLoginedSex'");
        target.mineLoginedSex = (ImageView) finder.castView(view, R.id.mine_logined_sex, "field 'mineLoginedSex'");
    }

    @Override
    public void unbind(final T target) {
        target.mineLogin = null;
        target.mineRegis = null;
        target.mineLlTopUnlogin = null;
        target.mineLoginedCircleimg = null;
        target.mine_vip_img = null;
        target.mine_vip_cl = null;
        target.mineLoginedNickname = null;
        target.mineLoginedUsername = null;
        target.mineLlTopLogin = null;
        target.mineRlPhone = null;
        target.mineRlAccount = null;
        target.mineRlPackage = null;
        target.mineRlCollect = null;
        target.mineRlSysMsg = null;
        target.mineJoinImg = null;
        target.mineRlJoin = null;
        target.mineSetImg = null;
        target.mineRlSet = null;
        target.mineLlBottom = null;
        target.mineChangeRole = null;
        target.myActivityRel = null;
        target.mineLoginedSex = null;
    }
}
