// Stand-in for Piano Composer (io.piano.android.composer, not served): ComposerException.
package io.piano.android.composer;

public class ComposerException extends Exception {
    public ComposerException(String message) { super(message); }
}
