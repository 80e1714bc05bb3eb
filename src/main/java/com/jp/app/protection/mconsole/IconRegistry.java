/*
 * Exposes a fixed set of image icons as static constants, each created during class initialization
 * by passing a Class and a decoded name to IconLoader.loadIcon. Each name and the class name go
 * through two steps: toXorChars copies the literal and XORs a one-char literal with a fixed key,
 * then decodeXor XORs each char with a key chosen by its index. The first initializer loads the
 * class through loadClass and stores it in classCache, which the later ones reuse.
 */
package com.jp.app.protection.mconsole;

import dev.gui.IconLoader;

import javax.swing.ImageIcon;

public class IconRegistry {

    public static boolean enabled;

    /**
     * Holds the Class resolved by the first icon initializer; it is declared above the icon fields
     * because their initializers may only read it by simple name after its declaration.
     */
    static Class classCache;
    /**
     * Class.forName also initializes the named class; a missing class becomes
     * NoClassDefFoundError, an unchecked Error the field initializers can throw without a throws
     * clause.
     */
    static Class loadClass (String className) {
        try {
            return Class.forName (className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError (e.getMessage ());
        }
    }


    /**
     * Only this first initializer finds classCache null and calls loadClass; icon2 onward read the
     * cached Class, so the lookup happens once per class initialization.
     */
    public static final ImageIcon icon1 = IconLoader.loadIcon (classCache != null ? classCache : (classCache = loadClass (decodeXor (toXorChars ("")))), decodeXor(toXorChars("")));
    public static final ImageIcon icon2 = IconLoader.loadIcon (classCache != null ? classCache : (classCache = loadClass (decodeXor (toXorChars ("")))), decodeXor(toXorChars("")));
    public static final ImageIcon icon3 = IconLoader.loadIcon (classCache != null ? classCache : (classCache = loadClass (decodeXor (toXorChars ("")))), decodeXor(toXorChars("")));
    public static final ImageIcon icon4 = IconLoader.loadIcon (classCache != null ? classCache : (classCache = loadClass (decodeXor (toXorChars ("")))), decodeXor(toXorChars("")));
    public static final ImageIcon icon5 = IconLoader.loadIcon (classCache != null ? classCache : (classCache = loadClass (decodeXor (toXorChars ("")))), decodeXor(toXorChars("")));
    public static final ImageIcon icon6 = IconLoader.loadIcon (classCache != null ? classCache : (classCache = loadClass (decodeXor (toXorChars ("")))), decodeXor(toXorChars("")));
    public static final ImageIcon icon7 = IconLoader.loadIcon (classCache != null ? classCache : (classCache = loadClass (decodeXor (toXorChars ("")))), decodeXor(toXorChars("")));
    public static final ImageIcon icon8 = IconLoader.loadIcon (classCache != null ? classCache : (classCache = loadClass (decodeXor (toXorChars ("")))), decodeXor(toXorChars("")));
    public static final ImageIcon icon9 = IconLoader.loadIcon (classCache != null ? classCache : (classCache = loadClass (decodeXor (toXorChars ("")))), decodeXor(toXorChars("")));
    public static final ImageIcon icon10 = IconLoader.loadIcon (classCache != null ? classCache : (classCache = loadClass (decodeXor (toXorChars ("")))), decodeXor(toXorChars("")));
    public static final ImageIcon icon11 = IconLoader.loadIcon (classCache != null ? classCache : (classCache = loadClass (decodeXor (toXorChars ("")))), decodeXor(toXorChars("")));
    public static final ImageIcon icon12 = IconLoader.loadIcon (classCache != null ? classCache : (classCache = loadClass (decodeXor (toXorChars ("")))), decodeXor(toXorChars("")));
    public static final ImageIcon icon13 = IconLoader.loadIcon (classCache != null ? classCache : (classCache = loadClass (decodeXor (toXorChars ("")))), decodeXor(toXorChars("")));
    public static final ImageIcon icon14 = IconLoader.loadIcon (classCache != null ? classCache : (classCache = loadClass (decodeXor (toXorChars ("")))), decodeXor(toXorChars("")));
    public static final ImageIcon icon15 = IconLoader.loadIcon (classCache != null ? classCache : (classCache = loadClass (decodeXor (toXorChars ("")))), decodeXor(toXorChars("")));
    public static final ImageIcon icon16 = IconLoader.loadIcon (classCache != null ? classCache : (classCache = loadClass (decodeXor (toXorChars ("")))), decodeXor(toXorChars("")));
    public static final ImageIcon icon17 = IconLoader.loadIcon (classCache != null ? classCache : (classCache = loadClass (decodeXor (toXorChars ("")))), decodeXor(toXorChars("")));
    public static final ImageIcon icon18 = IconLoader.loadIcon (classCache != null ? classCache : (classCache = loadClass (decodeXor (toXorChars ("")))), decodeXor(toXorChars("")));
    public static final ImageIcon icon19 = IconLoader.loadIcon (classCache != null ? classCache : (classCache = loadClass (decodeXor (toXorChars ("")))), decodeXor(toXorChars("")));
    public static final ImageIcon icon20 = IconLoader.loadIcon (classCache != null ? classCache : (classCache = loadClass (decodeXor (toXorChars ("")))), decodeXor(toXorChars("")));
    public static final ImageIcon icon21 = IconLoader.loadIcon (classCache != null ? classCache : (classCache = loadClass (decodeXor (toXorChars ("")))), decodeXor(toXorChars("")));
    public static final ImageIcon icon22 = IconLoader.loadIcon (classCache != null ? classCache : (classCache = loadClass (decodeXor (toXorChars ("")))), decodeXor(toXorChars("")));
    public static final ImageIcon icon23 = IconLoader.loadIcon (classCache != null ? classCache : (classCache = loadClass (decodeXor (toXorChars ("")))), decodeXor(toXorChars("")));

    /**
     * toCharArray returns a fresh copy, so decodeXor can change it in place without touching the
     * literal. Only a one-char array is altered here, by XOR with 0x6b; a three-char literal
     * passes through unchanged.
     */
    private static char[] toXorChars (String chars) {
        final int key = 0x6b;
        char ca[] = chars.toCharArray ();
        if (ca.length < 2) {
            if (ca.length != 0) {
                ca [0] ^= key;
            }
        }
        return ca;
    }

    // XORs every char with a key cycling over five values
    private static String decodeXor (char ca[]) {
        // The index picks the key through i % 5: index 7 gives 7 % 5 = 2 and key 0x29, and index
        // 10 wraps back to 0x63. A one-char input gets 0x6b from toXorChars and then 0x63 here.
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0: key = 0x63; break;
                case 1: key = 0x35; break;
                case 2: key = 0x29; break;
                case 3: key = 0x40; break;
                default: key = 0x6b;
            }
            ca [i] ^= key;
            i++;
        } while (i < ca.length);
        // Interning returns the pooled instance, so equal decoded names share one String object.
        return new String (ca).intern ();
    }



}
