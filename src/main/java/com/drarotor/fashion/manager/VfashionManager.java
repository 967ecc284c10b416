/*
 * Static gateway from UI code to the remote API and to the SDK session and cart modules. Most
 * methods hand a request param and a result class to AQueryCallbackUtil and forward success or
 * failure unchanged to the caller's callback. Cart-count and user-info requests read token and
 * secret from the current Session user entity, so a signed-in user is expected first.
 * requestCartOnce is shared static state: after the first successful cart fetch, later calls
 * answer from the cached cart. getUserInfo also stores its result in the application and announces
 * the outcome by local broadcast.
 */
package com.drarotor.fashion.manager;

import android.content.Context;

import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.api.VipBaseSecretParam;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.drarotor.fashion.VfashionApplication;
import com.drarotor.fashion.api.VfashionApiConfig;
import com.drarotor.fashion.manager.model.request.BrandsListParam;
import com.drarotor.fashion.manager.model.request.BrandsSimpleListParam;
import com.drarotor.fashion.manager.model.request.CheckVersionParam;
import com.drarotor.fashion.manager.model.request.GetActivityListParam;
import com.drarotor.fashion.manager.model.request.GetBulletinParam;
import com.drarotor.fashion.manager.model.request.GetCartCountParam;
import com.drarotor.fashion.manager.model.request.GetCategoriesParam;
import com.drarotor.fashion.manager.model.request.GetEntranceParam;
import com.drarotor.fashion.manager.model.request.GetProductListParam;
import com.drarotor.fashion.manager.model.request.GoodsDetailParam;
import com.drarotor.fashion.manager.model.request.UpdateUserInfoParam;
import com.drarotor.fashion.manager.model.request.UserConfigParam;
import com.drarotor.fashion.manager.model.result.BrandsListResult;
import com.drarotor.fashion.manager.model.result.CheckVersionResult;
import com.drarotor.fashion.manager.model.result.GetActivityListResult;
import com.drarotor.fashion.manager.model.result.GetBrandsSimpleListResult;
import com.drarotor.fashion.manager.model.result.GetBulletinResult;
import com.drarotor.fashion.manager.model.result.GetCartCountResult;
import com.drarotor.fashion.manager.model.result.GetCategoriesResult;
import com.drarotor.fashion.manager.model.result.GetEntranceResult;
import com.drarotor.fashion.manager.model.result.GetProductListResult;
import com.drarotor.fashion.manager.model.result.GoodsDetailResult;
import com.drarotor.fashion.manager.model.result.UpdateUserInfoResult;
import com.drarotor.fashion.manager.model.result.UserConfigResult;
import com.drarotor.fashion.manager.model.result.UserInfoEntity;
import com.drarotor.fashion.manager.model.result.UserInfoResult;

public class VfashionManager {
	/**
	 * Process-wide flag set only by a successful requestCartProducts response and never reset in
	 * this class, not even by logout.
	 */
	private static boolean requestCartOnce = false;

	public static void getEntrance(Context context, GetEntranceParam param, final VipAPICallback callback) {
		AQueryCallbackUtil.get(VfashionApiConfig.GET_ENTRANCE, param, GetEntranceResult.class, new VipAPICallback() {
			@Override
			public void onSuccess(Object result) {
				callback.onSuccess(result);
			}

			@Override
			public void onFailed(VipAPIStatus errStatus) {
				callback.onFailed(errStatus);
			}
		});
	}

	/**
	 * Uses commonGet rather than get, as checkVersion does; the remaining requests here use get or
	 * post.
	 */
	public static void getActivityList(Context context, GetActivityListParam param, final VipAPICallback callback) {
		AQueryCallbackUtil.commonGet(VfashionApiConfig.GET_ACTIVITY_LIST, param, GetActivityListResult.class,
				new VipAPICallback() {
					@Override
					public void onSuccess(Object result) {
						callback.onSuccess(result);
					}

					@Override
					public void onFailed(VipAPIStatus errStatus) {
						callback.onFailed(errStatus);
					}
				});
	}

	public static void getEntranceBulletion(Context context, GetBulletinParam param, final VipAPICallback callback) {
		AQueryCallbackUtil.get(VfashionApiConfig.GET_ENTRANCE_BULLETIN, param, GetBulletinResult.class,
				new VipAPICallback() {
					@Override
					public void onSuccess(Object result) {
						callback.onSuccess(result);
					}

					@Override
					public void onFailed(VipAPIStatus errStatus) {
						callback.onFailed(errStatus);
					}
				});
	}

	public static void requestCategoryList(Context context, GetCategoriesParam param, final VipAPICallback callback) {
		AQueryCallbackUtil.get(VfashionApiConfig.GET_CATEGORIES_LIST, param, GetCategoriesResult.class,
				new VipAPICallback() {
					@Override
					public void onSuccess(Object result) {
						callback.onSuccess(result);
					}

					@Override
					public void onFailed(VipAPIStatus errStatus) {
						callback.onFailed(errStatus);
					}
				});
	}

	public static void requestBrandsList(Context context, BrandsListParam param, final VipAPICallback callback) {
		AQueryCallbackUtil.get(VfashionApiConfig.GET_BRANDS_LIST, param, BrandsListResult.class, new VipAPICallback() {
			@Override
			public void onSuccess(Object result) {
				callback.onSuccess(result);
			}

			@Override
			public void onFailed(VipAPIStatus errStatus) {
				callback.onFailed(errStatus);
			}
		});
	}

	/**
	 * Passes the caller's callback straight to the request instead of a forwarding wrapper; since
	 * the wrappers here only forward, the caller sees the same calls.
	 */
	public static void requestBrandsSimpleList(Context context, BrandsSimpleListParam param,
			final VipAPICallback callback) {
		AQueryCallbackUtil.get(VfashionApiConfig.GET_BRANDS_SIMPLE_LIST, param, GetBrandsSimpleListResult.class,
				callback);
	}

	public static void requestProductList(Context context, GetProductListParam param, final VipAPICallback callback) {
		AQueryCallbackUtil.get(VfashionApiConfig.GET_PRODUCTS_LIST, param, GetProductListResult.class,
				new VipAPICallback() {
					@Override
					public void onSuccess(Object result) {
						callback.onSuccess(result);
					}

					@Override
					public void onFailed(VipAPIStatus errStatus) {
						callback.onFailed(errStatus);
					}
				});
	}

	public static void requestGoodsDetail(Context context, GoodsDetailParam param, final VipAPICallback callback) {
		AQueryCallbackUtil.get(VfashionApiConfig.GET_GOODS_DETAIL, param, GoodsDetailResult.class,
				new VipAPICallback() {
					@Override
					public void onSuccess(Object result) {
						callback.onSuccess(result);
					}

					@Override
					public void onFailed(VipAPIStatus errStatus) {
						callback.onFailed(errStatus);
					}
				});
	}

	/**
	 * Runs the login flow first, and one unit of sizeId is added only if the session reports
	 * logged in when that flow calls back. If it does not, the caller's callback is never invoked.
	 */
	public static void addCart(final Context context, final String sizeId, final VipAPICallback callback) {
		Session.startNormalLogin(context, new SessionCallback() {
			@Override
			public void callback(UserEntity user) {
				if (Session.isLogin()) {
					Cart.addToCard(context, sizeId, "1", callback);
				}
			}
		});
	}

	public static void requestCartProducts(final Context context, final VipAPICallback callback) {
		// Once one fetch has succeeded, the caller gets Cart.getCartInfo() synchronously instead
		// of a new request, so this method no longer fetches later server-side cart changes.
		if (requestCartOnce) {
			callback.onSuccess(Cart.getCartInfo());
		} else {
			Cart.requestCartProducts(context, new VipAPICallback() {
				@Override
				public void onSuccess(Object result) {
					// Set before forwarding, so a nested call made from the caller's onSuccess
					// already takes the cached path.
					requestCartOnce = true;
					callback.onSuccess(result);
				}

				@Override
				public void onFailed(VipAPIStatus errStatus) {
					callback.onFailed(errStatus);
				}
			});
		}
	}

	/**
	 * Reads credentials from the session user entity without a login check; the warehouse value is
	 * fixed rather than taken from the caller.
	 */
	public static void getCartCount(final Context context, final VipAPICallback callback) {
		GetCartCountParam param = new GetCartCountParam();
		param.userToken = Session.getUserEntity().getUserToken();
		param.userSecret = Session.getUserEntity().getUserSecret();
		param.warehouse = "VIP_SH";
		AQueryCallbackUtil.get(VfashionApiConfig.GET_CART_NUM, param, GetCartCountResult.class, new VipAPICallback() {
			@Override
			public void onSuccess(Object result) {
				callback.onSuccess(result);
			}

			@Override
			public void onFailed(VipAPIStatus errStatus) {
				callback.onFailed(errStatus);
			}
		});
	}

	/**
	 * Wraps the caller's SessionCallback so that it receives whatever user entity the login flow
	 * passes back.
	 */
	public static void login(final Context context, final SessionCallback callback) {
		Session.startNormalLogin(context, new SessionCallback() {
			@Override
			public void callback(UserEntity loginResult) {
				callback.callback(loginResult);
			}
		});
	}

	public static void logout(final Context context, VipAPICallback callback) {
		// The application's stored login info is cleared right after Session.logout returns,
		// whatever its callback later reports.
		Session.logout(context, callback);
		VfashionApplication.clearLoginInfo();
	}

	public static boolean isLogin() {
		return Session.isLogin();
	}

	/**
	 * Like getCartCount, builds the request from the session user's token and secret rather than
	 * from a caller-supplied param.
	 */
	public static void getUserInfo(final Context context, final VipAPICallback callback) {
		VipBaseSecretParam param = new VipBaseSecretParam();
		param.userToken = Session.getUserEntity().getUserToken();
		param.userSecret = Session.getUserEntity().getUserSecret();
		AQueryCallbackUtil.get(VfashionApiConfig.GET_USER_BASE_INFO, param, UserInfoResult.class, new VipAPICallback() {

			@Override
			public void onSuccess(Object result) {
				// The caller is notified before the result is stored, so inside its onSuccess
				// getLoginInfo still holds the previous user info.
				callback.onSuccess(result);
				// The cast relies on the request producing a UserInfoEntity when given
				// UserInfoResult.class.
				VfashionApplication.getLoginInfo().setUserInfo((UserInfoEntity) result);
				// Sent after the result is stored, so a receiver reacting to this action finds the
				// new info already in place.
				LocalBroadcasts.sendLocalBroadcast(VfashionActionConstants.GET_USER_INFO_SUCCESS);
			}

			@Override
			public void onFailed(VipAPIStatus errStatus) {
				callback.onFailed(errStatus);
				// Receivers of the failure action get only the action string, not the error
				// status.
				LocalBroadcasts.sendLocalBroadcast(VfashionActionConstants.GET_USER_INFO_FAILED);
			}
		});
	}

	public static void updateUserInfo(final Context context, UpdateUserInfoParam param, final VipAPICallback callback) {
		// When not logged in, nothing is sent and the callback is never called, so a caller
		// waiting on it needs its own isLogin check.
		if (Session.isLogin()) {
			// The only request in this class sent as a POST.
			AQueryCallbackUtil.post(VfashionApiConfig.UPDATE_USER_BASE_INFO, param, UpdateUserInfoResult.class,
					new VipAPICallback() {

						@Override
						public void onSuccess(Object result) {
							callback.onSuccess(result);
						}

						@Override
						public void onFailed(VipAPIStatus errStatus) {
							callback.onFailed(errStatus);
						}
					});
		}
	}

	public static void checkVersion(final Context context, CheckVersionParam param, final VipAPICallback callback) {
		AQueryCallbackUtil.commonGet(VfashionApiConfig.CHECK_VERSION, param, CheckVersionResult.class,
				new VipAPICallback() {
					@Override
					public void onSuccess(Object result) {
						callback.onSuccess(result);
					}

					@Override
					public void onFailed(VipAPIStatus errStatus) {
						callback.onFailed(errStatus);
					}
				});
	}

	/**
	 * Forwards the user config request and its outcome unchanged, with no login check or stored
	 * state.
	 */
	public static void getUserConfig(final Context context, UserConfigParam param, final VipAPICallback callback) {
		AQueryCallbackUtil.get(VfashionApiConfig.USER_CONFIG, param, UserConfigResult.class,
				new VipAPICallback() {
					@Override
					public void onSuccess(Object result) {
						callback.onSuccess(result);
					}

					@Override
					public void onFailed(VipAPIStatus errStatus) {
						callback.onFailed(errStatus);
					}
				});
	}
}
