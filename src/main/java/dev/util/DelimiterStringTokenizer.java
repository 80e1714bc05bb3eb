package dev.util;

import java.util.ArrayList;
import java.util.List;

public class DelimiterStringTokenizer {
    
    protected char fDelimiter;
    
    public DelimiterStringTokenizer(char del) {
        fDelimiter = del;
    }
    
    public static DelimiterStringTokenizer getCSVInstance() {
        return new DelimiterStringTokenizer(',');
    }
    
    public static DelimiterStringTokenizer getTabInstance() {
        return new DelimiterStringTokenizer('\t');
    }
    
    /** Packs a list of strings into a single string.
     * @param list the strings to join
     * @return the strings joined by the delimiter
     */
    public String pack(List list) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            String item = (String) list.get(i);
            buf.append("");
            buf.append(item);
            buf.append("");
            if (i < list.size()-1) {
                buf.append(fDelimiter);
            }
        }
        return buf.toString();
    }
    
    /** Parses tokens and returns a list of strings representing those tokens.
     * Plain tokens (unquoted) are just put in the list. Quoted tokens are
     * parsed as a single entity, which means that a whole quoted token will
     * go into the resulting list without truncating it at delimiters inside
     * quotes. If you want quotes inside such a token, you should escape those,
     * i.e. <code> \" </code> 
     * @param s the input string
     * @return list of string tokens
     */
    public List tokenize(String s) {
        List list = new ArrayList(0);
        
        if ((s == null) || (s.length() <= 0)) {
            return list;
        }

        boolean inquotes = false;
        int start = 0;
        int stop = start;
        char[] carray = s.toCharArray();

        for (int i = 0; i < carray.length; i++) {
            char chr = carray[i];

            if (chr == '"') {
                if (!inquotes) {
                    start++;
                    inquotes = true;
                }
                else {
                    if ((i > 0) && (carray[i-1] != '\\')) {
                        inquotes = false;
                        stop--;
                    }
                }
                stop++;
            }
            else if (chr == fDelimiter) {
                if (inquotes) {
                    stop++;
                }
                else {
                    list.add(s.substring(start, stop));
                    start = i+1;
                    stop = start;
                }
            }
            else {
                stop++;
            }
        }
        list.add(s.substring(start, stop));
        return list;
    }
    
    public char getDelimiter() {
        return this.fDelimiter;
    }
    
    // The sample input is stored XOR-masked and unmasked on class load.
    private static final String sampleInput = unmask("");

    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 29;
                    break;
                case 1:
                    key = 75;
                    break;
                case 2:
                    key = 63;
                    break;
                case 3:
                    key = 89;
                    break;
                default:
                    key = 17;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public static void main(String[] args) {
        
        List list = DelimiterStringTokenizer.getCSVInstance().tokenize(sampleInput);
        for (int i = 0; i < list.size(); i++) {
            String catToken = (String) list.get(i);
            System.out.println(catToken);
        }

    }
}
