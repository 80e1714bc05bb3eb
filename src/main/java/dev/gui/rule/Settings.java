package dev.gui.rule;

import java.util.HashMap;
import java.util.Map;

/** The translations that a condition editor shows for the properties of its conditions. */
public class Settings {

    /**
     * One shared instance for editors that are given no settings of their own.
     */
    protected static Settings fDefault = new Settings();

    protected Map fTranslations = new HashMap();

    public static Settings getDefault() {
        return fDefault;
    }

    /** @return the translation of the property, or null */
    public Translation getTranslation(String property) {
        // Keyed by property name. Unknown names give null.
        return (Translation) fTranslations.get(property);
    }
}
