// Stand-in for the ByteDance AppLog logger (com.bytedance.applog.log), which no registry here
// serves: the members the app calls, writing to android.util.Log ("{}" takes the next argument).
package com.bytedance.applog.log;

import android.util.Log;

public class LoggerImpl {

    private static final String TAG = "AppLog";
    private static final LoggerImpl GLOBAL = new LoggerImpl();

    public static LoggerImpl global() {
        return GLOBAL;
    }

    public void debug(String msg, Object... args) {
        Log.d(TAG, format(msg, args));
    }

    public void error(String msg, Object... args) {
        Log.e(TAG, format(msg, args));
    }

    public void error(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }

    public void error(int category, String msg, Object... args) {
        Log.e(TAG, "[" + category + "] " + format(msg, args));
    }

    private static String format(String msg, Object... args) {
        if (msg == null || args == null || args.length == 0) {
            return String.valueOf(msg);
        }
        StringBuilder sb = new StringBuilder();
        int from = 0;
        int arg = 0;
        int at;
        while (arg < args.length && (at = msg.indexOf("{}", from)) >= 0) {
            sb.append(msg, from, at).append(args[arg++]);
            from = at + 2;
        }
        return sb.append(msg.substring(from)).toString();
    }
}
