/*
 * Renders a licence session as newline-separated "label: value" text. toText uses it for sessions
 * without products data, and callers can pass products data to have product and edition names
 * shown.
 */
package com.jp.app.protection.mconsole;

import com.jp.protection.priv.pro.lserver.mx.LicenseSessionData;
import com.jp.protection.priv.pro.lserver.mx.ProductsData;
import com.jp.protection.pub.pro.lserver.LicenseData;

import dev.gui.pane.TextDetailsPane;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Shows the details of a licence session as text.
 */
public class LicenseSessionDetailsPane extends TextDetailsPane {

  public String toText(Object v) {
    // Non-session values fall back to the superclass text.
    return v instanceof LicenseSessionData ? getDetailsText((LicenseSessionData) v, null) : super.toText(v);
  }

  /**
   * Returns the session's details, one per line, naming its product and edition by the products
   * data (by their ids when it is null).
   */
  public static String getDetailsText(LicenseSessionData session, ProductsData products) {
    // A null products data is replaced by a new ProductsData, so the name lookups below need no
    // null checks.
    ProductsData names = products != null ? products : new ProductsData();
    StringBuffer sb = new StringBuffer();
    sb.append("Session: ").append(session.getSessionID()).append('\n');
    LicenseData d = session.getLicenseData();
    // Product, licence number and copies lines appear only when licence data is present; session,
    // use count and revoked always appear.
    if (d != null) {
      sb.append("Product: ").append(names.getProductName(d.getProduct())).append(' ')
        .append(names.getEditionName(d.getProduct(), d.getProductEdition())).append(' ')
        .append(d.getProductMajorVersion()).append('.').append(d.getProductMinorVersion()).append('\n');
      sb.append("License number: ").append(d.getLicenseNumber()).append('\n');
      sb.append("Number of copies: ").append(d.getNumberCopies()).append('\n');
    }
    sb.append("Use count: ").append(session.getUseCount()).append('\n');
    sb.append("Revoked: ").append(session.isLicenseRevoke()).append('\n');
    if (session.getAttributes() != null) {
      // Copying into a TreeMap sorts the attributes by key, so the output order is stable; the
      // keys must be mutually comparable.
      for (Iterator i = new TreeMap(session.getAttributes()).entrySet().iterator(); i.hasNext();) {
        Map.Entry e = (Map.Entry) i.next();
        sb.append(e.getKey()).append(": ").append(e.getValue()).append('\n');
      }
    }
    return sb.toString();
  }
}
