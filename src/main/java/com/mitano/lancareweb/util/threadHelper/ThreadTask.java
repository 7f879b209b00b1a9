/*
 * A Runnable whose run() does nothing when executed.
 */
package com.mitano.lancareweb.util.threadHelper;

public class ThreadTask implements Runnable{

    @Override
    public void run() {

    }
}
