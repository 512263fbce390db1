package com.garmetor.wristband.app.compat.mvp;

/**
 * Mvp模式，空的Presenter
 */
public class EmptyPresenter extends BasePresenter<EmptyView> {
}
