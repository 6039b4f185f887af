package com.branoro.annto.bean;

import com.branoro.bean.BaseBean;

import org.androidannotations.annotations.EBean;

/**
 * Kept by the screens that use it; nothing in this version calls it.
 */
@EBean(scope = EBean.Scope.Singleton)
public class AnntoAppBean extends BaseBean {
}
