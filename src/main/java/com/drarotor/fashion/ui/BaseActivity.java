/*
 * Base FragmentActivity for the app's screens, giving every subclass shared image options, cache
 * and display-metrics fields, analytics hooks, a home-key timestamp and helpers for fragment-based
 * dialogs. onCreate adds the activity to a static list, and onDestroy removes it. onResume and
 * onPause register and unregister one static receiver, which records the time of a home-key press
 * in mBackGroundTime. Each show helper builds an AlertDialogFragment whose arguments carry a type
 * code and message, attaches an optional DialogListener and shows it under a tag. onCreateDialog
 * switches on that type code, and the dismiss helpers look fragments up by the same tags.
 */
package com.drarotor.fashion.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tendcloud.tenddata.TCAgent;
import com.drarotor.fashion.R;
import com.drarotor.fashion.VfashionApplication;
import com.drarotor.fashion.cache.AppCache;
import com.drarotor.fashion.utils.LogUtil;
import com.jalsalia.sdk.viplog.CpPage;

import java.util.ArrayList;

public class BaseActivity extends FragmentActivity {	
	/**
	 * The type argument alone decides the dialog's layout, buttons and cancel behaviour. Callers
	 * create it through newInstance so type and message live in the fragment arguments, then
	 * attach callbacks with setListener before showing.
	 */
	public static class AlertDialogFragment extends DialogFragment {
		private boolean isTaskCanceled = false;
		/**
		 * Only type and message are stored here, so "ok_msg" and "cancel_msg" read back as null in
		 * onCreateDialog. Only DIALOG_CONFIIM_DEFINED uses those two keys.
		 */
		public static AlertDialogFragment newInstance(int type, String msg) {
			AlertDialogFragment f = new AlertDialogFragment();
			Bundle args = new Bundle();
			args.putInt("type", type);
			args.putString("msg", msg);
			f.setArguments(args);
			return f;
		}		
		
		/**
		 * Use this overload for DIALOG_CONFIIM_DEFINED: the two extra strings become the positive
		 * and negative button labels.
		 */
		public static AlertDialogFragment newInstance(int type, String msg, String ok_msg,
				String cancel_msg) {
			AlertDialogFragment f = new AlertDialogFragment();
			Bundle args = new Bundle();
			args.putInt("type", type);
			args.putString("msg", msg);
			args.putString("ok_msg", ok_msg);
			args.putString("cancel_msg", cancel_msg);
			f.setArguments(args);
			return f;
		}		

		@Override
		public void onSaveInstanceState(Bundle outState) {
		    super.onSaveInstanceState(outState);
		}		

		/**
		 * All four arguments are read first and one dialog is built per type code. A code that
		 * matches no case leaves alertDialog null, and that null is returned.
		 */
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			String msg = getArguments().getString("msg");
			String ok_msg = getArguments().getString("ok_msg");
			String cancel_msg = getArguments().getString("cancel_msg");
			int type = getArguments().getInt("type");
			AlertDialog alertDialog = null;
			switch (type) {
			case DIALOG_ERROR:
				alertDialog = new AlertDialog.Builder(getActivity())
						.setMessage(msg)
						.setPositiveButton(R.string.ok_txt,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int whichButton) {
										dismissAllowingStateLoss();
									}
								})
						.create();
				break;
			// The plain two-button confirm and the update prompt share one builder. The button
			// labels are picked by testing type again, and only the update prompt gets a title.
			case DIALOG_CONFRIM:
			case DIALOG_CONFIRM_UPDATE_UNCUSTOM:
				alertDialog = new AlertDialog.Builder(getActivity())
						.setMessage(msg)
						.setPositiveButton(
								type==DIALOG_CONFRIM ? R.string.ok_txt : R.string.update_txt,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int whichButton) {
										// The listener is optional; with none set, pressing the
										// button only dismisses the fragment.
										if (mCallBack != null)
											mCallBack.confrim();
										// dismissAllowingStateLoss lets a click that arrives after
										// the activity saved its state close the dialog without
										// throwing.
										dismissAllowingStateLoss();
									}

								})
						.setNegativeButton(
								type==DIALOG_CONFRIM ? R.string.cancel : R.string.update_cancel,
								new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										if (mCallBack != null) {
											mCallBack.cancel();
										}
										dismissAllowingStateLoss();
									}
								}).create();
				if (type == DIALOG_CONFIRM_UPDATE_UNCUSTOM) {
					alertDialog.setTitle("有新版本啦！");
				}
				// Here cancelability is set on the fragment, which applies it to its dialog, so
				// neither the back key nor an outside tap closes this prompt.
				setCancelable(false);
				alertDialog.setCanceledOnTouchOutside(false);
				break;
			// This type uses the dialog_version layout instead of builder buttons. Confirm and
			// cancel are wired as view click listeners on btOk and btCancel, and msg fills
			// version_des.
			case DIALOG_CONFIRM_UPDATE: {
				alertDialog = new AlertDialog.Builder(getActivity()).create();
				LayoutInflater inflater = LayoutInflater.from(getActivity());
				View viewDialog = inflater.inflate(R.layout.dialog_version,
						null);
				alertDialog.setView(viewDialog);
				alertDialog.show();
				alertDialog.setCancelable(false);
				alertDialog.setCanceledOnTouchOutside(false);
				Button btOk = (Button) viewDialog.findViewById(R.id.btOk);
				Button btCancel = (Button) viewDialog
						.findViewById(R.id.btCancel);
				TextView version_des = (TextView)viewDialog.findViewById(R.id.version_des);
				version_des.setText(msg);
				btOk.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mCallBack != null) {
							mCallBack.confrim();
						}
						dismissAllowingStateLoss();
					}
				});
				btCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mCallBack != null) {
							mCallBack.cancel();
						}
						dismissAllowingStateLoss();
					}
				});
				// Consuming the back key's ACTION_DOWN keeps the dialog open. Every other key
				// event returns false and gets default handling.
				alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK
                                && event.getAction() == KeyEvent.ACTION_DOWN) {
                            return true;
                        }
                        return false;
					}
				});
				break;
			}
			case DIALOG_CONFIRM_OK:
				alertDialog = new AlertDialog.Builder(getActivity())
						.setMessage(msg)
						.setPositiveButton(R.string.ok_txt,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int whichButton) {
										if (mCallBack != null)
											mCallBack.confrim();
										dismissAllowingStateLoss();
									}
								})
						.create();
				setCancelable(false);
				alertDialog.setCanceledOnTouchOutside(false);
				break;
			// These three single-button types share code. The label defaults to ok_txt, becomes
			// know for DIALOG_CONFRIM_2 and update_txt for the single-button update prompt. For
			// example, showKnowDialog passes 16, so the button reads R.string.know.
			case DIALOG_CONFIRM_STAND:
			case DIALOG_CONFRIM_2:
			case DIALOG_CONFIRM_UPDATE_STAND_UNCUSTOM:
				int confirm = R.string.ok_txt;
				if (type == DIALOG_CONFRIM_2) {
					confirm = R.string.know; 
				} else if (type == DIALOG_CONFIRM_UPDATE_STAND_UNCUSTOM) {
					confirm = R.string.update_txt;
				}
				alertDialog = new AlertDialog.Builder(getActivity())
						.setMessage(msg)
						.setPositiveButton(
								confirm,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int whichButton) {
										if (mCallBack != null)
											mCallBack.confrim();
										dismissAllowingStateLoss();
									}
								}).create();
				if (type == DIALOG_CONFIRM_UPDATE_STAND_UNCUSTOM) {
					alertDialog.setTitle("有新版本啦！");
				}
				// Cancelability is set on the dialog here rather than on the fragment, and the key
				// listener below additionally swallows back presses.
				alertDialog.setCancelable(false);
				alertDialog.setCanceledOnTouchOutside(false);
				alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK
                                && event.getAction() == KeyEvent.ACTION_DOWN) {
                            return true;
                        }
                        return false;
					}
				});
				break;
			// Spinner with msg that can be cancelled with back but not by an outside tap. There
			// are no buttons, so the listener is reached only through onClosed in onStop.
			case DIALOG_PROGRESS:
				ProgressDialog dialog = new ProgressDialog(getActivity());
				dialog.setCancelable(true);
				dialog.setCanceledOnTouchOutside(false);
				dialog.setIndeterminate(true);
				dialog.setIcon(android.R.drawable.ic_dialog_info);
				dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				dialog.setMessage(msg);
				alertDialog = dialog;
				break;
			// No message is set; showSmallProgressDialog passes an empty string that this case
			// never reads.
			case SMALL_DIALOG_PROGRESS:
				ProgressDialog smalldialog = new ProgressDialog(getActivity());
				smalldialog.setCancelable(true);
				smalldialog.setCanceledOnTouchOutside(false);
				smalldialog.setIndeterminate(true);
				smalldialog.setProgressStyle(android.R.attr.progressBarStyleSmallInverse);
				alertDialog = smalldialog; 
			break;
			// Built exactly like DIALOG_PROGRESS. The two differ only in the tag their show
			// helpers use, which decides which dismiss helper can find them.
			case DIALOG_PROGRESS_CANCELABLE:
				ProgressDialog dialog2 = new ProgressDialog(getActivity());
				dialog2.setCancelable(true);
				dialog2.setCanceledOnTouchOutside(false);
				dialog2.setIndeterminate(true);
				dialog2.setIcon(android.R.drawable.ic_dialog_info);
				dialog2.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				dialog2.setMessage(msg);				
				alertDialog = dialog2; 
				break;
			// Title comes from R.string.dialog_title and button labels from ok_msg and cancel_msg,
			// so callers must use the four-argument newInstance.
			case DIALOG_CONFIIM_DEFINED:
				   AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				   builder.create();
				   builder.setTitle(getActivity().getResources().getString(R.string.dialog_title));
				   builder.setMessage(msg);
				   builder.setCancelable(false);
				   builder.setPositiveButton(ok_msg, new DialogInterface.OnClickListener() {
				   @Override
				   public void onClick(final DialogInterface dialog, final int which) {
				   if (mCallBack != null)
					   mCallBack.confrim();
				   dismissAllowingStateLoss();
				   }
				   }).setNegativeButton(cancel_msg,
				   new DialogInterface.OnClickListener() {
				   @Override
				   public void onClick(final DialogInterface dialog, final int which) {
				   if (mCallBack != null)
					   mCallBack.cancel();
				   dismissAllowingStateLoss();
				   }
				   }).create();
				   // 对话框显示
				   alertDialog = builder.show();
				setCancelable(false);
				alertDialog.setCanceledOnTouchOutside(false);
				break;	
			
			}
			return alertDialog;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Cleared on every creation; onStop sets it once a listener has been told the dialog
			// closed.
			isTaskCanceled = false;
			
			LogUtil.e("cancel", "oncreate()");
			
		}

		@Override
		public void onStart() {
			super.onStart();
			
			LogUtil.e("cancel", "onstart()");
		}
		
		/**
		 * onClosed runs on every stop of the fragment, whether from a dismiss or from the host
		 * leaving the screen. A listener therefore gets onClosed as well as confrim or cancel
		 * after a button press.
		 */
		@Override
		public void onStop() {
			super.onStop();
			LogUtil.e("cancel", "onstop()");
			if (mCallBack != null){
				mCallBack.onClosed();
				isTaskCanceled = true;
				LogUtil.e("cancel", "mCallBack");
			}
		}

		@Override
		public void onDestroyView() {
			super.onDestroyView();
			
			LogUtil.e("cancel", "onDestroyView()");
		}

		/**
		 * Kept in a field, not in the arguments, so a fragment that the framework recreates from
		 * its arguments starts with mCallBack null and its buttons only dismiss.
		 */
		private DialogListener mCallBack = null;

		public void setListener(DialogListener listener) {
			this.mCallBack = listener;
		}

		/**
		 * Callback contract: confrim for the positive button, cancel for the negative one,
		 * onClosed from onStop.
		 */
		public interface DialogListener {
			void cancel();
			void confrim();
			void onClosed();
		}
	}

	/**
	 * Shared by all subclasses. Each instance adds itself in onCreate and removes itself in
	 * onDestroy, so the list holds the activities created and not yet destroyed.
	 */
	static protected ArrayList<Activity> activities = new ArrayList<Activity>();
	protected FragmentManager manager = getSupportFragmentManager();

	/**
	 * Type codes stored in the fragment arguments and matched by the nested fragment's switch, so
	 * each value must stay distinct.
	 */
	private static final int DIALOG_ERROR = 0;
	private static final int DIALOG_CONFRIM = 1;
	private static final int DIALOG_CONFIRM_OK = 7;
	private static final int DIALOG_CONFIRM_STAND = 8;
	private static final int DIALOG_CONFIRM_UPDATE = 9;
	private static final int DIALOG_CONFIRM_UPDATE_STAND_UNCUSTOM = 18;
	private static final int DIALOG_CONFIRM_UPDATE_UNCUSTOM = 17;
	private static final int DIALOG_PROGRESS = 3;
	private static final int SMALL_DIALOG_PROGRESS = 4;
	private static final int DIALOG_PROGRESS_CANCELABLE = 5;
	private static final int DIALOG_CONFIIM_DEFINED=6;
	private static final int DIALOG_CONFRIM_2 = 16;
	/**
	 * Milliseconds since the epoch, set when the home key closes system dialogs. onResume of any
	 * subclass except NotificationActivity resets it to 0, so a nonzero value means a home press
	 * has not yet been followed by such a resume.
	 */
	protected static long mBackGroundTime = 0;
	
	// 申请Lg埋点页面实例
	protected CpPage lp_account = null;
	
	/**
	 * One static receiver instance serves all activities. It is registered by whichever activity
	 * resumes and unregistered when that activity pauses.
	 */
	private static BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver(){
		
		String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";
        //The long pressed HOME key event is captured
        String SYSTEM_HOME_KEY_LONG = "recentapps";
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
            
            // The "reason" extra separates a home press ("homekey") from a long press
            // ("recentapps"). Only the first records a time; the long press branch is empty.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                    //点击Home键
                	mBackGroundTime = System.currentTimeMillis();
                } else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
                    //长按Home键,进入到最近运行的程序列表
                }
            }
		}
		
	};
	
	public AppCache mAppCache;
	/**
	 * Read from the application when the activity object is constructed, before onCreate runs.
	 */
	protected ImageLoader mImageLoader = VfashionApplication.getImageLoader();
	protected DisplayImageOptions options;
	/**
	 * Evaluated per instance from the runtime class, so a subclass named FooActivity gets the tag
	 * "FooActivity".
	 */
	protected final String TAG = getClass().getSimpleName();
	/**
	 * 屏幕尺寸，onCreate中取得
	 */
	protected DisplayMetrics mDisplayMetrics;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// default_img shows while loading, for an empty URI and on failure. Images are cached in
		// memory and on disk, and EXIF rotation is honoured. RGB_565 uses 2 bytes per pixel
		// instead of ARGB_8888's 4, halving bitmap memory.
		options = 
			new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_img)
			.showImageForEmptyUri(R.drawable.default_img)
			.showImageOnFail(R.drawable.default_img)
			.cacheInMemory(true).cacheOnDisk(true)
		    .considerExifParams(true)
		    .bitmapConfig(Bitmap.Config.RGB_565)
		    .build();
		
		mAppCache = VfashionApplication.getAppCache();
		mDisplayMetrics = getResources().getDisplayMetrics();

		activities.add(this);
	}

	@Override
	protected void onResume() {		
		super.onResume();
		TCAgent.onResume(this);		
		// This call must stay paired with unregisterReceiver in onPause, because Android throws
		// IllegalArgumentException when unregistering a receiver that is not registered.
		registerReceiver(mHomeKeyEventReceiver, 
		   new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		// A NotificationActivity resume keeps the home-key timestamp, while every other screen
		// clears it.
		if (!(this instanceof NotificationActivity)) {
			mBackGroundTime = 0;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
		unregisterReceiver(mHomeKeyEventReceiver);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		activities.remove(this);
	}
	/**
	 * Starts the target from root's context with no extras or flags; root need not be this
	 * activity.
	 */
	public void launchActivity(Activity root, Class<?> activity) {
		Intent in = new Intent(root, activity);
		root.startActivity(in);
	}

	/**
	 * text is a string resource id resolved here. The "cancelableProgressDialog" tag is the one
	 * dismissCancelableProgressDialog looks up.
	 */
	public void showCancelableProgressDialog(int text,
			final AlertDialogFragment.DialogListener listener) {
		DialogFragment newFragment = AlertDialogFragment.newInstance(
				DIALOG_PROGRESS_CANCELABLE, getResources().getString(
						text));
		((AlertDialogFragment) newFragment).setListener(listener);
		newFragment.show(manager, "cancelableProgressDialog");
	}

	/**
	 * No listener is attached, so the single OK button only dismisses. Both error overloads share
	 * the "alertDialog" tag.
	 */
	public void showErrorDialog(int text) {
		DialogFragment newFragment = AlertDialogFragment.newInstance(
				DIALOG_ERROR, getResources().getString(text));
		newFragment.show(manager, "alertDialog");
	}

	public void showErrorDialog(String text) {
		DialogFragment newFragment = AlertDialogFragment.newInstance(
				DIALOG_ERROR, text);
		newFragment.show(manager, "alertDialog");
	}

	public void showConfirmDialog(String text,
			final AlertDialogFragment.DialogListener listener) {
		DialogFragment newFragment = AlertDialogFragment.newInstance(
				DIALOG_CONFRIM, text);
		((AlertDialogFragment) newFragment).setListener(listener);
		newFragment.show(manager, "alertDialog");
	}
	
	public void showConfirmDialogOk(String text,
			final AlertDialogFragment.DialogListener listener) {
		DialogFragment newFragment = AlertDialogFragment.newInstance(
				DIALOG_CONFIRM_OK, text);
		((AlertDialogFragment) newFragment).setListener(listener);
		newFragment.show(manager, "alertDialog");
	}
	
	/**
	 * true gives the two-button confirm. false gives the single-button DIALOG_CONFIRM_STAND, which
	 * back and outside taps cannot close.
	 */
	public void showConfirmDialog(String text,boolean type,
			final AlertDialogFragment.DialogListener listener) {
		DialogFragment newFragment;
		if (type) {
		    newFragment = AlertDialogFragment.newInstance(
				DIALOG_CONFRIM, text);
		} else {
		    newFragment = AlertDialogFragment.newInstance(
				DIALOG_CONFIRM_STAND, text);
		}
		((AlertDialogFragment) newFragment).setListener(listener);
		newFragment.show(manager, "alertDialog");
	}
	/**
	 * true gives the titled two-button update prompt with update_txt and update_cancel. false
	 * gives a single update button with no way to decline.
	 */
	public void showConfirmUpdateDialog(String text, boolean type,
			final AlertDialogFragment.DialogListener listener) {
		DialogFragment newFragment;
		if (type) {
		    newFragment = AlertDialogFragment.newInstance(
		    		DIALOG_CONFIRM_UPDATE_UNCUSTOM, text);
		} else {
		    newFragment = AlertDialogFragment.newInstance(
		    		DIALOG_CONFIRM_UPDATE_STAND_UNCUSTOM, text);
		}
		((AlertDialogFragment) newFragment).setListener(listener);
		newFragment.show(manager, "alertDialog");
	}

	public void showKnowDialog(String text,
			final AlertDialogFragment.DialogListener listener) {
		DialogFragment newFragment = AlertDialogFragment.newInstance(
				DIALOG_CONFRIM_2, text);
		((AlertDialogFragment) newFragment).setListener(listener);
		newFragment.show(manager, "alertDialog");
	}
	
	
	/**
	 * Unlike its name suggests, the title is fixed to R.string.dialog_title; only the message and
	 * both button labels come from the caller.
	 */
	public void showConfirmDialogTitle(String text,String ok_msg, String cancel_msg,
			final AlertDialogFragment.DialogListener listener) {
		DialogFragment newFragment = AlertDialogFragment.newInstance(
				DIALOG_CONFIIM_DEFINED, text,ok_msg,cancel_msg);
		((AlertDialogFragment) newFragment).setListener(listener);
		newFragment.show(manager, "alertDialog");
	}

	/**
	 * Unlike the overload below, this does not check for an existing fragment and shows a new one
	 * on every call.
	 */
	public void showProgressDialog(String msg) {
		DialogFragment newFragment = AlertDialogFragment.newInstance(
				DIALOG_PROGRESS, msg);
		newFragment.show(manager, "progressDialog");
	}
	
	/**
	 * Showing is skipped when a fragment tagged "progressDialog" is already added, so repeated
	 * calls during one load keep a single spinner and the first listener.
	 */
	public void showProgressDialog(String msg,final AlertDialogFragment.DialogListener listener) {
		DialogFragment dt = (DialogFragment) manager.findFragmentByTag("progressDialog");
		if (dt == null || !dt.isAdded()) {
			DialogFragment newFragment = AlertDialogFragment.newInstance(
					DIALOG_PROGRESS, msg);
			((AlertDialogFragment) newFragment).setListener(listener);
			newFragment.show(manager, "progressDialog");
			
		}
		
	}

	public void showSmallProgressDialog() {
		DialogFragment newFragment = AlertDialogFragment.newInstance(
				SMALL_DIALOG_PROGRESS, "");
		newFragment.show(manager, "smallProgressDialog");
	}	
	
	/**
	 * Does nothing when no fragment has this tag, so it may be called without a matching show.
	 */
	public void dismissCancelableProgressDialog() {
		DialogFragment dt = (DialogFragment) manager.findFragmentByTag("cancelableProgressDialog");
		if (dt != null) {
			dt.dismissAllowingStateLoss();
		}
	}

	public void dismissProgressDialog() {
		DialogFragment dt = (DialogFragment) manager.findFragmentByTag("progressDialog");
		if (dt != null) {
			dt.dismissAllowingStateLoss();
		}
	}	
	
	public void dismissSmallProgressDialog() {
		DialogFragment dt = (DialogFragment) manager.findFragmentByTag("smallProgressDialog");
		if (dt != null) {
			dt.dismissAllowingStateLoss();
		}
	}
}
