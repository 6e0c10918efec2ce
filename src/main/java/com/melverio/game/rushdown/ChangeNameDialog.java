/*
 * Untitled dialog showing the change-name layout, with a hook for the click handler of its change
 * button.
 */
package com.melverio.game.rushdown;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

public class ChangeNameDialog extends Dialog {

	public ChangeNameDialog(Context context) {
		super(context, R.style.Theme_Dialog_NoTitle);
		init();
	}
	
	private void init() {
		setContentView(R.layout.dialog_change_name);
	}
	
	/**
	 * Finds the button in the layout set during construction, so it works only after the
	 * constructor has run; a second call replaces the earlier listener.
	 */
	public void setOnChangeBtnClickListener(View.OnClickListener listener) {
		Button changeBtn = (Button) findViewById(R.id.dialog_change_btn);
		changeBtn.setOnClickListener(listener);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

}
