package com.branoro.database;

import org.androidannotations.annotations.EBean;

/**
 * The application keeps this DAO; nothing in this version reads users from it.
 */
@EBean(scope = EBean.Scope.Singleton)
public class UserDao {
}
