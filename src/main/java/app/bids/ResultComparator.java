/*
 * Orders ResultEntry objects by ascending sortKey using Kotlin's compareValues, which places null
 * keys before non-null ones; other element types throw ClassCastException.
 */
package app.bids;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class ResultComparator<T> implements Comparator {
    @Override
    public final int compare( Object a,  Object b) {
        return ComparisonsKt.compareValues(((ResultEntry)a).sortKey, ((ResultEntry)b).sortKey);
    }
}
