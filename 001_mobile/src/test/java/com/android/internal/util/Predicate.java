/*
 * Stand-in for the framework's hidden com.android.internal.util.Predicate, which Fresco 1.3.0
 * refers to and Robolectric's android-all 15 no longer has (test class path only).
 */
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
