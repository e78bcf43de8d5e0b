/*
 * Callback for a request, with hooks for success, failure and completion.
 */
package com.lorretec.gt.app.common.network;

public interface RequestCallback {
	void onSuccess(ResponseEntity result);
	void onFailure(Exception e);
	void onComplete();
}
