/*
 * A yes-or-no popup drawn from the popup_rec_stop layout.
 */
package com.dormevia.jlm.es;

public class PopupRecordStopActivity extends PopupYesNoActivity {

	public PopupRecordStopActivity() {
		super(R.layout.popup_rec_stop);
	}
}
