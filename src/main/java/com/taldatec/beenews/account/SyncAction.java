/*
 * OK on the bind-data dialog: posts the old account's snapshotted lists under its uid and reloads
 * data.
 */
package com.taldatec.beenews.account;

import com.taldatec.beenews.ui.CommonDialog;

final class SyncAction implements CommonDialog.OnButtonClickListener {
	@Override
	public void onButtonClick() {
		AccountManager.syncData(true);
	}
}
