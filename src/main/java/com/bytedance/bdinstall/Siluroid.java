package com.bytedance.bdinstall;

import android.util.Log;

import com.ss.android.agilelogger.ALog;

import ms.bz.bd.c.v1;

/**
 * Static entry point over a replaceable logger. The default logger writes each message to logcat
 * under the DrLog tag and also to ALog.
 */
public final class Siluroid {
    public static final int Micrurgies = 0;
    private static v1 logger = new v1() {
        // The delegate always starts enabled.
        private final AlogLogger delegate = new AlogLogger();

        @Override
        public void Micrurgies(String message, SecurityException e) {
            Log.w("DrLog", message, e);
            this.delegate.Micrurgies(message, e);
        }

        @Override
        public void Micrurgies(String message, Throwable t) {
            Log.e("DrLog", message, t);
            this.delegate.Micrurgies(message, t);
        }

        @Override
        public void Micrurgies(String message) {
            // A null throwable logs just the message.
            Log.v("DrLog", message, null);
            this.delegate.Micrurgies(message);
        }

        @Override
        public void Proganosaur(String message) {
            Log.d("DrLog", message, null);
            this.delegate.Proganosaur(message);
        }

        @Override
        public void Bushwalking(String message) {
            Log.i("DrLog", message, null);
            this.delegate.Bushwalking(message);
        }
    };


    // Forwards to ALog and stops trying once ALog is unavailable.
    private static final class AlogLogger implements v1 {
        private boolean enabled;

        private AlogLogger() {
            this.enabled = true;
        }

        @Override
        public final void Micrurgies(String str, SecurityException th) {
            // Catching Throwable also covers Errors such as NoClassDefFoundError. After any single
            // failure, every later ALog call on this instance is skipped. The flag is neither
            // volatile nor synchronized.
            if (!this.enabled) {
                return;
            }
            try {
                // ALog receives only the message, never the exception.
                ALog.w("DrLog", str);
            } catch (Throwable th2) {
                this.enabled = false;
            }
        }

        @Override
        public final void Micrurgies(String str, Throwable th) {
            if (!this.enabled) {
                return;
            }
            try {
                ALog.e("DrLog", str);
            } catch (Throwable th2) {
                this.enabled = false;
            }
        }

        @Override
        public final void Micrurgies(String str) {
            if (!this.enabled) {
                return;
            }
            try {
                // Verbose, debug and info messages all go to ALog.i.
                ALog.i("DrLog", str);
            } catch (Throwable th) {
                this.enabled = false;
            }
        }

        @Override
        public final void Proganosaur(String str) {
            if (!this.enabled) {
                return;
            }
            try {
                ALog.i("DrLog", str);
            } catch (Throwable th) {
                this.enabled = false;
            }
        }

        @Override
        public final void Bushwalking(String str) {
            if (!this.enabled) {
                return;
            }
            try {
                ALog.i("DrLog", str);
            } catch (Throwable th) {
                this.enabled = false;
            }
        }
    }

    public static void Bushwalking(String str) {
        logger.Micrurgies(str);
    }

    public static void Micrurgies(String str) {
        logger.Proganosaur(str);
    }

    public static void Proganosaur(String str) {
        logger.Bushwalking(str);
    }

    public static void Micrurgies(String str, Throwable th) {
        logger.Micrurgies(str, th);
    }

    /**
     * Logs at error level with a null throwable.
     */
    public static void Gadolinite(String str) {
        logger.Micrurgies(str, (Throwable) null);
    }

    /**
     * The message is null, so only the throwable carries information.
     */
    public static void Micrurgies(Throwable th) {
        logger.Micrurgies(null, th);
    }

    public static void Micrurgies(String str, SecurityException e) {
        logger.Micrurgies(str, e);
    }

    /**
     * Replaces the whole sink, so logcat and ALog output stop unless the new logger produces them
     * itself.
     */
    static void setLogger(v1 param) {
        logger = param;
    }


}
