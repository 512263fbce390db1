/*
 * Joins FvFuture, typed to GenericObjectResult, with the FvGenericObjectRequest listener interface
 * and declares no members of its own.
 */
package cn.lorrovel.fastvolley.future;

import cn.lorrovel.fastvolley.custom.FvGenericObjectRequest;
import cn.lorrovel.fastvolley.custom.GenericObjectResult;

public class FvGenericObjectRequestFuture<T> extends FvFuture<GenericObjectResult<T>> implements FvGenericObjectRequest.FvListener<T> {
}
