/*
 * Generic holder that resolves a module's Manager, Controller and Flow the same way. A non-null
 * custom object set through the matching setter is returned directly; otherwise a default made by
 * the subclass's abstract factory is created once and cached. The three kinds are independent, so
 * replacing only the Controller leaves the default Manager and Flow in use.
 */
package com.synerel.sdk.custom;

/**
 * 模块创建器的基类：管理模块的Manager、Controller、Flow。
 * 设置了自定义的实例时使用自定义的，否则在第一次获取时创建默认实例。
 *
 * @param <M> Manager
 * @param <C> Controller
 * @param <F> Flow
 */
public abstract class SDKBaseCreator<M, C, F> {

    private M mCustomManager;
    private M mDefaultManager;

    private C mCustomController;
    private C mDefaultController;

    private F mCustomFlow;
    private F mDefaultFlow;

    public M getManager() {
        if (mCustomManager != null) {
            return mCustomManager;
        }
        // Locks on the runtime subclass's Class object, the same lock the subclass factories take,
        // and checks again inside the lock. This way two threads racing on first access build only
        // one default.
        synchronized (getClass()) {
            if (mDefaultManager == null) {
                mDefaultManager = createDefaultManager();
            }
            return mDefaultManager;
        }
    }

    /**
     * 设置为null恢复使用默认实例
     */
    public void setCustomManager(M manager) {
        mCustomManager = manager;
    }

    public C getController() {
        if (mCustomController != null) {
            return mCustomController;
        }
        synchronized (getClass()) {
            if (mDefaultController == null) {
                mDefaultController = createDefaultController();
            }
            return mDefaultController;
        }
    }

    public void setCustomController(C controller) {
        mCustomController = controller;
    }

    public F getFlow() {
        if (mCustomFlow != null) {
            return mCustomFlow;
        }
        synchronized (getClass()) {
            if (mDefaultFlow == null) {
                mDefaultFlow = createDefaultFlow();
            }
            return mDefaultFlow;
        }
    }

    public void setCustomFlow(F flow) {
        mCustomFlow = flow;
    }

    protected abstract M createDefaultManager();

    protected abstract C createDefaultController();

    protected abstract F createDefaultFlow();
}
