/*
 * Shows a list of TranslationMsg voice messages in three row layouts chosen by business status:
 * waiting for translation, finished with a reply, or any other status shown as timed out. getView
 * inflates or reuses a row, then TypeWait, TypeFinish or TypeTimeOut fill its holder. The two
 * bindAndListener methods wire each voice progress view to the shared MediaPlayTools player. Play
 * state lives in the canSendPlay and canReceiverPlay flags of the list items: touches change the
 * flags and call notifyDataSetChanged, and the rebind that follows starts or stops playback.
 */
package com.lorretec.gt.app.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorretec.gt.R;
import com.lorretec.gt.app.chat.MessageConst;
import com.lorretec.gt.app.chat.entities.TranslationMsg;
import com.lorretec.gt.app.chat.sender.translation.TransAudioMessageSendListener;
import com.lorretec.gt.app.chat.sender.translation.TransMessageSender;
import com.lorretec.gt.app.common.network.UrlConstants;
import com.lorretec.gt.app.common.utils.ImageLoadUtil;
import com.lorretec.gt.app.common.utils.KeyboardUtil;
import com.lorretec.gt.app.common.utils.LogUtil;
import com.lorretec.gt.app.db.DBManager;
import com.lorretec.gt.app.ui.chat.view.MyPlayVoiceProgressView;
import com.lorretec.gt.app.ui.common.ScreenUtil;
import com.lorretec.gt.app.ui.common.dialog.LoginDialog;
import com.lorretec.gt.app.ui.tranerintro.TranerIntroActivity;
import com.lorretec.gt.app.ui.util.DateUtil;
import com.lorretec.gt.app.ui.util.MediaPlayTools;
import com.lorretec.gt.app.ui.util.ParseParams;
import com.lorretec.gt.app.ui.util.PopWindowUtil;
import com.lorretec.gt.app.ui.util.StrUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.List;

public class TranslateAdapter extends BaseAdapter{

	private final String TAG = TranslateAdapter.class.getSimpleName();
	/**
	 * The list is held by reference, and the adapter sets flags on its items and replaces entries
	 * in place, so these changes show in the caller's list.
	 */
	private List<TranslationMsg> _messageListModels;
	private Context context;
	LoginDialog mLoginDialog;
	/**
	 * Popup for the resend menu; a new one is built on each long press of a failed message.
	 */
	private PopWindowUtil mPopWindowUtil;
	/**
	 * Image id for the reply avatar in finished rows; when StrUtil.isEmpty holds for it the
	 * default head image is shown.
	 */
	private String avatarId;
	/**
	 * Passed to showBottomPop as the anchor for the resend popup.
	 */
	private View container;

	/*Wait*/
	private static final int TYPE_WAIT = 0;
	/*finish*/
	private static final int TYPE_FINISH = 1;
	/*Timeout*/
	private static final int TYPE_TIMEOUT = 2;

	/**
	 * context is cast to Activity when resending and when hiding the keyboard, so it has to be an
	 * Activity.
	 */
	public TranslateAdapter(List<TranslationMsg> _messageListModels, Context context,String avatarId, View container) {
		super();
		this._messageListModels = _messageListModels;
		this.context=context;
		this.avatarId = avatarId;
		this.container=container;
	}

	@Override
	public int getCount() {
		return _messageListModels.size();
	}

	@Override
	public Object getItem(int position) {
		return _messageListModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * BUSINESS_STATUS_WAIT_FOR_TRANS gives TYPE_WAIT (0), BUSINESS_STATUS_FINISH gives TYPE_FINISH
	 * (1), and every other status falls to TYPE_TIMEOUT (2). ListView needs these to stay within 0
	 * to getViewTypeCount() - 1.
	 */
	@Override
	public int getItemViewType(int position) {
		return _messageListModels.get(position).getBusinessStatus() == TranslationMsg.BUSINESS_STATUS_WAIT_FOR_TRANS ? TYPE_WAIT :
				(_messageListModels.get(position).getBusinessStatus() == TranslationMsg.BUSINESS_STATUS_FINISH?TYPE_FINISH:TYPE_TIMEOUT);
	}

	/**
	 * Must equal the number of distinct values getItemViewType returns, so ListView keeps a
	 * separate recycle pool for each layout.
	 */
	@Override
	public int getViewTypeCount() {
		return 3;
	}

	/**
	 * ListView only hands back a convertView of the same view type, so the tag cast in the reuse
	 * branch always matches the layout.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final TranslationMsg modelMessageList = (TranslationMsg) getItem(position);
		int type = getItemViewType(position);
		final int pos = position;
		// For a new row, the layout for the type is inflated and the holder constructor binds its
		// fields. The holder is then filled and stored as the tag for later reuse.
		if (convertView == null) {
			switch (type) {
				case TYPE_WAIT:
					convertView = View.inflate(context, R.layout.item_utranslate_wait_traner, null);
					ViewHolderWait holderWait = new ViewHolderWait(convertView);
					TypeWait(modelMessageList, holderWait, pos);
					convertView.setTag(holderWait);
					break;
				case TYPE_FINISH:
					convertView = View.inflate(context, R.layout.item_utranslate_finish, null);
					ViewHolderFinish holderFinish = new ViewHolderFinish(convertView);
					TypeFinish(modelMessageList, holderFinish, pos);
					convertView.setTag(holderFinish);
					break;
				case TYPE_TIMEOUT:
					convertView = View.inflate(context, R.layout.item_utranslate_timeout, null);
					ViewHolderTimeOut holderTimeOut = new ViewHolderTimeOut(convertView);
					TypeTimeOut(modelMessageList, holderTimeOut, pos);
					convertView.setTag(holderTimeOut);
					break;
			}
		} else {
			// For a reused row, the Type methods set the labels, listeners and play state again,
			// because the holder still shows the item it held before.
			switch (type) {
				case TYPE_WAIT:
					ViewHolderWait holderWait = (ViewHolderWait) convertView.getTag();
					TypeWait(modelMessageList, holderWait, pos);
					break;
				case TYPE_FINISH:
					ViewHolderFinish holderFinish = (ViewHolderFinish) convertView.getTag();
					TypeFinish(modelMessageList, holderFinish, pos);
					break;
				case TYPE_TIMEOUT:
					ViewHolderTimeOut holderTimeOut = (ViewHolderTimeOut) convertView.getTag();
					TypeTimeOut(modelMessageList, holderTimeOut, pos);
					break;
			}
		}
		return convertView;
	}

	/**
	 * Shows the creation time only for items that setShowTimeParams flagged, and a null timestamp
	 * always hides the label. Visibility is set on every path because a reused row may still carry
	 * the previous item's time.
	 */
	private void setTime(int pos, TextView textView){
		if (_messageListModels.get(pos).getCreateTimestamp()!=null){
			if(_messageListModels.get(pos).getTimeShow()){
				textView.setVisibility(View.VISIBLE);
				textView.setText(DateUtil.getDateString(_messageListModels.get(pos).getCreateTimestamp(), 1));
			}else{
				LogUtil.e("settime",pos+"||hastwo");
				textView.setVisibility(View.GONE);
			}
		}
		else
			textView.setVisibility(View.GONE);
	}

	class ViewHolderWait {
		@Bind(R.id.wait_time)
		TextView waitTime;
		@Bind(R.id.wait_voiceprogress)
		MyPlayVoiceProgressView waitVoiceprogress;
		@Bind(R.id.wait_load)
		ProgressBar waitLoad;
		@Bind(R.id.wait_complete)
		ImageView waitComplete;
		@Bind(R.id.wait_hint)
		TextView waitHint;

		ViewHolderWait(View view) {
			ButterKnife.bind(this, view);
		}
	}

	/**
	 * Fills a waiting row with the time label, the voice length in seconds (0 when sendCount is
	 * null), the TRED3 style and the play wiring. It then shows a spinner or a result icon from
	 * the send status, and adds a resend menu only for failed sends.
	 */
	private void TypeWait(final TranslationMsg modelMessageList, ViewHolderWait holderWait, final int pos) {
		setTime(pos,holderWait.waitTime);
		if (modelMessageList.getSendCount() != null) {
			holderWait.waitVoiceprogress.setTotalSecond(modelMessageList.getSendCount());
		} else {
			holderWait.waitVoiceprogress.setTotalSecond(0);
		}
		holderWait.waitVoiceprogress.setmVoiceViewType(MyPlayVoiceProgressView.VoiceViewType.TRED3);
		bindAndListenerVoiceProgressSender(modelMessageList,holderWait.waitVoiceprogress,pos);


		// While the message is sending, the spinner shows; failure and success hide it and show
		// the matching icon.
		if (modelMessageList.getSendStatus() == MessageConst.SEND_STATUS_SENDING) {
			holderWait.waitComplete.setVisibility(View.GONE);
			holderWait.waitLoad.setVisibility(View.VISIBLE);
		} else if (modelMessageList.getSendStatus() == MessageConst.SEND_STATUS_FAIL) {
			holderWait.waitComplete.setVisibility(View.VISIBLE);
			holderWait.waitComplete.setImageResource(R.mipmap.chat_failure);
			holderWait.waitLoad.setVisibility(View.GONE);
		} else if (modelMessageList.getSendStatus() == MessageConst.SEND_STATUS_SUCCESS) {
			holderWait.waitComplete.setVisibility(View.VISIBLE);
			holderWait.waitComplete.setImageResource(R.mipmap.chat_successful);
			holderWait.waitLoad.setVisibility(View.GONE);
		}

		// Only failed sends get the resend menu. Other statuses clear the listener so a recycled
		// row does not keep one from an earlier failed item.
		if (modelMessageList.getSendStatus() == MessageConst.SEND_STATUS_FAIL) {
			holderWait.waitVoiceprogress.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// Each long press builds a fresh popup whose layout has a resend and a cancel
					// button; both buttons close it.
					mPopWindowUtil = new PopWindowUtil() {
						@Override
						public void initPopLayout(int resId, View popupWindow_view) {
							TextView pop_resend = (TextView) popupWindow_view.findViewById(R.id.pop_resend);
							pop_resend.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Resends the stored message. Both result callbacks reload the
									// item from the database by message id, so the row shows
									// whatever the sender saved.
									TransMessageSender.reSendAudioRequestMessage((Activity) context,
											modelMessageList, new TransAudioMessageSendListener() {
												@Override
												public void onSuccess(String messageId) {
													LogUtil.e(TAG, "onSuccess" + messageId);
													// Only the first match from the end of the list is
													// replaced. Time flags are then recomputed over the
													// whole list and the rows redrawn.
													for (int i = _messageListModels.size() - 1; i >= 0; i--) {
														if (_messageListModels.get(i).getMessageId().equals(messageId)) {
															_messageListModels.set(i, DBManager.getTranslationMsgDAO().selectByMessageId(messageId));
															LogUtil.info(TAG, "onSuccess");
															break;
														}
													}
													setShowTimeParams();
													notifyDataSetChanged();
												}

												@Override
												public void onError(String messageId, int code, String error) {
													LogUtil.e(TAG, "onError" + messageId);
													for (int i = _messageListModels.size() - 1; i >= 0; i--) {
														if (_messageListModels.get(i).getMessageId().equals(messageId)) {
															_messageListModels.set(i, DBManager.getTranslationMsgDAO().selectByMessageId(messageId));
															break;
														}
													}
													setShowTimeParams();
													notifyDataSetChanged();
												}

												@Override
												public void beforeSend(TranslationMsg tranMsg) {
													LogUtil.e(TAG, "beforeSend" + tranMsg.getMessageId());

												}

												@Override
												public void onAudioUploaded(String messageId) {
													LogUtil.e(TAG, "onAudioUploaded" + messageId);
												}
											});

									// The popup closes right after the resend starts, without
									// waiting for its result.
									hidePop();
								}
							});
							TextView pop_cancel = (TextView) popupWindow_view.findViewById(R.id.pop_cancel);
							pop_cancel.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									hidePop();
								}
							});
						}
					};
					// The popup is full width, with its height taken from the pop_sex_height
					// dimension.
					mPopWindowUtil.getPopupWindowInstance(R.layout.pop_resend, context,
							ViewGroup.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.pop_sex_height));
					mPopWindowUtil.showBottomPop(container);
					// Returning false leaves the long press unconsumed.
					return false;
				}
			});
		} else {
			holderWait.waitVoiceprogress.setOnLongClickListener(null);
		}

	}

	/**
	 * Decides which items show a time label, walking from the last item to the first. The anchor
	 * starts at the current time; an item more than 5 minutes (300000 ms) older than the anchor
	 * shows its time and becomes the new anchor, and the others hide it. Example: now is 1,000,000
	 * and items were created at 500,000, 650,000 and 900,000. 900,000 is 100,000 behind, so it is
	 * hidden; 650,000 is 350,000 behind, so it is shown and becomes the anchor; 500,000 is 150,000
	 * behind it, so it is hidden.
	 */
	private void setShowTimeParams(){
		long currentAddTime = System.currentTimeMillis();
		for (int i = _messageListModels.size()-1; i >= 0 ; i--) {
			if(currentAddTime-_messageListModels.get(i).getCreateTimestamp()>5*60*1000){
				currentAddTime= _messageListModels.get(i).getCreateTimestamp();
				_messageListModels.get(i).setTimeShow(true);
			}else{
				_messageListModels.get(i).setTimeShow(false);
			}
		}
	}

	class ViewHolderTimeOut {
		@Bind(R.id.timeout_time)
		TextView timeoutTime;
		@Bind(R.id.timeout_voiceprogress)
		MyPlayVoiceProgressView timeoutVoiceprogress;
		@Bind(R.id.timeout_hint)
		TextView timeoutHint;

		ViewHolderTimeOut(View view) {
			ButterKnife.bind(this, view);
		}
	}

	/**
	 * Fills a timed-out row with the time and the sent voice length (0 when null) in the TGRAY3
	 * style, using the same sender play wiring as the other rows. This row has no status icon or
	 * resend menu.
	 */
	private void TypeTimeOut(final TranslationMsg modelMessageList, ViewHolderTimeOut holderTimeOut, final int pos) {
		setTime(pos,holderTimeOut.timeoutTime);
		if (modelMessageList.getSendCount() != null) {
			holderTimeOut.timeoutVoiceprogress.setTotalSecond(modelMessageList.getSendCount());
		} else {
			holderTimeOut.timeoutVoiceprogress.setTotalSecond(0);
		}
		holderTimeOut.timeoutVoiceprogress.setmVoiceViewType(MyPlayVoiceProgressView.VoiceViewType.TGRAY3);
		bindAndListenerVoiceProgressSender(modelMessageList,holderTimeOut.timeoutVoiceprogress,pos);

	}

	class ViewHolderFinish {
		@Bind(R.id.finish_time)
		TextView finishTime;
		@Bind(R.id.sender_voiceprogress)
		MyPlayVoiceProgressView senderVoiceprogress;
		@Bind(R.id.finish_sender)
		RelativeLayout finishSender;
		@Bind(R.id.reply_avatar)
		CircleImageView replyAvatar;
		@Bind(R.id.reply_voiceprogress)
		MyPlayVoiceProgressView replyVoiceprogress;
		@Bind(R.id.reply_kouchu)
		TextView replyKouchu;
		@Bind(R.id.reply_yongshi)
		TextView replyYongshi;

		ViewHolderFinish(View view) {
			ButterKnife.bind(this, view);
		}
	}

	/**
	 * Fills a finished row with the time, the reply avatar, the sent clip in TBLUELIGHT3 style and
	 * the reply clip in TBLUE4 style. It also sets the two text lines built from getDuring and
	 * getSendCount.
	 */
	private void TypeFinish(final TranslationMsg modelMessageList, ViewHolderFinish holderFinish, final int pos) {
		setTime(pos,holderFinish.finishTime);
		// An empty avatarId shows the bundled default head; otherwise the thumbnail URL for that
		// id is loaded into the circle image.
		if (StrUtil.isEmpty(avatarId)) {
			holderFinish.replyAvatar.setImageResource(R.mipmap.default_head);
		} else {
			ImageLoadUtil.displayRoundCornerImage(UrlConstants.getImageThumbUrl(avatarId), holderFinish.replyAvatar);
		}
		// Tapping the avatar hides the keyboard and opens TranerIntroActivity with the message's
		// tid as the P_TID extra.
		holderFinish.replyAvatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KeyboardUtil.hideKeyboard((Activity) context);
				Intent in = new Intent(context, TranerIntroActivity.class);
				in.putExtra(ParseParams.P_TID, modelMessageList.getTid());
				context.startActivity(in);
			}
		});

		holderFinish.replyAvatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KeyboardUtil.hideKeyboard((Activity) context);
				Intent in = new Intent(context, TranerIntroActivity.class);
				in.putExtra(ParseParams.P_TID, modelMessageList.getTid());
				context.startActivity(in);
			}
		});


		if (modelMessageList.getSendCount() != null) {
			holderFinish.senderVoiceprogress.setTotalSecond(modelMessageList.getSendCount());
		} else {
			holderFinish.senderVoiceprogress.setTotalSecond(0);
		}
		holderFinish.senderVoiceprogress.setmVoiceViewType(MyPlayVoiceProgressView.VoiceViewType.TBLUELIGHT3);
		bindAndListenerVoiceProgressSender(modelMessageList,holderFinish.senderVoiceprogress,pos);

		if (modelMessageList.getReplyCount() != null) {
			holderFinish.replyVoiceprogress.setTotalSecond(modelMessageList.getReplyCount());
		} else {
			holderFinish.replyVoiceprogress.setTotalSecond(0);
		}
		holderFinish.replyVoiceprogress.setmVoiceViewType(MyPlayVoiceProgressView.VoiceViewType.TBLUE4);
		// The red dot is set or cleared on every bind, so a recycled row never keeps the previous
		// item's dot. It clears once a tap on the reply clip marks the file read.
		if (!modelMessageList.getIsFileRead()) {
			holderFinish.replyVoiceprogress.setShowRedDot();
		}else {
			holderFinish.replyVoiceprogress.setCancelRedDot();
		}
		bindAndListenerVoiceProgressReceiver(modelMessageList, holderFinish.replyVoiceprogress, pos);




		// Each text is its string resource followed by the number and a fixed suffix. replyKouchu
		// uses the sent clip length, not the reply length.
		holderFinish.replyYongshi.setText(context.getString(R.string.translate_yongshi) +
				modelMessageList.getDuring() + "秒");
		holderFinish.replyKouchu.setText(context.getString(R.string.translate_kouchu) +
				modelMessageList.getSendCount() + "秒");
	}

	/**
	 * Syncs a sent clip's view with the item's canSendPlay flag. When the flag is set and
	 * sendCount is positive, it runs the progress animation and plays the local file, but only if
	 * the file exists and the shared player is idle. When the flag is clear it stops the
	 * animation, and a set flag with no positive length does nothing.
	 */
	private void bindAndListenerVoiceProgressSender(final TranslationMsg modelMessageList,
													MyPlayVoiceProgressView progressView, final int pos){
		if (modelMessageList.isCanSendPlay()){
			if (modelMessageList.getSendCount()!=null && modelMessageList.getSendCount()>0){
				progressView.startPlay();
				File file=new File(modelMessageList.getSendAudioLocalPath());
				if (file!=null&&file.exists()){
					if(!MediaPlayTools.getInstance().isPlaying()){
						MediaPlayTools.getInstance().playVoice(file.getAbsolutePath(), false);
					}
				}
			}
		}else {
			progressView.stopPlay();
		}
		// When the animation ends, the flag is cleared and the list redrawn, so the row returns to
		// its stopped look.
		progressView.setListener(new MyPlayVoiceProgressView.IProgressListener() {
			@Override
			public void isProgressFinish(boolean isFinish) {
				if(isFinish){
					modelMessageList.setCanSendPlay(false);
					notifyDataSetChanged();
				}
			}
		});
		// Only a left strip 39 dp wide, converted to pixels, acts as the play button. Outside it
		// the listener returns false and the view's own touch handling runs, which is what lets
		// the long press on failed rows fire.
		progressView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				float x;
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						x = event.getX() * event.getXPrecision();
						// only presses on the play icon area at the left edge are handled
						if (x > 0 && x < ScreenUtil.dip2px(context, 39.0f)) {
							// Claiming the DOWN makes this listener receive the matching UP, and
							// keeps presses in the strip from starting a long press.
							return true;
						}
						break;
					// On release in the strip, this row's send flag flips and every other play
					// flag in the list is cleared, so at most one clip across all rows is flagged
					// to play.
					case MotionEvent.ACTION_UP:
						x = event.getX() * event.getXPrecision();
						if (x > 0 && x < ScreenUtil.dip2px(context, 39.0f)) {
							for (int i = 0; i <_messageListModels.size(); i++) {
								if(i==pos){
									_messageListModels.get(pos).setCanSendPlay(!_messageListModels.get(pos).isCanSendPlay());
									_messageListModels.get(pos).setCanReceiverPlay(false);
								}else {
									_messageListModels.get(i).setCanSendPlay(false);
									_messageListModels.get(i).setCanReceiverPlay(false);
								}
							}
							// Toggling off stops the shared player. Toggling on stops any other clip
							// and leaves the start to the rebind triggered below.
							if(!_messageListModels.get(pos).isCanSendPlay()){
								MediaPlayTools.getInstance().stop();
								LogUtil.e("receivenoplay","receivenoplay");
							}else{
								MediaPlayTools.getInstance().stop();
								LogUtil.e("receiveplay","receiveplay");
							}
							// The redraw runs this method again for each visible row, and because
							// the player was just stopped, the flagged row starts its file there.
							notifyDataSetChanged();
						}
						break;
				}

				return false;
			}
		});

	}
	/**
	 * Works like the sender wiring, but is driven by canReceiverPlay, getReplyCount and the reply
	 * audio path.
	 */
	private void bindAndListenerVoiceProgressReceiver(final TranslationMsg modelMessageList,
													  MyPlayVoiceProgressView progressView, final int pos){
		if (modelMessageList.isCanReceiverPlay()){
			if (modelMessageList.getReplyCount()!=null && modelMessageList.getReplyCount()>0){
				progressView.startPlay();
				File file = new File(modelMessageList.getReplyAudioLocalPath());
				if (file != null && file.exists()) {
					if (!MediaPlayTools.getInstance().isPlaying()) {
						MediaPlayTools.getInstance().playVoice(file.getAbsolutePath(), false);
					}
				}
			}
		}else {
			progressView.stopPlay();
		}
		progressView.setListener(new MyPlayVoiceProgressView.IProgressListener() {
			@Override
			public void isProgressFinish(boolean isFinish) {
				if (isFinish) {
					modelMessageList.setCanReceiverPlay(false);
					notifyDataSetChanged();
				}
			}
		});

		progressView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				float x;
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						x = event.getX() * event.getXPrecision();
						if (x > 0 && x < ScreenUtil.dip2px(context, 39.0f)) {
							return true;
						}
						break;
					case MotionEvent.ACTION_UP:
						x = event.getX() * event.getXPrecision();
						// A tap in the strip toggles this row's reply flag, clears all other play
						// flags and stops the player, as on the sender side.
						if (x > 0 && x < ScreenUtil.dip2px(context, 39.0f)) {
							for (int i = 0; i < _messageListModels.size(); i++) {
								if (i == pos) {
									_messageListModels.get(pos).setCanReceiverPlay(!_messageListModels.get(pos).isCanReceiverPlay());
									_messageListModels.get(pos).setCanSendPlay(false);
								} else {
									_messageListModels.get(i).setCanReceiverPlay(false);
									_messageListModels.get(i).setCanSendPlay(false);
								}
							}
							if (!_messageListModels.get(pos).isCanReceiverPlay()) {
								MediaPlayTools.getInstance().stop();
								LogUtil.e("receivenoplay", "receivenoplay");
							} else {
								MediaPlayTools.getInstance().stop();
								LogUtil.e("receiveplay", "receiveplay");
							}
							// Any such tap, whether it starts or stops playback, marks the reply
							// read. The flag is set on the list item and on the database row
							// fetched by message id, and the redraw then clears the red dot.
							modelMessageList.setIsFileRead(true);
							TranslationMsg msg = DBManager.getTranslationMsgDAO().selectByMessageId(modelMessageList.getMessageId());
							msg.setIsFileRead(true);
							DBManager.getTranslationMsgDAO().update(modelMessageList.getMessageId(), msg);
							notifyDataSetChanged();
						}
						break;
				}
				return false;
			}
		});
	}
}
