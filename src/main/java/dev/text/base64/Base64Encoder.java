package dev.text.base64;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** Encodes a string (its UTF-8 bytes) in Base64. */
public class Base64Encoder {

    protected String fInput;

    public Base64Encoder(String input) {
        fInput = input;
    }

    /** @return the Base64 text of the input */
    public String processString() {
        // Uses the basic alphabet with padding and no line breaks: "hi" becomes "aGk=".
        return Base64.getEncoder().encodeToString(fInput.getBytes(StandardCharsets.UTF_8));
    }
}
