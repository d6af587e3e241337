/*
 * Sorts NewsEntity objects newest crawl time first: compare calls right.compareTo(left), which
 * reverses natural order, so a later crawl time comes earlier.
 */
package com.taldatec.beenews.data;

import com.taldatec.beenews.model.NewsEntity;

import java.util.Comparator;

class CrawlTimeComparator implements Comparator {
    final NewsDataManager owner;

    CrawlTimeComparator(NewsDataManager owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object left, Object right) {
        return ((NewsEntity) right).getCrawlTime().compareTo(((NewsEntity) left).getCrawlTime());
    }
}
