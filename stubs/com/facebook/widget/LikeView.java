// Stand-in for the Facebook Like button: a plain "Like" label.
package com.facebook.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.TextView;

public class LikeView extends TextView {

	public enum AuxiliaryViewPosition { INLINE }

	public LikeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("Like");
	}

	public void setObjectId(String objectId) {
		setContentDescription("Like " + objectId);
	}

	public void setAuxiliaryViewPosition(AuxiliaryViewPosition position) {
	}

	public static boolean handleOnActivityResult(Context context, int requestCode, int resultCode,
			Intent data) {
		// Always false, whereas the SDK returns true for results it handles.
		return false;
	}
}
