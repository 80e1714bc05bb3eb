/*
 * Reads and writes settings in a Preferences node under keys built from a string prefix followed
 * by a numeric value, so one prefix can hold several numbered groups of entries. setPrefix sets
 * both the prefix and a separate key used by loadPersisted and persist to store a single integer.
 * keyFor and buildPrefix turn a setting name into its full key, and the string accessors go
 * through them.
 */
package dev.util;

import dev.gui.actions.BasicAction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * <p>A preference store stores settings at a prefixed location.</p>
 */
public class PreferenceStore implements Cloneable
{
    protected Preferences preferences;
    protected String prefix;
    /**
     * Stays null until setPrefix is called with a prefix different from the current one.
     */
    protected String key;
    /**
     * Appended to the prefix by buildPrefix to select a numbered group of keys.
     */
    protected int value;
    protected int revision = 0;
    private static final String[] strings = { decode(""), decode("") };

    // Restores a string encoded with a rotating XOR key.
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 5)
            {
                case 0:
                    mask = 4;
                    break;
                case 1:
                    mask = 44;
                    break;
                case 2:
                    mask = 49;
                    break;
                case 3:
                    mask = 111;
                    break;
                default:
                    mask = 54;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
    
    /**
     * Parses the text stored under key; a non-integer entry throws NumberFormatException, and a
     * null key makes Preferences.get throw NullPointerException.
     */
    public int loadPersisted()
    {
        return Integer.parseInt(preferences.get(key, strings[1]));
    }
    
    public void setPersisted(int value)
    {
        persist(value);
    }
    
    public int getValue()
    {
        return value;
    }
    
    public void setValue(int value)
    {
        this.value = value;
    }
    
    public String getPrefix()
    {
        return prefix;
    }
    
    /**
     * Acts only when the prefix actually changes, then resets the group value to 0; on a fresh
     * store setPrefix(null) changes nothing, so key stays null.
     */
    public void setPrefix(String prefix)
    {
        if (prefix == null ? this.prefix != null : !prefix.equals(this.prefix))
        {
            this.prefix = prefix;
            key = this.prefix + strings[0];
            setValue(0);
        }
    }
    
    /**
     * Stores the given value under the current key.
     * 
     * @param value
     *            the value to persist
     */
    protected void persist(int value)
    {
        // Written as decimal text, which loadPersisted parses back.
        preferences.put(key, String.valueOf(value));
    }
    
    public PreferenceStore(Preferences preferences)
    {
        this.preferences = preferences;
    }
    
    /**
     * Example: prefix "grid", value 3 and name "width" give "grid3width"; a null prefix gives
     * "null0width" through string concatenation.
     */
    public String keyFor(String name)
    {
        return buildPrefix() + name;
    }
    
    public String buildPrefix()
    {
        int flagTemp = PreferencesUtils.flag;
        String keyLocal = prefix + "" + value + "" + "";
        if (BasicAction.controlFlag)
        {
            PreferencesUtils.flag = (flagTemp + 1);
        }
        return keyLocal;
    }
    
    /**
     * Scans only this node's own keys, not those of child nodes, and keeps the ones that start
     * with the current prefix and value.
     */
    protected Collection keysWithPrefix() throws BackingStoreException
    {
        int flagTemp = PreferencesUtils.flag;
        List keysList = new ArrayList();
        String keyPrefixTemp = buildPrefix();
        String[] keys = preferences.keys();
        for (int i = 0; i < keys.length; i++)
        {
            String key = keys[i];
            if (key.startsWith(keyPrefixTemp))
            {
                keysList.add(key);
            }
            if (flagTemp != 0)
            {
                BasicAction.controlFlag = (!(BasicAction.controlFlag));
                break;
            }
        }
        return keysList;
    }
    
    public String getString(String name)
    {
        return preferences.get(keyFor(name), null);
    }
    
    public String getStringOr(String name, String def)
    {
        return preferences.get(keyFor(name), def);
    }
    
    /**
     * A null value removes the key instead, as Preferences.put rejects null values.
     */
    public void putString(String name, String value)
    {
        if (value != null)
        {
            preferences.put(keyFor(name), value);
            if (PreferencesUtils.flag == 0)
            {
                return;
            }
        }
        preferences.remove(keyFor(name));
    }
    
    @Override
    public Object clone()
    {
        try
        {
            return super.clone();
        }
        catch (Exception t)
        {
            return null;
        }
    }
}
