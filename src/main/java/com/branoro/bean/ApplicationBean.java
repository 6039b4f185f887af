/*
 * Singleton bean that shows short toasts with its context; with REUSE propagation a call already
 * on the UI thread runs directly, and any other call is posted to it.
 */
package com.branoro.bean;

import android.widget.Toast;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;

@EBean(scope = EBean.Scope.Singleton)
public class ApplicationBean extends BaseBean {

    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void showToast(int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void showToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
