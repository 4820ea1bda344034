package com.telbero.android.lib.view.custom.dialog;

/**
 * The activity that shows a ServerConfigDialog
 */
public interface ServerConfigDialogListener {
	
	/**
	 * called when the dialog is left by back or cancel
	 */
	void onBackNavigationRequested();
}
