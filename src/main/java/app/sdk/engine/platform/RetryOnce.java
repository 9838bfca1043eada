/*
 * Wraps one load attempt's error handling: every error is logged with its label, but the retry
 * Runnable runs only on the first. Callers pass int or String codes, hence Object.
 */
package app.sdk.engine.platform;

import app.sdk.engine.util.AppLogger;

/**
 * 一次广告加载的出错处理：记录日志，并只运行一次 retry（SDK 对同一次加载可能报多个错误）
 */
public final class RetryOnce {

    private final String what;
    private final Runnable retry;
    private boolean done;

    public RetryOnce(String what, Runnable retry) {
        this.what = what;
        this.retry = retry;
    }

    public void run(Object code, String message) {
        AppLogger.info(what + " error " + code + ": " + message);
        if (!done) {
            done = true;
            retry.run();
        }
    }
}
