// Stand-in for the cloud IM/VoIP SDK (com.yuntongxun.ecsdk): written from the app's calls, see README.
package com.yuntongxun.ecsdk;

/** The content of an ECMessage: text (im.ECTextMessageBody) or a file (im.ECFileMessageBody). */
public abstract class ECMessageBody {
}
