/*
 * Progress dialog with its own layout that shows a frame animation above a message. The
 * constructor only stores the message and the animation resource. onCreate inflates the layout
 * before starting the animation, so the views exist before they are used. Touches outside the
 * dialog do not close it.
 */
package com.valmetec.yourbike.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmetec.yourbike.R;

public class LoadingDialog extends ProgressDialog {

	private Context context;
	private String message;
	private int iconResId;
	private ImageView loadingIcon;
	private TextView loadingText;
	private AnimationDrawable loadingAnimation;
	
	public LoadingDialog(Context context, String message, int iconResoruceId) {
		super(context);
		this.context = context;
		this.message = message;
		this.iconResId = iconResoruceId;
		setCanceledOnTouchOutside(false);
	}

	private void initViews() {
		setContentView(R.layout.progress_dialog);
		loadingIcon = (ImageView) findViewById(R.id.loadingIv);
		loadingText = (TextView) findViewById(R.id.loadingTv);
	}
	
	/**
	 * The resource must be an animation-list drawable for the cast to succeed; start is posted so
	 * it runs after the view is attached.
	 */
	private void startLoadingAnimation() {
		loadingIcon.setBackgroundResource(iconResId);
        loadingAnimation = (AnimationDrawable) loadingIcon.getBackground();  
        loadingIcon.post(new Runnable(){  
            @Override
            public void run() {  
            	loadingAnimation.start();  
            }  
        });  
        loadingText.setText(message);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		startLoadingAnimation();
	}
}
