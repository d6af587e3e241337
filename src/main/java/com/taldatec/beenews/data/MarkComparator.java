package com.taldatec.beenews.data;

import com.taldatec.beenews.model.NewsEntity;

import java.util.Comparator;

/**
 * Sorts ascending by mark, the index of the app entry an item came from in the reply.
 */
class MarkComparator implements Comparator<NewsEntity> {
    @Override
    public int compare(NewsEntity left, NewsEntity right) {
        // Integer.compare gives the order without the overflow a plain subtraction of two marks
        // could cause.
        return Integer.compare(left.getMark(), right.getMark());
    }
}
