/*
 * Logs, at error level, the class and method name found at a fixed depth of the current thread's
 * stack.
 */
package tv.alnera.stb.utils;

import android.util.Log;

public class Caller {
    public static void caller(String TAG) {
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        // Index 4 skips the stack-capture frames, this method and its direct caller, so it points
        // one frame further up.
        StackTraceElement previousStackTraceElement = stackTraceElements[4];
        String previousMethodName = previousStackTraceElement.getMethodName();
        String previousClassName = previousStackTraceElement.getClassName();
        Log.e(TAG, previousClassName + "." + previousMethodName);
    }
}
