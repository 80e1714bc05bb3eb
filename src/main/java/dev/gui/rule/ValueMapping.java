package dev.gui.rule;

/** The text shown for a value of a condition property. */
public class ValueMapping {

    protected Object fValue;
    protected String fText;

    public ValueMapping(Object value, String text) {
        fValue = value;
        fText = text;
    }

    public boolean matches(Object value) {
        // A null value matches only null; otherwise equals decides, so null input never matches a
        // non-null value.
        return fValue == null ? value == null : fValue.equals(value);
    }

    public String getText() {
        return fText;
    }
}
