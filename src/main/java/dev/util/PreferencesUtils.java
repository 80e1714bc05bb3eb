/*
 * Static helpers for java.util.prefs: resolving a node from a separated path string, copying keys
 * and child nodes from one node to another, and moving entries between a node and a Properties
 * object. Each copy helper reads a node's keys and writes them to the destination. nodeAt descends
 * one path piece at a time through Preferences.node, which creates missing nodes.
 */
package dev.util;

import java.util.Iterator;
import java.util.Properties;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

public class PreferencesUtils
{
    public static int flag;
    /**
     * Default separator used by the two-argument nodeAt.
     */
    private static final String separator = decode("");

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
                    mask = 27;
                    break;
                case 1:
                    mask = 4;
                    break;
                case 2:
                    mask = 127;
                    break;
                case 3:
                    mask = 71;
                    break;
                default:
                    mask = 113;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
    
    public static Preferences nodeAt(Preferences node, String path)
    {
        return nodeAt(node, path, separator);
    }
    
    /**
     * A null path returns the node unchanged, and a null separator passes the whole path to
     * node(). Otherwise the path is split with the separator as a regular expression, and each
     * non-empty piece is descended into; for example, "a//b" with "/" visits a, then b.
     */
    public static Preferences nodeAt(Preferences node, String path, String separator)
    {
        int flagTemp = flag;
        Preferences nodeTemp = node;
        if (path == null)
        {
            return nodeTemp;
        }
        if (separator == null)
        {
            nodeTemp = node.node(path);
            if (flagTemp == 0)
            {
                return nodeTemp;
            }
        }
        String[] split = path.split(separator);
        // split returns no pieces when the path consists only of separators, such as "//", so the
        // whole path goes to node() instead.
        if (split.length == 0)
        {
            nodeTemp = node.node(path);
            if (flagTemp == 0)
            {
                return nodeTemp;
            }
        }
        for (int i = 0; i < split.length; i++)
        {
            String part = split[i];
            if (!("".equals(part)))
            {
                // Will create nodes on the fly, if needed.
                nodeTemp = nodeTemp.node(part);
            }
            if (flagTemp != 0)
            {
                break;
            }
        }
        return nodeTemp;
    }
    
    /**
     * Overwrites keys that exist in both nodes and leaves keys present only in the destination;
     * with copyChildren it recurses depth-first, creating matching child nodes under the
     * destination.
     */
    public static void copyTree(Preferences from, Preferences to, boolean copyChildren) throws BackingStoreException
    {
        int flagTemp = flag;
        String[] keys = from.keys();
        for (int i = 0; i < keys.length; i++)
        {
            String key = keys[i];
            to.put(key, from.get(key, null));
            if (flagTemp != 0)
            {
                break;
            }
        }
        if (copyChildren)
        {
            String[] childNames = from.childrenNames();
            for (int i = 0; i < childNames.length; i++)
            {
                String childName = childNames[i];
                copyTree(from.node(childName), to.node(childName), true);
                if (flagTemp != 0)
                {
                    break;
                }
            }
        }
    }
    
    /**
     * Null means removal, since Preferences.put does not accept null values.
     */
    public static void putOrRemove(Preferences p, String key, String value)
    {
        if (value != null)
        {
            p.put(key, value);
            if (flag == 0)
            {
                return;
            }
        }
        p.remove(key);
    }
    
    /**
     * Copies only this node's own keys, not those of its children, overwriting entries with the
     * same key in props.
     */
    public static void toProperties(Preferences p, Properties props) throws BackingStoreException
    {
        int flagTemp = flag;
        String[] keys = p.keys();
        for (int i = 0; i < keys.length; i++)
        {
            String key = keys[i];
            props.put(key, p.get(key, null));
            if (flagTemp != 0)
            {
                break;
            }
        }
    }
    
    /**
     * Iterates only entries stored directly in props, not its defaults, and stores each key and
     * value through toString, so non-string entries are written as text.
     */
    public static void fromProperties(Properties props, Preferences p) throws BackingStoreException
    {
        int flagTemp = flag;
        for (Iterator i = props.keySet().iterator(); i.hasNext();)
        {
            Object key = i.next();
            p.put(key.toString(), props.get(key).toString());
            if (flagTemp != 0)
            {
                break;
            }
        }
    }
}
