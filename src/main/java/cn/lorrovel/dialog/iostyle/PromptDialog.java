/*
 * Shows a short status prompt in a dialog: a tinted, rounded background panel with an icon and an
 * optional line of text. Info, success and failed prompts use a recoloured bitmap icon and close
 * themselves after a delay. Progress prompts use an animated spinner and stay open until dismissed
 * or cancelled. Each show path follows the same order: skip if the host activity is finishing,
 * cancel any pending auto-dismiss, record the type, call show() so the layout exists, then apply
 * drawables taken from a per-dialog cache keyed by resource id and colour.
 */
package cn.lorrovel.dialog.iostyle;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.ColorInt;
import android.support.annotation.StringRes;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lorrovel.dialog.R;

import java.lang.ref.SoftReference;

/**
 * 操作提示对话框
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
@SuppressWarnings({"unused", "SameParameterValue"})
public class PromptDialog extends Dialog {

    // These views are null until the first show() runs onCreate and inflates prompt_dialog, so any
    // code touching them must run after a show call.
    private LinearLayout mLayout;
    private ImageView mIcon;
    private TextView mText;

    // Holds the caller's listener. The dialog's real listener is always mInnerOnDismissListener,
    // which forwards to this one.
    private DialogInterface.OnDismissListener mOnDismissListener;

    // Posted by delayDismiss to close the prompt automatically.
    private Runnable mDismissRunnable = new Runnable() {
        @Override
        public void run() {
            // If the dialog was already closed by hand before the delay ran out, it is not
            // dismissed a second time.
            if (isShowing()) {
                PromptDialog.this.dismiss();
            }
        }
    };

    // mType stays 0 until a show method runs. The overridden show() treats 0 as "no type set" and
    // refuses to open.
    private static final int TYPE_INFO = 1;
    private static final int TYPE_SUCCESS = 2;
    private static final int TYPE_FAILED = 3;
    private static final int TYPE_PROGRESS = 4;
    private int mType;

    // The colours are ARGB. Both backgrounds use alpha 0xDD, so the panel is slightly see-through,
    // while the widget colours are fully opaque.
    private static final int STYLE_DARK_BACKGROUND_COLOR = 0xDD000000;

    private static final int STYLE_LIGHT_BACKGROUND_COLOR = 0xDDFFFFFF;

    private static final int STYLE_LIGHT_WIDGET_COLOR = 0xFF000000;

    private static final int STYLE_DARK_WIDGET_COLOR = 0xFFFFFFFF;

    // The default auto-dismiss delay for info, success and failed prompts, in milliseconds.
    private static final long DISMISS_TIME = 1200;

    // Null when the context does not wrap an Activity. In that case the "activity is finishing"
    // guards never block a show.
    private Activity mActivity = null;

    // Stops the spinner so a hidden progress drawable does not keep animating, and only then calls
    // the caller's listener.
    private DialogInterface.OnDismissListener mInnerOnDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            if (mIcon != null && mIcon.getDrawable() != null) {
                Drawable drawable = mIcon.getDrawable();
                if (drawable instanceof MaterialProgressDrawable) {
                    ((MaterialProgressDrawable) drawable).stop();
                }
            }
            if (mOnDismissListener != null) {
                mOnDismissListener.onDismiss(dialog);
            }
        }
    };

    // new Handler() binds to the Looper of the thread that builds the dialog, so the dialog must
    // be constructed on a thread that has one.
    private Handler mHandler;

    // Soft references let the garbage collector drop unused drawables. A cleared entry is rebuilt
    // on the next lookup.
    private final LongSparseArray<SoftReference<Drawable>> sDrawableCache = new LongSparseArray<>();

    private int mBackgroundColor;
    private int mWidgetColor;
    private float mBackgroundCorner;

    // These static defaults are copied into each instance by useDefault() at construction, so
    // changing them later only affects dialogs created afterwards.
    private static float sDefaultBackgroundCorner = 10f;
    private static int sDefaultBackgroundColor = STYLE_DARK_BACKGROUND_COLOR;
    private static int sDefaultWidgetColor = STYLE_DARK_WIDGET_COLOR;
    private static boolean sDefaultWindowTransparent = true;

    public static void setDefaultBackgroundColor(int defaultBackgroundColor) {
        sDefaultBackgroundColor = defaultBackgroundColor;
    }

    public static void setDefaultWidgetColor(int defaultWidgetColor) {
        sDefaultWidgetColor = defaultWidgetColor;
    }

    public static void setDefaultBackgroundCorner(float defaultBackgroundCorner) {
        sDefaultBackgroundCorner = defaultBackgroundCorner;
    }

    // Only the one-argument constructor reads this value. The two-argument constructor takes the
    // choice directly.
    public static void setDefaultWindowTransparent(boolean defaultWindowTransparent) {
        sDefaultWindowTransparent = defaultWindowTransparent;
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public PromptDialog(Context context) {
        // The theme is fixed when the dialog is built, so the transparent or non-transparent
        // window cannot be changed later.
        super(context, sDefaultWindowTransparent ? R.style.Dialog_IOS_Transparent : R.style.Dialog_IOS);
        mHandler = new Handler();
        useDefault();
        // Finds the hosting Activity through any wrapper contexts so that later show calls can be
        // skipped once it is finishing.
        mActivity = findActivity(context);
    }

    public PromptDialog(Context context, boolean windowTransparent) {
        super(context, windowTransparent ? R.style.Dialog_IOS_Transparent : R.style.Dialog_IOS);
        mHandler = new Handler();
        useDefault();
        mActivity = findActivity(context);
    }

    private static Activity findActivity(Context context) {
        // Walks down the getBaseContext() chain. It returns null for an application context or for
        // a chain that ends in a context that is not a wrapper.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private void useDefault() {
        mBackgroundColor = sDefaultBackgroundColor;
        mWidgetColor = sDefaultWidgetColor;
        mBackgroundCorner = sDefaultBackgroundCorner;
    }

    /**
     * 设置对话框的样式为浅色背景
     */
    public void setStyleLight() {
        // Style setters only change the fields. The new colours take effect on the next show call,
        // and because the cache key includes the colour, new drawables are built for them.
        mBackgroundColor = STYLE_LIGHT_BACKGROUND_COLOR;
        mWidgetColor = STYLE_LIGHT_WIDGET_COLOR;
    }

    /**
     * 设置对话框的样式为深色背景
     */
    public void setStyleDark() {
        mBackgroundColor = STYLE_DARK_BACKGROUND_COLOR;
        mWidgetColor = STYLE_DARK_WIDGET_COLOR;
    }

    /**
     * 自定义对话框样式，可以设置背景和前景色
     *
     * @param backgroundColor 背景颜色
     * @param widgetColor     前景颜色
     */
    public void setStyleCustom(@ColorInt int backgroundColor, @ColorInt int widgetColor) {
        mBackgroundColor = backgroundColor;
        mWidgetColor = widgetColor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs on the first show(), which is why each show path calls show() before it
        // touches mLayout, mIcon or mText.
        setContentView(R.layout.prompt_dialog);
        mLayout = (LinearLayout) findViewById(R.id.layout);
        mIcon = (ImageView) findViewById(R.id.icon);
        mText = (TextView) findViewById(R.id.text);
        // This goes through the override below, which hands the inner listener to the superclass
        // instead of storing it as the caller's listener.
        setOnDismissListener(mInnerOnDismissListener);
        if (getContext() instanceof Activity) {
            mActivity = (Activity) getContext();
        }
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        // Any other listener, including null, only replaces mOnDismissListener, so the spinner
        // cleanup is never lost.
        if (onDismissListener == mInnerOnDismissListener) {
            super.setOnDismissListener(onDismissListener);
        } else {
            mOnDismissListener = onDismissListener;
        }
    }

    /**
     * 延迟关闭对话框
     *
     * @param time 延迟关闭时间
     */
    public void delayDismiss(long time) {
        // The delay is measured from the moment of this call. Each show path clears the handler
        // first, so only the newest prompt's timer is live.
        mHandler.postDelayed(mDismissRunnable, time);
    }

    /**
     * 显示提示信息
     *
     * @param text 需要显示的文本
     */
    public void showInfo(String text) {
        showActionPrompt(TYPE_INFO, text, false, DISMISS_TIME);
    }

    /**
     * 显示提示信息
     *
     * @param textId 需要显示文本的ID
     */
    public void showInfo(@StringRes int textId) {
        // getString throws Resources.NotFoundException for an id that does not exist, before
        // anything is shown.
        showActionPrompt(TYPE_INFO, getContext().getString(textId), false, DISMISS_TIME);
    }

    /**
     * 显示提示信息
     *
     * @param text 需要显示的文本
     */
    public void showInfo(String text, boolean outsideTouchable) {
        showActionPrompt(TYPE_INFO, text, outsideTouchable, DISMISS_TIME);
    }

    /**
     * 显示提示信息
     *
     * @param textId 需要显示文本的ID
     */
    public void showInfo(@StringRes int textId, boolean outsideTouchable) {
        showActionPrompt(TYPE_INFO, getContext().getString(textId), outsideTouchable, DISMISS_TIME);
    }

    /**
     * 显示提示信息
     *
     * @param text      需要显示的文本
     * @param delayTime 延迟关闭时间
     */
    public void showInfo(String text, boolean outsideTouchable, long delayTime) {
        showActionPrompt(TYPE_INFO, text, outsideTouchable, delayTime);
    }

    /**
     * 显示提示信息
     *
     * @param textId    需要显示文本的ID
     * @param delayTime 延迟关闭时间
     */
    public void showInfo(@StringRes int textId, boolean outsideTouchable, long delayTime) {
        showActionPrompt(TYPE_INFO, getContext().getString(textId), outsideTouchable, delayTime);
    }

    /**
     * 显示成功提示信息
     *
     * @param text 需要显示的文本
     */
    public void showSuccess(String text) {
        showActionPrompt(TYPE_SUCCESS, text, false, DISMISS_TIME);
    }

    /**
     * 显示成功提示信息
     *
     * @param textId 需要显示文本的ID
     */
    public void showSuccess(@StringRes int textId) {
        showActionPrompt(TYPE_SUCCESS, getContext().getString(textId), false, DISMISS_TIME);
    }

    /**
     * 显示成功提示信息
     *
     * @param text 需要显示的文本
     */
    public void showSuccess(String text, boolean outsideTouchable) {
        showActionPrompt(TYPE_SUCCESS, text, outsideTouchable, DISMISS_TIME);
    }

    /**
     * 显示成功提示信息
     *
     * @param textId 需要显示文本的ID
     */
    public void showSuccess(@StringRes int textId, boolean outsideTouchable) {
        showActionPrompt(TYPE_SUCCESS, getContext().getString(textId), outsideTouchable, DISMISS_TIME);
    }

    /**
     * 显示成功提示信息
     *
     * @param text      需要显示的文本
     * @param delayTime 延迟关闭时间
     */
    public void showSuccess(String text, boolean outsideTouchable, long delayTime) {
        showActionPrompt(TYPE_SUCCESS, text, outsideTouchable, delayTime);
    }

    /**
     * 显示成功提示信息
     *
     * @param textId    需要显示文本的ID
     * @param delayTime 延迟关闭时间
     */
    public void showSuccess(@StringRes int textId, boolean outsideTouchable, long delayTime) {
        showActionPrompt(TYPE_SUCCESS, getContext().getString(textId), outsideTouchable, delayTime);
    }

    /**
     * 显示失败提示信息
     *
     * @param text 需要显示的文本
     */
    public void showFailed(String text) {
        showActionPrompt(TYPE_FAILED, text, false, DISMISS_TIME);
    }

    /**
     * 显示失败提示信息
     *
     * @param textId 需要显示文本的ID
     */
    public void showFailed(@StringRes int textId) {
        showActionPrompt(TYPE_FAILED, getContext().getString(textId), false, DISMISS_TIME);
    }

    /**
     * 显示失败提示信息
     *
     * @param text 需要显示的文本
     */
    public void showFailed(String text, boolean outsideTouchable) {
        showActionPrompt(TYPE_FAILED, text, outsideTouchable, DISMISS_TIME);
    }

    /**
     * 显示失败提示信息
     *
     * @param textId 需要显示文本的ID
     */
    public void showFailed(@StringRes int textId, boolean outsideTouchable) {
        showActionPrompt(TYPE_FAILED, getContext().getString(textId), outsideTouchable, DISMISS_TIME);
    }

    /**
     * 显示失败提示信息
     *
     * @param text      需要显示的文本
     * @param delayTime 延迟关闭时间
     */
    public void showFailed(String text, boolean outsideTouchable, long delayTime) {
        showActionPrompt(TYPE_FAILED, text, outsideTouchable, delayTime);
    }

    /**
     * 显示失败提示信息
     *
     * @param textId    需要显示文本的ID
     * @param delayTime 延迟关闭时间
     */
    public void showFailed(@StringRes int textId, boolean outsideTouchable, long delayTime) {
        showActionPrompt(TYPE_FAILED, getContext().getString(textId), outsideTouchable, delayTime);
    }

    /**
     * 显示操作结果
     *
     * @param type          操作对话框类型
     * @param text          操作结果文本
     * @param outsideTouchable 为true时对话框窗口可获得焦点
     * @param delayTime     延迟关闭时间
     */
    private void showActionPrompt(int type, String text, boolean outsideTouchable, long delayTime) {

        // Returns quietly, leaving the current state untouched, if the host activity is finishing.
        if (mActivity != null && mActivity.isFinishing()) {
            return;
        }

        // This removes the previous prompt's timer. For example, if showSuccess runs at 0 ms and
        // showInfo at 1000 ms, the old runnable due at 1200 ms would otherwise close the new
        // prompt after 200 ms instead of after its own delay.
        mHandler.removeCallbacksAndMessages(null);

        mType = type;

        // Action prompts ignore back presses and close only through the timer or a direct dismiss.
        setCancelable(false);

        // Type must be set before this call, because the overridden show() rejects type 0.
        show();

        // Clearing the background first makes the next call attach the drawable again even when
        // the cache returns the same instance as last time.
        mLayout.setBackgroundDrawable(null);
        mLayout.setBackgroundDrawable(getDrawable(getContext(), R.drawable.icon_background, mBackgroundColor, mBackgroundCorner, mLayout));

        // Only the three action types reach this switch, so resId always ends up as one of the
        // three bitmap icons.
        int resId = 0;
        switch (type) {
            case TYPE_INFO:
                resId = R.drawable.icon_info;
                break;
            case TYPE_SUCCESS:
                resId = R.drawable.icon_success;
                break;
            case TYPE_FAILED:
                resId = R.drawable.icon_error;
                break;
        }

        // mBackgroundCorner is passed here but is only used for background drawables. Icons are
        // keyed only by resId and mWidgetColor.
        mIcon.setImageDrawable(getDrawable(getContext(), resId, mWidgetColor, mBackgroundCorner, mLayout));

        // Empty or null text hides the label so the panel shrinks to the icon alone.
        if (TextUtils.isEmpty(text)) {
            mText.setVisibility(View.GONE);
        } else {
            mText.setVisibility(View.VISIBLE);
            mText.setText(text);
            mText.setTextColor(mWidgetColor);
        }

        delayDismiss(delayTime);

        // True clears FLAG_NOT_FOCUSABLE so the dialog takes focus. False sets it, so the window
        // does not take input focus and input goes to the window underneath.
        if (outsideTouchable) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    /**
     * 显示一个进度对话框
     */
    public void showProgress(String text, boolean cancelable) {
        // Same guard and ordering as showActionPrompt, but there is no auto-dismiss timer, so the
        // progress prompt stays until dismissed or cancelled.
        if (mActivity != null && mActivity.isFinishing()) {
            return;
        }

        mHandler.removeCallbacksAndMessages(null);

        mType = TYPE_PROGRESS;

        // Unlike action prompts, the caller chooses whether the back key can cancel a progress
        // prompt.
        setCancelable(cancelable);

        show();

        mLayout.setBackgroundDrawable(null);
        mLayout.setBackgroundDrawable(getDrawable(getContext(), R.drawable.icon_background, mBackgroundColor, mBackgroundCorner, mLayout));

        Drawable drawable;
        // Without text the larger spinner is used. With text the smaller one is used, leaving room
        // for the label.
        if (TextUtils.isEmpty(text)) {
            drawable = getDrawable(getContext(), R.drawable.icon_progress_large, mWidgetColor, mBackgroundCorner, mLayout);
        } else {
            drawable = getDrawable(getContext(), R.drawable.icon_progress_small, mWidgetColor, mBackgroundCorner, mLayout);
        }

        // The casts are valid because the progress ids route to createProgressDrawable in
        // getDrawable. Calling stop() then start() restarts a cached spinner that may still be
        // running from an earlier show.
        mIcon.setImageDrawable(drawable);
        ((MaterialProgressDrawable) drawable).stop();
        ((MaterialProgressDrawable) drawable).start();

        if (TextUtils.isEmpty(text)) {
            mText.setVisibility(View.GONE);
        } else {
            mText.setVisibility(View.VISIBLE);
            mText.setText(text);
            mText.setTextColor(mWidgetColor);
        }

        // Progress prompts always stay focusable, regardless of any flag left by an earlier action
        // prompt.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * 显示一个进度对话框
     */
    public void showProgress(@StringRes int textId, boolean cancelable) {
        if (mActivity != null && mActivity.isFinishing()) {
            return;
        }

        mHandler.removeCallbacksAndMessages(null);

        mType = TYPE_PROGRESS;

        setCancelable(cancelable);

        show();

        mLayout.setBackgroundDrawable(null);
        mLayout.setBackgroundDrawable(getDrawable(getContext(), R.drawable.icon_background, mBackgroundColor, mBackgroundCorner, mLayout));

        Drawable drawable;
        // A textId of 0 counts as "no text", matching the empty-string case in the String
        // overload.
        if (textId == 0) {
            drawable = getDrawable(getContext(), R.drawable.icon_progress_large, mWidgetColor, mBackgroundCorner, mLayout);
        } else {
            drawable = getDrawable(getContext(), R.drawable.icon_progress_small, mWidgetColor, mBackgroundCorner, mLayout);
        }

        mIcon.setImageDrawable(drawable);
        ((MaterialProgressDrawable) drawable).stop();
        ((MaterialProgressDrawable) drawable).start();

        if (textId == 0) {
            mText.setVisibility(View.GONE);
        } else {
            mText.setVisibility(View.VISIBLE);
            mText.setText(textId);
            mText.setTextColor(mWidgetColor);
        }

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    @Override
    public void setOnCancelListener(OnCancelListener listener) {
        super.setOnCancelListener(listener);
    }

    @Override
    public void show() {
        // Calling show() directly on a new dialog only logs an error. A show method must set mType
        // first.
        if (mType == 0) {
            Log.e("PromptDialog", "请设置对话框的类型");
            return;
        }

        if (mActivity != null && mActivity.isFinishing()) {
            return;
        }

        super.show();
    }

    /**
     * 判断当前进度对话框是否正在显示
     */
    public boolean isShowingProgress() {
        // mType keeps its last value after dismissal, so isShowing() is needed to report a closed
        // progress prompt as not showing.
        return isShowing() && mType == TYPE_PROGRESS;
    }

    /**
     * 设置对话框要显示的文本
     *
     * @param text 文本的字符串
     */
    public void setText(String text) {
        // Before the first show the views do not exist yet, and the text is silently dropped.
        if (mText == null) {
            return;
        }
        mText.setText(text);
    }

    private Drawable getDrawable(Context context, int resId, int color, float backgroundCorner, View rootView) {
        // The resource id fills the high 32 bits and the colour the low 32 bits. The mask stops a
        // negative colour from sign-extending over the id. For example, resId 0x7f020001 with
        // colour 0xDD000000 gives the key 0x7f020001DD000000.
        long cacheSignature = (long) resId << Integer.SIZE | (color & 0xFFFFFFFFL);
        SoftReference<Drawable> drawableRef = sDrawableCache.get(cacheSignature);
        Drawable drawable = null;
        // A new entry is built when the key is absent or when its soft reference has been cleared.
        if (drawableRef == null || drawableRef.get() == null) {
            // Three ids are built in code instead of being decoded. Every other id is treated as a
            // bitmap to recolour.
            if (resId == R.drawable.icon_background) {
                drawable = createBackgroundDrawable(context, color, backgroundCorner);
            } else if (resId == R.drawable.icon_progress_small) {
                drawable = createProgressDrawable(rootView, color, true);
            } else if (resId == R.drawable.icon_progress_large) {
                drawable = createProgressDrawable(rootView, color, false);
            } else {
                drawable = createBitmapDrawable(context, resId, color);
            }
            drawableRef = new SoftReference<>(drawable);
            sDrawableCache.put(cacheSignature, drawableRef);
        }
        return drawableRef.get();
    }

    private static Drawable createBackgroundDrawable(Context context, int color, float backgroundCorner) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        if (backgroundCorner > 0) {
            // Turns the dp radius into pixels, adding 0.5 for rounding. For example, 10 dp at
            // density 3.0 gives 30.5. A radius of zero or less leaves square corners.
            drawable.setCornerRadius(backgroundCorner * context.getResources().getDisplayMetrics().density + 0.5f);
        }
        return drawable;
    }

    private static Drawable createBitmapDrawable(Context context, int resId, int color) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        // decodeResource returns null for resources it cannot decode as a bitmap, and the icon is
        // then left empty.
        if (bitmap == null) {
            return null;
        }

        // The bitmap is copied into a new ARGB_8888 bitmap so it can be drawn on with a Canvas,
        // whatever format it was decoded in.
        Bitmap coloredBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(coloredBitmap);
        canvas.drawBitmap(bitmap, 0, 0, null);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);

        paint.setColor(color);
        // SRC_IN keeps the icon's alpha and replaces its colour, so the shape is kept while every
        // visible pixel takes the widget colour.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);
        paint.setXfermode(null);
        return new BitmapDrawable(context.getResources(), coloredBitmap);
    }

    private static Drawable createProgressDrawable(View rootView, int color, boolean small) {
        // rootView is passed to the drawable's constructor, and its context is also used.
        MaterialProgressDrawable drawable = new MaterialProgressDrawable(rootView.getContext(), rootView);
        if (small) {
            drawable.updateSizes(1);
        } else {
            drawable.updateSizes(0);
        }
        // A transparent background, no arrow and full alpha leave only the spinning arc, drawn in
        // the widget colour.
        drawable.setBackgroundColor(Color.TRANSPARENT);
        drawable.showArrow(false);
        drawable.setAlpha(0xff);
        drawable.setColorSchemeColors(color);
        return drawable;
    }
}
