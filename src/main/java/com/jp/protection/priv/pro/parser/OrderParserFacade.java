/*
 * Turns a raw order document into a license alias, a filled-in license and a customer by picking
 * an order parser and collecting what it reports. For one parse call, the facade registers itself
 * as a listener on the chosen parser. It records each property value and error it hears in shared
 * lists and forwards every event to its own listeners. After parsing, the alias is looked up from
 * the "product.alias" value, a license is created for it and filled from license properties, and a
 * customer is filled from customer properties. Both lists are cleared at the start of each parse,
 * so they describe only the latest one, and one instance is not meant to run parses concurrently.
 */
package com.jp.protection.priv.pro.parser;

import com.jp.protection.priv.LicenseAlias;
import com.jp.protection.priv.LicenseWriterFacade;
import com.jp.protection.priv.pro.parser.text.Element5OrderParser;
import com.jp.protection.priv.pro.parser.text.ShareITOrderParser;
import com.jp.protection.priv.pro.parser.text.TextOrderParser;
import com.jp.protection.priv.products.ProductsStorage;
import com.jp.protection.pub.LicenseImpl;
import com.jp.protection.utils.DumpUtils;

import dev.beans.presentation.BeanPresentation;
import dev.beans.presentation.BeanPresentationService;
import dev.entities.Customer;
import dev.util.HashedListStrategy;
import dev.util.StreamUtil;
import dev.util.collections.HashedBoundList;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.prefs.Preferences;

public class OrderParserFacade implements OrderParserListener {

    /**
     * Source of license aliases for readLicenseAlias; it is also handed to the license writer that
     * creates licenses.
     */
    protected ProductsStorage fProductsStorage;

    protected LicenseWriterFacade fLicenseWriterFacade;

    public static final String PROPERTY_DEFAULT_PARSER_ID = "defaultParserID"; //$NON-NLS-1$
    /**
     * Optional store for the remembered parser ID; while it is null, parse(InputStream) scans
     * every provider on each call.
     */
    protected Preferences fPreferences;


    protected BeanPresentation fCustomerPresentation;
    protected BeanPresentation fLicensePresentation;

    /**
     * Values of the latest parse, filled by propertyRead and cleared at the start of
     * parse(InputStream, OrderParser).
     */
    protected HashedBoundList fPropertyValues;
    /**
     * The same list object is returned by getErrors, so a caller that keeps it sees it emptied by
     * the next parse.
     */
    protected List fErrors;

    protected boolean fVerbose = false;

    /**
     * Holds this facade's own listeners; every event received from a parser is passed on to them.
     */
    protected OrderParserListenerSupport fOrderParserListenerSupport;

    public OrderParserFacade(ProductsStorage aProductsStorage) {
        super();

        fOrderParserListenerSupport = new OrderParserListenerSupport();

        fProductsStorage = aProductsStorage;

        fLicenseWriterFacade = new LicenseWriterFacade(fProductsStorage);

        fCustomerPresentation = BeanPresentationService.getInstance().
                getBeanPresentation(Customer.class, null);
        fLicensePresentation = BeanPresentationService.getInstance().
                getBeanPresentation(LicenseImpl.class, null);

        // property values are looked up by their names
        fPropertyValues = new HashedBoundList(
                new ArrayList(),
                new HashedListStrategy() {
                    public Object getKeyForObject(Object anObject) {
                        return ((OrderParser.PropertyValue) anObject).getName();
                    }
                }
        );

        fErrors = new ArrayList();
    }

    public Preferences getPreferences() {
        return fPreferences;
    }

    public void setPreferences(Preferences aPreferences) {
        fPreferences = aPreferences;
    }

    protected String getDefaultParserID() {
        // Null both when no preferences are set and when no parser has been remembered yet.
        return fPreferences != null ? fPreferences.get(PROPERTY_DEFAULT_PARSER_ID, null) : null;
    }

    protected void setDefaultParserID(String aParserID) {
        if (fPreferences != null) fPreferences.put(PROPERTY_DEFAULT_PARSER_ID, aParserID);
    }

    /**
     * Tries the default parser first, then every registered parser;
     * the parser that succeeds becomes the default one.
     */
    public Result parse(InputStream anInputStream) throws IOException {
        Result result = null;
        OrderParser.Provider provider = null;
        Locale locale = Locale.getDefault();

        // The whole stream is buffered once because each candidate parser consumes two fresh
        // streams made from it, one for isSupportedFormat and one for parse.
        byte[] buffer = StreamUtil.readB(anInputStream);
        fErrors.clear(); // no errors of an earlier order stay when no parser accepts this one

        String parserID = getDefaultParserID();
        // If the remembered parser rejects this format, result stays null and the full scan below
        // runs, which may try that provider again.
        if (parserID != null) {
            provider = OrderParser.ProviderRegistry.get(parserID);
            if (provider != null) {
                OrderParser parser = provider.create(locale);
                if (parser.isSupportedFormat(new ByteArrayInputStream(buffer))) {
                    result = parse(new ByteArrayInputStream(buffer), parser);
                }
            }
        }

        if (result == null) {
            // The loop stops at the first parser that accepts the format; for example, if only the
            // third registered provider accepts, the first two are only asked isSupportedFormat
            // and never parse.
            for (Iterator providers = OrderParser.ProviderRegistry.getAll().iterator();
                 result == null && providers.hasNext();) {
                provider = (OrderParser.Provider) providers.next();
                OrderParser parser = provider.create(locale);
                if (parser.isSupportedFormat(new ByteArrayInputStream(buffer))) {
                    result = parse(new ByteArrayInputStream(buffer), parser);
                    // The ID is saved once a parser accepts the format, even if its parse reported
                    // errors, so the next call tries this parser first.
                    setDefaultParserID(provider.getID());
                }
            }
        }

        // Null only when no parser accepted the format; in that case getErrors is empty because it
        // was cleared above.
        return result;
    }

    public Result parse(InputStream anInputStream, String aParserID) {
        OrderParser.Provider provider = OrderParser.ProviderRegistry.get(aParserID);
        // Unknown IDs fail fast instead of returning an empty result.
        if (provider == null) throw new IllegalArgumentException("Parser is not found: " + aParserID); //$NON-NLS-1$
        return parse(anInputStream, provider.create(Locale.getDefault()));
    }

    public Result parse(InputStream anInputStream, OrderParser aParser) {
        Result result = new Result();

        fPropertyValues.clear();
        fErrors.clear();

        // The facade listens only during this call, and the finally block unregisters it even when
        // parse throws, so a parser used again later does not feed these lists.
        aParser.addOrderParserListener(this);
        try {
            aParser.parse(anInputStream);

            // Order matters: the license needs the alias, so it is read only when an alias was
            // found, while the customer is read either way.
            result.licenseAlias = readLicenseAlias(aParser);

            if (result.licenseAlias != null) {
                result.license = readLicense(aParser, result.licenseAlias);
            }

            result.customer = readCustomer(aParser);
        } finally {
            aParser.removeOrderParserListener(this);
        }

        return result;
    }

    protected Customer readCustomer(OrderParser aParser) {
        Customer result = new Customer();

        // Only names accepted by isCustomerProperty are copied, under the name
        // getCustomerPropertyName maps them to; every other value is skipped.
        for (Iterator values = fPropertyValues.iterator(); values.hasNext();) {
            OrderParser.PropertyValue propertyValue = (OrderParser.PropertyValue) values.next();
            String name = propertyValue.getName();

            if (OrderParser.isCustomerProperty(name)) {
                fCustomerPresentation.setPropertyValue(result, OrderParser.getCustomerPropertyName(name), propertyValue.getValue());
            }
        }

        return result;
    }

    protected LicenseAlias readLicenseAlias(OrderParser aParser) {
        LicenseAlias result = null;
        OrderParser.PropertyValue aliasValue = getPropertyValue("product.alias"); //$NON-NLS-1$
        // Both problems are reported through the parser while this facade is still registered on
        // it, so they go to the parser's listeners, and the result keeps a null alias.
        if (aliasValue == null || aliasValue.getValue() == null) {
            aParser.fireError(new OrderParser.Error("License alias is not read", 3)); //$NON-NLS-1$
        } else {
            result = fProductsStorage.getLicenseAlias(aliasValue.getValue().toString());
            if (result == null) {
                OrderParser.Error error = new OrderParser.Error("License alias is not found: " + aliasValue.getValue(), 3); //$NON-NLS-1$
                error.setHTMLMessage("<html>License alias is not found: <b>" + aliasValue.getValue() + "</b></html>"); //$NON-NLS-1$ //$NON-NLS-2$
                aParser.fireError(error);
            }
        }

        return result;
    }

    protected LicenseImpl createLicense(LicenseAlias aLicenseAlias) {
        return fLicenseWriterFacade.createLicenseForAlias(aLicenseAlias.getAlias(), null);
    }

    protected LicenseImpl readLicense(OrderParser aParser, LicenseAlias aLicenseAlias) {
        LicenseImpl result = createLicense(aLicenseAlias);

        // createLicense can give null, and then the result's license stays null with no error
        // reported.
        if (result != null) {
            for (Iterator values = fPropertyValues.iterator(); values.hasNext();) {
                OrderParser.PropertyValue propertyValue = (OrderParser.PropertyValue) values.next();
                String name = propertyValue.getName();

                // Same filtering as readCustomer, but for license properties mapped by
                // getLicensePropertyName.
                if (OrderParser.isLicenseProperty(name)) {
                    fLicensePresentation.setPropertyValue(result, OrderParser.getLicensePropertyName(name), propertyValue.getValue());
                }
            }
        }

        return result;
    }

    /**
     * Get the value of the given property.
     */
    public OrderParser.PropertyValue getPropertyValue(String aName) {
        // Null when no value with this name was read in the latest parse.
        return (OrderParser.PropertyValue) fPropertyValues.get(aName);
    }

    /**
     * Get all read property values.
     */
    public List getPropertyValues() {
        // This is the live list, not a copy, so it changes with the next parse.
        return fPropertyValues;
    }

    /** Get errors occurred during reading. */
    public List getErrors() {
        return fErrors;
    }

    public boolean isVerbose() {
        return fVerbose;
    }

    public void setVerbose(boolean aVerbose) {
        fVerbose = aVerbose;
    }

    protected void error(String aMessage) {
        // Logging happens only in verbose mode; the error and message helpers are otherwise
        // silent.
        if (isVerbose()) System.err.println(aMessage);
    }

    protected void message(String aMessage) {
        if (isVerbose()) System.out.println(aMessage);
    }

    ////////////////////////////////////////////////////////////////////////////
    // Events
    public void parseStarted(OrderParser aSource) {
        // Each event is forwarded to this facade's listeners first and logged after.
        fireParseStarted(aSource);
        message("- Parsing started -"); //$NON-NLS-1$
    }

    public void parseFinished(OrderParser aSource) {
        fireParseFinished(aSource);
        message("- Parsing finished -"); //$NON-NLS-1$
    }

    public void propertyRead(OrderParser aSource, OrderParser.PropertyValue aValue) {
        firePropertyRead(aSource, aValue);
        // Listeners see the value before it is stored, so during firePropertyRead getPropertyValue
        // does not yet return it.
        fPropertyValues.add(aValue);
        message(aValue.toString());
    }

    public void error(OrderParser aSource, OrderParser.Error anError) {
        fireError(aSource, anError);
        // Collected here so that errors survive the parse and can be read through getErrors.
        fErrors.add(anError);
        error(anError.toString());
    }

    /**
     * Parse files in the folder;
     * returns the results of the files parsed;
     * parsing errors (if occurred) are added to the anErrors list.
     */
    public List parse(File aFolder, List anErrors) throws IOException {
        List result = new ArrayList();

        // Only directories are accepted; a plain file is rejected before anything is read.
        if (!aFolder.isDirectory()) throw new IllegalArgumentException("File is not a folder: " + aFolder); //$NON-NLS-1$

        File[] files = aFolder.listFiles();
        for (int i = 0; i < files.length; i++) {
            FileInputStream fileInputStream = new FileInputStream(files[i]);
            try {
                // Each file goes through default-first detection, so a format found in one file is
                // tried first for the next.
                Result parseResult = parse(fileInputStream);
                if (parseResult != null) result.add(parseResult);
                // Errors are copied after every file because the next parse clears the shared
                // list; a file no parser accepts adds neither a result nor errors.
                anErrors.addAll(getErrors());
            } finally {
                // The stream is closed even when parsing throws, but that exception still ends the
                // loop over the folder.
                fileInputStream.close();
            }
        }

        return result;
    }

    public static void dump(List aParseResults, StringBuffer aStringBuffer) {
        // The row is built in a scratch buffer and then appended, and the scratch buffer is reset
        // for reuse.
        StringBuffer tmpStringBuffer = new StringBuffer();

        // header
        LicenseAlias.dumpLicenseAliasHeader(tmpStringBuffer);
        DumpUtils.makeLicenseHeader(tmpStringBuffer);
        DumpUtils.makeCustomerHeader(tmpStringBuffer);
        tmpStringBuffer.append("\n"); //$NON-NLS-1$
        aStringBuffer.append(tmpStringBuffer.toString());
        tmpStringBuffer.setLength(0);

        for (int i = 0; i < aParseResults.size(); i++) {
            Result parseResult = (Result) aParseResults.get(i);

            // Each result fills one line in header order.
            LicenseAlias.dump(parseResult.licenseAlias, tmpStringBuffer);
            DumpUtils.dumpLicense(parseResult.license, tmpStringBuffer);

            DumpUtils.dumpCustomer(parseResult.customer, tmpStringBuffer);

            tmpStringBuffer.append("\n"); //$NON-NLS-1$
            aStringBuffer.append(tmpStringBuffer.toString());
            tmpStringBuffer.setLength(0);
        }
    }

    public synchronized void removeOrderParserListener(OrderParserListener l) {
        fOrderParserListenerSupport.removeOrderParserListener(l);
    }

    public synchronized void addOrderParserListener(OrderParserListener l) {
        fOrderParserListenerSupport.addOrderParserListener(l);
    }

    protected void firePropertyRead(OrderParser anOrderParser, OrderParser.PropertyValue aValue) {
        fOrderParserListenerSupport.firePropertyRead(anOrderParser, aValue);
    }

    protected void fireError(OrderParser anOrderParser, OrderParser.Error anError) {
        fOrderParserListenerSupport.fireError(anOrderParser, anError);
    }

    protected void fireParseFinished(OrderParser anOrderParser) {
        fOrderParserListenerSupport.fireParseFinished(anOrderParser);
    }

    protected void fireParseStarted(OrderParser anOrderParser) {
        fOrderParserListenerSupport.fireParseStarted(anOrderParser);
    }

    /**
     * licenseAlias is null when the alias was missing or unknown, and license is null then too.
     */
    public static class Result {
        public LicenseAlias licenseAlias;
        public LicenseImpl license;
        public Customer customer;
    }


    static {
        // Registering here on class initialization means the registry holds these providers before
        // any parse on this class can run.
        OrderParser.ProviderRegistry.add(new Element5OrderParser.Provider());
        OrderParser.ProviderRegistry.add(new ShareITOrderParser.Provider());
        OrderParser.ProviderRegistry.add(new TextOrderParser.GenericProvider());
    }

}
