/*
 * Gives BaseLogger a buffer that message functions append to; toString is the logged text.
 */
package lib.app.common.message;

/** Collects the text of one log message. */
public class MessageBuilder {
    public final StringBuilder text = new StringBuilder();

    @Override
    public String toString() {
        return text.toString();
    }
}
