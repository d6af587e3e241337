/*
 * Runs when the unsubscribe sheet item is chosen. It asks SubscribeManager to remove the parent's
 * entity and, on success, clears the entity's isSub flag and swaps the cell's buttons back to
 * subscribe.
 */
package com.taldatec.beenews.activity;

import android.view.View;
import android.widget.Toast;

import com.taldatec.beenews.R;
import com.taldatec.beenews.data.SubscribeManager;

import zhangphil.iosdialog.widget.ActionSheetDialog;

class UnsubscribeSheetListener
  implements ActionSheetDialog.OnSheetItemClickListener
{
  final UnsubscribeClickListener parent;

  UnsubscribeSheetListener(UnsubscribeClickListener paramUnsubscribeClickListener)
  {
    this.parent = paramUnsubscribeClickListener;
  }

  public void onClick(int index)
  {
	// A false return leaves the cell unchanged and shows the Subscribe_toast_pleaseSubOne toast;
	// the item index is not used.
	if (!SubscribeManager.getInstance().removeSubscribe(this.parent.entity)) {
        Toast.makeText(this.parent.adapter.fragment.activity.getApplicationContext(), R.string.Subscribe_toast_pleaseSubOne, Toast.LENGTH_SHORT).show();
      } else {
        this.parent.entity.setIsSub(false);
        this.parent.holder.unsubscribeButton.setVisibility(View.GONE);
        this.parent.holder.subscribeButton.setVisibility(View.VISIBLE);
      }
	
  }
}
