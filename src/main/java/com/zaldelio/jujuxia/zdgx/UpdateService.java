/*
 * Runs one app update at a time as a started service. The first plain start shows an ongoing
 * notification and downloads HomePageActivity.URL on a worker thread, updating a progress bar
 * whenever progress has grown by at least 5 percent. The notification's cancel button starts the
 * service again with ACTION_CANCEL, which only sets a flag that the download loop checks between
 * reads. A finished file is installed through an ACTION_VIEW intent before Lollipop, and otherwise
 * through a PackageInstaller session whose status intent comes back to onStartCommand. The service
 * stops itself after a failed download, a failed install, or a session status.
 */
package com.zaldelio.jujuxia.zdgx;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.zaldelio.jujuxia.HomePageActivity;
import com.zaldelio.jujuxia.R;

/**
 * 下载新版本安装包（地址在 HomePageActivity.URL），通知栏显示进度，下载完交给系统安装。
 */
public class UpdateService extends Service {

	/**
	 * The same id is used to show, update and cancel the notification, so progress replaces the
	 * one notification instead of adding new ones.
	 */
	private static final int NOTIFY_ID = 1;
	private static final String CHANNEL = "update";
	private static final String ACTION_CANCEL = "cancel";

	private NotificationManager manager;
	private Notification.Builder builder;
	private RemoteViews views;
	private boolean downloading;
	/**
	 * Volatile because the cancel start sets it on the main thread while the download thread reads
	 * it.
	 */
	private volatile boolean canceled;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Three kinds of start share this method, told apart by extras and action: a session
		// status, a cancel request, or a plain start that begins a download.
		if (intent != null && intent.hasExtra(PackageInstaller.EXTRA_STATUS)) {
			// 安装需要用户确认时打开系统的确认界面
			if (intent.getIntExtra(PackageInstaller.EXTRA_STATUS, -1) == PackageInstaller.STATUS_PENDING_USER_ACTION) {
				Intent confirm = (Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT);
				confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(confirm);
			}
			// Any session status ends the service, whether the install is waiting for the user,
			// has succeeded, or has failed.
			stopSelf();
		} else if (intent != null && ACTION_CANCEL.equals(intent.getAction())) {
			canceled = true;
		} else if (!downloading && HomePageActivity.URL != null) {
			downloading = true;
			// Cleared here so that a cancel left over from an earlier download does not stop this
			// one at its first read.
			canceled = false;
			showNotification();
			new Thread(new Runnable() {
				public void run() {
					File apk = download(HomePageActivity.URL);
					// The notification is removed before installing or stopping, whether the
					// download succeeded or failed.
					manager.cancel(NOTIFY_ID);
					downloading = false;
					if (apk != null) {
						install(apk);
					} else {
						stopSelf();
					}
				}
			}).start();
		}
		// Not sticky: if the process is killed, the service is not restarted and the download does
		// not resume.
		return START_NOT_STICKY;
	}

	private void showNotification() {
		manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		views = new RemoteViews(getPackageName(), R.layout.notify_update_layout);
		views.setTextViewText(R.id.name, getString(R.string.app_name));
		views.setTextViewText(R.id.tv_progress, "0%");
		views.setProgressBar(R.id.progressbar, 100, 0, false);
		Intent cancel = new Intent(this, UpdateService.class).setAction(ACTION_CANCEL);
		// Request code 1 here and request code 2 for the install result keep the two service
		// PendingIntents apart.
		views.setOnClickPendingIntent(R.id.cancle, PendingIntent.getService(this, 1,
				cancel, PendingIntent.FLAG_IMMUTABLE));
		// Channels exist from Android O onward; creating a channel whose id already exists is
		// allowed, so this can run on every download.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL,
					getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(this, CHANNEL);
		} else {
			builder = new Notification.Builder(this);
		}
		builder.setSmallIcon(R.drawable.ic_launcher).setContent(views).setOngoing(true);
		manager.notify(NOTIFY_ID, builder.build());
	}

	private void updateProgress(int percent) {
		views.setTextViewText(R.id.tv_progress, percent + "%");
		views.setProgressBar(R.id.progressbar, 100, percent, false);
		// Rebuilding from the same builder and views posts the new percentage under the same
		// notification id.
		manager.notify(NOTIFY_ID, builder.build());
	}

	// 下载到缓存目录，失败或取消返回 null
	private File download(String url) {
		// The file name is always the same, so each download overwrites the previous one; the
		// app's private cache is used when no external cache directory is available.
		File apk = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "update.apk");
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			// Any response status other than 200 ends the download with null.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			// Content length is -1 when the server sends none; then no progress updates are shown,
			// but the download still completes.
			int total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(apk);
			byte[] buf = new byte[8192];
			int n, done = 0, shown = 0;
			while ((n = in.read(buf)) != -1) {
				// The flag is checked after each read, so a cancel takes effect within one buffer
				// of data, or once a blocked read returns.
				if (canceled) {
					in.close();
					out.close();
					apk.delete();
					return null;
				}
				out.write(buf, 0, n);
				done += n;
				// Updates only once progress has grown by at least 5 points since the last update;
				// for example, with a total of 1,000,000 bytes, the first update comes at 50,000
				// bytes (5%). The long arithmetic keeps done * 100 from overflowing on files over
				// about 21 MB.
				if (total > 0 && done * 100L / total >= shown + 5) {
					shown = (int) (done * 100L / total);
					updateProgress(shown);
				}
			}
			in.close();
			out.close();
			conn.disconnect();
			return apk;
		} catch (Exception e) {
			e.printStackTrace();
			apk.delete();
		}
		return null;
	}

	private void install(File apk) {
		// PackageInstaller is not available before Lollipop, so the system installer is opened on
		// a file Uri and the service stops at once.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			stopSelf();
			return;
		}
		// 通过 PackageInstaller 会话安装，结果回到本服务
		try {
			PackageInstaller installer = getPackageManager().getPackageInstaller();
			// A full-install session: the apk is copied into it under the name update.apk, with
			// its exact length declared up front.
			int id = installer.createSession(new PackageInstaller.SessionParams(
					PackageInstaller.SessionParams.MODE_FULL_INSTALL));
			PackageInstaller.Session session = installer.openSession(id);
			OutputStream out = session.openWrite("update.apk", 0, apk.length());
			InputStream in = new FileInputStream(apk);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			// fsync before close ensures the written bytes are persisted before commit.
			session.fsync(out);
			out.close();
			// Mutable so the installer can add its status extras; they arrive in onStartCommand,
			// which opens the confirmation screen when the user must approve.
			PendingIntent result = PendingIntent.getService(this, 2, new Intent(this,
					UpdateService.class), PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
			session.commit(result.getIntentSender());
			// Closing only releases this handle; the committed session carries on and reports back
			// through the result intent.
			session.close();
		} catch (Exception e) {
			e.printStackTrace();
			stopSelf();
		}
	}
}
