package app.bids;

import java.util.Comparator;

/**
 * Orders ResultEntry items by sortKey. Any other element type fails the cast.
 */
public final class ResultComparator<T> implements Comparator {
    @Override
    public final int compare( Object a,  Object b) {
        return k4.b_2.i(((ResultEntry)a).sortKey, ((ResultEntry)b).sortKey);
    }
}
