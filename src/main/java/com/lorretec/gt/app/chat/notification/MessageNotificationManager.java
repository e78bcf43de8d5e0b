/*
 * Posts and removes the app's system notifications through Android's NotificationManager, using
 * static state set up once when the class loads. Chat, translation and translation-timeout
 * notifications are grouped per conversation partner in three maps keyed by the partner's user id.
 * Each entry keeps one notification id and a running unread count, so each later message from the
 * same partner reposts that one notification with a higher count. Account, verification, cash and
 * kick-off notices take a fresh random id each time and are not tracked. Clearing a conversation
 * cancels and drops its entries in all three maps, and clearing everything empties the maps and
 * cancels every notification.
 */
package com.lorretec.gt.app.chat.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

import com.lorretec.gt.R;
import com.lorretec.gt.app.application.GlobalVars;
import com.lorretec.gt.app.application.MApplication;
import com.lorretec.gt.app.chat.entities.ChatMsg;
import com.lorretec.gt.app.chat.entities.Conversation;
import com.lorretec.gt.app.chat.entities.TranslationMsg;
import com.lorretec.gt.app.common.utils.Tools;
import com.lorretec.gt.app.db.DBManager;
import com.lorretec.gt.app.ui.chat.ChatViewActivity;
import com.lorretec.gt.app.ui.main.MainActivity;
import com.lorretec.gt.app.ui.mine.set.SysMsgActivity;
import com.lorretec.gt.app.ui.traner.main.chat.TranerChatViewActivity;
import com.lorretec.gt.app.ui.traner.main.getcash.GetCashDataActivity;
import com.lorretec.gt.app.user.CurrentUserManager;
import com.lorretec.gt.app.user.UserModel;
import com.yuntongxun.ecsdk.ECVoIPCallManager;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 
 * 消息通知管理器
 */
public class MessageNotificationManager {

	/**
	 * Fixed id that showCallingNotification cancels after it posts the calling notification. It
	 * lies below the random id range, so generated ids never collide with it.
	 */
	public static final int NOTIFY_ID_PUSHCONTENT = 35;
	/**
	 * Fixed id under which the in-call notification is posted. It is also below NOTI_ID_MIN, so it
	 * cannot clash with generated ids.
	 */
	public static final int CCP_NOTIFICATOIN_ID_CALLING = 1;

	/**
	 * Captured when the class loads, so GlobalVars must already hold a context before any member
	 * of this class is first used.
	 */
	private static Context sContext = GlobalVars.getContext();

	private static NotificationManager sNotifacationManager;
	private static Vibrator mVibrator;
	/**
	 * Bounds passed to Tools.getRandomInt for the ids of per-conversation and one-off
	 * notifications.
	 */
	private static final int NOTI_ID_MIN = 10000;
	private static final int NOTI_ID_MAX = 99999;

	/**
	 * Ids are only added here, never removed, even by the clear methods. An id therefore stays
	 * reserved for the life of the process. The set is a plain HashSet, unlike the concurrent maps
	 * below.
	 */
	private static Set<Integer> sUsedNotiIds;

	/**
	 * 所有对话消息集合
	 */
	private static ConcurrentHashMap<String, MessageNotification> sChatMsgNotifications;
	/**
	 * 所有翻译消息集合
	 */
	private static ConcurrentHashMap<String, MessageNotification> sTransMsgNotifications;
	/**
	 * 所有翻译超时通知集合
	 */
	private static ConcurrentHashMap<String, TranslationTimeoutNotification> sTransTimeoutNotifications;

	/**
	 * Decoded once when the class loads and reused as the large icon for every notification this
	 * class builds.
	 */
	private static Bitmap mIcon;

	static {
		sNotifacationManager = (NotificationManager) sContext.getSystemService(Context.NOTIFICATION_SERVICE);
		mVibrator = (Vibrator) sContext.getSystemService(Context.VIBRATOR_SERVICE);
		sUsedNotiIds = new HashSet<Integer>();
		sChatMsgNotifications = new ConcurrentHashMap<String, MessageNotification>();
		sTransMsgNotifications = new ConcurrentHashMap<String, MessageNotification>();
		sTransTimeoutNotifications = new ConcurrentHashMap<String, TranslationTimeoutNotification>();
		mIcon = BitmapFactory.decodeResource(GlobalVars.getContext().getResources(),R.mipmap.logo);
	}

	/**
	 * The first message from a sender creates an entry with count 1 and posts a new notification.
	 * Each later message increments the count, cancels the old notification and posts a rebuilt
	 * one under the same id. For example, a third message from one sender yields count 3 and the
	 * text "<name>发来3条聊天消息". The sender must already have a stored conversation, because its name
	 * and user data are read from it.
	 */
	public static void receiveNewChatMessage(ChatMsg msg){
		Conversation conversation = DBManager.getConversationDAO().selectConversationByTargetUser(msg.getFrom());
		MessageNotification noti = sChatMsgNotifications.get(msg.getFrom());
		if(noti == null){
			int notiId = generateNotiId();
			noti = new MessageNotification();
			noti.messageType = MessageNotification.MSG_TYPE_CHAT;
			noti.notificationId = notiId;
			noti.unreadMessageCount = 1;
			noti.senderName = conversation.getName();
			sChatMsgNotifications.put(msg.getFrom(), noti);

			Notification notification = buildNotification(conversation, noti);

			// Overrides the sound field on the built notification for the first notification. The
			// builder in buildNotification has already set the same resource.
			notification.sound = Uri.parse("android.resource://" + GlobalVars.getPackageInfo().packageName + "/" + R.raw.notify);
			sNotifacationManager.notify(notiId, notification);
		} else {
			noti.unreadMessageCount ++;
			// Cancelling before reposting under the same id removes the old notification first, so
			// the rebuilt one is posted with the new count and ticker.
			sNotifacationManager.cancel(noti.notificationId);
			Notification notification = buildNotification(conversation, noti);
			sNotifacationManager.notify(noti.notificationId, notification);
		}
	}

	/**
	 * Works like receiveNewChatMessage but is keyed by the conversation partner taken from the
	 * record's uid or tid, and uses its own map. A partner can therefore show a chat notification
	 * and a translation notification at the same time.
	 */
	public static void receiveNewTranslationMessage(TranslationMsg msg){
		String targetUser = getTargetUser(msg);
		Conversation conversation = DBManager.getConversationDAO().selectConversationByTargetUser(targetUser);
		MessageNotification noti = sTransMsgNotifications.get(targetUser);
		if(noti == null){
			int notiId = generateNotiId();
			noti = new MessageNotification();
			noti.messageType = MessageNotification.MSG_TYPE_TRANSLATION;
			noti.notificationId = notiId;
			noti.unreadMessageCount = 1;
			noti.senderName = conversation.getName();
			sTransMsgNotifications.put(targetUser, noti);

			Notification notification = buildNotification(conversation, noti);

			notification.sound = Uri.parse("android.resource://" + GlobalVars.getPackageInfo().packageName + "/" + R.raw.notify);
			sNotifacationManager.notify(notiId, notification);
		} else {
			noti.unreadMessageCount ++;
			sNotifacationManager.cancel(noti.notificationId);
			Notification notification = buildNotification(conversation, noti);
			sNotifacationManager.notify(noti.notificationId, notification);
		}
	}

	/**
	 * Keeps a separate timeout notification per partner, using the same count-and-repost scheme as
	 * the message methods. Its title and text come from TranslationTimeoutNotification. Here the
	 * explicit sound field is set only when an existing entry is reposted, not on the first post.
	 */
	public static void notifyTranslationTimeout(TranslationMsg msg){
		String targetUser = getTargetUser(msg);
		Conversation conversation = DBManager.getConversationDAO().selectConversationByTargetUser(targetUser);
		TranslationTimeoutNotification noti = sTransTimeoutNotifications.get(targetUser);
		if(noti == null){
			int notiId = generateNotiId();
			noti = new TranslationTimeoutNotification();
			noti.notificationId = notiId;
			noti.unreadMessageCount = 1;
			noti.senderName = conversation.getName();
			sTransTimeoutNotifications.put(targetUser, noti);

			Notification notification = buildNotification(conversation, noti);

			sNotifacationManager.notify(notiId, notification);
		} else {
			noti.unreadMessageCount ++;
			sNotifacationManager.cancel(noti.notificationId);
			Notification notification = buildNotification(conversation, noti);
			notification.sound = Uri.parse("android.resource://" + GlobalVars.getPackageInfo().packageName + "/" + R.raw.notify);
			sNotifacationManager.notify(noti.notificationId, notification);
		}
	}

	/**
	 * Each call takes a new random id, so repeated frozen-account notices stack instead of
	 * replacing each other. Tapping one opens MainActivity.
	 */
	public static void notifyAccountFrozen(String text){
		int notiId = generateNotiId();
		sNotifacationManager.notify(notiId, buildMainActionNotification(notiId, "账号已冻结", text));
	}

	/**
	 * One-off notice with a fresh id. Tapping it opens SysMsgActivity.
	 */
	public static void notifyVerifyStatus(String text){
		int notiId = generateNotiId();
		sNotifacationManager.notify(notiId, buildVerifyStatusChangeActionNotification(notiId, "认证状态改变", text));
	}

	public static void notifyGetCashStatus(String text){
		int notiId = generateNotiId();
		sNotifacationManager.notify(notiId, buildCashActionNotification(notiId, "提现状态改变", text));
	}

	/**
	 * Uses fixed title and text for a login from another device. Tapping it opens MainActivity.
	 */
	public static void notifyKickoff(){
		int notiId = generateNotiId();
		sNotifacationManager.notify(notiId, buildMainActionNotification(notiId, "账号异常", "您的账号在另一地点登录，您被迫下线。"));
	}

	/**
	 * Only chat and translation entries count here. A partner with only a timeout notification
	 * reports false.
	 */
	public static boolean hasUnreadMessage(String targetUser){
		return sChatMsgNotifications.get(targetUser) != null
				|| sTransMsgNotifications.get(targetUser) != null;
	}

	/**
	 * 清除通知
	 */
	public static void clearNotificationOfConversation(String targetUser){
		// Each of the three maps is checked on its own, so a partner may have any mix of entries.
		// Removing an entry means the next message starts again at count 1 with a new id.
		MessageNotification chatNoti = sChatMsgNotifications.get(targetUser);
		if(chatNoti != null){
			sNotifacationManager.cancel(chatNoti.notificationId);
			sChatMsgNotifications.remove(targetUser);
		}
		MessageNotification transNoti = sTransMsgNotifications.get(targetUser);
		if(transNoti != null){
			sNotifacationManager.cancel(transNoti.notificationId);
			sTransMsgNotifications.remove(targetUser);
		}
		TranslationTimeoutNotification timeoutNoti = sTransTimeoutNotifications.get(targetUser);
		if(timeoutNoti != null){
			sNotifacationManager.cancel(timeoutNoti.notificationId);
			sTransTimeoutNotifications.remove(targetUser);
		}

	}

	/**
	 * 取消所有通知
	 */
	public static void clearAllNotification() {
		sChatMsgNotifications.clear();
		sTransMsgNotifications.clear();
		sTransTimeoutNotifications.clear();
		// cancelAll also removes notifications not held in the maps, including the in-call and
		// one-off notices.
		sNotifacationManager.cancelAll();
	}


	/**
	 * 振动提示
	 */
	public static void vibrate() {
		// Vibrates for 500 milliseconds.
		mVibrator.vibrate(500);
	}


	/**
	 * Builds a notification whose title and text come from the MessageNotification subclass in
	 * use, with the unread count as the badge number. Tapping it opens the chat screen for the
	 * current role: ChatViewActivity for a user, TranerChatViewActivity for a translator. The
	 * partner's id, avatar, name and sex are passed as extras.
	 */
	private static Notification buildNotification(Conversation conversation, MessageNotification noti){
		NotificationCompat.Builder builder = new NotificationCompat.Builder(GlobalVars.getContext())
				.setSmallIcon(R.mipmap.logo)
				.setContentTitle(noti.buildNotificationTitle())
				.setContentText(noti.buildNotificationContent());
		builder.setSmallIcon(R.mipmap.logo);
		builder.setTicker(noti.buildNotificationContent());
		builder.setSound(Uri.parse("android.resource://" + GlobalVars.getPackageInfo().packageName + "/" + R.raw.notify));
		builder.setNumber(noti.unreadMessageCount);
		builder.setLargeIcon(mIcon);
		builder.setAutoCancel(true);
		builder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE ) ;

		Class<?> activityClass = null;
		if(CurrentUserManager.getCurrentUserRole() == UserModel.ROLE_USER){
			activityClass = ChatViewActivity.class;
		} else if (CurrentUserManager.getCurrentUserRole() == UserModel.ROLE_TRANSLATOR){
			activityClass = TranerChatViewActivity.class;
		}
		Intent pi = new Intent(sContext, activityClass);
		pi.putExtra("from", conversation.getUser());
		pi.putExtra("fromAvatarId", conversation.getAvatarId());
		pi.putExtra("fromName", conversation.getName());
		pi.putExtra("fromSex", conversation.getSex());
		pi.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Using the notification id as the request code gives each partner its own PendingIntent.
		// FLAG_UPDATE_CURRENT refreshes the extras when the same id is reposted.
		PendingIntent contentIntent = PendingIntent.getActivity(sContext, noti.notificationId, pi, PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(contentIntent);

		return  builder.build();
	}

	/**
	 * Same appearance as the other one-off builders, but the tap intent is a bare ACTION_VIEW with
	 * no data or target class.
	 */
	private static Notification buildEmptyActionNotification(int notificationId, String title, String content){
		NotificationCompat.Builder builder = new NotificationCompat.Builder(GlobalVars.getContext())
				.setSmallIcon(R.mipmap.logo)
				.setContentTitle(title)
				.setContentText(content);
		builder.setSmallIcon(R.mipmap.logo);
		builder.setSound(Uri.parse("android.resource://" + GlobalVars.getPackageInfo().packageName + "/" + R.raw.notify));
		builder.setTicker(content);
		builder.setNumber(1);
		builder.setLargeIcon(mIcon);
		builder.setAutoCancel(true);
		builder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE ) ;

		Intent pi = new Intent(Intent.ACTION_VIEW);
		pi.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent contentIntent = PendingIntent.getActivity(sContext, notificationId, pi, PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(contentIntent);

		return  builder.build();
	}

	/**
	 * Builder for verification changes. Tapping the notification opens SysMsgActivity, and the
	 * caller's id doubles as the PendingIntent request code.
	 */
	private static Notification buildVerifyStatusChangeActionNotification(int notificationId, String title, String content){
		NotificationCompat.Builder builder = new NotificationCompat.Builder(GlobalVars.getContext())
				.setSmallIcon(R.mipmap.logo)
				.setContentTitle(title)
				.setContentText(content);
		builder.setSmallIcon(R.mipmap.logo);
		builder.setTicker(content);
		builder.setNumber(1);
		builder.setSound(Uri.parse("android.resource://" + GlobalVars.getPackageInfo().packageName + "/" + R.raw.notify));
		builder.setLargeIcon(mIcon);
		builder.setAutoCancel(true);
		builder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE ) ;
		Intent pi = new Intent(MApplication.getInstance(), SysMsgActivity.class);
		pi.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent contentIntent = PendingIntent.getActivity(sContext, notificationId, pi, PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(contentIntent);
		return  builder.build();
	}

	/**
	 * Builder for frozen-account and kick-off notices. Tapping the notification opens MainActivity
	 * in a new task.
	 */
	private static Notification buildMainActionNotification(int notificationId, String title, String content){
		NotificationCompat.Builder builder = new NotificationCompat.Builder(GlobalVars.getContext())
				.setSmallIcon(R.mipmap.logo)
				.setContentTitle(title)
				.setContentText(content);
		builder.setSmallIcon(R.mipmap.logo);
		builder.setSound(Uri.parse("android.resource://" + GlobalVars.getPackageInfo().packageName + "/" + R.raw.notify));
		builder.setTicker(content);
		builder.setNumber(1);
		builder.setLargeIcon(mIcon);
		builder.setAutoCancel(true);
		builder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE ) ;

		Class<?> activityClass = MainActivity.class;
		Intent pi = new Intent(sContext, activityClass);
		pi.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent contentIntent = PendingIntent.getActivity(sContext, notificationId, pi, PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(contentIntent);

		return  builder.build();
	}

	/**
	 * Builder for cash-withdrawal status changes. Tapping the notification opens
	 * GetCashDataActivity.
	 */
	private static Notification buildCashActionNotification(int notificationId, String title, String content){
		NotificationCompat.Builder builder = new NotificationCompat.Builder(GlobalVars.getContext())
				.setSmallIcon(R.mipmap.logo)
				.setContentTitle(title)
				.setContentText(content);
		builder.setSmallIcon(R.mipmap.logo);
		builder.setTicker(content);
		builder.setNumber(1);
		builder.setSound(Uri.parse("android.resource://" + GlobalVars.getPackageInfo().packageName + "/" + R.raw.notify));
		builder.setLargeIcon(mIcon);
		builder.setAutoCancel(true);
		builder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE ) ;
		Class<?> activityClass = GetCashDataActivity.class;
		Intent pi = new Intent(sContext, activityClass);
		pi.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent contentIntent = PendingIntent.getActivity(sContext, notificationId, pi, PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(contentIntent);
		return  builder.build();
	}

	/**
	 * Draws a random id within the NOTI_ID bounds. If it was handed out before, it draws again by
	 * recursion until it finds an unused one, then reserves it in sUsedNotiIds.
	 */
	private static int generateNotiId(){
		int result = Tools.getRandomInt(NOTI_ID_MIN, NOTI_ID_MAX);
		if(sUsedNotiIds.contains(result)){
			result = generateNotiId();
		} else {
			sUsedNotiIds.add(result);
		}
		return result;
	}

	/**
	 * A user's partner is the translator (tid) and a translator's partner is the requester (uid).
	 * Any other role yields null.
	 */
	private static String getTargetUser(TranslationMsg msg){
		String targetUser = null;
		if(CurrentUserManager.getCurrentUserRole() == UserModel.ROLE_USER){
			targetUser = msg.getTid();
		} else if (CurrentUserManager.getCurrentUserRole() == UserModel.ROLE_TRANSLATOR){
			targetUser = msg.getUid();
		}

		return targetUser;
	}


	/**
	 * 显示通话中的通知
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public static void showCallingNotification(ECVoIPCallManager.CallType callType) {
		try {
			if(sNotifacationManager == null) {
				sNotifacationManager = (NotificationManager) sContext.getSystemService(Context.NOTIFICATION_SERVICE);
			}
			// Uses the framework Notification.Builder, whose build() needs API 16. That is why the
			// method is marked with TargetApi for Jelly Bean.
			Notification.Builder builder = new Notification.Builder(sContext);

			String topic = sContext.getString(R.string.ec_voip_is_talking_tip);
			builder.setSmallIcon(R.mipmap.logo);
			builder.setContentTitle(topic);
			builder.setContentText(topic);
			builder.setWhen(System.currentTimeMillis());

			Intent intent = null;
			// Any call type other than VIDEO gets the voice-call action.
			if(callType == ECVoIPCallManager.CallType.VIDEO) {
				intent = new Intent("con.yuntongxun.ecdemo.intent.ACTION_VIDEO_CALL");
			}else {
				intent = new Intent("con.yuntongxun.ecdemo.intent.ACTION_VOICE_CALL");
			}

			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

			// R.string.app_name serves only as a fixed request code. Reposting therefore updates
			// the same PendingIntent instead of creating another one.
			PendingIntent contentIntent = PendingIntent.getActivity(sContext, R.string.app_name, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			builder.setContentIntent(contentIntent);
			Notification notification = builder.build();
			notification.sound = Uri.parse("android.resource://" + GlobalVars.getPackageInfo().packageName + "/" + R.raw.notify);
			sNotifacationManager.notify(CCP_NOTIFICATOIN_ID_CALLING, notification);
			//cancel push notification
			sNotifacationManager.cancel(NOTIFY_ID_PUSHCONTENT);


		}catch (Exception e) {
			// Any failure while building or posting is printed and swallowed, so callers never see
			// an exception from this method.
			e.printStackTrace();
		}
	}

	/**
	 * Fetches the manager again if it is missing, then cancels whatever notification has the given
	 * id, for example CCP_NOTIFICATOIN_ID_CALLING.
	 */
	public static void cancelCCPNotification(int id) {
		if(sNotifacationManager == null) {
			sNotifacationManager = (NotificationManager) sContext.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		sNotifacationManager.cancel(id);
	}

	/**
	 * Per-partner state for one grouped notification. messageType selects the title and text, and
	 * any value other than the two constants makes both builders return null.
	 */
	static class MessageNotification {
		public static final String MSG_TYPE_CHAT = "chat";
		public static final String MSG_TYPE_TRANSLATION = "translation";

		public String messageType;
		public int unreadMessageCount;
		public String senderName;
		public int notificationId;

		public String buildNotificationTitle(){
			return messageType.equals(MSG_TYPE_CHAT) ? "收到新的聊天消息"
					: messageType.equals(MSG_TYPE_TRANSLATION) ? "收到新的翻译消息"
					: null;
		}

		public String buildNotificationContent(){
			String t_name = senderName;
			// Names longer than 10 characters keep their first 9 and gain "...". A 12-character
			// name shows 9 characters plus the dots, and a 10-character name is kept whole.
			if(t_name.length() > 10){
				t_name = t_name.substring(0,9) + "...";
			}
			return  messageType.equals(MSG_TYPE_CHAT) ? t_name + "发来" + unreadMessageCount + "条聊天消息"
					: messageType.equals(MSG_TYPE_TRANSLATION) ? t_name + "发来" + unreadMessageCount + "条翻译消息"
					: null;
		}
	}

	/**
	 * Timeout variant that ignores messageType. Its text depends on the current role instead, and
	 * any role other than user or translator yields null.
	 */
	static class TranslationTimeoutNotification extends MessageNotification {

		public String buildNotificationTitle(){
			return "翻译消息超时";

		}

		public String buildNotificationContent(){;
		int userRole = CurrentUserManager.getCurrentUserRole();
		return userRole == UserModel.ROLE_USER ? "您发送给" + senderName + "的翻译已超时"
				: userRole == UserModel.ROLE_TRANSLATOR ? senderName + "发送给您的翻译请求由于未及时回复已超时。"
				: null;
		}
	}


}
