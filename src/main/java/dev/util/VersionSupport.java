package dev.util;

/** The name and version suffix of a product, for its about and title texts. */
public class VersionSupport {

    protected String fProductName;
    protected String fSuffix;

    /**
     * Both values are kept as given. Null is not checked.
     */
    public VersionSupport(String productName, String suffix) {
        fProductName = productName;
        fSuffix = suffix;
    }
}
