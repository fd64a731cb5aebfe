/*
 * Checked exception that pairs its message with an int code, read straight from the public final
 * field.
 */
package app;

/**
 * Thrown for option bits that are not allowed; code tells the reason, 103 for invalid bits.
 */
public class OptionsException extends Exception {
    public final int code;

    public OptionsException(String message, int code) {
        super(message);
        this.code = code;
    }
}
