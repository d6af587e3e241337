/*
 * Carries out the unsubscribe item chosen in the sheet that a tile tap opens in edit mode.
 */
package com.taldatec.beenews.activity;

import zhangphil.iosdialog.widget.ActionSheetDialog;

class SheetDeleteListener implements ActionSheetDialog.OnSheetItemClickListener{
	final IconClickListener parent;
	SheetDeleteListener(IconClickListener parent)  {
		this.parent = parent;
	}
	@Override
	public void onClick(int which) {
		if (parent.gridAdapter.unsubscribe(parent.position)) {
			// Grid position 0 is the add tile, so the list entry is at position - 1.
			parent.gridAdapter.fragment.subscribes.remove(parent.position - 1);
			parent.gridAdapter.fragment.adapter.refreshGrid();
		} 
	}
}
