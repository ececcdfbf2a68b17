/*
 * Each method walks the collection once in its iteration order and tests each element with the
 * predicate. contains and find stop at the first match. remove and retain change the collection in
 * place through its iterator, while collect leaves its input untouched and returns a new list.
 */
package com.braletec.sig.android.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class Predicates<T> implements IPredicates<T> {

    public boolean contains(Collection<T> collection, Predicate<T> p) {
        for (T t : collection) {
            if (p.test(t)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The index of the first element that passes, or -1 when none does.
     */
    public int find(List<T> listToSearch, Predicate<T> p) {
        for (int i = 0; i < listToSearch.size(); i++) {
            if (p.test(listToSearch.get(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Removes the elements that pass.
     */
    public void remove(Collection<T> collection, Predicate<T> p) {
        // Removing through the iterator avoids the ConcurrentModificationException that a remove
        // on the collection inside a for-each would raise. A collection whose iterator does not
        // support removal throws UnsupportedOperationException.
        for (Iterator<T> it = collection.iterator(); it.hasNext();) {
            if (p.test(it.next())) {
                it.remove();
            }
        }
    }

    /**
     * Keeps only the elements that pass.
     */
    public void retain(Collection<T> collection, Predicate<T> p) {
        for (Iterator<T> it = collection.iterator(); it.hasNext();) {
            if (!p.test(it.next())) {
                it.remove();
            }
        }
    }

    public List<T> collect(Collection<T> list, Predicate<T> predicate) {
        List<T> result = new ArrayList<T>();
        for (T t : list) {
            if (predicate.test(t)) {
                result.add(t);
            }
        }
        return result;
    }
}
