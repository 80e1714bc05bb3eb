package com.jp.protection.priv.pro.parser;

import java.io.InputStream;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A parser of license orders: reads named property values from an order
 * (<code>product.alias</code>, <code>license.*</code>, <code>customer.*</code>, <code>order.*</code>)
 * and reports them, and its errors, to its listeners.
 */
public abstract class OrderParser {

    public static final String CUSTOMER_PREFIX = "customer."; //$NON-NLS-1$
    public static final String LICENSE_PREFIX = "license."; //$NON-NLS-1$

    /**
     * Set by stop; parse implementations read it through isStopped.
     */
    protected boolean fStopped = false;

    protected OrderParserListenerSupport fOrderParserListenerSupport = new OrderParserListenerSupport();

    /** Checks whether the data is an order this parser reads. */
    public abstract boolean isSupportedFormat(InputStream anInputStream);

    /** Parses the order; values and errors go to the listeners. */
    public abstract void parse(InputStream anInputStream);

    public boolean isStopped() {
        return fStopped;
    }

    /** Asks a running parse to stop. */
    public void stop() {
        // Only sets the flag; the parse stops when the implementation next checks isStopped.
        fStopped = true;
    }

    public void addOrderParserListener(OrderParserListener l) {
        fOrderParserListenerSupport.addOrderParserListener(l);
    }

    public void removeOrderParserListener(OrderParserListener l) {
        fOrderParserListenerSupport.removeOrderParserListener(l);
    }

    protected void fireParseStarted() {
        fOrderParserListenerSupport.fireParseStarted(this);
    }

    protected void fireParseFinished() {
        fOrderParserListenerSupport.fireParseFinished(this);
    }

    protected void firePropertyRead(PropertyValue aValue) {
        fOrderParserListenerSupport.firePropertyRead(this, aValue);
    }

    protected void fireError(Error anError) {
        fOrderParserListenerSupport.fireError(this, anError);
    }

    /**
     * The prefix check is case-sensitive, so "Customer.x" is not a customer property.
     */
    public static boolean isCustomerProperty(String aName) {
        return aName.startsWith(CUSTOMER_PREFIX);
    }

    /** @return the customer bean property a <code>customer.*</code> name stands for */
    public static String getCustomerPropertyName(String aName) {
        // Assumes the name has the prefix: "customer.email" gives "email".
        return aName.substring(CUSTOMER_PREFIX.length());
    }

    public static boolean isLicenseProperty(String aName) {
        return aName.startsWith(LICENSE_PREFIX);
    }

    /** @return the license bean property a <code>license.*</code> name stands for */
    public static String getLicensePropertyName(String aName) {
        return aName.substring(LICENSE_PREFIX.length());
    }

    /** Creates parsers of one order format. */
    public interface Provider {
        OrderParser create(Locale aLocale);

        String getID();

        String getName();

        String getDescription();
    }

    /** The registered providers by their IDs, in registration order. */
    public static class ProviderRegistry {
        /**
         * A static map shared by every caller.
         */
        protected static Map fProviders = new LinkedHashMap();

        public static void add(Provider aProvider) {
            // Adding an ID again replaces its provider but keeps the position of the first
            // registration.
            fProviders.put(aProvider.getID(), aProvider);
        }

        public static Provider get(String anID) {
            return (Provider) fProviders.get(anID);
        }

        public static Collection getAll() {
            // A live view, so later additions show up in it.
            return fProviders.values();
        }
    }

    /** A property value read at a line and column of the order. */
    public static class PropertyValue {
        protected String fName;
        protected Object fValue;
        protected int fLine;
        protected int fColumn;

        public PropertyValue(String aName, Object aValue, int aLine, int aColumn) {
            fName = aName;
            fValue = aValue;
            fLine = aLine;
            fColumn = aColumn;
        }

        public String getName() {
            return fName;
        }

        public Object getValue() {
            return fValue;
        }

        public String toString() {
            // For example, "license.count = 5 [3:7]".
            return fName + " = " + fValue + " [" + fLine + ":" + fColumn + "]"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        }
    }

    /**
     * A parse error. Severity: 1 an optional property is missing, 2 a mandatory property
     * is missing or a value is unparseable, 3 the license alias is missing or unknown.
     */
    public static class Error {
        protected String fMessage;
        protected String fHTMLMessage;
        protected int fSeverity;

        public Error(String aMessage, int aSeverity) {
            fMessage = aMessage;
            fSeverity = aSeverity;
        }

        public String getMessage() {
            return fMessage;
        }

        public int getSeverity() {
            return fSeverity;
        }

        /** @return the message in HTML, or the plain message if none was set */
        public String getHTMLMessage() {
            // The HTML message can only be set after construction, through setHTMLMessage.
            return fHTMLMessage != null ? fHTMLMessage : fMessage;
        }

        public void setHTMLMessage(String aHTMLMessage) {
            fHTMLMessage = aHTMLMessage;
        }

        public String toString() {
            return "[" + fSeverity + "] " + fMessage; //$NON-NLS-1$ //$NON-NLS-2$
        }
    }

    /** An error (severity 2) at a line and column; line and column are -1 if unknown. */
    public static class PropertyError extends Error {
        protected String fPropertyName;
        protected int fLine;
        protected int fColumn;

        public PropertyError(String aPropertyName, String aMessage, int aLine, int aColumn) {
            // Always severity 2.
            super(aMessage, 2);
            fPropertyName = aPropertyName;
            fLine = aLine;
            fColumn = aColumn;
        }

        public String toString() {
            // For example, "[2] bad value (license.count [3:7])".
            return super.toString() + " (" + fPropertyName + " [" + fLine + ":" + fColumn + "])"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        }
    }
}
