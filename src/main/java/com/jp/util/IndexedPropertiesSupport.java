package com.jp.util;

import java.util.Properties;

/** Keeps a list of items in a Properties object: the count under <code>&lt;index name&gt;.count</code>,
 * and the properties of item i under <code>&lt;index name&gt;.&lt;i&gt;.&lt;name&gt;</code>.
 */
public class IndexedPropertiesSupport {

    protected Properties fProperties;
    protected String fIndexName;
    protected int fIndex;

    public IndexedPropertiesSupport(Properties properties) {
        fProperties = properties;
    }

    /**
     * Must be set before any other call. With a null name, the keys start with "null".
     */
    public void setIndexName(String indexName) {
        fIndexName = indexName;
    }

    /** @return the number of items, or -1 when none is recorded */
    public int getItemCount() {
        String count = fProperties.getProperty(fIndexName + ".count");
        // -1 tells "nothing recorded" apart from zero items. A count that is not a number throws
        // NumberFormatException.
        return count == null ? -1 : Integer.parseInt(count);
    }

    public void setItemCount(int count) {
        fProperties.setProperty(fIndexName + ".count", String.valueOf(count));
    }

    /** Makes the item with the given index the current one. */
    public void setIndex(int index) {
        // Not checked against the item count. For example, index name "lic", index 2 and name
        // "type" give the key "lic.2.type".
        fIndex = index;
    }

    /** @return a property of the current item */
    public String getProperty(String name) {
        return fProperties.getProperty(fIndexName + "." + fIndex + "." + name);
    }

    public void setProperty(String name, String value) {
        // Properties rejects a null value with NullPointerException.
        fProperties.setProperty(fIndexName + "." + fIndex + "." + name, value);
    }
}
