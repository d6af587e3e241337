/*
 * Supplies search suggestions from the stored comma-separated search history. The constructor
 * loads the history into allKeywords and shows all of it. filterKeywords replaces the shown list
 * with up to maxCount entries that match typed text, then refreshes the view. getView colours each
 * row according to the nightMode flag set by setNightMode.
 */
package com.taldatec.beenews.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taldatec.beenews.R;
import com.taldatec.beenews.base.App;

import java.util.ArrayList;
import java.util.List;

public class SearchSuggestAdapter extends BaseAdapter {
	private Context context;
	private final Object lock = new Object();
	/**
	 * Any value of 0 or below disables the cap in filterKeywords.
	 */
	private int maxCount = 10;
	/**
	 * When no filter text is given, this refers to the same list object as allKeywords.
	 */
	private List<SearchKeyword> filteredKeywords;
	private ArrayList<SearchKeyword> allKeywords;
	Boolean nightMode = false;

	public SearchSuggestAdapter(Context context, int maxCount) {
		this.context = context;
		this.maxCount = maxCount;
		loadSearchHistory();
		// Runs after loadSearchHistory, so the shown list starts as the full history.
		filteredKeywords = this.allKeywords;
	}

	public void setNightMode(Boolean night) {
		nightMode = night;
	}

	/**
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return (filteredKeywords == null) ? 0 : filteredKeywords.size();
	}

	/**
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return (filteredKeywords == null) ? 0 : filteredKeywords.get(position);
	}

	/**
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 *      android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SuggestViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listview_item_auto_seach, parent, false);
			holder = new SuggestViewHolder();
			// init holder
			holder.textView = (TextView) convertView
					.findViewById(R.id.auto_content);
			convertView.setTag(holder);
		} else {
			holder = (SuggestViewHolder) convertView.getTag();
		}
		// 设置文字颜色
		if (nightMode) {
			holder.textView
					.setTextColor(context.getResources().getColor(
							R.color.list_item_new_content_textColor));
		} else {
			holder.textView
					.setTextColor(context.getResources().getColor(
							R.color.category_subcribe_item_name));
		}
		// The cast assumes getItem returned a keyword from the filtered list.
		SearchKeyword key = (SearchKeyword) getItem(position);
		if (key != null) {
			holder.textView.setText(key.getText());
		}
		return convertView;
	}

	public void loadSearchHistory() {
		// History is one preference string, with entries separated by commas.
		String history = App.getPref("SEARCH_HISTORY");
		allKeywords = new ArrayList<SearchKeyword>();
		if (history != null && !history.isEmpty()) {
			String[] keywords = history.split(",");
			// split drops trailing empty strings, so a history of only commas, for example ",",
			// yields zero entries and leaves the keyword lists empty.
			if (keywords.length != 0) {
				for (int i = 0; i < keywords.length; i++) {
					SearchKeyword key = new SearchKeyword().setText(keywords[i]);
					// Each comma-separated piece becomes one keyword with an empty sort key. For
					// example, "bee,news" gives two keywords.
					allKeywords.add(key);
				}
				filteredKeywords = allKeywords;
			}
		} else {
			// When filteredKeywords is the same list as allKeywords, this clears that single
			// shared list.
			allKeywords.clear();
			if(filteredKeywords != null)
				filteredKeywords.clear();
		}
	}

	/**
	 * 过滤显示数据
	 * 
	 * @param text
	 *            过滤数据
	 */
	public void filterKeywords(CharSequence text) {

		// Null or empty text shows the full history again.
		if (text == null || text.length() == 0) {
			synchronized (lock) {
				filteredKeywords = allKeywords;
			}
		} else {
			// Matching ignores case, because both the typed text and each keyword are lowercased.
			String prefixString = text.toString().toLowerCase();
			int count = allKeywords.size();
			final ArrayList<SearchKeyword> newValues = new ArrayList<SearchKeyword>(
					count);

			for (int i = 0; i < count; i++) {
				SearchKeyword value = allKeywords.get(i);
				String valueText = value.getText();
				String lowerText = valueText.toLowerCase();

				// First match against the whole, non-splitted value
				if (lowerText.contains(prefixString) != true) {

				}
				
				// Checks whether the whole keyword starts with the text. Otherwise it checks each
				// space-separated word. For example, typing "ne" matches "bee news" through its
				// second word.
				if (lowerText.startsWith(prefixString) == true) {
					// The copy keeps only the text, so the sort key is not carried into the
					// results.
					value = new SearchKeyword();
					// Whole-value matches, like word matches, keep the original case.
					value.setText(valueText);
					newValues.add(value);
				} else {
					final String[] words = lowerText.split(" ");
					final int wordCount = words.length;

					// Start at index 0, in case valueText starts with space(s)
					for (int k = 0; k < wordCount; k++) {
						if (words[k].startsWith(prefixString) == true) {
							value = new SearchKeyword();
							value.setText(valueText);
							newValues.add(value);
							break;
						}
					}
				}
				// Stops once maxCount results are collected. With maxCount 10, the loop breaks
				// right after the tenth match.
				if (maxCount > 0 && newValues.size() > (maxCount - 1))
					break;

			}
			filteredKeywords = newValues;
		}
		// Refreshes the view for both the full list and the filtered list.
		notifyDataSetChanged();
	}

	/**
	 * Suggest TextView 的ViewHolder 属性
	 */
	private class SuggestViewHolder {
		/**
		 * The single text view that shows one suggestion.
		 */
		TextView textView;
	}
}
