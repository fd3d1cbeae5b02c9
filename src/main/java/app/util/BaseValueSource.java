package app.util;

import java.util.Collections;
import java.util.List;

/** A value given as entries (one fixed value, or several over progress) that makes its running form on demand. */
public abstract class BaseValueSource<V, O> {

    protected final List<ValueEntry<V>> entries;

    /**
     * A fixed value is held as a one-entry list that can't be changed later.
     */
    protected BaseValueSource(V value) {
        this(Collections.singletonList(new ValueEntry<>(value)));
    }

    protected BaseValueSource(List<ValueEntry<V>> entries) {
        this.entries = entries;
    }

    public abstract ValueDataSource<V, O> createDataSource();
}
