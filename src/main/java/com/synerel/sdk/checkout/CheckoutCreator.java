/*
 * Wires the checkout module's three parts through one static CheckoutCreator held in sInstance: a
 * Manager for requests, a Controller for user actions and a Flow for screen navigation. The static
 * getters and setters forward to SDKBaseCreator methods on that instance, and the factory hooks at
 * the end supply plain new objects as defaults. The class also hands out the checkout fragments
 * and the address-list adapter by asking the shared FragmentCreator and CartAdapterCreator for a
 * fixed type.
 */
package com.synerel.sdk.checkout;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.synerel.sdk.cart.ui.adapter.CartAdapterCreator;
import com.synerel.sdk.checkout.control.CheckoutController;
import com.synerel.sdk.checkout.control.CheckoutFlow;
import com.synerel.sdk.checkout.control.CheckoutManager;
import com.synerel.sdk.checkout.ui.CheckoutAddressListAdapter;
import com.synerel.sdk.custom.FragmentCreator;
import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.custom.SDKBaseCreator;

/**
 * 结算模块创建器
 */
public class CheckoutCreator extends SDKBaseCreator<CheckoutManager, CheckoutController, CheckoutFlow> {
    
    /**
     * Created eagerly when the class loads, so every static method below works on this same
     * instance.
     */
    private static CheckoutCreator sInstance = new CheckoutCreator();
    
    // Manager
    
    /**
     * 获取结算Manager
     * @return
     */
    public final static CheckoutManager getCheckoutManager() {
        return sInstance.getManager();
    }
    
    /**
     * 设置自定义Manager
     * @param checkoutManager
     */
    public static void setCheckoutManager(CheckoutManager checkoutManager) {
        sInstance.setCustomManager(checkoutManager);
    }
    
    // Controller
    
    /**
     * 获取结算Controller
     * @return
     */
    public final static CheckoutController getCheckoutController() {
        return sInstance.getController();
    }
    
    /**
     * 设置自定义Controller
     * @param checkoutController
     */
    public static void setCheckoutController(CheckoutController checkoutController) {
        sInstance.setCustomController(checkoutController);
    }
    
    // Flow
    
    /**
     * 获取结算Flow
     * @return
     */
    public final static CheckoutFlow getCheckoutFlow() {
        return sInstance.getFlow();
    }
    
    /**
     * 设置自定义Flow
     * @param checkoutFlow
     */
    public static void setCheckoutFlow(CheckoutFlow checkoutFlow) {
        sInstance.setCustomFlow(checkoutFlow);
    }
    
    // 获取结算界面
    

    /**
     * 从购物车跳转到结算界面
     */
    public static Fragment getCheckoutMainFragment() {
    	return FragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_NewCheckoutMainFragment);
    }
    
    /**
     * 从详情跳转到海淘结算界面
     * @return
     */
    public static Fragment getHaitaoCheckoutMainFragment() {
    	return FragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_HaitaoCheckoutMainFragment);
    }    
    
    
    /**
     * 获取地址列表Adapter
     * @param ctx
     * @return
     */
    public static CheckoutAddressListAdapter getCheckoutAddressListAdapter(Context ctx) {
    	// The adapter factory returns a general type, so the result is cast; if the factory yields
    	// another adapter class for this type, this line throws ClassCastException.
    	return (CheckoutAddressListAdapter) CartAdapterCreator.getInstance().createAdapter(ctx, ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_CHECKOUT_ADDRESS_LIST);
    }        
    
    @Override
    protected CheckoutManager createDefaultManager() {
        // Builds a new default Manager each time the base class asks for one; the lock on the
        // class object serializes this with the other two default factories.
        synchronized (CheckoutCreator.class) {
            return new CheckoutManager();
         }
    }

    @Override
    protected CheckoutController createDefaultController() {
        synchronized (CheckoutCreator.class) {
            return new CheckoutController();
         }
    }

    @Override
    protected CheckoutFlow createDefaultFlow() {
        synchronized (CheckoutCreator.class) {
            return new CheckoutFlow();
         }
    }	
}
