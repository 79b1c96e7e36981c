package com.telnoto.marca.utils;

import java.util.EmptyStackException;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Singly linked stack. "upper" points from the top toward the bottom. Positions are 1-based from
 * the top, and size is kept by the superclass.
 */
public final class LinkedStack<T> extends AbstractStack<T> {

  /** Pointer to the top of the stack */
  StackItem sp = null;

  @Override
  public void push(T obj) {
    StackItem e = new StackItem(obj);

    if (sp == null) {
      sp = e;
    }
    else {
      e.upper = sp;
      sp = e;
    }

    size++;
  }

  @Override
  public T peek() {
    if (size == 0) throw new EmptyStackException();

    return sp.value;
  }

  @Override
  public T pop() {
    T val = peek();

    if (sp.upper != null) sp = sp.upper;
    else sp = null;

    size--;
    return val;
  }

  @Override
  public void clear() {
    sp = null;
    size = 0;
  }

  @Override
  public T get(int pos) {
    if (size == 0) throw new EmptyStackException();
    // get(1) is the top and get(size) is the bottom.
    if (pos <= 0) {
      throw new IllegalArgumentException("Invalid index: " + pos + ". Stack indices must be greater than zero");
    }

    StackItem e = sp;

    for (int i = 1; i < pos; i++) {
      e = e.upper;
      if (e == null) {
        // Here i counts the nodes already walked. For example, get(5) on a 3-element stack reports
        // "has 3".
        throw new IndexOutOfBoundsException("Tried to get position " + pos + " but stack has " + i + " elements");
      }
    }

    return e.value;
  }

  @Override
  public Iterator<T> iterator() {
    return new IteratorImpl();
  }

  @Override
  public int search(T obj) {
    // An empty stack throws instead of returning -1.
    if (size == 0) throw new EmptyStackException();

    StackItem e = sp;
    int pos = 1;

    while (e != null) {
      // Returns the 1-based distance from the top, the same convention as java.util.Stack.search.
      // The comparison is null-safe through isValueEqualsTo.
      if (e.isValueEqualsTo(obj)) return pos;

      e = e.upper;
      pos++;
    }

    return -1;
  }


  /** Entry of one position in the stack */
  private final class StackItem {

    /** The value contained in the position */
    final T value;
    /** The stack item in the upper position */
    StackItem upper;

    StackItem(T obj) {
      value = obj;
      upper = null;
    }

    boolean isValueEqualsTo(T obj) {
      return value == obj || (value == null ? obj == null : value.equals(obj));
    }

  } // StackItem

  
  
  /** Iterator for a stack */
  private final class IteratorImpl implements Iterator<T> {

    private StackItem next;
    private StackItem previous;
    private boolean canRemove;	
    
    IteratorImpl() {
      // Placeholder item whose upper is the top of the stack
      next = new StackItem(null);
      next.upper = sp;
      previous = null;
      canRemove = false;
    }


    public boolean hasNext() {
      return next.upper != null;
    }

    public T next() {
      if (!hasNext()) throw new NoSuchElementException("No more elements in the stack");

      canRemove = true;

      previous = next;
      next = next.upper;
      return next.value;
    }

    public void remove() {
      if (!canRemove) throw new IllegalStateException("No element to remove");

      // When the top is removed, previous is the placeholder, so relinking it keeps iteration
      // going from the new top.
      if (next == sp) {            // Remove top of the stack
        sp = sp.upper;
        previous.upper = sp;
        next = previous;
      }
      else {                       // Remove in between top of the list and bottom of the stack
        // previous must not be null
        previous.upper = next.upper;
        // next steps back, so the following next() returns the element that came after the removed
        // one.
        next = previous;
      }
      // Decrement the size
      size--;
      // Only one remove is allowed per call to next().
      canRemove = false;
    }


  } // Iterator

}
