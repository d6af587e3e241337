/*
 * Carries out the unsubscribe item chosen in the sheet that a cancel badge opened.
 */
package com.taldatec.beenews.activity;

import zhangphil.iosdialog.widget.ActionSheetDialog;

class CancelSheetListener implements ActionSheetDialog.OnSheetItemClickListener  {
	final  SubscribeItemClickListener parent;
	CancelSheetListener(SubscribeItemClickListener parent) {
		this.parent = parent;
	}
 
	@Override
	public void onClick(int which) {
		if (parent.gridAdapter.unsubscribe(parent.position)) {
			// Grid position 0 is the add tile, so grid position n is list index n - 1; for
			// example, position 2 removes index 1.
			parent.gridAdapter.fragment.subscribes.remove(parent.position - 1);
			parent.gridAdapter.fragment.adapter.refreshGrid();
		} 
	}
}
