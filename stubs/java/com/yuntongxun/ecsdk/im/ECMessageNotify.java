// Stand-in for the cloud IM/VoIP SDK (com.yuntongxun.ecsdk): written from the app's calls, see README.
package com.yuntongxun.ecsdk.im;

/** A notice about a message (OnChatReceiveListener.onReceiveMessageNotify); the relay sends none. */
public class ECMessageNotify {
}
