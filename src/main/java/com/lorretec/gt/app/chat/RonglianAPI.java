/*
 * Starts the ECDevice IM/VoIP SDK, logs the cached user in, and feeds incoming online and offline
 * messages into MessageDiapatcher. On the first call, initECSDKAndLogin initializes the SDK. Its
 * init callback then sets the incoming-call PendingIntent, ring tones, a connection-state listener
 * and a chat receive listener, and logs in only after that setup. On later calls the SDK is
 * already initialized, so the method only logs in again if a user is cached. Message dispatch
 * waits for DBManager.transferLock when another thread holds it.
 */
package com.lorretec.gt.app.chat;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.lorretec.gt.app.chat.msgreceiver.MessageDiapatcher;
import com.lorretec.gt.app.chat.notification.MessageNotificationManager;
import com.lorretec.gt.app.chat.voip.VoIPCallActivity;
import com.lorretec.gt.app.common.utils.LogUtil;
import com.lorretec.gt.app.db.DBManager;
import com.lorretec.gt.app.ui.util.LoginUtil;
import com.lorretec.gt.app.ui.util.StrUtil;
import com.lorretec.gt.app.user.CurrentUserManager;
import com.lorretec.gt.app.user.CustomerModel;
import com.lorretec.gt.app.user.TranerModel;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECInitParams;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.OnChatReceiveListener;
import com.yuntongxun.ecsdk.im.ECMessageNotify;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;

import java.util.List;

public class RonglianAPI {
	/**
	 * Last offline message count reported by the SDK; it is only written in this class.
	 */
	private static  int offCount=0;
	public static synchronized void initECSDKAndLogin(final Context context){
		// The setup and login below run inside the onInitialized callback, not before initial
		// returns.
		if (!ECDevice.isInitialized()) {
			ECDevice.initial(context, new ECDevice.InitListener(){
				
				@Override
				public void onInitialized() {
					LogUtil.error("initSuccess","initSuccess");
					Intent i = new Intent(context, VoIPCallActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// Request code 0 with FLAG_UPDATE_CURRENT makes repeated initializations reuse
					// the same PendingIntent slot instead of creating new ones.
					PendingIntent pi = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
					ECDevice.setPendingIntent(pi);
					ECVoIPSetupManager ecVoIPSetupManager = ECDevice.getECVoIPSetupManager();
					// If the VoIP setup manager is null, the ring tones and audio config are
					// skipped and initialization continues.
					if(ecVoIPSetupManager != null) {
						ecVoIPSetupManager.setInComingRingUrl(true, "assets://phonering.mp3");
						ecVoIPSetupManager.setOutGoingRingUrl(true, "assets://phonering.mp3");
						ecVoIPSetupManager.setBusyRingTone(true, "assets://playend.mp3");
						ecVoIPSetupManager.setAudioConfigEnabled(ECVoIPSetupManager.AudioType.AUDIO_EC, true, ECVoIPSetupManager.AudioMode.EC_Conference);
					}
					ECDevice.setOnDeviceConnectListener(new ECDevice.OnECDeviceConnectListener() {
						@Override
						public void onConnect() {
						}
						@Override
						public void onDisconnect(ECError ecError) {
						}
						@Override
						public void onConnectState(ECDevice.ECConnectState state, ECError error) {
							if(state == ECDevice.ECConnectState.CONNECTING){
								LogUtil.e("容联云:","容联云登陆中");
							}else if(state == ECDevice.ECConnectState.CONNECT_FAILED){
								LogUtil.e("容联云:","容联云登陆失败"+error.errorMsg);
							}else if(state == ECDevice.ECConnectState.CONNECT_SUCCESS){
								LogUtil.e("容联云:", "容联云登陆成功");
							}
							// This check runs for every state, not only CONNECT_FAILED. Error code
							// 175004 shows the kick-off notification and then forces the app
							// offline through LoginUtil.
							if(error.errorCode == 175004){
								MessageNotificationManager.notifyKickoff();
								LoginUtil.getInstance().forceOffline();
							}
						}
					});
					// Live messages and each message of an offline batch both go through
					// dispatchECMessage, so they share the same locking and dispatch path.
					ECDevice.setOnChatReceiveListener(new OnChatReceiveListener() {
						@Override
						public void OnReceivedMessage(ECMessage ecMessage) {
							LogUtil.e("receive1","OnReceivedMessage"+ecMessage.toString());
							dispatchECMessage(ecMessage);
						}
						@Override
						public void onReceiveMessageNotify(ECMessageNotify ecMessageNotify) {
							LogUtil.e(ecMessageNotify.toString(),"onReceiveMessageNotify");
						}
						@Override
						public void OnReceiveGroupNoticeMessage(ECGroupNoticeMessage ecGroupNoticeMessage) {
						}
						@Override
						public void onOfflineMessageCount(int i) {
							LogUtil.e(i+"","onOfflineMessageCount");
							offCount = i;
						}

						@Override
						public int onGetOfflineMessage() {
							// Always answers -1 to the SDK.
							return -1;
						}
						@Override
						public void onReceiveOfflineMessage(List<ECMessage> list) {
							LogUtil.e("offlist","offlist");
							// With no current uid, the whole offline batch is ignored and none of
							// it is dispatched.
							String uid = CurrentUserManager.getCurrentUid();
							if(StrUtil.isEmpty(uid)){
								return;
							}
							for(int i=0;i<list.size();i++) {
								dispatchECMessage(list.get(i));
							}
						}
						@Override
						public void onReceiveOfflineMessageCompletion() {
							LogUtil.e("onReceiveOfflineMessageCompletion","onReceiveOfflineMessageCompletion");
						}
						@Override
						public void onServicePersonVersion(int i) {
							LogUtil.e(i+"","onServicePersonVersion");
						}
						@Override
						public void onReceiveDeskMessage(ECMessage ecMessage) {
							LogUtil.e(ecMessage.toString(),"onReceiveDeskMessage");
						}
						@Override
						public void onSoftVersion(String s, int i) {
							LogUtil.e(i+"||"+s,"onSoftVersion");
						}
					});
					// Login happens only if a user is cached. Otherwise the SDK stays initialized
					// but logged out until this method is called again.
					if(CurrentUserManager.getCurrentUser()!=null) {
						LogUtil.e("cachenonull","cachenonull");
						ecLogin();
					}else{
						LogUtil.e("cachenull","cachenull");
					}
				}

				@Override
				public void onError(Exception e) {
					e.printStackTrace();
					LogUtil.error("initError",e.toString());
				}
			});
		}else{
			LogUtil.e("hasinit","hasinit");
			if(CurrentUserManager.getCurrentUser()!=null){
                ecLogin();
				LogUtil.e("hasinitnonull","hasinitnonull");
            }else{
				LogUtil.e("hasinitnull","hasinitnull");
			}
		}
	}
	
	
	/**
	 * Does nothing when the SDK is not initialized. A null listener is replaced by one that only
	 * logs.
	 */
	public static synchronized void ecLogout(ECDevice.OnLogoutListener listener) {
        if (ECDevice.isInitialized()) {
            if(listener == null) {
                listener = new ECDevice.OnLogoutListener() {
                    @Override
                    public void onLogout() {
                        LogUtil.e("LoginUtil" ,"ECDevice logout !!!");
                    }
                };
            }
            ECDevice.logout(listener);
        }
    }
	
	/**
	 * Picks the account id from the cached user's type: CustomerModel uses getUid, TranerModel
	 * uses getTid, and any other type leaves userId as an empty string.
	 */
	private static void ecLogin(){
		ECInitParams params = ECInitParams.createParams();
	    params.reset();
		String userId = "";
		if(CurrentUserManager.getCurrentUser() instanceof CustomerModel){
			userId = ((CustomerModel) CurrentUserManager.getCurrentUser()).getUid();
		}else if(CurrentUserManager.getCurrentUser() instanceof TranerModel){
			userId = ((TranerModel) CurrentUserManager.getCurrentUser()).getTid();
		}
		LogUtil.error("userId",userId+"||");
		String appKey = "YOUR_APP_KEY";
		String token = "YOUR_APP_TOKEN";
	    params.setUserid(userId);
	    params.setAppKey(appKey);
	    params.setToken(token);
	    params.setAuthType(ECInitParams.LoginAuthType.NORMAL_AUTH);
	    params.setMode(ECInitParams.LoginMode.FORCE_LOGIN); 
	    // Login is skipped silently when validate() rejects the params; nothing is logged or
	    // retried.
	    if(params.validate()) {
	    	ECDevice.login(params);
	    }

	}
	


	private static void dispatchECMessage(ECMessage msg){
		try {
			// If a transfer currently holds transferLock, this thread blocks until it can take the
			// lock itself. When the lock is free, dispatch runs without taking it.
			if(DBManager.transferLock.isLocked()) {
				DBManager.transferLock.lockInterruptibly();
			}
		} catch (InterruptedException e) {
		}
		// An interrupt while waiting is swallowed, and dispatch still proceeds without the lock.
		try {
			LogUtil.e("onReceiveNewMessageup","onReceiveNewMessageup");
			MessageDiapatcher.onReceiveNewMessage(msg);
			LogUtil.e("onReceiveNewMessagedown","onReceiveNewMessagedown");
		}finally {
			// Unlocks only if this thread acquired the lock above, so the path that never locked
			// never calls unlock on a lock it does not own.
			if(DBManager.transferLock.isHeldByCurrentThread()) {
				DBManager.transferLock.unlock();
			}
		}
	}
}
