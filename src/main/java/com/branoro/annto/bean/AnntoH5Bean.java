/*
 * Opens a web module screen, usually the module stored under LOGISTICSCENTER, and records that the
 * app has gone into such a screen. actionToH5 looks the module up through mModuleDao, passes an
 * action map to mPluginBean.createExtra, then calls goToModuleWeb. The other two navigation
 * methods skip both the lookup and the map. All three set mGoneInH5, which stays true until a
 * caller clears it with setGoneInH5.
 */
package com.branoro.annto.bean;

import android.content.Intent;

import com.branoro.annto.R;
import com.branoro.annto.rest.result.DriverResult;
import com.branoro.annto.rest.result.OrderInfoResult;
import com.branoro.bean.ApplicationBean;
import com.branoro.bean.BaseBean;
import com.branoro.bean.PluginBean;
import com.branoro.common.log.FxLog;
import com.branoro.database.ModuleDao;
import com.branoro.helper.IntentBuilder;
import com.branoro.model.ModuleInfo;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;

@EBean(scope = EBean.Scope.Singleton)
public class AnntoH5Bean extends BaseBean {

    /**
     * Module identifier used both for the database lookup in actionToH5 and as the target of
     * goLogisticsCenter.
     */
    private static final String LOGISTICSCENTER = "com.branoro.mip.logisticscenter";

    /**
     * Each constant carries the string placed under the "action" key of the map sent to the web
     * module.
     */
    public enum Action {
        UI("userInfo"),
        PW("password"),
        DE("detail"),
        CB("closeBox"),
        OB("openBox"),
        OU("orderUpdate");

        private String value;

        private Action(String value) {
            this.value = value;
        }

        public String value() {
            return value;
        }

    }

    @Bean
    ModuleDao mModuleDao;

    @Bean
    PluginBean mPluginBean;

    @Bean
    ApplicationBean applicationBean;

    //是否跳转其他h5模块过
    private boolean mGoneInH5;

    @AfterInject
    protected void afterInject() {
        super.afterInject();
    }

    public void actionToH5(Action action, DriverResult driverResult, OrderInfoResult orderInfoResult) {
        ModuleInfo moduleInfo = null;
        try {
            moduleInfo = mModuleDao.queryForIdentifier(LOGISTICSCENTER);
        } catch (SQLException e) {
            e.printStackTrace();
            FxLog.e(e.getMessage());
        } finally {
            // This runs in finally, so after an SQLException moduleInfo is still null and the user
            // gets the failure toast instead of a navigation.
            if (moduleInfo != null) {
                Map<String, String> map = new HashMap<>();
                map.put("action", action.value());
                switch (action) {
                    case OB:
                    case CB:
                    case OU:
                    case DE:
                        // These four actions also send driver_id and sp_assign_id, using an empty
                        // string when the result object is null, so both keys are always present;
                        // UI and PW send only the action.
                        String driver_id = driverResult != null ? driverResult.getDriver_id() : "";
                        map.put("driver_id", driver_id);
                        String sp_assign_id = orderInfoResult != null ? orderInfoResult.getSp_assign_id() : "";
                        map.put("sp_assign_id", sp_assign_id);
                        break;
                    case UI:
                    case PW:
                    default:
                        break;
                }
                mPluginBean.createExtra(map);
                goToModuleWeb(moduleInfo.getIdentifier());
                // Set as soon as goToModuleWeb returns, but the activity start itself is posted to
                // the main thread, so it may not have happened yet.
                mGoneInH5 = true;
            } else {
                applicationBean.showToast(R.string.tips_module_list_fail);
            }
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because context here is the application context, not an
     * Activity.
     */
    @UiThread
    void goToModuleWeb(String identifier) {
        Intent intent = IntentBuilder.buildModuleWeb("main", identifier);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    public void noActionToH5(String identifier) {
        goToModuleWeb(identifier);
        mGoneInH5 = true;
    }

    public void goLogisticsCenter() {
        goToModuleWeb(LOGISTICSCENTER);
        mGoneInH5 = true;
    }

    public boolean isGoneInH5() {
        return mGoneInH5;
    }

    public void setGoneInH5(boolean goneInH5) {
        mGoneInH5 = goneInH5;
    }
}
