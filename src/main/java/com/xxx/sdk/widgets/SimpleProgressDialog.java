/*
 * Progress dialog that shows a looping frame animation and an optional message, using named SDK
 * resources. The layout is set in onCreate, which Dialog runs on the first show. Before that,
 * setMsg finds no message view and its text is dropped.
 */
package com.xxx.sdk.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.xxx.sdk.core.utils.ResourceUtils;

public class SimpleProgressDialog extends Dialog {

	private Context context;
	
	public SimpleProgressDialog(Context context) {
		// Uses a theme looked up by resource name when the caller gives none.
		super(context, ResourceUtils.getResourceID(context, "R.style.X_AlertDialog_Exit"));
		this.context = context;
	}

	
	
	public SimpleProgressDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtils.getResourceID(context, "R.layout.x_progress_dialog"));

		ImageView view = (ImageView) findViewById(ResourceUtils.getResourceID(context, "R.id.x_loadingimage"));
		view.setImageResource(ResourceUtils.getResourceID(context, "R.anim.x_progress_round"));
		// The cast needs the named resource to be a frame animation list. start is called once the
		// ImageView holds the drawable.
		AnimationDrawable animationDrawable = (AnimationDrawable) view.getDrawable();
		animationDrawable.start();
	}



	public void setMsg(String msgString) {
		TextView msgView = (TextView) findViewById(ResourceUtils.getResourceID(context, "R.id.x_loadingmsg"));
		if(msgView!=null) {
			msgView.setText(msgString);
		}
	}
	
}
