/*
 * Base for calls that keep a replaceable SessionManager and must supply their relative REST
 * service URI, which BaseCall builds from its service table.
 */
package com.ibm.ecm.api.impl.call;

import com.ibm.ecm.api.impl.login.SessionManager;

public abstract class RequestCall {
    private SessionManager sessionManager;

    public RequestCall(SessionManager sessionManager) {
        setSessionManager(sessionManager);
    }

    public void setSessionManager(SessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    public abstract String getRESTServiceURI();

}
