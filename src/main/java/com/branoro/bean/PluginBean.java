package com.branoro.bean;

import android.net.Uri;

import com.branoro.common.log.FxLog;

import java.util.Map;

import org.androidannotations.annotations.EBean;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds what the web pages' plugins hand to the next page, and reads parameters from page URLs.
 */
@EBean(scope = EBean.Scope.Singleton)
public class PluginBean extends BaseBean {
    private String extrasStr;

    /**
     * The next page gets these values as one JSON object.
     */
    public void createExtra(Map<String, String> map) {
        extrasStr = new JSONObject(map).toString();
    }

    public void setExtrasStr(String extrasStr) {
        this.extrasStr = extrasStr;
    }

    public String getExtrasStr() {
        return extrasStr;
    }

    /**
     * The query parameters of a page URL as a JSON object; empty when it has none.
     */
    public JSONObject getUrlExtras(String url) {
        JSONObject extras = new JSONObject();
        Uri uri = Uri.parse(url);
        try {
            for (String name : uri.getQueryParameterNames()) {
                extras.put(name, uri.getQueryParameter(name));
            }
        } catch (JSONException e) {
            FxLog.e(e.getMessage());
        }
        return extras;
    }

    /**
     * No page starts shake detection in this version, so there is nothing to stop.
     */
    public void shakeStop() {
    }
}
