/**
 * Checked exception with an optional message; without one, the message is null.
 */
class LookupException extends Exception {

    LookupException() {}

    LookupException(String msg) {
        super(msg);
    }
}
