/*
 * Hands out one lazily built handler kept in the static instance_ field, which every later
 * getInstance_ call returns whatever context it is given.
 */
package com.branoro.rest;

import android.content.Context;

public final class MdRestErrorHandler_
    extends MdRestErrorHandler
{

    private static MdRestErrorHandler_ instance_;

    private MdRestErrorHandler_() {
    }

    public static MdRestErrorHandler_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new MdRestErrorHandler_();
        }
        return instance_;
    }

}
