/*
 * Plugs the address module's manager, controller and flow into SDKBaseCreator through a single
 * static instance. The static getters delegate to that instance's getManager, getController and
 * getFlow, and the three createDefault hooks supply the concrete AddressManager, AddressController
 * and AddressFlow objects.
 */
package com.synerel.sdk.address;

import com.synerel.sdk.address.control.AddressController;
import com.synerel.sdk.address.control.AddressFlow;
import com.synerel.sdk.address.control.AddressManager;
import com.synerel.sdk.custom.SDKBaseCreator;

/**
 * 地址模块创建器
 */
public class AddressCreator extends SDKBaseCreator<AddressManager, AddressController, AddressFlow> {

    /**
     * Created eagerly at class load; every static getter goes through it.
     */
    private static AddressCreator sInstance = new AddressCreator();

    /**
     * 获取地址Manager
     */
    public final static AddressManager getAddressManager() {
        return sInstance.getManager();
    }

    /**
     * 获取地址Controller
     */
    public final static AddressController getAddressController() {
        return sInstance.getController();
    }

    /**
     * 获取地址Flow
     */
    public final static AddressFlow getAddressFlow() {
        return sInstance.getFlow();
    }

    @Override
    protected AddressManager createDefaultManager() {
        // Holds the AddressCreator class lock while constructing, the same lock the other two
        // hooks use.
        synchronized (AddressCreator.class) {
            return new AddressManager();
        }
    }

    @Override
    protected AddressController createDefaultController() {
        synchronized (AddressCreator.class) {
            return new AddressController();
        }
    }

    @Override
    protected AddressFlow createDefaultFlow() {
        synchronized (AddressCreator.class) {
            return new AddressFlow();
        }
    }
}
