// Stand-in for the Google Mobile Ads banner: loadAd shows a plain placeholder banner.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
	}

	public void loadAd(AdRequest request) {
		setBackgroundColor(Color.rgb(255, 213, 79));
		setTextColor(Color.BLACK);
		setText("Ad");
	}
}
