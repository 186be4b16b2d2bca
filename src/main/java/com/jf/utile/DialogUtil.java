/*
 * Static helpers that build Android dialogs: two spinner progress dialogs that the caller must
 * show, and alert dialogs that show themselves with the system-alert window type. The scan-result
 * dialogs show a string resource followed by the static SlidingApplication.scanSongCount. They
 * report the user's acknowledgement by sending empty message 37 to the caller's Handler, and the
 * app parameter is never read.
 */
package com.jf.utile;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.jf.sidemenu.R;
import com.jf.sidemenu.UI.view.CustomDialog;
import com.jf.sidemenu.UI.view.CustomDialog2;
import com.jf.sidemenu.context.SlidingApplication;

public class DialogUtil {
	/**
	 * Each field holds only the most recent dialog built by its method, and the next call
	 * overwrites it.
	 */
	private static ProgressDialog mProgressSpinnerDialog,mProgressSpinnerDialog2;
	private static CustomDialog remindDialog,scanedDialog;
	/**
	 * Cancelable spinner that shows the select_dialog string; the caller must call show().
	 */
	public static ProgressDialog progressDialog(Context context) {
		mProgressSpinnerDialog = new ProgressDialog(context);
		mProgressSpinnerDialog.setMessage(context.getString(R.string.select_dialog)); 
		mProgressSpinnerDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressSpinnerDialog.setCancelable(true);
		return mProgressSpinnerDialog;
	}
	/**
	 * Unlike the one-argument overload, this spinner cannot be cancelled with the back key, so the
	 * caller must dismiss it.
	 */
	public static ProgressDialog progressDialog(Context context,String message) {
		mProgressSpinnerDialog2 = new ProgressDialog(context);
		mProgressSpinnerDialog2.setMessage(message);
		mProgressSpinnerDialog2.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressSpinnerDialog2.setCancelable(false);
		return mProgressSpinnerDialog2;
	}
	public static void showRemindDialog(final Context context) {
	}
	
	
	/**
	 * Only the cancel button is visible, labelled with the ok string, and tapping it sends message
	 * 37. The confirm and never-notify callbacks do nothing.
	 */
	public static void showScanDoneDialog(final Context context, SlidingApplication app,String title,final Handler handler) {
		
		scanedDialog = new CustomDialog(context);
		scanedDialog.setTitle(title);
		scanedDialog.setMessage(context.getString(R.string.scan_file_size) + SlidingApplication.scanSongCount);
		scanedDialog.setCancelText(context.getString(R.string.ok));
		scanedDialog.setBtnConfirmVisibility(View.GONE);
		scanedDialog.setMessageMaxLine(1);
		
		scanedDialog.setOnClickListener(new CustomDialog.OnClickListener() {
			@Override
			public void onConfirm(View button) {
				
			}
			@Override
			public void onCancel(View button) {
				handler.sendEmptyMessage(37);
			}
			@Override
			public void onNeverNotify(View button) {
				
			}
		});
		// TYPE_SYSTEM_ALERT lets the window appear without an activity token, which requires the
		// SYSTEM_ALERT_WINDOW permission; the type must be set before show().
		scanedDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		scanedDialog.show();
		
	}
	public static void showScanCompleteDialog(final Context context, SlidingApplication app,String title,final Handler handler) {
		// The listener is attached after show(). Confirm sends message 37 and dismisses the
		// dialog, while cancel only dismisses it without notifying the handler.
		final CustomDialog2 customDialog2 = new CustomDialog2(context,title,
				context.getString(R.string.scan_file_size) + SlidingApplication.scanSongCount,context.getString(R.string.ok),context.getString(R.string.cancel));
        customDialog2.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        customDialog2.show();
        customDialog2.setClicklistener(new CustomDialog2.ClickListenerInterface() {
            @Override
            public void doConfirm() {
            	handler.sendEmptyMessage(37);
            	customDialog2.dismiss();
            }

            @Override
            public void doCancel() {
            	customDialog2.dismiss();
            }
        });
        
	}
	
	public static void showDialog(final Context context, SlidingApplication app,String title,final Handler handler) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context, 2);
		builder.setTitle(title);
		builder.setMessage(context.getString(R.string.scan_file_size) + SlidingApplication.scanSongCount);
		// The single button is the negative one, labelled with a literal "OK". Its click sends
		// message 37, and AlertDialog then closes itself.
		builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				handler.sendEmptyMessage(37);
			}
		});
		final Dialog d = builder.create();
		// Touches outside do not close it, but the back key still can, and that path sends no
		// message.
		d.setCanceledOnTouchOutside(false);
		d.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		d.show();

	}

	public static void showApplicationRestartDialog(Context mContext,String message) {
		// The dialog has no buttons and is not returned, so only the user can cancel it with the
		// back key. requestWindowFeature must run before show() installs the content view.
		final Dialog mAlertDialog = new AlertDialog.Builder(mContext).setMessage(message).create();
		mAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mAlertDialog.setCanceledOnTouchOutside(false);
		mAlertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		mAlertDialog.show();
	}

	public static void showHostOnlineAlert(Context mContext) {
		AlertDialog host_online_Alert = new AlertDialog.Builder(mContext.getApplicationContext()).create();
		host_online_Alert.setCanceledOnTouchOutside(false);
		host_online_Alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The dialog is built on the application context with no message or buttons, and
		// ColorDrawable(0) makes its window background fully transparent.
		host_online_Alert.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		host_online_Alert.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		host_online_Alert.show();
	}
	
	
}
