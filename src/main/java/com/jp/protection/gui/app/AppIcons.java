/*
 * Builds a fixed set of shared Swing icons once, during class initialization: each public field
 * asks IconLoader.loadIcon for an image, passing a Class resolved by name and a resource path,
 * both produced at run time by decodeChars followed by decodeString. Only the first field resolves
 * the Class; the result is kept in cachedClass and reused by every later field. Field initializers
 * run top to bottom, so cachedClass must stay declared above the icon fields. If the class cannot
 * be found, the thrown Error aborts initialization of AppIcons itself, and none of the icons
 * become available.
 */
package com.jp.protection.gui.app;

import dev.gui.IconLoader;

import javax.swing.ImageIcon;

/**
 * Callers read the icons straight from the static fields; the class keeps no per-instance state.
 */
public class AppIcons {
    /**
     * Raw Class reference that starts null, is assigned inside the first icon initializer and is
     * then only read by the following ones.
     */
    static Class cachedClass;
    /**
     * The conditional assignment does the caching: here cachedClass is still null, so
     * loadClassByName runs and its result is both stored and passed on in the same expression. The
     * second argument is decoded separately and is the resource path given to IconLoader.
     */
    public static final ImageIcon icon01 = IconLoader.loadIcon( cachedClass != null ? cachedClass : (cachedClass=loadClassByName(  decodeString( decodeChars("") ) ) ) , decodeString( decodeChars("") ) );
    /**
     * From this field on cachedClass is already set, so only the resource path is decoded, and
     * every icon is loaded against the same Class object.
     */
    public static final ImageIcon icon02 = IconLoader.loadIcon( cachedClass != null ? cachedClass : (cachedClass=loadClassByName(  decodeString( decodeChars("") ) ) ) , decodeString( decodeChars("") ) );
    public static final ImageIcon icon03 = IconLoader.loadIcon( cachedClass != null ? cachedClass : (cachedClass=loadClassByName(  decodeString( decodeChars("") ) ) ) , decodeString( decodeChars("") ) );
    public static final ImageIcon icon04 = IconLoader.loadIcon( cachedClass != null ? cachedClass : (cachedClass=loadClassByName(  decodeString( decodeChars("") ) ) ) , decodeString( decodeChars("") ) );
    public static final ImageIcon icon05 = IconLoader.loadIcon( cachedClass != null ? cachedClass : (cachedClass=loadClassByName(  decodeString( decodeChars("") ) ) ) , decodeString( decodeChars("") ) );
    public static final ImageIcon icon06 = IconLoader.loadIcon( cachedClass != null ? cachedClass : (cachedClass=loadClassByName(  decodeString( decodeChars("") ) ) ) , decodeString( decodeChars("") ) );
    public static final ImageIcon icon07 = IconLoader.loadIcon( cachedClass != null ? cachedClass : (cachedClass=loadClassByName(  decodeString( decodeChars("") ) ) ) , decodeString( decodeChars("") ) );
    public static final ImageIcon icon08 = IconLoader.loadIcon( cachedClass != null ? cachedClass : (cachedClass=loadClassByName(  decodeString( decodeChars("") ) ) ) , decodeString( decodeChars("") ) );
    public static final ImageIcon icon09 = IconLoader.loadIcon( cachedClass != null ? cachedClass : (cachedClass=loadClassByName(  decodeString( decodeChars("") ) ) ) , decodeString( decodeChars("") ) );
    public static final ImageIcon icon10 = IconLoader.loadIcon( cachedClass != null ? cachedClass : (cachedClass=loadClassByName(  decodeString( decodeChars("") ) ) ) , decodeString( decodeChars("") ) );
    public static final ImageIcon icon11 = IconLoader.loadIcon( cachedClass != null ? cachedClass : (cachedClass=loadClassByName(  decodeString( decodeChars("") ) ) ) , decodeString( decodeChars("") ) );
    public static final ImageIcon icon12 = IconLoader.loadIcon( cachedClass != null ? cachedClass : (cachedClass=loadClassByName(  decodeString( decodeChars("") ) ) ) , decodeString( decodeChars("") ) );
    public static final ImageIcon icon13 = IconLoader.loadIcon( cachedClass != null ? cachedClass : (cachedClass=loadClassByName(  decodeString( decodeChars("") ) ) ) , decodeString( decodeChars("") ) );
    public static final ImageIcon icon14 = IconLoader.loadIcon( cachedClass != null ? cachedClass : (cachedClass=loadClassByName(  decodeString( decodeChars("") ) ) ) , decodeString( decodeChars("") ) );
    public static final ImageIcon icon15 = IconLoader.loadIcon( cachedClass != null ? cachedClass : (cachedClass=loadClassByName(  decodeString( decodeChars("") ) ) ) , decodeString( decodeChars("") ) );
    public static final ImageIcon icon16 = IconLoader.loadIcon( cachedClass != null ? cachedClass : (cachedClass=loadClassByName(  decodeString( decodeChars("") ) ) ) , decodeString( decodeChars("") ) );
    public static final ImageIcon icon17 = IconLoader.loadIcon( cachedClass != null ? cachedClass : (cachedClass=loadClassByName(  decodeString( decodeChars("") ) ) ) , decodeString( decodeChars("") ) );
    public static final ImageIcon icon18 = IconLoader.loadIcon( cachedClass != null ? cachedClass : (cachedClass=loadClassByName(  decodeString( decodeChars("") ) ) ) , decodeString( decodeChars("") ) );
    public static final ImageIcon icon19 = IconLoader.loadIcon( cachedClass != null ? cachedClass : (cachedClass=loadClassByName(  decodeString( decodeChars("") ) ) ) , decodeString( decodeChars("") ) );
    public static final ImageIcon icon20 = IconLoader.loadIcon( cachedClass != null ? cachedClass : (cachedClass=loadClassByName(  decodeString( decodeChars("") ) ) ) , decodeString( decodeChars("") ) );
    public static final ImageIcon icon21 = IconLoader.loadIcon( cachedClass != null ? cachedClass : (cachedClass=loadClassByName(  decodeString( decodeChars("") ) ) ) , decodeString( decodeChars("") ) );
    public static final ImageIcon icon22 = IconLoader.loadIcon( cachedClass != null ? cachedClass : (cachedClass=loadClassByName(  decodeString( decodeChars("") ) ) ) , decodeString( decodeChars("") ) );
    public static final ImageIcon icon23 = IconLoader.loadIcon( cachedClass != null ? cachedClass : (cachedClass=loadClassByName(  decodeString( decodeChars("") ) ) ) , decodeString( decodeChars("") ) );
    public static final ImageIcon icon24 = IconLoader.loadIcon( cachedClass != null ? cachedClass : (cachedClass=loadClassByName(  decodeString( decodeChars("") ) ) ) , decodeString( decodeChars("") ) );
    public static final ImageIcon icon25 = IconLoader.loadIcon( cachedClass != null ? cachedClass : (cachedClass=loadClassByName(  decodeString( decodeChars("") ) ) ) , decodeString( decodeChars("") ) );
    public static final ImageIcon icon26 = IconLoader.loadIcon( cachedClass != null ? cachedClass : (cachedClass=loadClassByName(  decodeString( decodeChars("") ) ) ) , decodeString( decodeChars("") ) );
    public static final ImageIcon icon27 = IconLoader.loadIcon( cachedClass != null ? cachedClass : (cachedClass=loadClassByName(  decodeString( decodeChars("") ) ) ) , decodeString( decodeChars("") ) );
    public static final ImageIcon icon28 = IconLoader.loadIcon( cachedClass != null ? cachedClass : (cachedClass=loadClassByName(  decodeString( decodeChars("") ) ) ) , decodeString( decodeChars("") ) );
    public static final ImageIcon icon29 = IconLoader.loadIcon( cachedClass != null ? cachedClass : (cachedClass=loadClassByName(  decodeString( decodeChars("") ) ) ) , decodeString( decodeChars("") ) );
    public static final ImageIcon icon30 = IconLoader.loadIcon( cachedClass != null ? cachedClass : (cachedClass=loadClassByName(  decodeString( decodeChars("") ) ) ) , decodeString( decodeChars("") ) );
    public static final ImageIcon icon31 = IconLoader.loadIcon( cachedClass != null ? cachedClass : (cachedClass=loadClassByName(  decodeString( decodeChars("") ) ) ) , decodeString( decodeChars("") ) );
    public static final ImageIcon icon32 = IconLoader.loadIcon( cachedClass != null ? cachedClass : (cachedClass=loadClassByName(  decodeString( decodeChars("") ) ) ) , decodeString( decodeChars("") ) );
    public static final ImageIcon icon33 = IconLoader.loadIcon( cachedClass != null ? cachedClass : (cachedClass=loadClassByName(  decodeString( decodeChars("") ) ) ) , decodeString( decodeChars("") ) );
    public static final ImageIcon icon34 = IconLoader.loadIcon( cachedClass != null ? cachedClass : (cachedClass=loadClassByName(  decodeString( decodeChars("") ) ) ) , decodeString( decodeChars("") ) );
    public static final ImageIcon icon35 = IconLoader.loadIcon( cachedClass != null ? cachedClass : (cachedClass=loadClassByName(  decodeString( decodeChars("") ) ) ) , decodeString( decodeChars("") ) );
    public static final ImageIcon icon36 = IconLoader.loadIcon( cachedClass != null ? cachedClass : (cachedClass=loadClassByName(  decodeString( decodeChars("") ) ) ) , decodeString( decodeChars("") ) );
    public static final ImageIcon icon37 = IconLoader.loadIcon( cachedClass != null ? cachedClass : (cachedClass=loadClassByName(  decodeString( decodeChars("") ) ) ) , decodeString( decodeChars("") ) );
    public static final ImageIcon icon38 = IconLoader.loadIcon( cachedClass != null ? cachedClass : (cachedClass=loadClassByName(  decodeString( decodeChars("") ) ) ) , decodeString( decodeChars("") ) );
    public static final ImageIcon icon39 = IconLoader.loadIcon( cachedClass != null ? cachedClass : (cachedClass=loadClassByName(  decodeString( decodeChars("") ) ) ) , decodeString( decodeChars("") ) );
    public static final ImageIcon icon40 = IconLoader.loadIcon( cachedClass != null ? cachedClass : (cachedClass=loadClassByName(  decodeString( decodeChars("") ) ) ) , decodeString( decodeChars("") ) );
    public static final ImageIcon icon41 = IconLoader.loadIcon( cachedClass != null ? cachedClass : (cachedClass=loadClassByName(  decodeString( decodeChars("") ) ) ) , decodeString( decodeChars("") ) );
    public static final ImageIcon icon42 = IconLoader.loadIcon( cachedClass != null ? cachedClass : (cachedClass=loadClassByName(  decodeString( decodeChars("") ) ) ) , decodeString( decodeChars("") ) );
    public static final ImageIcon icon43 = IconLoader.loadIcon( cachedClass != null ? cachedClass : (cachedClass=loadClassByName(  decodeString( decodeChars("") ) ) ) , decodeString( decodeChars("") ) );
    public static final ImageIcon icon44 = IconLoader.loadIcon( cachedClass != null ? cachedClass : (cachedClass=loadClassByName(  decodeString( decodeChars("") ) ) ) , decodeString( decodeChars("") ) );
    /**
     * A new icon can copy this initializer unchanged; once the first field has filled cachedClass,
     * a field's position in the list does not change which Class it receives.
     */
    public static final ImageIcon icon45 = IconLoader.loadIcon( cachedClass != null ? cachedClass : (cachedClass=loadClassByName(  decodeString( decodeChars("") ) ) ) , decodeString( decodeChars("") ) );
    /**
     * Class.forName with one argument also initializes the named class. The checked
     * ClassNotFoundException is rethrown as NoClassDefFoundError, which is an Error, so it can be
     * thrown from a field initializer without a throws clause. It propagates out of static
     * initialization and leaves AppIcons unusable.
     */
    static Class loadClassByName(String name) {  try {   return Class.forName(name);  } catch (ClassNotFoundException e) {   throw new NoClassDefFoundError(e.getMessage()); }  }
    public static boolean loaded = false;

    /**
     * decodeChars turns the literal into a char array and, for a one-character literal, XORs that
     * character with 0x5f first. decodeString then XORs each position with a key that repeats
     * every five characters (19, 69, 115, 2, 95); for example, index 7 gives 7 % 5 = 2 and is
     * XORed with 115. Because XOR is its own inverse, applying the same key twice restores the
     * input. The array is changed in place, and the interned result means equal decoded strings
     * share one instance.
     */
    private static char[] decodeChars(String str){  char[] cc=str.toCharArray(); if(cc.length<2)  cc[0]^=0x5f;   return cc;  }  private static String decodeString(char[] cc){  for(int i=0;i<cc.length;i++)  { switch(i%5)  { case 0:  cc[i]^=19;  break;  case 1:  cc[i]^=69;  break;  case 2:  cc[i]^=115;  break;  case 3:  cc[i]^=2;  break;  default:  cc[i]^=95;  }   }   return (new String(cc)).intern();  }
}
