package dev.gui.combo;

import java.util.Arrays;
import java.util.Locale;

import dev.gui.JComboBoxEx;

/**
 * A combo box of the country names (ISO 3166 countries, in English, sorted).
 */
public class CountryCombobox extends JComboBoxEx {

  public CountryCombobox() {
    super();
    String[] codes = Locale.getISOCountries();
    String[] names = new String[codes.length];
    for (int i = 0; i < codes.length; i++) {
      // The empty language gives a country-only locale. Names come in English whatever the default
      // locale is.
      names[i] = new Locale("", codes[i]).getDisplayCountry(Locale.ENGLISH);
    }
    // Sorted by name, so the order does not follow the codes from getISOCountries.
    Arrays.sort(names);
    for (int i = 0; i < names.length; i++) {
      addItem(names[i]);
    }
    // Starts with no country chosen.
    setSelectedItem(null);
  }

  /** Selects the country by its name or ISO code; null clears the selection. */
  public void setSelectedCountry(String country) {
    // A two-letter value is taken as an ISO code and turned into its English name. Any other value
    // must match a name exactly.
    if (country != null && country.length() == 2) {
      country = new Locale("", country).getDisplayCountry(Locale.ENGLISH);
    }
    setSelectedItem(country);
  }
}
