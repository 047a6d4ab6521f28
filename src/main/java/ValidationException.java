/**
 * Checked exception with an optional message; the no-argument form leaves it null.
 */
class ValidationException extends Exception {

    ValidationException() {
        super();
    }

    ValidationException(String msg) {
        super(msg);
    }
    
}
