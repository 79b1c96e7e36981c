package com.telnoto.marca.utils;

/**
 * A stack whose positions count from 1 at the top.
 */
public abstract class AbstractStack<T> implements Iterable<T> {

    protected int size = 0;

    public abstract void push(T obj);

    public abstract T peek();

    public abstract T pop();

    public abstract void clear();

    public abstract T get(int pos);

    /** Position of obj from the top (1 is the top), or -1 when absent. */
    public abstract int search(T obj);

    public int size() {
        return size;
    }

    public boolean isEmpty() {
        return size == 0;
    }

    public boolean contains(T obj) {
        return size > 0 && search(obj) != -1;
    }
}
