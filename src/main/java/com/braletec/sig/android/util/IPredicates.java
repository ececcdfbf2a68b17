package com.braletec.sig.android.util;

import java.util.Collection;
import java.util.List;

/**
 * T ties the collection's element type to the predicate's, so every method pairs a Collection<T>
 * or List<T> with a Predicate<T>.
 */
public interface IPredicates<T> {
    boolean contains(Collection<T> collection, Predicate<T> p);

    int find(List<T> listToSearch, Predicate<T> p);

    void remove(Collection<T> collection, Predicate<T> p);

    void retain(Collection<T> collection, Predicate<T> p);

    /**
     * Retrieves the objects from list that pass the predicate
     *
     * @return the objects that should be retained
     */
    List<T> collect(Collection<T> list, Predicate<T> predicate);
}
