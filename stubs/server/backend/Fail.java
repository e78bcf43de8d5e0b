// Part of the backend replacement (stubs/server): a stand-in for the app's own REST backend, which can't be had here.
package backend;

/** A refused request: becomes success false with this errorMsg and errorCode. */
public class Fail extends Exception {
    final String code;

    public Fail(String code, String message) {
        super(message);
        this.code = code;
    }

    public Fail(String message) {
        this(null, message);
    }
}
