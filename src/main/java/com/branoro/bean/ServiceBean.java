/*
 * Fetches the user's service subscriptions and service messages through the REST client and writes
 * them through the DAOs. loadService reports its result only by posting a
 * SerivceSubscribeLoadEvent. fetchMessage runs on the caller's thread and lets SQL errors reach
 * the caller.
 */
package com.branoro.bean;

import com.branoro.annto.AnntoApplication;
import com.branoro.common.constans.MdEvent;
import com.branoro.common.log.FxLog;
import com.branoro.database.MessageDao;
import com.branoro.database.ServiceSubscribeDao;
import com.branoro.model.MessageInfo;
import com.branoro.model.ServiceSubscribeInfo;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.util.Arrays;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

/**
 * The service accounts the logged-in user subscribes to, and their messages.
 */
@EBean(scope = EBean.Scope.Singleton)
public class ServiceBean extends BaseBean {
    @App
    AnntoApplication application;
    @Bean
    ServiceSubscribeDao serviceSubscribeDao;
    @Bean
    MessageDao messageDao;

    /**
     * Replaces the user's stored subscriptions with the server's, then posts a
     * SerivceSubscribeLoadEvent with the outcome.
     */
    @Background
    public void loadService() {
        // Stays Fail unless the database replace completes, so a null reply or an SQL error is
        // posted as Fail.
        MdEvent.State state = MdEvent.State.Fail;
        String uid = application.getUid();
        ServiceSubscribeInfo[] services = application.getRestClient().getServices(uid);
        if (services != null) {
            for (ServiceSubscribeInfo service : services) {
                // replaceForUser deletes by uid but stores rows as given, so each row must carry
                // the user before the call.
                service.setUser(uid);
            }
            try {
                // An empty array still succeeds and clears all of this user's subscriptions.
                serviceSubscribeDao.replaceForUser(Arrays.asList(services));
                state = MdEvent.State.Success;
            } catch (SQLException e) {
                FxLog.e(e.getMessage());
            }
        }
        // Posted on both outcomes, but not when a non-SQL exception escapes before this line.
        EventBus.getDefault().post(new MdEvent.SerivceSubscribeLoadEvent(state));
    }

    /**
     * Stores the messages the server holds for the user from this service.
     */
    public void fetchMessage(ServiceSubscribeInfo info) throws SQLException {
        MessageInfo[] messages = application.getRestClient().getServiceMessages(application.getUid(), info.getServiceId());
        if (messages != null) {
            for (MessageInfo message : messages) {
                message.setUser(application.getCurrentUser());
                // Each message becomes a new row, and nothing already stored is matched or
                // removed. Rows created before a failure stay.
                messageDao.getDao().create(message);
            }
        }
    }
}
