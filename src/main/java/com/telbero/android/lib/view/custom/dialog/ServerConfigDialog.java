/*
 * Builds a debug form for the API server URL, the app identifier and a show-at-start flag, filled
 * in from AppController. OK stores all three in the default preferences and pushes the URL and
 * identifier into AppController. It then asks the activity to report the app version, which now
 * goes to the new server. Cancel or back makes the activity navigate back. The host activity must
 * implement both VersionReportListener and ServerConfigDialogListener, or the casts throw
 * ClassCastException.
 */
package com.telbero.android.lib.view.custom.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.telbero.android.lib.controller.AppController;
import com.telbero.android.listener.VersionReportListener;

/**
 * Debug dialog for the API server URL and the app identifier, and whether it shows at start. Its
 * activity is a VersionReportListener and a ServerConfigDialogListener.
 */
public class ServerConfigDialog extends DialogFragment {
	
	@Override
	public Dialog onCreateDialog(Bundle pSavedInstanceState) {
		final Activity activity = this.getActivity();
		final AppController appController = AppController.getInstance(activity);
		final EditText apiServerUrl = new EditText(activity);
		apiServerUrl.setHint("API server URL");
		apiServerUrl.setText(appController.getApiServerUrl());
		final EditText appIdentifier = new EditText(activity);
		appIdentifier.setHint("app identifier");
		appIdentifier.setText(appController.getAppIdentifier());
		final CheckBox showAtStart = new CheckBox(activity);
		showAtStart.setText("show at start");
		// Starts checked; the box's state is stored as 1 or 0 under show_server_config_dialog.
		showAtStart.setChecked(true);
		LinearLayout form = new LinearLayout(activity);
		form.setOrientation(LinearLayout.VERTICAL);
		form.addView(apiServerUrl);
		form.addView(appIdentifier);
		form.addView(showAtStart);
		
		return new AlertDialog.Builder(activity)
			.setView(form)
			.setPositiveButton(android.R.string.ok, (pDialog, pWhich) -> {
				String url = apiServerUrl.getText().toString();
				String identifier = appIdentifier.getText().toString();
				// The preferences keep the values for later starts. The two setters below apply
				// them to this run right away, so the version report that follows already uses the
				// new URL and identifier.
				PreferenceManager.getDefaultSharedPreferences(activity).edit()
					.putString("sg_api_server_url", url)
					.putString("sg_app_identifier", identifier)
					.putInt("show_server_config_dialog", showAtStart.isChecked() ? 1 : 0)
					.apply();
				ServerConfigDialog.setApiServerUrl(activity, url);
				ServerConfigDialog.setAppIdentifier(identifier);
				((VersionReportListener) activity).onVersionReportRequested();
			})
			.setNegativeButton(android.R.string.cancel, (pDialog, pWhich) -> this.onCancel(pDialog))
			.create();
	}
	
	
	/**
	 * back or cancel: the activity navigates back
	 */
	@Override
	public void onCancel(DialogInterface pDialog) {
		// Runs on back and also through the negative button's lambda, so both ways out reach
		// onBackNavigationRequested.
		super.onCancel(pDialog);
		((ServerConfigDialogListener) this.getActivity()).onBackNavigationRequested();
	}
	
	
	/**
	 * makes the following requests use this API server
	 */
	public static void setApiServerUrl(Context pContext, String pApiServerUrl) {
		// AppController has one instance for the app, so every later send reads this URL.
		AppController.getInstance(pContext).setApiServerUrl(pApiServerUrl);
	}
	
	
	/**
	 * makes the following requests use this app identifier
	 */
	public static void setAppIdentifier(String pAppIdentifier) {
		// A null context works because AppController.getInstance neither keeps nor uses it.
		AppController.getInstance(null).setAppIdentifier(pAppIdentifier);
	}
}
