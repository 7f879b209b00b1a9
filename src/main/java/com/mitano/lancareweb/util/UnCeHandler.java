/*
 * Acts as a singleton handler for uncaught exceptions. init installs it as the process default and
 * stores the handler it replaces. On a crash it writes the stack trace to a timestamped file under
 * files/crash. It then passes the exception on to the stored handler.
 */
package com.mitano.lancareweb.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常：把堆栈写入 files/crash/ 下的日志，再交给系统默认处理
 */
public class UnCeHandler implements Thread.UncaughtExceptionHandler {

    private static UnCeHandler instance;
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    public static synchronized UnCeHandler getInstance() {
        if (instance == null) {
            instance = new UnCeHandler();
        }
        return instance;
    }

    public void init(Context ctx) {
        // The application context is kept so that this long-lived singleton holds no Activity.
        this.context = ctx.getApplicationContext();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // A second init would otherwise store this handler as its own predecessor; returning here
        // keeps defaultHandler pointing at the real one.
        if (current instanceof UnCeHandler) {
            return;
        }
        defaultHandler = current;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            File dir = new File(context.getFilesDir(), "crash");
            dir.mkdirs();
            // Names are precise to the second, so two crashes within the same second write the
            // same file and the later overwrites the earlier.
            String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".log";
            try (PrintWriter pw = new PrintWriter(new FileWriter(new File(dir, name)))) {
                ex.printStackTrace(pw);
            }
        } catch (Exception e) {
            // If init was never called, context is null, the write fails, and the failure is only
            // logged here.
            Log.e("UnCeHandler", "crash log not written", e);
        }
        // Passing the exception on lets the system end the process as usual; with no earlier
        // handler the method simply returns.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
