// Stand-in for the cloud IM/VoIP SDK (com.yuntongxun.ecsdk): written from the app's calls, see README.
package com.yuntongxun.ecsdk.im.group;

/** A group notice (OnChatReceiveListener.OnReceiveGroupNoticeMessage); the app has no groups. */
public class ECGroupNoticeMessage {
}
