package app.types;

import com.koushikdutta.async.future.Future;

/**
 * Narrows Future to a named type for use in app.types.
 */
public interface ValueHolder<T> extends Future<T> { }
