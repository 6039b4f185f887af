package com.branoro.plugin;

import java.util.HashMap;

/**
 * What the web pages' common plugin calls back on the screen that shows them.
 */
public interface MideaCommonListener {
    void umengEvent(HashMap<String, String> map, int value);

    void h5LoginCallBack(String name);
}
