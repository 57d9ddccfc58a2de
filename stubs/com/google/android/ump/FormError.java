// Stand-in for the Google User Messaging Platform, which the registry doesn't serve: consent is
// never required here and no consent form is available.
package com.google.android.ump;

public class FormError {

    private final String message;

    public FormError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
