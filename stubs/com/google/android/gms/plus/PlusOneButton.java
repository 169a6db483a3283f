/*
 * Stand-in for Google Play services' +1 button (com.google.android.gms.plus.PlusOneButton), which
 * no registry serves as a plain library. It is a button showing "+1"; a click hands the listener
 * an intent that views the url given to initialize.
 */
package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

public class PlusOneButton extends Button implements View.OnClickListener {

	public interface OnPlusOneClickListener {
		void onPlusOneClick(Intent intent);
	}

	private String url;
	private OnPlusOneClickListener listener;

	public PlusOneButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("+1");
		setOnClickListener(this);
	}

	/**
	 * The request code is ignored here, while the Play services button uses it to start its +1
	 * activity for a result.
	 */
	public void initialize(String url, int activityRequestCode) {
		this.url = url;
	}

	public void setOnPlusOneClickListener(OnPlusOneClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (listener != null && url != null) {
			listener.onPlusOneClick(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}
	}
}
