/*
 * Click handler that opens the popup's url with an ACTION_VIEW intent when it is non-empty, and
 * closes the popup in both cases.
 */
package com.lanlerio;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class PopOkClickListener implements View.OnClickListener {
	final ShowPopUp popup;
	PopOkClickListener(ShowPopUp popup){
		this.popup = popup;
	}
	@Override
	public void onClick(View v) {
				if(!popup.url.equals("")){
					Intent intent = new Intent(Intent.ACTION_VIEW);
			        intent.setData(Uri.parse(popup.url));
			        popup.startActivity(intent);
			        
			        popup.finish();
				}else{
					popup.finish();
				}
	}

}
