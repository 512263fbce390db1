/*
 * Callback that receives a single selected value of type T.
 */
package com.garmetor.wristband.app.dialog;

public interface OnObjectSelectListener<T> {

    void onSelect(T object);
}
