/*
 * Orders NewsEntity items by crawl time, latest first, because the right operand's time is
 * compared to the left's.
 */
package com.taldatec.beenews.data;

import com.taldatec.beenews.model.NewsEntity;

import java.util.Comparator;

class CrawlTimeComparator2 implements Comparator {
    final NewsDataManager owner;

    CrawlTimeComparator2(NewsDataManager manager) {
        owner = manager;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        Long lid = ((NewsEntity) lhs).getCrawlTime();
        Long rid = ((NewsEntity) rhs).getCrawlTime();
        // Example: crawl times 5 and 9 give 9.compareTo(5) > 0, so 9 sorts first.
        return rid.compareTo(lid);
    }
}
