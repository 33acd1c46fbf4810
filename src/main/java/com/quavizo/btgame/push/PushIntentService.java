/*
 * Receives Getui push SDK callbacks as a GTIntentService. Each pass-through payload is parsed as
 * JSON twice. The first parse builds a MessageBean that may raise a system notification and is
 * then updated or inserted through MessageDao, with BadgeNotifier told 3 for an update and 1 for
 * an insert. The second builds a MessageBean2 for the newer message center, which is saved to
 * MessageDb or recorded as a preference flag depending on message_type. The client id goes to the
 * "BTGame_GeneralSettings" preferences, which also hold the counter used to make local mids.
 */
package com.quavizo.btgame.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.quavizo.btgame.R;
import com.quavizo.btgame.db.MessageBean;
import com.quavizo.btgame.db.MessageBean2;
import com.quavizo.btgame.db.MessageDb;
import com.quavizo.btgame.db.MessageDao;
import com.quavizo.btgame.model.BadgeNotifier;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.util.log.Logger;
import com.quavizo.btgame.util.common.PreferenceStore;

import org.json.JSONException;
import org.json.JSONObject;

public class PushIntentService extends GTIntentService {

	//没有mid时的默认key
	private final String midKey = "mid";

	public PushIntentService() {

	}

	@Override
	public void onReceiveServicePid(Context context, int pid) {
		Logger.log("onReceiveServicePid -> pid = " + pid);

	}

	@Override
	public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
		// 透传消息的处理
		byte[] payload = msg.getPayload();
		// A null payload is dropped without logging, notifying or storing anything.
		if (payload != null) {
			String data = new String(payload);
			Logger.log("PushIntentService : 透传消息payload：" + "data=" + data);
			// Payload text that is not a JSON object throws JSONException, caught at the end, so
			// nothing is shown or stored for it.
			try {
				JSONObject messageObj = new JSONObject(data);
				MessageBean messageBean = parseMessage(messageObj);
				// Whether or not a notification is shown, the message is still stored below.
				boolean isShow = shouldShow(messageBean);
				if (isShow) {
					showNotification(context, messageBean);
				}

				//将消息存在本地
				MessageBean messageBeanUpdate = MessageDao.findByCommentId(messageBean.getComment_id());
				if (messageBeanUpdate != null) {
					// The stored row's mid replaces the payload's, so the update carries the
					// existing row's identity.
					messageBean.setMid(messageBeanUpdate.getMid());
					MessageDao.update(messageBean);
					BadgeNotifier.getInstance().notifyMessage(3, messageBean);
				}else {
					try {
						// Example: stored counter 4 gives mid "mid_4", and the counter becomes 5
						// only after insert returns; if insert throws, the same number is used
						// again next time.
						if (TextUtils.isEmpty(messageBean.getMid())) {
							PreferenceStore preferenceStore = new PreferenceStore(context,"BTGame_GeneralSettings");
							int mid = preferenceStore.getInt(midKey,0);
							messageBean.setMid("mid_" + mid);
							messageBean.setNewsid("0");
							messageBean.setGameid("0");
							MessageDao.insert(messageBean);
							preferenceStore.putInt(midKey,mid+1);
						}else {
							MessageDao.insert(messageBean);
						}
					} catch (Exception e) {
						ThrowableExtension.printStackTrace(e);
						Logger.log("Exception:" + (e.toString()));
					}

					// Runs even when the insert above threw, because that exception is caught
					// inside the branch.
					BadgeNotifier.getInstance().notifyMessage(1, messageBean);
				}


				//将消息存入新的消息中心
				MessageBean2 messageBean2 = toMessageExtra(messageObj);
				try {
					// Only types 3 and 2 are handled; a failure here is caught separately, so it
					// cannot undo the MessageDao storage already done.
					if (messageBean2.getMessageType() == 3) {
						//游戏界面消息，存入数据库
						MessageDb.saveMessage(messageBean2);
					}

					if (messageBean2.getMessageType() == 2) {
						int messageUserId = messageBean2.getUid();
						if (UserManager.getInstance().isLoggedIn()) {
							String userId = UserManager.getInstance().getUserInfo().getUid();
							// The logged-in user's id is a String, so the int uid is compared as
							// text; a missing uid becomes "0".
							if (String.valueOf(messageUserId).equals(userId)) {
								//我的消息界面消息，存入SP
								new PreferenceStore(context, "Lehihi_GeneralSettings").putBoolean("HAS_NEW_COMMENT_MESSAGE", true);
							}
						}
					}
				} catch (Exception e) {
					//数据库存储失败
					//数据库更新消息失败
					ThrowableExtension.printStackTrace(e);
				}

			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
				Logger.log("JSONException:" + (e.toString()));
			}
		}
	}

	@Override
	public void onReceiveClientId(Context context, String clientid) {
		Logger.log("onReceiveClientId -> clientid = " + clientid);
		//把cid存起来
		new PreferenceStore(context, "BTGame_GeneralSettings").putString("client_id", clientid);
	}

	@Override
	public void onReceiveOnlineState(Context context, boolean b) {

	}

	@Override
	public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {

	}


	/**
	 * Static counter serving as both notification id and PendingIntent request code.
	 */
	private static int notificationId=1;
	private void showNotification(Context context, MessageBean messageBean) {
		if (messageBean == null) return;

		Intent intent = new Intent();
		ComponentName component = new ComponentName("com.quavizo.btgame", "com.quavizo.btgame.MainActivity");
		intent.setClassName(component.getPackageName(), component.getClassName());
		intent.putExtra("page_type", messageBean.getPage_type());

		// Passing the counter as request code gives each notification its own PendingIntent, so
		// each keeps its own page_type extra.
		PendingIntent contentIntent = PendingIntent.getActivity(
			context,
			notificationId,
			intent,
			PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationManager mNotificationManager = (NotificationManager) context
			.getSystemService(Context.NOTIFICATION_SERVICE);

		Notification notification = new NotificationCompat.Builder(context)
			.setContentTitle(Html.fromHtml(messageBean.getTitle()))//设置通知栏标题
			.setContentText(Html.fromHtml(messageBean.getMsg()))//设置通知栏显示内容
			.setSmallIcon(R.mipmap.ic_push)
			.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
			.setVibrate(new long[]{0, 300, 200, 500})
			.setContentIntent(contentIntent)
			.setAutoCancel(true)
			.build();
		//发送通知
		mNotificationManager.notify(notificationId, notification);
		notificationId++;
	}


	/**
	 * Same defaults as the receiver's parser, plus comment_id, verify_status, uid, and "extends"
	 * read as a string.
	 */
	public static MessageBean parseMessage(JSONObject messageObj) {
		MessageBean messageBean = new MessageBean();
		if (messageObj == null) return messageBean;
		messageBean.setMid(messageObj.optString("mid"));
		messageBean.setGameid(messageObj.optString("gameid"));
		messageBean.setNewsid(messageObj.optString("newsid"));
		messageBean.setAdd_time(messageObj.optLong("add_time"));
		messageBean.setMsg(messageObj.optString("msg"));
		messageBean.setTitle(messageObj.optString("title"));
		messageBean.setPage_type(messageObj.optInt("page_type"));

		messageBean.setComment_id(messageObj.optInt("comment_id"));
		messageBean.setVerify_status(messageObj.optInt("verify_status"));
		messageBean.setExtendsX(messageObj.optString("extends"));
		messageBean.setUid(messageObj.optInt("uid"));

		messageBean.setRead(0);
		return messageBean;
	}


	public static MessageBean2 toMessageExtra(JSONObject jsonObject) {
		MessageBean2 messageBean2 = new MessageBean2();
		if (jsonObject == null) return messageBean2;

		// isNull covers both a missing key and JSON null, giving 0; optInt also gives 0 for a
		// value it cannot read as a number.
		messageBean2.setMessageId(jsonObject.isNull("mid") ? 0 : jsonObject.optInt("mid"));
		messageBean2.setAddTime(jsonObject.optLong("add_time"));
		messageBean2.setTitle(jsonObject.optString("title"));
		messageBean2.setMsg(jsonObject.optString("msg"));

		messageBean2.setMessageType(jsonObject.optInt("message_type"));
		messageBean2.setJumpTitle(jsonObject.optString("jump_title"));
		messageBean2.setJump(jsonObject.optString("jump"));
		messageBean2.setCanCopy(jsonObject.optInt("cancopy"));
		messageBean2.setGameId(jsonObject.optInt("gameid"));

		messageBean2.setIsRead(0);

		// uid comes from the nested "extends" object when present and nonzero, else from the
		// top-level key. Example: extends {"uid":0} and top-level uid 42 gives 42.
		final JSONObject extendsObj = jsonObject.optJSONObject("extends");
		int uid = extendsObj == null ? 0 : extendsObj.optInt("uid", 0);
		messageBean2.setUid(uid);
		if (uid == 0) {
			messageBean2.setUid(jsonObject.optInt("uid"));
		}

		return messageBean2;
	}

	/**
	 * 是否应该显示此Push信息
	 */
	public boolean shouldShow(MessageBean messageBean) {
		// A null bean is never shown.
		if (messageBean == null) {
			return false;
		}
		boolean isLogin = UserManager.getInstance().isLoggedIn();
		// When logged in, only the top-level uid counts, and a message with no uid compares as "0"
		// against the user's id; page_type is not consulted.
		if (isLogin) {
			//登录后，过滤只显示本账号的
			int msgUid = messageBean.getUid();
			String userId = UserManager.getInstance().getUserInfo().getUid();
			if (String.valueOf(msgUid).equals(userId)) {
				return true;
			} else {
				return false;
			}
		}

		//未登录时，只显示 page_type 为1或2的消息
		if (messageBean.getPage_type() == 1 || messageBean.getPage_type() == 2) {
			return true;
		} else {
			//不显示
			return false;
		}
	}

}
