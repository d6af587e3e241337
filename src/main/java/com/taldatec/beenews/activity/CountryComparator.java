package com.taldatec.beenews.activity;

import com.taldatec.beenews.model.CountryEntity;

import java.util.Comparator;

/**
 * Orders countries by their extra key, and places entries whose key is "#" after all others.
 */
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
     * Neither extra may be null, or this throws a NullPointerException.
     */
    public int compareCountries(CountryEntity countryentity, CountryEntity countryentity1) {
        String s = countryentity.getExtra();
        String s1 = countryentity1.getExtra();
        String s2 = "#";
        int i;
        // the "#" group always sorts last
        if (s.equals(s2))
            i = s1.equals(s2) ? 0 : 1;
        else if (s1.equals(s2))
            i = -1;
        else
            i = s.compareTo(s1);
        return i;
    }
}
