package com.branoro.common.constans;

/**
 * Extra keys the framework's screens read from their intents.
 */
public class IntentExtra {
    public static final String EXTRA_FROM = "from";
    public static final String EXTRA_IDENTIFIER = "identifier";
}
