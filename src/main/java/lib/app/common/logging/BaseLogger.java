/*
 * Wraps android.util.Log behind a tag: the caller fills a MessageBuilder through a function, and
 * log writes its text to logcat at error level.
 */
package lib.app.common.logging;

import android.util.Log;

import java.util.function.Function;

import lib.app.common.level.LogLevel;
import lib.app.common.message.MessageBuilder;

/** Writes to logcat under its tag; a message is built only when it is written. */
public class BaseLogger {
    public final String tag;

    public BaseLogger(String tag) {
        this.tag = tag;
    }

    public void log(LogLevel level, Throwable throwable, Function<MessageBuilder, Object> message) {
        MessageBuilder builder = new MessageBuilder();
        message.apply(builder);
        // Log.e also prints the throwable's stack trace when one is given.
        if (level == LogLevel.ERROR) Log.e(tag, builder.toString(), throwable);
    }

    /**
     * String.format uses the default locale and throws if pattern and args don't match; returning
     * the builder lets a message function return it directly.
     */
    public static MessageBuilder format(String pattern, Object[] args, MessageBuilder builder) {
        builder.text.append(String.format(pattern, args));
        return builder;
    }
}
