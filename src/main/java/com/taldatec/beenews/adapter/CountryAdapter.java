/*
 * Binds each country to a row, reusing recycled row views when the list provides them.
 */
package com.taldatec.beenews.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taldatec.beenews.R;
import com.taldatec.beenews.model.CountryEntity;

import java.util.List;

/**
 * 国家列表的适配器: the index letter heads each letter group, then name and calling code.
 */
public class CountryAdapter extends BaseAdapter {
	private Context context;
	private List<CountryEntity> countries;

	public CountryAdapter(Context context, List<CountryEntity> countries) {
		this.context = context;
		this.countries = countries;
	}

	@Override
	public int getCount() {
		return countries.size();
	}

	@Override
	public Object getItem(int position) {
		return countries.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change whenever the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflate only when no recycled row is given. A reused row keeps its old text and
		// visibility, which is why every field is set again below.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.country_item, parent, false);
		}
		CountryEntity country = countries.get(position);
		TextView letter = (TextView) convertView.findViewById(R.id.country_letter);
		letter.setText(country.getExtra());
		// The header shows only on the first row of each letter: with extras A, A, B, rows 0 and 2
		// show it and row 1 hides it. The list must be sorted by extra so that each letter forms
		// one contiguous run.
		boolean sameGroup = position > 0 && country.getExtra().equals(countries.get(position - 1).getExtra());
		letter.setVisibility(sameGroup ? View.GONE : View.VISIBLE);
		((TextView) convertView.findViewById(R.id.country_name)).setText(country.getValue());
		((TextView) convertView.findViewById(R.id.country_code)).setText(country.getCallingCode());
		return convertView;
	}
}
