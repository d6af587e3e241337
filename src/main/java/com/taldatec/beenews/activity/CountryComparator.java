/*
 * Orders CountryEntity items for ChooseCountryActivity by their extra string, keeping the "#" key
 * behind every other key.
 */
package com.taldatec.beenews.activity;

import com.taldatec.beenews.model.CountryEntity;

import java.util.Comparator;

class CountryComparator implements Comparator {

    final ChooseCountryActivity activity;

    CountryComparator(ChooseCountryActivity choosecountryactivity) {
        activity = choosecountryactivity;
    }

    @Override
    public int compare(Object obj, Object obj1) {
        return compareCountries((CountryEntity) obj, (CountryEntity) obj1);
    }

    /**
     * Other keys use plain String.compareTo, so the order is case-sensitive by code unit: "A"
     * before "B" before "a". A null extra on either side throws NullPointerException.
     */
    public int compareCountries(CountryEntity countryentity, CountryEntity countryentity1) {
        String letter = countryentity.getExtra();
        String otherLetter = countryentity1.getExtra();
        String unknown = "#";
        int result;
        // the "#" group always sorts last
        if (letter.equals(unknown))
            result = otherLetter.equals(unknown) ? 0 : 1;
        else if (otherLetter.equals(unknown))
            result = -1;
        else
            result = letter.compareTo(otherLetter);
        return result;
    }
}
