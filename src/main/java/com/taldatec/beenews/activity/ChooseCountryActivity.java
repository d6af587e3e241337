/*
 * Lists countries for the user to pick. The names come from a string-array resource, and each
 * becomes a CountryEntity with an index letter; five known names also get a two-letter code and a
 * calling code. The list is sorted with CountryComparator before the adapter sees it, and item
 * clicks go to CountryItemClickListener.
 */
package com.taldatec.beenews.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.taldatec.beenews.R;
import com.taldatec.beenews.adapter.CountryAdapter;
import com.taldatec.beenews.base.BaseActivity;
import com.taldatec.beenews.model.CountryEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 国家选择界面
 */
public class ChooseCountryActivity extends BaseActivity {

    private ListView countryList;
    private CountryAdapter adapter = null;
    List<CountryEntity> countries = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choosecountry);

        countries = buildCountries();
        Collections.sort(countries, new CountryComparator(this));
        countryList = (ListView) findViewById(R.id.listView_country);

        adapter = new CountryAdapter(this, countries);
        countryList.setAdapter(adapter);
        countryList.setOnItemClickListener(new CountryItemClickListener(this));
    }

    private List<CountryEntity> buildCountries() {
        // Matching is by exact string equality against the string resources, so array entries must
        // use the same text as those resources.
        String[] countryNames = getResources().getStringArray(R.array.plantes);
        List<CountryEntity> result = new ArrayList<CountryEntity>();
        for (int i = 0; i < countryNames.length; i++) {
            CountryEntity country = new CountryEntity();
            // Names that match none of the five resources keep code "#" and get no calling code.
            String code = "#";
            String countryName = countryNames[i];
            if (countryName.equals(getResources().getString(R.string.country_cn))) {
                code = "cn";
                country.setCallingCode("+86");
            } else if (countryName.equals(getResources().getString(R.string.country_in))) {
                code = "id";
                country.setCallingCode("+62");
            } else if (countryName.equals(getResources().getString(R.string.country_th))) {
                code = "th";
                country.setCallingCode("+66");
            } else if (countryName.equals(getResources().getString(R.string.country_vn))) {
                code = "vn";
                country.setCallingCode("+84");
            } else if (countryName.equals(getResources().getString(R.string.country_jp))) {
                code = "jp";
                country.setCallingCode("+81");
            }
            // The index letter is the code's first character uppercased: "cn" gives "C" and the
            // country_in entry's "id" gives "I", while "#" fails the [A-Z] test and becomes "#".
            String sortString = code.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                country.setIndexLetter(sortString);
            } else {
                country.setIndexLetter("#");
            }
            country.setName(countryName);
            result.add(country);
        }
        return result;
    }
}
