/*
 * Keeps listeners in an ArrayList in the order they were added, and each fire method calls every
 * listener in that order with the parser as source; OrderParser's add, remove and fire methods all
 * delegate here.
 */
package com.jp.protection.priv.pro.parser;

import java.util.ArrayList;
import java.util.List;

/** A list of order parser listeners and the methods that notify them. */
public class OrderParserListenerSupport {
    protected List fListeners = new ArrayList();

    public void addOrderParserListener(OrderParserListener l) {
        // Duplicates are kept, so a listener added twice is notified twice per event.
        fListeners.add(l);
    }

    public void removeOrderParserListener(OrderParserListener l) {
        // List.remove drops only the first matching entry.
        fListeners.remove(l);
    }

    public void fireParseStarted(OrderParser aSource) {
        for (int i = 0; i < fListeners.size(); i++) ((OrderParserListener) fListeners.get(i)).parseStarted(aSource);
    }

    public void fireParseFinished(OrderParser aSource) {
        for (int i = 0; i < fListeners.size(); i++) ((OrderParserListener) fListeners.get(i)).parseFinished(aSource);
    }

    public void firePropertyRead(OrderParser aSource, OrderParser.PropertyValue aValue) {
        for (int i = 0; i < fListeners.size(); i++) ((OrderParserListener) fListeners.get(i)).propertyRead(aSource, aValue);
    }

    public void fireError(OrderParser aSource, OrderParser.Error anError) {
        for (int i = 0; i < fListeners.size(); i++) ((OrderParserListener) fListeners.get(i)).error(aSource, anError);
    }
}
