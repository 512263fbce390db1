/*
 * Static title-styling hooks, one per fragment; ExerciseFragment calls setExerciseFragmentTitle
 * from initView after applying its text appearance, and every body is empty, so calls leave the
 * TextView as it is.
 */
package cn.lorrovel.htwatch.ui.fragment;

import android.content.Context;
import android.widget.TextView;

public class FragmentTitleStyle {
    public static void setExerciseFragmentTitle(TextView textView, Context context) {

    }

    public static void setSleepFragmentTitle(TextView textView, Context context) {

    }

    public static void setHealthyFragmentTitle(TextView textView, Context context) {

    }

    public static void setSettingFragmentTitle(TextView textView, Context context) {

    }

    public static void setUltravioletFragmentTitle(TextView textView, Context context) {

    }
}
