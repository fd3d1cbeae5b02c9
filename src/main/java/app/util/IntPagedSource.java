/*
 * Paged value source over Integer keys and values; the no-argument constructor passes 100 to the
 * base class, and createDataSource builds an IntValueDataSource over the inherited entries.
 */
package app.util;

import java.util.List;

public class IntPagedSource extends BaseValueSource<Integer,Integer> {

    public IntPagedSource() {
        super(100);
    }

    public IntPagedSource(List<ValueEntry<Integer>> callbacks) {
        super(callbacks);
    }

    @Override
    public ValueDataSource<Integer, Integer> createDataSource() {
        return new IntValueDataSource(entries);
    }
}
