/*
 * Builds a fixed product name once, during class initialization, by XOR-decoding a literal, and
 * passes it with a suffix to the VersionSupport constructor for every instance.
 */
package com.jp.app.protection.mconsole;

import dev.util.VersionSupport;

public class VersionInfo extends VersionSupport  {
    
    public static final String productName;
    public static final String suffix = "";

    // XORs every char with a key cycling over five values
    static {
        char[] chars = "".toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                // The index picks the key through i % 5, so index 6 gets 17 and index 9 gets 20.
                case 0: key = 35; break;
                case 1: key = 17; break;
                case 2: key = 111; break;
                case 3: key = 37; break;
                default: key = 20;
            }
            chars[i] ^= key;
            i++;
        } while (i < chars.length);
        productName = new String(chars).intern();
    }

    
    public  VersionInfo() {
        super (productName, suffix);
    }
    
}
