/*
 * Reply to starting a call, filled from JSON: the call time in minutes and in seconds, plus the
 * call record id needed for a manual hang-up.
 */
package com.lorretec.gt.app.ui.model;

import com.lorretec.gt.app.common.utils.json.annotation.JSONEntity;
import com.lorretec.gt.app.common.utils.json.annotation.JSONField;

@JSONEntity
public class BeginCallModel {
    /*vid:呼叫记录vid,如果自己手动挂断时调用挂断接口要上传该字段  */

    /*down:可以通话/一共需要通话的时间(分钟),  */
    @JSONField
    private int down;
    /*  sec:可以通话/一共需要通话的时间(秒)  */
    @JSONField
    private int sec;

    public int getDown() {
        return down;
    }

    public void setDown(int down) {
        this.down = down;
    }

    public int getSec() {
        return sec;
    }

    public void setSec(int sec) {
        this.sec = sec;
    }

    /**
     * The vid described in the header comment is declared here, after the accessors of down and
     * sec.
     */
    @JSONField
    private String vid;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }
}
