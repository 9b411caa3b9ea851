package com.lanlerio;

import android.view.View;

/**
 * Click handler that closes the popup activity and does nothing else.
 */
class PopCancelClickListener implements View.OnClickListener {
	final ShowPopUp popup;
	PopCancelClickListener(ShowPopUp popup){
		this.popup = popup;
	}
	@Override
   public void onClick(View v) {
		popup.finish();
	}

}
