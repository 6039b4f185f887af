/*
 * Process-wide singleton subclass of the driver-certification bean that injects DAOs, the
 * application and other beans, then splits its work by thread. The methods that create, save or
 * list driver, car, car-type and cargo-type records run on a background executor. onPreRequestUI
 * and onPostExecutetUI always post to the main thread, so a worker can report to a
 * CerDriverCallback through these two hooks. The first getInstance_ call wires the fields and
 * calls afterInject.
 */
package com.branoro.annto.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.branoro.annto.AnntoApplication_;
import com.branoro.annto.database.CerDriverDao_;
import com.branoro.annto.database.DriverCarDao_;
import com.branoro.annto.database.DriverCarTypeDao_;
import com.branoro.annto.database.DriverGoodsTypeDao_;
import com.branoro.annto.model.CerDriverInfo;
import com.branoro.bean.ApplicationBean_;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CerDriverBean_ extends CerDriverBean {
    /**
     * Created on the first getInstance_ call and then kept for the life of the process; later
     * calls ignore their context argument.
     */
    private static CerDriverBean_ instance_;
    private Handler handler_ = new Handler(Looper.getMainLooper());

    private Context context_;

    private CerDriverBean_(Context context) {
        context_ = context;
    }

    public static CerDriverBean_ getInstance_(Context context) {
        if (instance_ == null) {
            // Construction runs with no view-change notifier installed, and the caller's notifier
            // is put back unchanged afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Holds the application context rather than the caller's, so a first call made from an
            // activity does not keep that activity alive inside the singleton.
            instance_ = new CerDriverBean_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        // The static application instance is non-null only after the application's onCreate has
        // started or a test has set it.
        mApplication = AnntoApplication_.getInstance();
        mDriverGoodsTypeDao = DriverGoodsTypeDao_.getInstance_(context_);
        mCerDriverDao = CerDriverDao_.getInstance_(context_);
        mApplicationBean = ApplicationBean_.getInstance_(context_);
        mDriverCarTypeDao = DriverCarTypeDao_.getInstance_(context_);
        mDriverCarDao = DriverCarDao_.getInstance_(context_);
        mAnntoLoginBean = AnntoLoginBean_.getInstance_(context_);
        context = context_;
        // Runs after every field above is assigned, so it can use the DAOs and beans.
        afterInject();
    }

    @Override
    public void onPostExecutetUI(final CerDriverCallback callback, final boolean result, final String[] errorCode, final List idList) {
        // Always posts, even from the main thread, so the callback runs in a later turn of the
        // message loop and not inside the caller's stack.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                CerDriverBean_.super.onPostExecutetUI(callback, result, errorCode, idList);
            }
        });
    }

    @Override
    public void onPreRequestUI(final CerDriverCallback callback) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                CerDriverBean_.super.onPreRequestUI(callback);
            }
        });
    }

    @Override
    public void createAndSaveCerDriverInfo(final String driverName, final String idcardNum, final List<Bitmap> bitmapList, final List<Uri> imageUriList, final String carLengthId, final String carTypeId, final String goodsTypeId, final List<String> lineList, final List<String> lineNameList, final String bankCardNum, final String bankName, final String licenseNum) {
        // All twelve arguments are captured as finals and passed through unchanged; the bitmaps
        // stay reachable until the task has run.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    CerDriverBean_.super.createAndSaveCerDriverInfo(driverName, idcardNum, bitmapList, imageUriList, carLengthId, carTypeId, goodsTypeId, lineList, lineNameList, bankCardNum, bankName, licenseNum);
                } catch (Throwable e) {
                    // Any throwable goes to the default uncaught-exception handler instead of
                    // being returned to the caller, which has already returned.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getDriverCarTypeList(final CerDriverCallback callback) {
        // Returns at once with nothing; any result can only reach the caller through the callback
        // passed in.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    CerDriverBean_.super.getDriverCarTypeList(callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getDriverCarInfoList(final CerDriverCallback callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    CerDriverBean_.super.getDriverCarInfoList(callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void saveCerDriverInfo(final CerDriverInfo info) {
        // The info object is handed to a worker, so changing it after this call can race with the
        // save.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    CerDriverBean_.super.saveCerDriverInfo(info);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getDriverCargoTypeList(final CerDriverCallback callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    CerDriverBean_.super.getDriverCargoTypeList(callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void init() {
        // init also runs in the background, so the data it prepares may not be ready when this
        // returns.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    CerDriverBean_.super.init();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
