/*
 * A combo box whose items are the two-letter codes from prefixes, added in array order with no
 * initial selection. A StateComboRenderer built with this combo draws the cells, and isDecorated
 * exposes the flag it can read.
 */
package dev.gui.combo;

import dev.gui.JComboBoxEx;

/**
 * A combo box of the US state codes. Decorated, the list shows each code with the state's
 * name ({@link #prefixes} and {@link #suffixes} have the order of the items).
 */
public class StateCombobox extends JComboBoxEx {

  /**
   * prefixes and suffixes are parallel arrays of 51 entries each, so index i in one matches index
   * i in the other. For example, index 8 pairs DC with District of Columbia. Adding to one array
   * without the other breaks every pairing after that point.
   */
  public static String[] prefixes = {"AL", "AK", "AZ", "AR", "CA", "CO", "CT", "DE", "DC", "FL",
      "GA", "HI", "ID", "IL", "IN", "IA", "KS", "KY", "LA", "ME", "MD", "MA", "MI", "MN", "MS",
      "MO", "MT", "NE", "NV", "NH", "NJ", "NM", "NY", "NC", "ND", "OH", "OK", "OR", "PA", "RI",
      "SC", "SD", "TN", "TX", "UT", "VT", "VA", "WA", "WV", "WI", "WY"};
  public static String[] suffixes = {"Alabama", "Alaska", "Arizona", "Arkansas", "California",
      "Colorado", "Connecticut", "Delaware", "District of Columbia", "Florida", "Georgia",
      "Hawaii", "Idaho", "Illinois", "Indiana", "Iowa", "Kansas", "Kentucky", "Louisiana",
      "Maine", "Maryland", "Massachusetts", "Michigan", "Minnesota", "Mississippi", "Missouri",
      "Montana", "Nebraska", "Nevada", "New Hampshire", "New Jersey", "New Mexico", "New York",
      "North Carolina", "North Dakota", "Ohio", "Oklahoma", "Oregon", "Pennsylvania",
      "Rhode Island", "South Carolina", "South Dakota", "Tennessee", "Texas", "Utah", "Vermont",
      "Virginia", "Washington", "West Virginia", "Wisconsin", "Wyoming"};

  /**
   * Starts false, since nothing in this class sets it.
   */
  protected boolean fDecorated;

  public StateCombobox() {
    super();
    for (int i = 0; i < prefixes.length; i++) {
      addItem(prefixes[i]);
    }
    // Adding the first item to an empty combo selects it, so without this the box would start on
    // AL.
    setSelectedItem(null);
    setRenderer(new StateComboRenderer(this));
  }

  public boolean isDecorated() {
    return fDecorated;
  }
}
