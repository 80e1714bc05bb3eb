package com.jp.protection.priv.pro.parser;

/** Listens to the progress, values and errors of an order parser. */
public interface OrderParserListener {
    void parseStarted(OrderParser aSource);

    void parseFinished(OrderParser aSource);

    /**
     * Called once for every value read. The facade stores each value under its name.
     */
    void propertyRead(OrderParser aSource, OrderParser.PropertyValue aValue);

    void error(OrderParser aSource, OrderParser.Error anError);
}
