/*
 * A generic one-method callback that receives an int code and a value of type T.
 */
package com.galvotor.stump;

public interface PkxCallback<T> {
  void on(int code, T value);
}
