package com.telbero.android.lib.view.custom.container;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Container for the splash screen of a main activity
 */
public class SGSplashScreenContainer extends FrameLayout {
	
	/**
	 * constructor used when inflated from a layout
	 */
	public SGSplashScreenContainer(Context pContext, AttributeSet pAttributes) {
		super(pContext, pAttributes);
	}
}
