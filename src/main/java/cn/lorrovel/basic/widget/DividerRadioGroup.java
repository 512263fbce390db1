/*
 * A LinearLayout that acts as a single-choice group for RadioButtons placed at any depth inside
 * its children. Each added child is searched for RadioButtons, which get an id and the shared
 * mChildListener. When one becomes checked, that listener unchecks the previously checked button,
 * found by id, and records the new id, which is reported to the group's listener.
 * mProtectFromCheckedChange is set around every setChecked the group makes itself, so the shared
 * listener ignores those changes and does not recurse.
 */
package cn.lorrovel.basic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 与RadioGroup相同的单选组，但RadioButton可以放在子布局中(例如与分隔线、红点放在一起)
 */
public class DividerRadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(DividerRadioGroup group, int checkedId);
    }

    private int mCheckedId = View.NO_ID;
    /**
     * True while the group itself changes a button's state; mChildListener returns at once while
     * it is set.
     */
    private boolean mProtectFromCheckedChange;
    private OnCheckedChangeListener mOnCheckedChangeListener;

    private final CompoundButton.OnCheckedChangeListener mChildListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (mProtectFromCheckedChange) {
                return;
            }
            mProtectFromCheckedChange = true;
            // The old button is unchecked under the flag, so its own callback is ignored; the
            // tapped button is already checked and only needs to be recorded.
            if (mCheckedId != View.NO_ID && mCheckedId != buttonView.getId()) {
                setCheckedStateForView(mCheckedId, false);
            }
            mProtectFromCheckedChange = false;
            setCheckedId(buttonView.getId());
        }
    };

    public DividerRadioGroup(Context context) {
        super(context);
    }

    public DividerRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The other ViewGroup addView overloads route to this one, so buttons are found both in
     * inflated layouts and in views added from code; only buttons present in the child at the
     * moment it is added are attached.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        attachRadioButtons(child);
    }

    /**
     * 找出 view 中(包括嵌套的子布局)所有的RadioButton
     */
    private void attachRadioButtons(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            // A generated id lets the group find the button later with findViewById and report it
            // in callbacks.
            if (button.getId() == View.NO_ID) {
                button.setId(View.generateViewId());
            }
            // A button that arrives already checked becomes the selection and unchecks the earlier
            // one, so when several are added pre-checked, the last one added stays checked.
            if (button.isChecked()) {
                mProtectFromCheckedChange = true;
                if (mCheckedId != View.NO_ID) {
                    setCheckedStateForView(mCheckedId, false);
                }
                mProtectFromCheckedChange = false;
                setCheckedId(button.getId());
            }
            button.setOnCheckedChangeListener(mChildListener);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                attachRadioButtons(group.getChildAt(i));
            }
        }
    }

    /**
     * 选中 id 对应的RadioButton，-1 清除选择
     */
    public void check(int id) {
        // Checking the id that is already selected does nothing and fires no callback;
        // check(View.NO_ID) always runs and reports NO_ID, even when nothing was selected.
        if (id != View.NO_ID && id == mCheckedId) {
            return;
        }
        if (mCheckedId != View.NO_ID) {
            setCheckedStateForView(mCheckedId, false);
        }
        if (id != View.NO_ID) {
            // The new button is checked under the flag, so mChildListener stays quiet and
            // setCheckedId reports the change exactly once.
            setCheckedStateForView(id, true);
        }
        setCheckedId(id);
    }

    public int getCheckedRadioButtonId() {
        return mCheckedId;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    /**
     * Every change of selection, whether from check or from a tap, passes through here, so the
     * listener hears about each change once.
     */
    private void setCheckedId(int id) {
        mCheckedId = id;
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, mCheckedId);
        }
    }

    private void setCheckedStateForView(int viewId, boolean checked) {
        // findViewById searches nested children too; an id that is not found, or that is not a
        // RadioButton, is skipped silently.
        View checkedView = findViewById(viewId);
        if (checkedView instanceof RadioButton) {
            mProtectFromCheckedChange = true;
            ((RadioButton) checkedView).setChecked(checked);
            mProtectFromCheckedChange = false;
        }
    }
}
