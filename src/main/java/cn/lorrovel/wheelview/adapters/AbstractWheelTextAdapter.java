/*
 * Builds each wheel row from text that subclasses return through getItemText, while they also
 * supply getItemsCount. When no view is passed in, getItem creates one: a centred 18sp TextView
 * with 8dp vertical padding, or else an inflated layout resource. It then picks the TextView to
 * fill, either the one with the set id or the first one found depth-first, and writes the item's
 * text into it.
 */
package cn.lorrovel.wheelview.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 文本项的适配器：默认每项是一个居中的TextView，也可通过 {@link #setItemResource(int)} 指定布局，
 * {@link #setItemTextResource(int)} 指定布局中显示文本的TextView(不指定时使用布局中的第一个TextView)
 */
public abstract class AbstractWheelTextAdapter extends AbstractWheelAdapter {

    protected Context context;
    /**
     * 0 means no layout is set, which selects the built-in TextView.
     */
    private int itemResourceId;
    private int itemTextResourceId;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    public void setItemResource(int itemResourceId) {
        this.itemResourceId = itemResourceId;
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Out-of-range indexes yield null, which the wheel treats as an empty slot.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        if (convertView == null) {
            if (itemResourceId == 0) {
                TextView textView = new TextView(context);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
                textView.setPadding(0, padding, 0, padding);
                convertView = textView;
            } else {
                // Inflating against the parent without attaching gives the root view layout params
                // of the parent's type.
                convertView = LayoutInflater.from(context).inflate(itemResourceId, parent, false);
            }
        }
        // A passed-in view is reused, and only its text is replaced.
        TextView textView = findTextView(convertView);
        // If no TextView is found, the view keeps whatever text its layout had.
        if (textView != null) {
            textView.setText(getItemText(index));
        }
        return convertView;
    }

    private TextView findTextView(View view) {
        if (itemTextResourceId != 0) {
            // Returns null when the id is absent from the view, which leaves the text unset.
            return (TextView) view.findViewById(itemTextResourceId);
        }
        return firstTextView(view);
    }

    /**
     * Searches depth-first, children in order, so the first TextView in layout order wins.
     */
    private static TextView firstTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView textView = firstTextView(group.getChildAt(i));
                if (textView != null) {
                    return textView;
                }
            }
        }
        return null;
    }
}
