package cn.lorrovel.fastvolley.future;

import cn.lorrovel.fastvolley.FvArrayRequest;

import java.util.List;

/**
 * A future that receives the list result of an {@link FvArrayRequest}.
 */
public class FvArrayRequestFuture<T> extends FvFuture<List<T>> implements FvArrayRequest.FvListener<T> {
}
