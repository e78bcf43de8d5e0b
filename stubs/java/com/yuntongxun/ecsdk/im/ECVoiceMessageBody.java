// Stand-in for the cloud IM/VoIP SDK (com.yuntongxun.ecsdk): written from the app's calls, see README.
package com.yuntongxun.ecsdk.im;

import java.io.File;

/** A voice clip (AMR): the file it is recorded to or read from, and its length in seconds. */
public class ECVoiceMessageBody extends ECFileMessageBody {
    private int duration;

    public ECVoiceMessageBody(File file, int duration) {
        if (file != null) {
            setLocalUrl(file.getAbsolutePath());
            setFileName(file.getName());
        }
        setFileExt("amr");
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
