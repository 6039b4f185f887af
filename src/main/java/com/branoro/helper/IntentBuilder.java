package com.branoro.helper;

import android.content.Intent;
import android.net.Uri;

import com.branoro.common.constans.IntentExtra;

/**
 * Static factories for the framework's intents. Screens are addressed by action strings that
 * start with INTENT_ACTION_MIDEA and that the manifest's intent filters answer.
 */
public class IntentBuilder {
    protected static final String INTENT_ACTION_MIDEA = "com.branoro.intent.action.";
    protected static final String INTENT_ACTION_ModuleWebActivity = INTENT_ACTION_MIDEA + "ModuleWebActivity";

    /**
     * Opens a web module; from is "main", "web" or "debug".
     */
    public static Intent buildModuleWeb(String from, String identifier) {
        final Intent intent = new Intent(INTENT_ACTION_ModuleWebActivity);
        intent.putExtra(IntentExtra.EXTRA_FROM, from);
        intent.putExtra(IntentExtra.EXTRA_IDENTIFIER, identifier);
        return intent;
    }

    public static Intent buildShare(String title, String url) {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, url);
        return intent;
    }

    public static Intent buildBrowser(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }
}
