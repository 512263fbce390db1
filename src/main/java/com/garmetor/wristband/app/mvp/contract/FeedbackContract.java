/*
 * Declares the MVP pair for sending feedback. The presenter pulls the typed content and contact
 * from the view when committing and handles taps on attached images, while the view shows
 * progress, success and the updated image list. Unlike the ECG presenters it extends
 * BasePresenter, not FragmentPresenter.
 */
package com.garmetor.wristband.app.mvp.contract;

import android.net.Uri;

import com.garmetor.wristband.app.compat.mvp.BasePresenter;
import com.garmetor.wristband.app.compat.mvp.BaseView;

import java.util.List;

/**
 * Feed back
 */

public interface FeedbackContract {

    interface View extends BaseView {
        //事件
        //获取 输入的反馈内容
        String getFeedbackContent();
        //获取 联系方式
        String getFeedbackContact();
        //反馈成功
        void onCommitSuccess();
        //图片更新
        void onImagesUpdated(List<Uri> imgList);
        //加入进度条
        void showPromptDialog();
        //关闭进度条
        void dismissPromptDialog();
    }

    abstract class Presenter extends BasePresenter<View> {
        //事件
        //确定
        abstract public void commitFeedback();
        //点击图片
        abstract public void clickImage(int position);
    }
}
