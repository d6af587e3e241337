// Stand-in for zhangphil's iOS-style zhangphil.iosdialog.widget.ActionSheetDialog: an AlertDialog listing the items;
// a tap calls the item's listener with the item's 1-based index, as the original does.
package zhangphil.iosdialog.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

public class ActionSheetDialog {
	/**
	 * Only Red exists here; the library's enum also has Blue, its default item colour.
	 */
	public enum SheetItemColor {
		Red
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	private final AlertDialog.Builder builder;
	private final List<String> names = new ArrayList<String>();
	private final List<OnSheetItemClickListener> listeners = new ArrayList<OnSheetItemClickListener>();
	private boolean canceledOnTouchOutside;

	public ActionSheetDialog(Context context) {
		builder = new AlertDialog.Builder(context);
	}

	public ActionSheetDialog builder() {
		return this;
	}

	public ActionSheetDialog setTitle(String title) {
		builder.setTitle(title);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancelable) {
		builder.setCancelable(cancelable);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		canceledOnTouchOutside = cancel;
		return this;
	}

	/**
	 * The colour is ignored here, while the library paints each item's text with it.
	 */
	public ActionSheetDialog addSheetItem(String name, SheetItemColor color, OnSheetItemClickListener listener) {
		names.add(name);
		listeners.add(listener);
		return this;
	}

	public void show() {
		builder.setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				listeners.get(which).onClick(which + 1);
			}
		});
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		dialog.show();
	}
}
