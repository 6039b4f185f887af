/*
 * Runs download tasks on an IntentService worker thread and reports them through status-bar
 * notifications. onHandleIntent reads a serialized task from the intent, checks external storage
 * and the task's flags, and adds the task to the static pendingDownloads queue. It then works out
 * whether the task can proceed and passes the task, the static sharedBundle, a callback and the
 * value 3000 to a new `a` object. updateProgressNotification reuses one Notification, and one
 * RemoteViews when a layout id was found in onCreate. showDownloadResultNotification and
 * handleDownloadedFile are static and take the service explicitly. onCreate must run first, since
 * it sets notificationManager and the layout ids that the other methods read.
 */
package cn.jpush.android.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.RemoteViews;

import cn.jpush.android.a_2;
import cn.jpush.android.api.m;
import cn.jpush.android.data.d;
import cn.jpush.android.data.l;
import cn.jpush.android.data.p;
import cn.jpush.android.util.x;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class DownloadService extends IntentService {

	/**
	 * Table filled once in the static initializer by passing each entry through decode, and
	 * indexed by position everywhere in the class.
	 */
	static final String[] strings;

	/**
	 * Static, so a single Bundle is created by the first onCreate and shared with every later
	 * service instance.
	 */
	private static Bundle sharedBundle;

	private f downloadHelper;

	private RemoteViews remoteViews;

	private Integer titleViewId = 0;
	private Integer progressViewId = 0;
	private Integer iconViewId = 0;
	private Integer percentViewId = 0;
	/**
	 * A value of 0 or null makes updateProgressNotification fall back to the standard notification
	 * layout.
	 */
	private Integer layoutId = 0;

	/**
	 * Static and concurrent, so callers can inspect or drain it through dispatchPending while a
	 * worker thread adds tasks.
	 */
	public static ConcurrentLinkedQueue<d> pendingDownloads;

	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			decoded[index] = decode(encoded[index]);
		}
		strings = decoded;
		pendingDownloads = new ConcurrentLinkedQueue<d>();
	}

	// create event handler
	Handler handler = new e(this);
	private Notification notification;
	NotificationManager notificationManager;
	d currentTask;

	public DownloadService() {
		// The name passed to IntentService names its worker thread.
		super(strings[16]);
	}

	// Undoes the XOR masking applied to the string table
	private static String decode(String encoded) {
		// Each char is XORed with a mask that cycles through five values by position; for example,
		// index 7 gives 7 % 5 = 2, so mask 84.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 5) {
			case 0:
				mask = 119;
				break;
			case 1:
				mask = 70;
				break;
			case 2:
				mask = 84;
				break;
			case 3:
				mask = 4;
				break;
			default:
				mask = 54;
				break;
			}
			chars[index] = (char) (mask ^ chars[index]);
		}
		// Interning makes equal results share one String instance.
		return new String(chars).intern();
	}

	public static void dispatchPending(Context context) {

		int size = pendingDownloads.size();
		new StringBuilder(strings[3]).append(size).toString();
		x.c();
		// Tasks that stay queued are gathered here and re-offered only after the loop, because
		// re-offering inside it would make poll return them again forever.
		ArrayList<d> pending = new ArrayList<d>();
		while (true) {
			d downloadTask = pendingDownloads.poll();
			if (downloadTask == null)
				break;

			// Tasks with M set leave the queue for good once passed to ServiceInterface.a; the
			// rest go back in their original order.
			if (downloadTask.M) {
				new StringBuilder(strings[2]).append(downloadTask.c).toString();
				x.c();
				ServiceInterface.a(context, downloadTask);
				continue;
			} else {
				x.b();
				pending.add(downloadTask);
			}

		}

		for (d downloadTask : pending) {
			pendingDownloads.offer(downloadTask);
		}
	}

	final void updateProgressNotification(d task, int notificationId,
			long progress, long max) {

		// Created lazily and kept for the service instance, so later calls only refresh its
		// content before notify.
		if (notification == null) {
			notification = new Notification();
			notification.icon = android.R.drawable.stat_sys_download;
			notification.when = System.currentTimeMillis();
			notification.flags = Notification.FLAG_ONGOING_EVENT;
			notification.defaults = Notification.DEFAULT_LIGHTS;

			Intent contentIntent = new Intent();
			PendingIntent pendingIntent = PendingIntent.getActivity(
					getApplicationContext(), notificationId, contentIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			notification.contentIntent = pendingIntent;
		}

		String taskTitle = task.A;
		String notificationText = strings[4];

		// append the percentage only when the total size is known
		int percentCompleted = (int) ((progress / (float)max) * 100.0f);
		if (max > 0) {
			notificationText += percentCompleted + "";
		}

		if (layoutId != null && layoutId > 0) {
			// Title and icon are set only when the views are first built; later calls change just
			// the percentage text and the progress bar, whose maximum is 100.
			if (remoteViews == null) {

				remoteViews = new RemoteViews(getPackageName(),
						layoutId);
				remoteViews.setTextViewText(titleViewId, taskTitle);
				remoteViews.setImageViewResource(iconViewId,
						a_2.a_3);
			}

			remoteViews.setTextViewText(percentViewId, percentCompleted + "");
			remoteViews.setProgressBar(progressViewId, 100, percentCompleted, false);
			notification.contentView = remoteViews;

		} else {
			Intent contentIntent = new Intent();
			PendingIntent pendingIntent = PendingIntent.getActivity(
					getApplicationContext(), notificationId, contentIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);

			notification.setLatestEventInfo(this, taskTitle, notificationText,
					pendingIntent);
		}

		notificationManager.notify(notificationId, notification);
	}

	final void showDownloadNotification(d task, boolean shouldOpenNow) {

		boolean isConsumable = task.c();
		Intent consumerIntent;
		boolean notificationType;

		// Without the a() flag, or when opening is forced, the intent comes from the util helper
		// and the type flag is false; otherwise the intent goes to PushReceiver with the task
		// attached, and B is chosen by c().
		if (!task.a() || shouldOpenNow) {
			consumerIntent = cn.jpush.android.util.a.a(
					getApplicationContext(), task, false);
			notificationType = false;
		} else {
			consumerIntent = new Intent();
			consumerIntent.putExtra(strings[0], task);
			consumerIntent.setClass(getApplicationContext(), PushReceiver.class);
			consumerIntent.setAction(strings[13]);
			if (task.c())
				task.B = strings[14];
			else
				task.B = strings[15];
			notificationType = true;
		}

		int notificationId = m.a(task, 0);
		Notification notification = m
				.a(getApplicationContext(), notificationId,
						consumerIntent, task, isConsumable,
						notificationType);

		// The notification id from m.a(task, 0) is reused, so a later notify with the same id
		// replaces this one.
		if (notification != null)
			notificationManager.notify(notificationId, notification);
		else
			x.f();
	}

	static void showDownloadResultNotification(DownloadService service,
			int notificationId, d task, int status) {
		// Status 0 or a task with f() set shows nothing, and so does any status other than 1, 2 or
		// 3; status 1 keeps the notification ongoing, while 2 and 3 let a tap dismiss it.
		if (status != 0 && !task.f()) {
			int flags = Notification.FLAG_AUTO_CANCEL;
			String statusText;
			if (2 == status) {
				statusText = strings[21];
			} else if (3 == status) {
				statusText = strings[19];
			} else {
				if (1 != status)
					return;
				statusText = strings[20];
				flags = Notification.FLAG_ONGOING_EVENT;
			}

			String taskTitle = task.A;
			Intent retryIntent = new Intent();
			// statuses that allow a retry restart the download through this service
			if (a.a(status)) {
				retryIntent.setClass(service.getApplicationContext(), DownloadService.class);
				task.P = -1;
				retryIntent.putExtra(strings[0], task);
			}

			Notification notification = new Notification();
			notification.icon = android.R.drawable.stat_sys_download_done;
			notification.when = System.currentTimeMillis();
			notification.flags = flags;
			PendingIntent pendingIntent = PendingIntent.getService(service,
					notificationId, retryIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			notification.setLatestEventInfo(service.getApplicationContext(),
					taskTitle, statusText, pendingIntent);
			service.notificationManager.notify(notificationId, notification);
		}
	}

	static void handleDownloadedFile(DownloadService service, d task) {
		if (task.f()) {
			cn.jpush.android.util.a.a(service.getApplicationContext(), task);
		} else {
			String filePath = task.e();
			if (task.a() && !TextUtils.isEmpty(filePath)) {
				l appTask = (l) task;
				// The source is W when aa is set, and otherwise a fixed table entry.
				String source = appTask.aa ? appTask.W : strings[17];
				PackageInfo info = null;
				try {
					info = service.getPackageManager().getPackageArchiveInfo(
							filePath, 16384);
				} catch (Exception e) {
					x.i();
				}

				String packageName;
				// A failed or empty archive parse leaves packageName empty, which triggers the a_4
				// fallback below.
				if (info != null) {
					packageName = info.packageName;
				} else {
					packageName = "";
				}

				// fall back to the declared package name when the archive cannot be read
				cn.jpush.android.data.c.a(service, task,
						TextUtils.isEmpty(packageName)
								&& !TextUtils.isEmpty(appTask.a_4) ? appTask.a_4
								: packageName, source);

				// When p.a accepts Y and Z, the forced-open notification is shown and the af and
				// ag options are skipped.
				if (p.a(appTask.Y, appTask.Z, service.getApplicationContext())) {
					service.showDownloadNotification(task, true);
				} else {
					if (appTask.af) {
						service.showDownloadNotification(task, false);
					}
					if (appTask.ag) {
						cn.jpush.android.util.a.e(service.getApplicationContext(), filePath);
					}
					if (!appTask.af && !appTask.ag) {
						x.c();
					}
				}
			} else if (task.b() && !TextUtils.isEmpty(filePath)) {
				service.showDownloadNotification(task, false);
			} else {
				new StringBuilder(strings[18]).append(filePath).toString();
				x.c();
			}
		}
	}

	public static boolean hasPendingDownloads() {
		return pendingDownloads.size() > 0;
	}

	@Override
	public void onCreate() {
		x.c();
		super.onCreate();

		downloadHelper = new f(this, getApplicationContext());
		notificationManager = (NotificationManager) getSystemService(strings[7]);
		// Only the first instance creates the bundle; later instances keep the existing one.
		if (sharedBundle == null)
			sharedBundle = new Bundle();

		try {
			if (layoutId == 0) {
				HashMap<String, Integer> layoutIds = m.a(strings[12],
						new String[] { strings[5] });

				if (layoutIds.size() > 0) {
					// HashMap.get may return null here, which is why updateProgressNotification
					// checks layoutId for null as well as for zero.
					layoutId = layoutIds
							.get(strings[5]);
				}

				HashMap<String, Integer> viewIds = m.a(strings[11],
						new String[] { strings[6], strings[10],
								strings[9], strings[8] });
				if (viewIds.size() > 0) {
					titleViewId = viewIds.get(strings[6]);
					progressViewId = viewIds.get(strings[10]);
					iconViewId = viewIds.get(strings[9]);
					percentViewId = viewIds.get(strings[8]);
				}

			}
		} catch (Exception e) {
			x.i();
		}
	}

	@Override
	public void onDestroy() {
		x.c();
		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(Intent task) {
		x.c();
		d downloadTask;
		int priority;

		// Returns null when the extra is absent, and then nothing further is done.
		downloadTask = (d)task.getSerializableExtra(strings[0]);
		currentTask = downloadTask;

		if(downloadTask == null) {
			x.e();
		}
		else if(!Environment.getExternalStorageState().equals(strings[1])){
			x.e();
			// Handing off to downloadHelper skips queueing and the download when the storage state
			// does not match.
			downloadHelper.sendEmptyMessage(0);
		}
		else if(downloadTask.N) {
			x.c();
		}
		else{
			if(downloadTask.L)
				ServiceInterface.a(downloadTask.c, 1012, this);
			// contains relies on the task's equals, so a task that is delivered again is not
			// queued twice.
			if(!pendingDownloads.contains(downloadTask))
				pendingDownloads.offer(downloadTask);

			priority = m
					.a(downloadTask, 1);
			d downloadEntity = currentTask;

			boolean isAvailable;
			if (downloadEntity.f()) {
				isAvailable = true;
			} else {
				boolean hasPermission = false;

				if (downloadEntity.a()) {
					hasPermission = p.a(((l) downloadEntity).Y,
							((l) downloadEntity).Z, this);
				} else {
					hasPermission = false;
				}

				boolean locallyValid = false;
				// A task with a() set that fails the p.a check gets a progress notification at 0
				// of 0, which shows 0 percent; it can still proceed if b() is set.
				if (!hasPermission) {
					if (downloadEntity.a())
						updateProgressNotification(downloadEntity, priority, 0, 0);
					locallyValid = false;
				} else {
					locallyValid = true;
				}

				isAvailable = locallyValid || downloadEntity.b();
			}

			// set the priority of the current thread for download
			Thread currentThread = Thread.currentThread();
			// IntentService handles intents one at a time on this worker thread, so lowering its
			// priority lowers it for every download it runs.
			currentThread.setPriority(Thread.MIN_PRIORITY);
			
			new a(this, currentTask, sharedBundle,
					new cn.jpush.android.service.d(this, isAvailable, priority),
					3000);
		}

		
	}
}
