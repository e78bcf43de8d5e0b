/*
 * One promotion activity of the user, filled from JSON: title and id, publish status, the money
 * and call-time rewards, the number of shares required and made, and the days remaining. Each
 * field has @JSONField and a plain getter and setter.
 */
package com.lorretec.gt.app.ui.model;

import com.lorretec.gt.app.common.utils.json.annotation.JSONEntity;
import com.lorretec.gt.app.common.utils.json.annotation.JSONField;

@JSONEntity
public class MyActivitiesModel {

    @JSONField
    private String title; //{活动名称1};

    @JSONField
    private String activityId;//{活动id};

    @JSONField
    private int status;//{活动状态(1=发布中, 2=已下架)};

    @JSONField
    private int rewardMoney;//{奖励的排款};

    @JSONField
    private int rewardTime;//{奖励的通话时间};

    @JSONField
    private int spreadNum;//{需要分享的数量};

    @JSONField
    private int hasSpreadNum;//{用户已经分享的数量};

    @JSONField
    private int remainDays;//{活动还剩下的天数}

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    /**
     * The setter accepts any value, so the stored count is not capped at spreadNum and may be
     * negative.
     */
    public int getHasSpreadNum() {
        return hasSpreadNum;
    }

    public void setHasSpreadNum(int hasSpreadNum) {
        this.hasSpreadNum = hasSpreadNum;
    }

    /**
     * Kept as received; nothing here counts down or checks the remaining days.
     */
    public int getRemainDays() {
        return remainDays;
    }

    public void setRemainDays(int remainDays) {
        this.remainDays = remainDays;
    }

    public int getRewardMoney() {
        return rewardMoney;
    }

    public void setRewardMoney(int rewardMoney) {
        this.rewardMoney = rewardMoney;
    }

    public int getRewardTime() {
        return rewardTime;
    }

    public void setRewardTime(int rewardTime) {
        this.rewardTime = rewardTime;
    }

    public int getSpreadNum() {
        return spreadNum;
    }

    public void setSpreadNum(int spreadNum) {
        this.spreadNum = spreadNum;
    }

    /**
     * The setter does not restrict the value to the two states listed on the field.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
