/*
 * Tests that the order parser facade turns order text into a license alias, a license and a
 * customer, and reports problems as errors with severities. The order texts are a generic order
 * form and two reseller notifications. Each test starts from a fresh storage holding one product
 * and one alias, PRO-1, whose template license supplies product, edition and type. Each test also
 * gets a fresh in-memory preferences node, where the facade records the ID of the parser that last
 * succeeded. Results are read from the returned Result fields, and errors from the facade after
 * each parse.
 */
package com.jp.protection.priv.pro.parser;

import static org.junit.jupiter.api.Assertions.*;

import com.jp.protection.priv.LicenseAlias;
import com.jp.protection.priv.pro.parser.text.Element5OrderParser;
import com.jp.protection.priv.pro.parser.text.ShareITOrderParser;
import com.jp.protection.priv.pro.parser.text.TextOrderParser;
import com.jp.protection.priv.products.Product;
import com.jp.protection.priv.products.ProductsStorage;
import com.jp.protection.pub.LicenseImpl;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.prefs.AbstractPreferences;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OrderParserFacadeTest {

    /**
     * The generic form has a marker line and then "name = value" lines. Its Product value PRO-1
     * matches the alias made in setUp. The country "usa" and state "California" are expected back
     * as "United States" and "CA".
     */
    static final String GENERIC = "Thank you!\n#Generic License Order#\n"
            + "Payment             = Credit card\n"
            + "Product             = PRO-1\n"
            + "Number of licenses  = 5\n"
            + "License number      = ORD-1001\n"
            + "Last Name           = Doe\n"
            + "First Name          = Jane\n"
            + "Street              = 1 Main St\n"
            + "City                = Springfield\n"
            + "Country             = usa\n"
            + "State / Province    = California\n"
            + "E-Mail              = jane@example.com\n";

    /**
     * Uses "Key: value" lines under its own header line, with Order ID and Product ID in place of
     * the generic keys.
     */
    static final String ELEMENT5 = "element 5 Order Notification\nOrder ID: E5-77\nProduct ID: PRO-1\nQuantity: 2\n"
            + "Last name: Roe\nFirst name: Rick\nE-Mail: rick@example.com\n";

    /**
     * Uses "=" like the generic form, but with its own header and keys such as "Order no." and
     * "Program no.".
     */
    static final String SHAREIT = "ShareIt! Order Notification\nOrder no. = SI-88\nProgram no. = PRO-1\nQuantity = 3\n"
            + "Last name = Poe\nFirst name = Ann\nE-Mail = ann@example.com\n";

    /** An in-memory preferences node, so no test sees the default parser another test left. */
    static class MemoryPreferences extends AbstractPreferences {
        /**
         * Holds the node's keys and values. The SPI methods below only read and write this map;
         * the node has no children and nothing to sync or flush.
         */
        Map fMap = new HashMap();
        /**
         * A null parent with an empty name makes this a root node.
         */
        MemoryPreferences() { super(null, ""); }
        protected void putSpi(String k, String v) { fMap.put(k, v); }
        protected String getSpi(String k) { return (String) fMap.get(k); }
        protected void removeSpi(String k) { fMap.remove(k); }
        protected void removeNodeSpi() { }
        protected String[] keysSpi() { return (String[]) fMap.keySet().toArray(new String[0]); }
        protected String[] childrenNamesSpi() { return new String[0]; }
        protected AbstractPreferences childSpi(String name) { return null; }
        protected void syncSpi() { }
        protected void flushSpi() { }
    }

    /**
     * Both fields are rebuilt before every test, so one test's parse results and errors never
     * reach another.
     */
    LicenseAlias fAlias;
    OrderParserFacade fFacade;

    @BeforeEach
    void setUp() {
        ProductsStorage storage = new ProductsStorage();
        storage.getProducts().add(new Product("MyApp"));
        LicenseImpl template = new LicenseImpl();
        template.setProduct("MyApp");
        template.setProductEdition("Pro");
        template.setLicenseType(3);
        template.setProductMajorVersion(2);
        fAlias = new LicenseAlias();
        fAlias.setAlias("PRO-1");
        fAlias.setName("MyApp Pro");
        fAlias.setLicense(template);
        fAlias.setAllOverrides();
        storage.getLicenseAliases().add(fAlias);
        fFacade = new OrderParserFacade(storage);
        // Without this, the facade would read and write the real preferences store shared with
        // other tests.
        fFacade.setPreferences(new MemoryPreferences());
    }

    OrderParserFacade.Result parse(String anOrder) throws IOException {
        // The orders are plain ASCII, so the default charset of getBytes gives the same bytes on
        // any platform.
        return fFacade.parse(new ByteArrayInputStream(anOrder.getBytes()));
    }

    /** The severities of the errors whose message names the given text. */
    List severities(String aText) {
        List result = new ArrayList();
        for (Object error : fFacade.getErrors()) {
            // Matches on the error's text, which names the property (e.g. "customer.company") or
            // the alias value. So one property can collect several severities in the order they
            // were reported.
            if (error.toString().indexOf(aText) != -1) result.add(((OrderParser.Error) error).getSeverity());
        }
        return result;
    }

    @Test
    void genericOrderGivesLicenseFromAliasAndCustomer() throws IOException {
        OrderParserFacade.Result result = parse(GENERIC);

        assertSame(fAlias, result.licenseAlias);
        assertEquals("MyApp", result.license.getProduct());
        assertEquals("Pro", result.license.getProductEdition());
        assertEquals(3, result.license.getLicenseType());
        assertEquals("ORD-1001", result.license.getLicenseNumber());
        assertEquals(5, result.license.getNumberCopies());
        assertEquals("Jane", result.customer.getFirstName());
        assertEquals("Doe", result.customer.getLastName());
        assertEquals("1 Main St", result.customer.getAddress());
        assertEquals("jane@example.com", result.customer.getEmail());
        assertEquals("United States", result.customer.getCountry());
        assertEquals("CA", result.customer.getState());
        // The payment type is not a field of the license or customer; it is only reachable as a
        // named property of the last parse.
        assertEquals("Credit card", fFacade.getPropertyValue("order.paymentType").getValue());
        // only optional properties are missing
        assertEquals(List.of(1), severities("customer.company"));
        // Severity 1 is what these tests see for missing optional properties. Missing or
        // unparseable required values give 2, and an unknown or unread alias gives 3.
        for (Object error : fFacade.getErrors()) assertEquals(1, ((OrderParser.Error) error).getSeverity());
        // The generic parser succeeded, so its ID is stored as the default parser for the next
        // parse.
        assertEquals(TextOrderParser.GenericProvider.ID, fFacade.getPreferences().get(OrderParserFacade.PROPERTY_DEFAULT_PARSER_ID, null));
    }

    @Test
    void missingTagUnparseableValueAndUnknownAlias() throws IOException {
        // The license number is required, so it gives severity 2, yet the license is still built
        // from the alias.
        OrderParserFacade.Result result = parse(GENERIC.replace("License number      = ORD-1001\n", ""));
        assertEquals(List.of(2), severities("license.licenseNumber"));
        assertNotNull(result.license);

        // "five" cannot be read as a number, so this property reports two errors.
        parse(GENERIC.replace("= 5", "= five"));
        assertEquals(List.of(2, 1), severities("license.numberCopies")); // unparseable, then (optional) not found

        result = parse(GENERIC.replace("= PRO-1", "= NOPE"));
        // An unknown alias is severity 3. No license is built, but the customer part of the order
        // is still read.
        assertEquals(List.of(3), severities("NOPE"));
        assertNull(result.licenseAlias);
        assertNull(result.license);
        assertEquals("Jane", result.customer.getFirstName());
        // The alias error is expected to be the last one reported for this order.
        OrderParser.Error error = (OrderParser.Error) fFacade.getErrors().get(fFacade.getErrors().size() - 1);
        assertEquals("<html>License alias is not found: <b>NOPE</b></html>", error.getHTMLMessage());

        // With the Product line gone there is no alias value at all, which gives a different
        // severity 3 message than an unknown alias.
        result = parse(GENERIC.replace("Product             = PRO-1\n", ""));
        assertEquals(List.of(3), severities("License alias is not read"));
        assertNull(result.license);

        // Text that no parser recognises gives a null result rather than an exception.
        assertNull(parse("no order here"));
        assertTrue(fFacade.getErrors().isEmpty()); // not those of the order before
    }

    @Test
    void resellerOrdersAreRecognisedByTheirOwnParsers() throws IOException {
        // The element 5 text is picked up by its own parser, and that parser becomes the stored
        // default.
        OrderParserFacade.Result result = parse(ELEMENT5);
        assertEquals("E5-77", result.license.getLicenseNumber());
        assertEquals(2, result.license.getNumberCopies());
        assertEquals("rick@example.com", result.customer.getEmail());
        assertEquals(Element5OrderParser.Provider.ID, fFacade.getPreferences().get(OrderParserFacade.PROPERTY_DEFAULT_PARSER_ID, null));

        // the default (element 5) parser declines, the ShareIt one takes over
        result = parse(SHAREIT);
        assertEquals("SI-88", result.license.getLicenseNumber());
        assertEquals(3, result.license.getNumberCopies());
        assertEquals("Poe", result.customer.getLastName());
        assertEquals(ShareITOrderParser.Provider.ID, fFacade.getPreferences().get(OrderParserFacade.PROPERTY_DEFAULT_PARSER_ID, null));
    }

    @Test
    void parsesFolderAndDumpsResults(@TempDir Path aFolder) throws IOException {
        // Two orders and one non-order. The non-order file is expected to produce no result rather
        // than stop the folder parse.
        Files.writeString(aFolder.resolve("a.txt"), GENERIC);
        Files.writeString(aFolder.resolve("b.txt"), SHAREIT);
        Files.writeString(aFolder.resolve("c.txt"), "not an order");
        List errors = new ArrayList();

        // Errors from every file are added to the list passed in, not only kept on the facade.
        List results = fFacade.parse(aFolder.toFile(), errors);

        assertEquals(2, results.size());
        assertFalse(errors.isEmpty()); // optional properties missing
        StringBuffer buffer = new StringBuffer();
        // Writes one header row and then one row per result, with rows separated by "\n".
        OrderParserFacade.dump(results, buffer);
        String[] rows = buffer.toString().split("\n");
        assertEquals(3, rows.length);
        assertTrue(rows[0].startsWith("alias,name,licenseNumber,"), rows[0]);
        assertTrue(rows[0].endsWith(",email"), rows[0]);
        // The order in which files are read from the folder is not fixed, so the two data rows are
        // checked together.
        String all = rows[1] + rows[2];
        // Each row starts with the alias, its name and the license number, matching the header's
        // first three columns.
        assertTrue(all.contains("PRO-1,MyApp Pro,ORD-1001,") && all.contains("jane@example.com"), all);
        assertTrue(all.contains("SI-88") && all.contains("ann@example.com"), all);
    }
}
