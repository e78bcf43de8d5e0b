/*
 * Callbacks a translation fragment implements to receive translation messages, their
 * receive-status changes, and timeouts identified by messageId.
 */
package com.lorretec.gt.app.chat.commonui;

import com.lorretec.gt.app.chat.entities.TranslationMsg;

/**
 * 用于implements "释义翻译请求（翻译应签对象）"
 */
public interface TranslationMessageFragmentInterface {

	void onReceiveTranslationMessage(TranslationMsg msg);

	void onTranslationMessageReceiveStatusChanged(TranslationMsg msg);

	void onTranslationTimeout(String messageId);

}
