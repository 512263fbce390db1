/*
 * Singleton list of live activities, most recently pushed on top, with every method synchronized
 * on the one instance. push moves an activity already held to the top, pop drops it, and
 * notifyExit finishes whatever remains.
 */
package cn.lorrovel.basic.activity;

import android.app.Activity;

import java.util.Stack;

/**
 * 已创建(未销毁)的Activity栈，最后一个Activity结束时通知退出
 */
public class ActivityStack {

    private static final ActivityStack INSTANCE = new ActivityStack();

    private final Stack<Activity> mStack = new Stack<>();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public synchronized void push(Activity activity) {
        // Removing first keeps each activity in the stack at most once.
        mStack.remove(activity);
        mStack.push(activity);
    }

    public synchronized void pop(Activity activity) {
        mStack.remove(activity);
    }

    public synchronized boolean has() {
        return !mStack.isEmpty();
    }

    /**
     * 应用的界面已全部退出：结束仍留在栈中的Activity(如果有)并清空
     */
    public synchronized void notifyExit() {
        // Activities already finishing are skipped, so none gets finish called twice.
        for (Activity activity : mStack) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        mStack.clear();
    }
}
