/*
 * Static entry point for the session module's SessionManager, SessionController and ISessionFlow.
 * Every getter and setter forwards to one SessionCreator instance. SDKBaseCreator returns a custom
 * object when one is set, and otherwise asks the factories below for a default once.
 */
package com.synerel.sdk.custom;

import com.synerel.sdk.session.control.SessionController;
import com.synerel.sdk.session.control.flow.ISessionFlow;
import com.synerel.sdk.session.control.flow.SessionFlow;
import com.synerel.sdk.session.manager.SessionManager;

/**
 * 登录模块创建器
 */
public class SessionCreator extends SDKBaseCreator<SessionManager, SessionController, ISessionFlow> {

    /**
     * Built at class load, so the static accessors always have an instance. Passing null to any
     * setter restores the cached default.
     */
    private static SessionCreator sInstance = new SessionCreator();

    public final static SessionManager getSessionManager() {
        return sInstance.getManager();
    }

    public static void setSessionManager(SessionManager sessionManager) {
        sInstance.setCustomManager(sessionManager);
    }

    public final static SessionController getSessionController() {
        return sInstance.getController();
    }

    public static void setSessionController(SessionController sessionController) {
        sInstance.setCustomController(sessionController);
    }

    public final static ISessionFlow getSessionFlow() {
        return sInstance.getFlow();
    }

    public static void setSessionFlow(ISessionFlow sessionFlow) {
        sInstance.setCustomFlow(sessionFlow);
    }

    /**
     * Invoked only through SDKBaseCreator while no default Manager is cached, already under the
     * same class lock.
     */
    @Override
    protected SessionManager createDefaultManager() {
        synchronized (SessionCreator.class) {
            return new SessionManager();
        }
    }

    @Override
    protected SessionController createDefaultController() {
        synchronized (SessionCreator.class) {
            return new SessionController();
        }
    }

    @Override
    protected ISessionFlow createDefaultFlow() {
        synchronized (SessionCreator.class) {
            return new SessionFlow();
        }
    }
}
