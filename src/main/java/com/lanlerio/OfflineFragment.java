/*
 * Builds its view in code, a single centered ZawgyiTextView, and checks the host activity's
 * starting intent for the flag.
 */
package com.lanlerio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * MainActivity's screen when offline. When AdsActivity sent the user here for lack of a
 * connection ("showDialog"), the no-internet toast shows too.
 */
public class OfflineFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ZawgyiTextView message = new ZawgyiTextView(getActivity());
		message.setGravity(Gravity.CENTER);
		message.setText(R.string.no_internet_alert);
		// The flag is read from the activity's intent, not stored, so the toast shows each time
		// this view is created for that intent, not only the first time.
		if (getActivity().getIntent().getBooleanExtra("showDialog", false)) {
			ZawgyiToast toast = new ZawgyiToast(getActivity());
			toast.setMessage(getString(R.string.no_internet_alert));
			toast.show();
		}
		return message;
	}
}
