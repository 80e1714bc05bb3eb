/*
 * Reads a plain-text license order and reports order properties. It scans each line for configured
 * tag strings and takes the trimmed text after a tag as that property's value. Tags map to
 * PropertyInfo entries in fPropertyInfoMap. parse matches each tag at most once, fixes up country
 * and state values, converts the value through the entry's Format, and fires property or error
 * events through OrderParser. After the input ends, each configured property that was never read
 * is reported. GenericProvider builds a parser preloaded with the tags of the generic text layout.
 */
package com.jp.protection.priv.pro.parser.text;

import com.jp.protection.priv.pro.parser.OrderParser;

import dev.util.StringUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.text.FieldPosition;
import java.text.Format;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class TextOrderParser extends OrderParser implements Serializable {

  /**
   * Adapts the integer NumberFormat so that parsing yields an Integer. Parsing stops at the first
   * non-integer character, so "12 copies" or "3.7" still succeed, giving 12 and 3.
   */
  public static class IntegerFormat extends Format {
    protected NumberFormat fFormat = NumberFormat.getIntegerInstance();

    public IntegerFormat() {
      super();
    }

    public Object parseObject(String source, ParsePosition pos) {
      // When no digits can be read, parse returns null and intValue throws; onPropertyRead catches
      // this and reports an unparseable value.
      return new Integer(fFormat.parse(source, pos).intValue());
    }

    public StringBuffer format(Object obj, StringBuffer toAppendTo,
        FieldPosition pos) {
      // Delegates to NumberFormat, so obj must be a Number, or NumberFormat throws
      // IllegalArgumentException.
      return fFormat.format(obj, toAppendTo, pos);
    }
  }

  /**
   * Binds the literal tag text searched for in a line to a property name, an optional converter
   * Format and a mandatory flag.
   */
  public static class PropertyInfo implements Serializable {
    protected String fTag;
    protected String fPropertyName;
    protected Format fFormat;
    protected boolean fMandatory = false;

    /**
     * @return Returns the mandatory.
     */
    public boolean isMandatory() {
      return fMandatory;
    }

    /**
     * @return Returns the format.
     */
    public Format getFormat() {
      return fFormat;
    }

    /**
     * @param aFormat
     *          The format to set.
     */
    public void setFormat(Format aFormat) {
      fFormat = aFormat;
    }

    /**
     * @param aMandatory
     *          The mandatory to set.
     */
    public void setMandatory(boolean aMandatory) {
      fMandatory = aMandatory;
    }

    /**
     * @param aPropertyName
     *          The propertyName to set.
     */
    public void setPropertyName(String aPropertyName) {
      fPropertyName = aPropertyName;
    }

    /**
     * @param aTag
     *          The tag to set.
     */
    public void setTag(String aTag) {
      fTag = aTag;
    }

    /**
     * @return Returns the tag.
     */
    public String getTag() {
      return fTag;
    }

    /**
     * @return Returns the propertyName.
     */
    public String getPropertyName() {
      return fPropertyName;
    }

    public Object getValue(String aValue) throws ParseException {
      // Without a Format, the raw trimmed string is the value. Format.parseObject(String) throws
      // ParseException when nothing can be parsed from the start of the text.
      return fFormat != null ? fFormat.parseObject(aValue) : aValue;
    }

    public PropertyInfo(String aTag, String aPropertyName) {
      this(aTag, aPropertyName, null, false);
    }

    public PropertyInfo(String aTag, String aPropertyName, boolean isMandatory) {
      this(aTag, aPropertyName, null, isMandatory);
    }

    public PropertyInfo(String aTag, String aPropertyName, Format aFormat) {
      this(aTag, aPropertyName, aFormat, false);
    }

    public PropertyInfo(String aTag, String aPropertyName, Format aFormat,
        boolean isMandatory) {
      fTag = aTag;
      fPropertyName = aPropertyName;
      fFormat = aFormat;
      fMandatory = isMandatory;
    }

    public PropertyInfo() {
    }
  }

  /**
   * Marker text whose presence in any line marks a stream as this format; when it has no value,
   * isSupportedFormat always returns false.
   */
  protected String fSupportedFormatTag;

  public TextOrderParser(String aSupportedFormatTag) {
    fSupportedFormatTag = aSupportedFormatTag;
  }

  public TextOrderParser() {
  }

  /**
   * @return Returns the supportedFormatTag.
   */
  public String getSupportedFormatTag() {
    return fSupportedFormatTag;
  }

  /**
   * @param aSupportedFormatTag
   *          The supportedFormatTag to set.
   */
  public void setSupportedFormatTag(String aSupportedFormatTag) {
    fSupportedFormatTag = aSupportedFormatTag;
  }

  /**
   * @return Returns the propertyInfoMap.
   */
  public HashMap getPropertyInfoMap() {
    return fPropertyInfoMap;
  }

  /**
   * @param aPropertyInfoMap
   *          The propertyInfoMap to set.
   */
  public void setPropertyInfoMap(HashMap aPropertyInfoMap) {
    fPropertyInfoMap = aPropertyInfoMap;
  }

  /**
   * Keyed by tag text; parse iterates these keys in HashMap order, not insertion order.
   */
  protected HashMap fPropertyInfoMap = new HashMap();

  public void addPropertyInfo(PropertyInfo aPropertyInfo) {
    // A second PropertyInfo with the same tag replaces the first.
    fPropertyInfoMap.put(aPropertyInfo.getTag(), aPropertyInfo);
  }

  public PropertyInfo getPropertyInfo(String aTag) {
    // Returns null for a tag that was never added.
    return (PropertyInfo) fPropertyInfoMap.get(aTag);
  }

  /**
   * Stops reading at the first line containing the marker. Closing the reader also closes the
   * given stream, so parse needs a fresh stream afterwards. Read errors are printed and leave the
   * result at whatever was found so far.
   */
  public boolean isSupportedFormat(InputStream anInputStream) {
    boolean result = false;
    if (!StringUtils.noValue(fSupportedFormatTag)) {
      try {
        BufferedReader reader = new BufferedReader(new InputStreamReader(
            anInputStream));
        try {
          String line = reader.readLine();
          while (!result && line != null) {
            result = line.indexOf(fSupportedFormatTag) != -1;
            line = reader.readLine();
          }
        } finally {
          reader.close();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    return result;
  }

  /**
   * The property is marked read only after both conversion and event firing succeed. On failure an
   * error is fired instead and the name stays unread, so checkForMandatoryProperties later also
   * reports it as not found.
   */
  protected void onPropertyRead(Set aReadPropertySet,
      PropertyInfo aPropertyInfo, String aValue, int aLine, int aColumn) {
    String propertyName = aPropertyInfo.getPropertyName();
    try {
      firePropertyRead(new OrderParser.PropertyValue(propertyName,
          aPropertyInfo.getValue(aValue), aLine, aColumn));
      aReadPropertySet.add(propertyName);
    } catch (Exception e) {
      fireError(new OrderParser.PropertyError(propertyName,
          "Unparseable value: " + aValue, aLine, aColumn));
    }
  }

  public void parse(InputStream anInputStream) {
    Set readPropertySet = new HashSet();

    // Clears any earlier stop request so a parser instance can be reused.
    fStopped = false;
    fireParseStarted();
    try {
      BufferedReader reader = new BufferedReader(new InputStreamReader(
          anInputStream));
      try {
        try {
          // A copy of the keys, so removing matched tags never alters the configured map.
          List tagList = new ArrayList(fPropertyInfoMap.keySet()); // to remove
                                                                   // read tags
          int lineNumber = 1;
          String line = reader.readLine();
          while (line != null && !isStopped()) {

            Iterator tags = tagList.iterator();
            // One line may satisfy several tags; each matched tag is dropped, so only the first
            // line containing it counts.
            while (tags.hasNext() && !isStopped()) {
              String tag = (String) tags.next();
              // A tag may appear anywhere in the line, not only at its start.
              int index = line.indexOf(tag);
              if (index != -1) {
                tags.remove();
                // Everything after the tag up to the end of the line is the value.
                String value = line.substring(index + tag.length(), line
                    .length());
                String trimmedValue = value.trim();
                // Country and state fixes run on the trimmed text before the Format converts it.
                trimmedValue = fixCountry(tag, trimmedValue);
                trimmedValue = fixState(tag, trimmedValue);
                // The column is 1-based and points at the first non-blank character of the value.
                // For tag "A=" at index 0 in the line "A=  x", it is 0 + 2 + 2 + 1 = 5, the
                // position of x.
                onPropertyRead(readPropertySet, getPropertyInfo(tag),
                    trimmedValue, lineNumber, index + tag.length()
                        + value.indexOf(value.trim()) + 1);
              }
            }
            line = reader.readLine();
            lineNumber++;
          }
          // Also runs after a stop, so tags not yet reached are reported as missing. It is skipped
          // when reading throws.
          checkForMandatoryProperties(readPropertySet);
        } finally {
          reader.close();
        }
      } catch (Exception e) {
        e.printStackTrace();
        // I/O failures become a single error with no property name and position -1, -1.
        fireError(new OrderParser.PropertyError(null, e.getMessage(), -1, -1));
      }
    } finally {
      // Parse-finished is fired even after an exception, so listeners always see a matching start
      // and end.
      fireParseFinished();
    }
  }

  /**
   * Case-insensitive: "us", "USA" or "Usa" become "United States". Other values, and tags not
   * bound to customer.country, pass through unchanged.
   */
  protected String fixCountry(String aTag, String aValue) {
    String result = aValue;

    PropertyInfo propertyInfo = getPropertyInfo(aTag);
    if (propertyInfo != null
        && propertyInfo.getPropertyName().equals("customer.country")) {
      String value = aValue.toLowerCase();
      if (value.equals("us") || value.equals("usa")) {
        result = "United States";
      }
    }

    return result;
  }

  /**
   * Looks up the upper-cased full name, so "new york" becomes "NY". Codes such as "ny" and unknown
   * names are returned in their original case.
   */
  protected String fixState(String aTag, String aValue) {
    String result = aValue;

    PropertyInfo propertyInfo = getPropertyInfo(aTag);
    if (propertyInfo != null
        && propertyInfo.getPropertyName().equals("customer.state")) {
      String value = aValue.toUpperCase();

      if (STATE_MAP.keySet().contains(value)) {
        result = (String) STATE_MAP.get(value);
      }

    }

    return result;
  }

  /**
   * Keys are upper-case full names with single spaces; a value with extra inner spaces finds no
   * entry.
   */
  final static Map STATE_MAP = new HashMap();
  static {
    STATE_MAP.put("ALABAMA", "AL");
    STATE_MAP.put("ALASKA", "AK");
    STATE_MAP.put("AMERICAN SAMOA", "AS");
    STATE_MAP.put("ARIZONA", "AZ");
    STATE_MAP.put("ARKANSAS", "AR");
    STATE_MAP.put("CALIFORNIA", "CA");
    STATE_MAP.put("COLORADO", "CO");
    STATE_MAP.put("CONNECTICUT", "CT");
    STATE_MAP.put("DELAWARE", "DE");
    STATE_MAP.put("DISTRICT OF COLUMBIA", "DC");
    STATE_MAP.put("FEDERATED STATES OF MICRONESIA", "FM");
    STATE_MAP.put("FLORIDA", "FL");
    STATE_MAP.put("GEORGIA", "GA");
    STATE_MAP.put("GUAM", "GU");
    STATE_MAP.put("HAWAII", "HI");
    STATE_MAP.put("IDAHO", "ID");
    STATE_MAP.put("ILLINOIS", "IL");
    STATE_MAP.put("INDIANA", "IN");
    STATE_MAP.put("IOWA", "IA");
    STATE_MAP.put("KANSAS", "KS");
    STATE_MAP.put("KENTUCKY", "KY");
    STATE_MAP.put("LOUISIANA", "LA");
    STATE_MAP.put("MAINE", "ME");
    STATE_MAP.put("MARSHALL ISLANDS", "MH");
    STATE_MAP.put("MARYLAND", "MD");
    STATE_MAP.put("MASSACHUSETTS", "MA");
    STATE_MAP.put("MICHIGAN", "MI");
    STATE_MAP.put("MINNESOTA", "MN");
    STATE_MAP.put("MISSISSIPPI", "MS");
    STATE_MAP.put("MISSOURI", "MO");
    STATE_MAP.put("MONTANA", "MT");
    STATE_MAP.put("NEBRASKA", "NE");
    STATE_MAP.put("NEVADA", "NV");
    STATE_MAP.put("NEW HAMPSHIRE", "NH");
    STATE_MAP.put("NEW JERSEY", "NJ");
    STATE_MAP.put("NEW MEXICO", "NM");
    STATE_MAP.put("NEW YORK", "NY");
    STATE_MAP.put("NORTH CAROLINA", "NC");
    STATE_MAP.put("NORTH DAKOTA", "ND");
    STATE_MAP.put("NORTHERN MARIANA ISLANDS", "MP");
    STATE_MAP.put("OHIO", "OH");
    STATE_MAP.put("OKLAHOMA", "OK");
    STATE_MAP.put("OREGON", "OR");
    STATE_MAP.put("PALAU", "PW");
    STATE_MAP.put("PENNSYLVANIA", "PA");
    STATE_MAP.put("PUERTO RICO", "PR");
    STATE_MAP.put("RHODE ISLAND", "RI");
    STATE_MAP.put("SOUTH CAROLINA", "SC");
    STATE_MAP.put("SOUTH DAKOTA", "SD");
    STATE_MAP.put("TENNESSEE", "TN");
    STATE_MAP.put("TEXAS", "TX");
    STATE_MAP.put("UTAH", "UT");
    STATE_MAP.put("VERMONT", "VT");
    STATE_MAP.put("VIRGIN ISLANDS", "VI");
    STATE_MAP.put("VIRGINIA", "VA");
    STATE_MAP.put("WASHINGTON", "WA");
    STATE_MAP.put("WEST VIRGINIA", "WV");
    STATE_MAP.put("WISCONSIN", "WI");
    STATE_MAP.put("WYOMING", "WY");
  }

  /**
   * Walks every configured tag, not just mandatory ones, and matches by property name. Two tags
   * sharing one property name are satisfied when either was read.
   */
  protected void checkForMandatoryProperties(Set aReadPropertySet) {
    Iterator tags = fPropertyInfoMap.keySet().iterator();
    while (tags.hasNext()) {
      PropertyInfo propertyInfo = getPropertyInfo((String) tags.next());
      String propertyName = propertyInfo.getPropertyName();
      if (!aReadPropertySet.contains(propertyName)) {
        String message = "Property is not found: ";
        // severity: 2 for mandatory properties, 1 otherwise
        Error error = new Error(message + propertyName,
            propertyInfo.isMandatory() ? 2 : 1);
        // Same text as the plain message, with the property name in bold for HTML-capable
        // displays.
        error.setHTMLMessage("<html>" + message + "<b>" + propertyName
            + "</b></html>");

        fireError(error);
      }
    }
  }

  /**
   * Supplies parsers for the generic text order layout, identified by ID.
   */
  public static class GenericProvider implements Provider {
    public static final String ID = "Generic(text)";

    public OrderParser create(Locale aLocale) {
      // The marker FORMAT_TAG_GENERIC lets isSupportedFormat recognize this layout.
      TextOrderParser result = new TextOrderParser(FORMAT_TAG_GENERIC);

      // Tags include the padding spaces before '=', so input lines must carry exactly this spacing
      // to match.
      result.addPropertyInfo(new PropertyInfo("Payment             =",
          "order.paymentType", false));
      result.addPropertyInfo(new PropertyInfo("Net sales           =",
          "order.netSales", false));
      result.addPropertyInfo(new PropertyInfo("Total               =",
          "order.totalSales", false));
      result.addPropertyInfo(new PropertyInfo("Product             =",
          "product.alias", true));
      // The only entry with a Format, so license.numberCopies arrives as an Integer and every
      // other value as a String.
      result.addPropertyInfo(new PropertyInfo("Number of licenses  =",
          "license.numberCopies", new IntegerFormat()));
      // Product alias, license number, last name, first name and e-mail are the mandatory entries;
      // missing ones are reported with severity 2.
      result.addPropertyInfo(new PropertyInfo("License number      =",
          "license.licenseNumber", true));
      result.addPropertyInfo(new PropertyInfo("Title               =",
          "customer.title"));
      result.addPropertyInfo(new PropertyInfo("Last Name           =",
          "customer.lastName", true));
      result.addPropertyInfo(new PropertyInfo("First Name          =",
          "customer.firstName", true));
      result.addPropertyInfo(new PropertyInfo("Company             =",
          "customer.company"));
      result.addPropertyInfo(new PropertyInfo("Street              =",
          "customer.address"));
      result.addPropertyInfo(new PropertyInfo("ZIP                 =",
          "customer.zip"));
      result.addPropertyInfo(new PropertyInfo("City                =",
          "customer.city"));
      result.addPropertyInfo(new PropertyInfo("Country             =",
          "customer.country"));
      result.addPropertyInfo(new PropertyInfo("State / Province    =",
          "customer.state"));
      result.addPropertyInfo(new PropertyInfo("Phone               =",
          "customer.phone"));
      result.addPropertyInfo(new PropertyInfo("E-Mail              =",
          "customer.email", true));

      return result;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.jp.protection.priv.pro.parser.OrderParser.Provider#getDescription()
     */
    public String getDescription() {
      return "Generic license order in textual form";
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.jp.protection.priv.pro.parser.OrderParser.Provider#getID()
     */
    public String getID() {
      return ID;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.jp.protection.priv.pro.parser.OrderParser.Provider#getName()
     */
    public String getName() {
      return "Generic - Text";
    }
  }

  /**
   * Searched as a substring of any line, not necessarily the first.
   */
  public final static String FORMAT_TAG_GENERIC = "#Generic License Order#";
}
