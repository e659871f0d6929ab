/*
 * An abstract Observable subtype whose constructor takes a key of type K.
 */
package io.reactivex.f;

import io.reactivex.Observable;

public abstract class b_2<K, T> extends Observable<T> {
    protected b_2(K key) {

    }
}
