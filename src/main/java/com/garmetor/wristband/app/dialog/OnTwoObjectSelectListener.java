/*
 * Callback that receives two selected values of the same type T.
 */
package com.garmetor.wristband.app.dialog;

public interface OnTwoObjectSelectListener<T> {

    void onSelect(T t1, T t2);
}
