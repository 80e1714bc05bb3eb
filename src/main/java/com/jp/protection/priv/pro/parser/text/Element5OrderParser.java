/*
 * Configures a TextOrderParser for element 5 notifications: the format tag goes to the superclass,
 * and one PropertyInfo per label pairs the label text with an order property name; the nested
 * Provider builds these parsers for OrderParser.ProviderRegistry.
 */
package com.jp.protection.priv.pro.parser.text;

import com.jp.protection.priv.pro.parser.OrderParser;

import java.util.Locale;

/**
 * The order notification of the reseller element 5: "Label: value" lines; the element 5
 * order ID becomes the license number, the product ID names the license alias.
 */
public class Element5OrderParser extends TextOrderParser {

  public final static String FORMAT_TAG_ELEMENT5 = "element 5 Order Notification";

  public Element5OrderParser() {
    super(FORMAT_TAG_ELEMENT5);
    addPropertyInfo(new PropertyInfo("Payment type:", "order.paymentType"));
    addPropertyInfo(new PropertyInfo("Net sales:", "order.netSales"));
    addPropertyInfo(new PropertyInfo("Total:", "order.totalSales"));
    addPropertyInfo(new PropertyInfo("Product ID:", "product.alias", true));
    // Quantity is the only label given an IntegerFormat; every other label carries no format.
    addPropertyInfo(new PropertyInfo("Quantity:", "license.numberCopies", new IntegerFormat()));
    addPropertyInfo(new PropertyInfo("Order ID:", "license.licenseNumber", true));
    // customer.* names pass OrderParser.isCustomerProperty, and getCustomerPropertyName strips the
    // 9-character prefix, so customer.title yields the bean property title.
    addPropertyInfo(new PropertyInfo("Salutation:", "customer.title"));
    addPropertyInfo(new PropertyInfo("Last name:", "customer.lastName", true));
    addPropertyInfo(new PropertyInfo("First name:", "customer.firstName", true));
    addPropertyInfo(new PropertyInfo("Company:", "customer.company"));
    addPropertyInfo(new PropertyInfo("Street:", "customer.address"));
    addPropertyInfo(new PropertyInfo("ZIP:", "customer.zip"));
    addPropertyInfo(new PropertyInfo("City:", "customer.city"));
    addPropertyInfo(new PropertyInfo("Country:", "customer.country"));
    addPropertyInfo(new PropertyInfo("State:", "customer.state"));
    addPropertyInfo(new PropertyInfo("Phone:", "customer.phone"));
    addPropertyInfo(new PropertyInfo("E-Mail:", "customer.email", true));
  }

  public static class Provider implements OrderParser.Provider {
    public static final String ID = "Element5(text)";

    /**
     * The locale is unused; each call returns a fresh parser with its own listeners and stop flag.
     */
    public OrderParser create(Locale aLocale) {
      return new Element5OrderParser();
    }

    public String getDescription() {
      return "element 5 order notification";
    }

    /**
     * ProviderRegistry.add keys providers by this value, so another provider with the same ID
     * replaces this one.
     */
    public String getID() {
      return ID;
    }

    public String getName() {
      return "element 5 - Text";
    }
  }
}
