/*
 * Process-wide crash hook. setContext installs the singleton as the default uncaught exception
 * handler and remembers the previous one. Each uncaught exception is logged with the package name
 * and then passed on to that previous handler.
 */
package net.selrozo.b2b2c.android.common;

import android.content.Context;
import android.util.Log;

/**
 * 未捕获异常处理：记录日志后交给系统原来的处理器
 */
public class MyExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static MyExceptionHandler instance;
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    public static MyExceptionHandler getInstance() {
        if (instance == null) {
            instance = new MyExceptionHandler();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context.getApplicationContext();
        // The check stops repeated calls from storing this handler as its own predecessor, which
        // would make uncaughtException call itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e("MyExceptionHandler", "uncaught in " + context.getPackageName(), ex);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
