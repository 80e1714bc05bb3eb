package dev.gui.rule;

/** The display name of a condition property and the texts of its values. */
public class Translation {

    protected String fDisplayName;
    protected ValueMapping[] fValueMappings;

    public Translation(String displayName, ValueMapping[] valueMappings) {
        fDisplayName = displayName;
        // The array is kept as passed, so later changes to it show through here.
        fValueMappings = valueMappings;
    }

    public String getDisplayName() {
        return fDisplayName;
    }

    public ValueMapping[] getValueMappings() {
        return fValueMappings;
    }
}
