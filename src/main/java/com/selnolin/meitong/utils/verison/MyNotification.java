/*
 * Shows and updates a status-bar notification for a download under one fixed ID.
 * showCustomizeNotification posts a custom progress layout and keeps the builder and RemoteViews,
 * so changeProgressStatus can post it again with new progress. showDefaultNotification instead
 * posts a plain Notification, which changeContentIntent changes and changeNotificationText posts
 * again. Every post uses notificationID, so each one replaces the previous notification, and
 * removeNotification cancels whichever one is showing.
 */
package com.selnolin.meitong.utils.verison;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.selnolin.meitong.R;

/**
 * 类描述：定义Notification管理者
 */
public class MyNotification {

	Context mContext;
	PendingIntent contentIntent;
	int iconID;
	int notificationID;
	String titleStr;
	String contentStr;
	long when = System.currentTimeMillis();
	NotificationManager nm;
	RemoteViews remoteView = null;
	Notification notification;
	public final static int DOWNLOAD_FAIL = -1;
	public final static int DOWNLOAD_COMPLETE = -2;
	private NotificationCompat.Builder mBuilder;
	private RemoteViews mRemoteViews;
	private long last;

	public MyNotification(Context context, int notificationID) {
		this.mContext = context;
		this.notificationID = notificationID;
		// The default tap action is a PendingIntent for an empty Intent.
		this.contentIntent = getDefalutIntent(0);
		nm = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@SuppressLint("InlinedApi")
	public void showCustomizeNotification() {
		mBuilder = new NotificationCompat.Builder(mContext);
		// setOngoing(false) lets the user swipe the notification away, and FLAG_AUTO_CANCEL, added
		// below, removes it when tapped.
		mBuilder.setWhen(System.currentTimeMillis())
				.setContentIntent(getDefalutIntent(0)).setOngoing(false)
				.setSmallIcon(R.mipmap.ic_launcher)
				.setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(),
						R.mipmap.ic_launcher));

		mRemoteViews = new RemoteViews(mContext.getPackageName(),
				R.layout.notify_downloading);
		mRemoteViews.setImageViewResource(R.id.custom_progress_icon,
				R.mipmap.ic_launcher);
		mRemoteViews.setTextViewText(R.id.tv_custom_progress_title,
				mContext.getResources().getString(R.string.app_name));
		mRemoteViews.setTextViewText(R.id.tv_custom_progress_status, "正在下载");
		// The bar starts at 0 of 100 and is determinate, because the last argument is false.
		mRemoteViews.setProgressBar(R.id.custom_progressbar, 100, 0, false);
		mRemoteViews.setViewVisibility(R.id.custom_progressbar, View.VISIBLE);
		mBuilder.setContent(mRemoteViews).setContentIntent(getDefalutIntent(0))
				.setTicker(mContext.getResources().getString(R.string.app_name))
				.setContentTitle("版本更新").setContentText("版本更新");

		notification = mBuilder.build();
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		nm.notify(this.notificationID, notification);
	}

	/**
	 * 描述：默认的PendingIntent
	 */
	public PendingIntent getDefalutIntent(int flags) {
		// Request code 1 is fixed, so every call targets the same PendingIntent; with flags 0, an
		// existing matching PendingIntent is returned unchanged.
		PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 1,
				new Intent(), flags);
		return pendingIntent;
	}

	/**
	 * 描述：更新下载进度
	 */
	public void changeProgressStatus(int progress) {
		// Needs showCustomizeNotification first, since it uses mBuilder and mRemoteViews. Updates
		// are limited to one per 100 ms: after an update shown at 1000 ms, a call at 1050 ms is
		// dropped rather than deferred, and one at 1120 ms is shown. last starts at 0, so the
		// first call passes once the device has been up for more than 100 ms.
		long l = SystemClock.elapsedRealtime();
		//controls the frequency of updating the notification progress
		if (l - last < 100) {
			return;
		}
		mRemoteViews.setTextViewText(R.id.tv_custom_progress_status, "正在下载"
				+ progress + "%");
		// progress should lie in 0..100 to match the bar's maximum; the text then reads, for
		// example, "正在下载45%".
		mRemoteViews.setProgressBar(R.id.custom_progressbar, 100, progress,
				false);
		mBuilder.setContent(mRemoteViews);
		nm.notify(this.notificationID, mBuilder.build());
		// last moves forward only when a notification has actually been posted.
		last = l;
	}

	/**
	 * 描述：改变pendingIntent
	 */
	public void changeContentIntent(PendingIntent pendingIntent) {
		contentIntent = pendingIntent;
		// Needs a prior show call to create the notification; the new intent takes effect only
		// when the notification is posted again.
		notification.contentIntent = contentIntent;
	}

	public void showDefaultNotification(int iconID, String titleStr,
			String contentStr) {
		this.titleStr = titleStr;
		this.contentStr = contentStr;
		this.iconID = iconID;
		notification = new Notification();
		notification.tickerText = this.titleStr;
		notification.icon = this.iconID;
		// Plain assignment clears any earlier flags before the two OR-ed in below. INSISTENT
		// repeats the alert sound, while ONLY_ALERT_ONCE keeps re-posts under this ID from
		// alerting again.
		notification.flags = Notification.FLAG_INSISTENT;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.contentIntent = contentIntent;
		notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
		changeNotificationText(contentStr);
	}

	/**
	 * 描述：改变Notification文本
	 */
	public void changeNotificationText(String contentText) {
		// Posts the current notification object again under the same ID, replacing what is shown.
		nm.notify(this.notificationID, notification);
	}

	/**
	 * 描述：移除通知
	 */
	public void removeNotification() {
		nm.cancel(this.notificationID);
	}
}
