/*
 * Sets up a TextOrderParser for ShareIt notifications, handing the format tag to the superclass
 * and registering one PropertyInfo per label; here each label text includes its trailing " =", and
 * the nested Provider builds the parsers.
 */
package com.jp.protection.priv.pro.parser.text;

import com.jp.protection.priv.pro.parser.OrderParser;

import java.util.Locale;

/**
 * The order notification of the reseller ShareIt: "Label = value" lines; the ShareIt
 * order number becomes the license number, the program number names the license alias.
 */
public class ShareITOrderParser extends TextOrderParser {

  public final static String FORMAT_TAG_SHAREIT = "ShareIt! Order Notification";

  public ShareITOrderParser() {
    super(FORMAT_TAG_SHAREIT);
    addPropertyInfo(new PropertyInfo("Payment method =", "order.paymentType"));
    addPropertyInfo(new PropertyInfo("Net amount =", "order.netSales"));
    addPropertyInfo(new PropertyInfo("Gross amount =", "order.totalSales"));
    addPropertyInfo(new PropertyInfo("Program no. =", "product.alias", true));
    // As in the element 5 parser, Quantity alone gets an IntegerFormat.
    addPropertyInfo(new PropertyInfo("Quantity =", "license.numberCopies", new IntegerFormat()));
    // license.* names pass OrderParser.isLicenseProperty, and getLicensePropertyName strips the
    // 8-character prefix, so license.licenseNumber yields licenseNumber.
    addPropertyInfo(new PropertyInfo("Order no. =", "license.licenseNumber", true));
    addPropertyInfo(new PropertyInfo("Salutation =", "customer.title"));
    addPropertyInfo(new PropertyInfo("Last name =", "customer.lastName", true));
    addPropertyInfo(new PropertyInfo("First name =", "customer.firstName", true));
    addPropertyInfo(new PropertyInfo("Company =", "customer.company"));
    addPropertyInfo(new PropertyInfo("Street =", "customer.address"));
    addPropertyInfo(new PropertyInfo("ZIP =", "customer.zip"));
    addPropertyInfo(new PropertyInfo("City =", "customer.city"));
    addPropertyInfo(new PropertyInfo("Country =", "customer.country"));
    addPropertyInfo(new PropertyInfo("State =", "customer.state"));
    addPropertyInfo(new PropertyInfo("Phone =", "customer.phone"));
    addPropertyInfo(new PropertyInfo("E-Mail =", "customer.email", true));
  }

  public static class Provider implements OrderParser.Provider {
    public static final String ID = "ShareIt(text)";

    /**
     * Ignores the locale and returns a new parser on each call, so no two parses share the stopped
     * flag set by stop().
     */
    public OrderParser create(Locale aLocale) {
      return new ShareITOrderParser();
    }

    public String getDescription() {
      return "ShareIt order notification";
    }

    /**
     * The ID under which ProviderRegistry stores this provider; get(ID) returns it once added.
     */
    public String getID() {
      return ID;
    }

    public String getName() {
      return "ShareIt - Text";
    }
  }
}
