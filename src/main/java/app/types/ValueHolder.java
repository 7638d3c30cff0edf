package app.types;

import a2.d_2;

/**
 * Narrows d_2 to a named type for use in app.types.
 */
public interface ValueHolder<T> extends d_2<T> { }
