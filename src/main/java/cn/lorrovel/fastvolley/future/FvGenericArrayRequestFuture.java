/*
 * Joins FvFuture, typed to GenericArrayResult, with the FvGenericArrayRequest listener interface
 * and declares no members of its own.
 */
package cn.lorrovel.fastvolley.future;

import cn.lorrovel.fastvolley.custom.FvGenericArrayRequest;
import cn.lorrovel.fastvolley.custom.GenericArrayResult;

public class FvGenericArrayRequestFuture<T> extends FvFuture<GenericArrayResult<T>> implements FvGenericArrayRequest.FvListener<T> {
}
