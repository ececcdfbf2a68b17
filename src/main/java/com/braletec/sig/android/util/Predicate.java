/*
 * Implementations answer true for an element that matches; Predicates acts on each such element.
 */
package com.braletec.sig.android.util;

/**
 * A test on one object, used with Predicates to search collections.
 */
public interface Predicate<T> {
    boolean test(T t);
}
