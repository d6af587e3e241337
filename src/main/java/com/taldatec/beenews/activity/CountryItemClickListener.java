/*
 * On a tap, returns the country's value to ChooseCountryActivity's caller as the "country" extra
 * with result code 20, then closes the activity.
 */
package com.taldatec.beenews.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class CountryItemClickListener implements AdapterView.OnItemClickListener {

    final ChooseCountryActivity activity;

    CountryItemClickListener(ChooseCountryActivity choosecountryactivity) {
        activity = choosecountryactivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // The position is used directly as an index into countries.
        String s = activity.countries.get(i).getValue();
        Intent intent = new Intent();
        intent.putExtra("country", s);
        activity.setResult(20, intent);
        activity.finish();
    }
}
