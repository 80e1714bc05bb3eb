package dev.text.base64;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** Decodes a Base64 text into the string (UTF-8) it encodes. */
public class Base64Decoder {

    protected String fInput;

    public Base64Decoder(String input) {
        fInput = input;
    }

    /** @return the decoded string
     * @throws IllegalArgumentException if the input is not Base64
     */
    public String processString() {
        // Invalid UTF-8 in the decoded bytes becomes replacement characters rather than an error;
        // a null input throws.
        return new String(Base64.getDecoder().decode(fInput), StandardCharsets.UTF_8);
    }
}
