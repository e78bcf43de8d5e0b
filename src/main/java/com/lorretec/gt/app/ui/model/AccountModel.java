/*
 * Account summary filled from JSON: a money total spent as a double, and three whole-number
 * translation-coin figures for available balance, purchased amount and consumed amount. Each field
 * carries @JSONField and is reached through a plain getter and setter.
 */
package com.lorretec.gt.app.ui.model;

import com.lorretec.gt.app.common.utils.json.annotation.JSONEntity;
import com.lorretec.gt.app.common.utils.json.annotation.JSONField;

@JSONEntity
public class AccountModel {

    /*已消费总金额(人民币)*/
    @JSONField
    private double purchaseTotal;

    public double getPurchaseTotal() {
        return purchaseTotal;
    }

    public void setPurchaseTotal(double purchaseTotal) {
        this.purchaseTotal = purchaseTotal;
    }

    /**
     * The coin figures are long whole counts, unlike purchaseTotal, which is a fractional money
     * amount.
     */
    public long getAudioMsgAvailableBalance() {
        return audioMsgAvailableBalance;
    }

    public void setAudioMsgAvailableBalance(long audioMsgAvailableBalance) {
        this.audioMsgAvailableBalance = audioMsgAvailableBalance;
    }

    public long getAudioMsgPurchaseAmount() {
        return audioMsgPurchaseAmount;
    }

    public void setAudioMsgPurchaseAmount(long audioMsgPurchaseAmount) {
        this.audioMsgPurchaseAmount = audioMsgPurchaseAmount;
    }

    public long getAudioMsgConsumeAmount() {
        return audioMsgConsumeAmount;
    }

    public void setAudioMsgConsumeAmount(long audioMsgConsumeAmount) {
        this.audioMsgConsumeAmount = audioMsgConsumeAmount;
    }

    /*翻译币可用余额*/
    @JSONField
    private long audioMsgAvailableBalance;
    /*翻译币已购金额*/
    @JSONField
    private long audioMsgPurchaseAmount;
    /*翻译币消费总数*/
    @JSONField
    private long audioMsgConsumeAmount;

    /**
     * Prints all four fields for logging; it has no other use in the model.
     */
    @Override
    public String toString() {
        return "AccountModel{" +
                "purchaseTotal=" + purchaseTotal +
                ", audioMsgAvailableBalance=" + audioMsgAvailableBalance +
                ", audioMsgPurchaseAmount=" + audioMsgPurchaseAmount +
                ", audioMsgConsumeAmount=" + audioMsgConsumeAmount +
                '}';
    }
}
