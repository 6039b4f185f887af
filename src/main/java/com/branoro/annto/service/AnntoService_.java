/*
 * Subclass of AnntoService that, when created, fills the parent's fields with the application
 * instance and four bean singletons, then calls afterInject, all before the parent's onCreate
 * runs. saveLogToSdcard and updateLocation are moved onto BackgroundExecutor worker threads. Any
 * throwable from them goes to the default uncaught exception handler.
 */
package com.branoro.annto.service;

import android.content.Context;

import com.branoro.annto.AnntoApplication_;
import com.branoro.annto.bean.AnntoLoginBean_;
import com.branoro.annto.bean.MapBean_;
import com.branoro.annto.bean.YuBaBean_;
import com.branoro.bean.RyConfigBean_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ServiceIntentBuilder;

public final class AnntoService_ extends AnntoService {

	private void init_() {
		mApplication = AnntoApplication_.getInstance();
		mRyConfigBean = RyConfigBean_.getInstance_(this);
		mMapBean = MapBean_.getInstance_(this);
		mYuBaBean = YuBaBean_.getInstance_(this);
		mLoginBean = AnntoLoginBean_.getInstance_(this);
		afterInject();
	}

	@Override
	public void onCreate() {
		// init_ runs before super.onCreate so the parent's onCreate already sees the injected
		// fields.
		init_();
		super.onCreate();
	}

	@Override
	public void saveLogToSdcard(final String fileName, final String content, final boolean append) {
		// The caller returns at once and the parent's write happens later on a worker thread, so
		// callers cannot rely on the file being written when this returns.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					AnntoService_.super.saveLogToSdcard(fileName, content, append);
				} catch (Throwable e) {
					// The task runs off the caller's thread, so the failure is handed to the
					// process-wide handler rather than thrown back to the caller.
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	public void updateLocation() {
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					AnntoService_.super.updateLocation();
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	public static IntentBuilder_ intent(Context context) {
		return new IntentBuilder_(context);
	}

	public static class IntentBuilder_
			extends ServiceIntentBuilder<IntentBuilder_> {

		public IntentBuilder_(Context context) {
			// Passing AnntoService_.class makes built intents start this subclass, so the
			// injection in init_ takes place.
			super(context, AnntoService_.class);
		}

	}

}
