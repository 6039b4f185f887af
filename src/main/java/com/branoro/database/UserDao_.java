/*
 * Creates one UserDao_ on first request and returns it on every call; the context argument is
 * unused.
 */
package com.branoro.database;

import android.content.Context;

public final class UserDao_
    extends UserDao
{

    private static UserDao_ instance_;

    private UserDao_() {
    }

    public static UserDao_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new UserDao_();
        }
        return instance_;
    }

}
