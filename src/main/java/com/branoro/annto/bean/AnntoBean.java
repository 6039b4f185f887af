package com.branoro.annto.bean;

import com.branoro.annto.AnntoApplication;
import com.branoro.annto.rest.result.CarrierVateResult;
import com.branoro.bean.BaseBean;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EBean;

/**
 * The logged-in carrier user and the carrier figures fetched for it.
 */
@EBean(scope = EBean.Scope.Singleton)
public class AnntoBean extends BaseBean {

    /**
     * A user as the server answers a login.
     */
    public static class User {
        private String uid;
        private String jid;
        private String companyId;
        private String role;
        private String rolesTag;

        public String getUid() {
            return uid;
        }

        public String getJid() {
            return jid;
        }

        public String getCompanyId() {
            return companyId;
        }

        public String getRole() {
            return role;
        }

        public String getRolesTag() {
            return rolesTag;
        }
    }

    @App
    AnntoApplication application;

    private volatile User user;

    /**
     * The logged-in user, or null.
     */
    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * The company's rate of one kind (type) for this (month "0") or last month ("1"); null when
     * the call fails.
     */
    public CarrierVateResult getCarrierVateResult(String companyId, String type, String month) {
        return application.getAnntoRestClient().getCarrierVateResult(companyId, type, month);
    }
}
