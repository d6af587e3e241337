/*
 * Cancel on the bind-data dialog: posts empty lists under the old uid and skips the reload.
 */
package com.taldatec.beenews.account;

import com.taldatec.beenews.ui.CommonDialog;

final class NoSyncAction implements CommonDialog.OnButtonClickListener {
	@Override
	public void onButtonClick() {
		AccountManager.syncData(false);
	}
}
