/*
 * Keeps one static stack of activities, with the most recently added on top, and finishes them on
 * request. removeTop, clearAll and clearActivityTop pop and finish from the top, while remove and
 * removeAllActivityByClass take entries out from any position. Class lookups compare exact runtime
 * classes, so a subclass never matches, and they scan from the top down.
 */
package com.evderix.jcoplus.util;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class ActivityStackUtil {
    private static Stack<Activity> activityStack = new Stack();

    public static void add(Activity activity) {
        activityStack.push(activity);
    }

    public static void add(FragmentActivity activity) {
        activityStack.push(activity);
    }

    /**
     * Skips null and activities already finishing, so popping an activity that closed itself does
     * not call finish twice.
     */
    private static void finish(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public static void removeTop() {
        if (!activityStack.isEmpty()) {
            finish(activityStack.pop());
        }
    }

    public static void remove(Activity activity) {
        if (activity != null) {
            try {
                // Stack.remove drops only the first equal entry, so a duplicate further up stays
                // on the stack; any exception is swallowed.
                activityStack.remove(activity);
                activity.finish();
            } catch (Exception e) {
                //ignore
            }
        }
    }

    public static void clearAll() {
        while (!activityStack.isEmpty()) {
            finish(activityStack.pop());
        }
    }

    // Index of the topmost activity of the given class, or -1 if none.
    private static int findPosition(Class<? extends Activity> clazz) {
        Object[] arr = activityStack.subList(0, activityStack.size()).toArray();
        int index = arr.length;

        if (clazz != null && index > 0) {
            index--;
            for (; index >= 0; index--) {
                // Exact class identity, not instanceof.
                if (clazz == arr[index].getClass()) {
                    return index;
                }
            }
        }
        return -1;
    }

    public static void removeAllActivityByClass(Class<? extends Activity> clazz) {

        try {
            if (activityStack == null || activityStack.size() == 0) {
                return;
            }

            Object[] arr = activityStack.subList(0, activityStack.size()).toArray();
            int index = arr.length;
            List<Activity> needBeRemoved = new ArrayList();
            if (clazz != null) {
                index--;
                for (; index >= 0; index--) {
                    // Indexes into the snapshot match the live stack because nothing is removed
                    // until the loop ends.
                    if (clazz == arr[index].getClass()) {
                        needBeRemoved.add(activityStack.get(index));
                    }
                }
            }
            if (needBeRemoved.size() > 0) {
                for (Activity activity : needBeRemoved) {
                    // Removal happens after collecting, so earlier indexes do not shift while
                    // scanning.
                    activityStack.remove(activity);
                    activity.finish();
                }
            }

        } catch (Exception e) {

        }
    }

    /**
     * With stack [A, B, C, D] and class B, index 1 is found, D and C are popped and finished, and
     * B is returned; with no match everything is cleared and null is returned.
     */
    public static Activity clearActivityTop(Class<? extends Activity> activityClass) {
        int index = findPosition(activityClass);
        if (index == -1) {
            clearAll();
        } else {
            for (int i = activityStack.size() - 1; i > index; i--) {
                finish(activityStack.pop());
            }
        }
        if (activityStack.isEmpty()) {
            return null;
        }
        return activityStack.peek();
    }

    public static Activity find(Class<? extends Activity> activityClass) {
        int index = findPosition(activityClass);
        if (index != -1) {
            return activityStack.get(index);
        }
        return null;
    }

    public static Activity getTop() {
        if (activityStack.isEmpty()) {
            return null;
        }
        return activityStack.peek();
    }
}
