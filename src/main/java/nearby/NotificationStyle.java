/*
 * The style half of a notification link: TaskCallback.attach sets owner, and limitLength keeps a
 * label within the length a notification shows.
 */
package nearby;

public final class NotificationStyle {
    /** Labels longer than this are cut to it. */
    public static final int MAX_LENGTH = 5120;

    public TaskCallback owner;

    public static CharSequence limitLength(CharSequence text) {
        if (text == null || text.length() <= MAX_LENGTH) return text;
        return text.subSequence(0, MAX_LENGTH);
    }
}
