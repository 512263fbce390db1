package cn.lorrovel.fastvolley.future;

import cn.lorrovel.fastvolley.FvObjectRequest;

/**
 * A future that receives the result of an {@link FvObjectRequest}.
 */
public class FvObjectRequestFuture<T> extends FvFuture<T> implements FvObjectRequest.FvListener<T> {
}
