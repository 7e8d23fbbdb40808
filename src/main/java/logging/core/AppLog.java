package logging.core;

import timber.log.Timber;

/**
 * The app's static debug logger; every call goes to Timber, so the planted trees receive it.
 */
public final class AppLog {
    private AppLog() {
    }

    public static void log(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void debug(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void v(String message, Object... args) {
        Timber.v(message, args);
    }

    public static Writer tag(String tag) {
        return new Writer(tag);
    }

    /** Writes messages under one tag. */
    public static final class Writer {
        private final String tag;

        Writer(String tag) {
            this.tag = tag;
        }

        public void write(String message) {
            Timber.tag(tag).d(message);
        }
    }
}
