/*
 * Shows a modal dialog from the common_dialog layout with a message, an icon and up to two
 * buttons. The setters only store values in fields; onCreate copies them into the views, so they
 * must be called before the dialog is first shown. A button click runs that button's listener, if
 * any, and then calls dismiss. Dismissal plays the exit animation, and its end callback hides the
 * content and posts the real dismissal. The enter animation runs in onStart.
 */
package com.taldatec.beenews.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldatec.beenews.R;

public class CommonDialog extends Dialog implements View.OnClickListener, Animation.AnimationListener {

	private String message;
	private String button1Text;
	private String button2Text;
	/**
	 * Holds a view id: only R.id.dialog_button_1 selects the first button, so zero (unset) or any
	 * other id selects the second.
	 */
	private int defaultButton;
	private int iconResource;
	private View contentView;
	private ImageView iconView;
	private TextView contentText;
	private Button button1;
	private Button button2;
	private OnButtonClickListener listener1;
	private OnButtonClickListener listener2;
	
	/* when set, only the second button is shown */
	boolean singleButton = false;
	
	/**
	 * Field initializers run after the Dialog constructor returns, so getContext() is already
	 * usable here.
	 */
	private AnimationSet enterAnimation = (AnimationSet) AnimationUtils.loadAnimation(getContext(), 
			R.anim.dialog_in);
	private AnimationSet exitAnimation = (AnimationSet) AnimationUtils.loadAnimation(getContext(), 
			R.anim.dialog_out);

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_dialog);
		// A non-null contentView marks that onCreate has run; onStart and dismiss both branch on
		// it.
		contentView = getWindow().getDecorView().findViewById(android.R.id.content);
		contentText = (TextView) findViewById(R.id.content_text);
		iconView = (ImageView) findViewById(R.id.dialog_icon);
		button1 = (Button) findViewById(R.id.dialog_button_1);
		button2 = (Button) findViewById(R.id.dialog_button_2);
		button1.setText(button1Text);
		button2.setText(button2Text);
		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		// For example, after setDefaultButton(R.id.dialog_button_1) the first button starts
		// selected; with no call it stays 0 and the second is selected.
		if (defaultButton == R.id.dialog_button_1) {
			button1.setSelected(true);
		} else {
			button2.setSelected(true);
		}
		contentText.setText(message);
		iconView.setImageResource(iconResource);
		
		if (singleButton) {
			button1.setVisibility(View.GONE);
			button2.setVisibility(View.VISIBLE);
			// A lone button takes a background drawn for the single-button layout.
			button2.setBackgroundDrawable(contentView.getResources().getDrawable(R.drawable.dialog_button_2_only));
		}
	}
	
	public CommonDialog(Context context) {
		super(context, R.style.alert_dialog);
		// Only the exit animation reports back, and onAnimationEnd also checks identity, so the
		// end of the enter animation never dismisses.
		exitAnimation.setAnimationListener(this);
	}
	
	public void setMessage(String msg) {
		if (msg != null) {
			message = msg;
		}
	}
	
	public void setButton1Text(String text) {
		if (text != null) {
			button1Text = text;
		}
	}
	
	public void setButton2Text(String text) {
		if (text != null) {
			button2Text = text;
		}
	}
	
	public void setSingleButton() {
		singleButton = true;
	}
	
	public void setIconResource(int res) {
		// Zero or negative ids are ignored and the previous value (initially 0) is kept.
		if (res > 0) {
			iconResource = res;
		}
	}
	
	public void setDefaultButton(int res) {
		if (res > 0) {
			defaultButton = res;
		}
	}
	
	public void setButton1Listener(OnButtonClickListener listener) {
		listener1 = listener;
	}
	
	public void setButton2Listener(OnButtonClickListener listener) {
		listener2 = listener;
	}

	@Override
	protected void onStart() {
		if (contentView != null) {
			contentView.startAnimation(enterAnimation);
		}
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (animation == exitAnimation && contentView != null) {
			contentView.setVisibility(View.GONE);
			// Posting defers the close until after the animation callback returns, and calling
			// super skips the overridden dismiss, which would otherwise replay the exit animation
			// forever.
			contentView.post(new Runnable() {

				@Override
				public void run() {
					CommonDialog.super.dismiss();
				}
				
			});
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
	
	/**
	 * Plays the exit animation, whose end dismisses; before onCreate it dismisses at once.
	 */
	@Override
	public void dismiss() {
		if (contentView != null) {
			contentView.startAnimation(exitAnimation);
		} else {
			super.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		// A button with no listener still closes the dialog through the dismiss below.
		if (v.getId() == R.id.dialog_button_1 && listener1 != null) {
			listener1.onButtonClick();
		} else if (v.getId() == R.id.dialog_button_2 && listener2 != null) {
			listener2.onButtonClick();
		}
		dismiss();
	}
	
	public interface OnButtonClickListener {
		
		public void onButtonClick();
	}

}
