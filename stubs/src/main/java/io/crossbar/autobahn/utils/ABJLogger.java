// Stand-in for autobahn-java's ABJLogger (not in the served autobahn-android AAR): the logger autobahn picks off Android.
package io.crossbar.autobahn.utils;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ABJLogger implements IABLogger {

    private final Logger logger;

    public ABJLogger(String tag) {
        logger = Logger.getLogger(tag);
    }

    @Override
    public void v(String msg) {
        logger.finer(msg);
    }

    @Override
    public void v(String msg, Throwable throwable) {
        logger.log(Level.FINER, msg, throwable);
    }

    @Override
    public void d(String msg) {
        logger.fine(msg);
    }

    @Override
    public void i(String msg) {
        logger.info(msg);
    }

    @Override
    public void w(String msg) {
        logger.warning(msg);
    }

    @Override
    public void w(String msg, Throwable throwable) {
        logger.log(Level.WARNING, msg, throwable);
    }

    @Override
    public void e(String msg) {
        logger.severe(msg);
    }
}
