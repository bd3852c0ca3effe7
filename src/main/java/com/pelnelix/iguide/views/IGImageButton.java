package com.pelnelix.iguide.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * An image button that looks dimmed while it is disabled.
 */
public class IGImageButton extends ImageButton {

	public IGImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Alpha 0.3 dims the whole view, image and background alike. Enabling restores full
		// opacity.
		setAlpha(enabled ? 1f : 0.3f);
	}
}
