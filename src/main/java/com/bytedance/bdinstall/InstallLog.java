/*
 * Logging front that sends each message both to android Log under the DrLog tag and to ALog
 * through AlogLogger. The static v, d, i, e and w methods only forward to the current logger, and
 * the e overloads fill the missing message or throwable with null. setLogger swaps the whole
 * Logger, after which neither the android Log calls nor the ALog delegate of the default logger
 * run.
 */
package com.bytedance.bdinstall;

import android.util.Log;

import com.ss.android.agilelogger.ALog;

import ms.bz.bd.c.Logger;

public final class InstallLog {
    public static final int Micrurgies = 0;
    private static Logger logger = new Logger() {
        // The delegate always starts enabled.
        private final AlogLogger delegate = new AlogLogger();

        @Override
        public void w(String message, SecurityException e) {
            Log.w("DrLog", message, e);
            this.delegate.w(message, e);
        }

        @Override
        public void e(String message, Throwable t) {
            Log.e("DrLog", message, t);
            this.delegate.e(message, t);
        }

        @Override
        public void v(String message) {
            Log.v("DrLog", message, null);
            this.delegate.v(message);
        }

        @Override
        public void d(String message) {
            Log.d("DrLog", message, null);
            this.delegate.d(message);
        }

        @Override
        public void i(String message) {
            Log.i("DrLog", message, null);
            this.delegate.i(message);
        }
    };


    // Forwards to ALog and stops trying once ALog is unavailable.
    private static final class AlogLogger implements Logger {
        /**
         * Cleared by the first Throwable from any ALog call, including errors such as a missing
         * class; after that each method returns at once without retrying.
         */
        private boolean enabled;

        private AlogLogger() {
            this.enabled = true;
        }

        @Override
        public final void w(String message, SecurityException t) {
            if (!this.enabled) {
                return;
            }
            try {
                // Only the message reaches ALog; the exception is logged only by android Log in
                // the outer logger.
                ALog.w("DrLog", message);
            } catch (Throwable e) {
                this.enabled = false;
            }
        }

        @Override
        public final void e(String message, Throwable t) {
            if (!this.enabled) {
                return;
            }
            try {
                ALog.e("DrLog", message);
            } catch (Throwable e) {
                this.enabled = false;
            }
        }

        @Override
        public final void v(String message) {
            if (!this.enabled) {
                return;
            }
            try {
                // v and d are both sent to ALog at info level, the same as i.
                ALog.i("DrLog", message);
            } catch (Throwable t) {
                this.enabled = false;
            }
        }

        @Override
        public final void d(String message) {
            if (!this.enabled) {
                return;
            }
            try {
                ALog.i("DrLog", message);
            } catch (Throwable t) {
                this.enabled = false;
            }
        }

        @Override
        public final void i(String message) {
            if (!this.enabled) {
                return;
            }
            try {
                ALog.i("DrLog", message);
            } catch (Throwable t) {
                this.enabled = false;
            }
        }
    }

    public static void v(String message) {
        logger.v(message);
    }

    public static void d(String message) {
        logger.d(message);
    }

    public static void i(String message) {
        logger.i(message);
    }

    public static void e(String message, Throwable t) {
        logger.e(message, t);
    }

    public static void e(String message) {
        logger.e(message, (Throwable) null);
    }

    public static void e(Throwable t) {
        logger.e(null, t);
    }

    public static void w(String message, SecurityException e) {
        logger.w(message, e);
    }

    /**
     * The new Logger replaces both outputs and receives the null message or throwable that the e
     * overloads pass.
     */
    static void setLogger(Logger newLogger) {
        logger = newLogger;
    }


}
