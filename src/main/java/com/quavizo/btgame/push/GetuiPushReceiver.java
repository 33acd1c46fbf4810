/*
 * Handles broadcasts from the Getui push SDK by branching on the integer "action" extra.
 * Pass-through message data only has its task id, message id and payload text logged, and a client
 * id is saved under "client_id" in the "BTGame_GeneralSettings" preferences. Alongside sit a
 * notification builder that opens MainActivity carrying the message's page_type, and a static
 * parser that turns a push JSON object into a MessageBean.
 */
package com.quavizo.btgame.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.Html;

import com.igexin.sdk.PushConsts;
import com.quavizo.btgame.R;
import com.quavizo.btgame.db.MessageBean;
import com.quavizo.btgame.util.log.Logger;
import com.quavizo.btgame.util.common.PreferenceStore;

import org.json.JSONObject;

public class GetuiPushReceiver extends BroadcastReceiver {

	/**
	 * Static, so the id keeps rising across receiver instances within one process and each
	 * notification posted gets its own id instead of replacing the previous one.
	 */
	private static int notificationId=1;

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// Any action value other than the two cases below is ignored.
		switch (bundle.getInt("action")) {
			case PushConsts.GET_MSG_DATA:
				String taskId = bundle.getString("taskid");
				String messageId = bundle.getString("messageid");
				Logger.log("透传消息taskid：" + taskId);
				Logger.log("透传消息messageid：" + messageId);
				// The bytes are turned into text with the platform default charset before logging.
				byte[] payload = bundle.getByteArray("payload");
				if (payload != null) {
					Logger.log("透传消息payload：" + "data=" + new String(payload));
				}
				break;

			case PushConsts.GET_CLIENTID:
				String cid = bundle.getString("clientid");
				Logger.log("cid:" + cid);
				//把cid存起来
				new PreferenceStore(context,"BTGame_GeneralSettings").putString("client_id",cid);
				break;
		}
	}


	private void showNotification(Context context, MessageBean messageBean) {
		if (messageBean == null) return;

		Intent intent = new Intent();
		ComponentName component = new ComponentName("com.quavizo.btgame", "com.quavizo.btgame.MainActivity");
		intent.setClassName(component.getPackageName(), component.getClassName());
		intent.putExtra("page_type", messageBean.getPage_type());

		// The request code is fixed at 100 and the intent's component never changes, so every
		// notification built here shares one PendingIntent. FLAG_UPDATE_CURRENT then overwrites
		// its page_type extra, so tapping an older notification opens with the newest page_type.
		PendingIntent contentIntent = PendingIntent.getActivity(
			context,
			100,
			intent,
			PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationManager mNotificationManager = (NotificationManager) context
			.getSystemService(Context.NOTIFICATION_SERVICE);

		Notification notification = new NotificationCompat.Builder(context)
			.setContentTitle(Html.fromHtml(messageBean.getTitle()))//设置通知栏标题
			.setContentText(Html.fromHtml(messageBean.getMsg()))//设置通知栏显示内容
			.setSmallIcon(R.mipmap.ic_launcher)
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
	 * opt* getters turn missing keys into "" for strings and 0 for numbers, and a null object
	 * yields an empty bean rather than null; read is always set to 0, so parsed messages start
	 * unread.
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
		messageBean.setRead(0);
		return messageBean;
	}

}
