package dev.beans.presentation.freemarker;

import freemarker.template.SimpleScalar;
import freemarker.template.TemplateMethodModelEx;
import freemarker.template.TemplateModel;
import freemarker.template.TemplateModelException;
import freemarker.template.TemplateScalarModel;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

/**
 * freemarker template method which formats date according to date style.
 * 
 */
public class FormatDateMethod implements TemplateMethodModelEx {
    /**
     * template method name
     */
    public static final String NAME = "formatDate";
    /**
     * template method name for date and time
     */
    public static final String NAME_TIME = "formatDateTime";
    /**
     * SHORT formatter
     */
    public static DateFormat SHORT = DateFormat.getDateInstance(DateFormat.SHORT);
    /**
     * MEDIUM formatter
     */
    public static DateFormat MEDIUM = DateFormat.getDateInstance(DateFormat.MEDIUM);
    /**
     * LONG formatter
     */
    public static DateFormat LONG = DateFormat.getDateInstance(DateFormat.LONG);
    /**
     * SHORT formatter for date and time
     */
    public static DateFormat SHORT_TIME = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);
    /**
     * MEDIUM formatter for date and time
     */
    public static DateFormat MEDIUM_TIME = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
    /**
     * LONG formatter for date and time
     */
    public static DateFormat LONG_TIME = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG);

    /**
     * Chooses between the date-only and the date-and-time formatters.
     */
    protected boolean fFormatDateTime = false;
    protected String fNullPlaceHolder;

    /**
     * default constuctor
     */
    public FormatDateMethod() {
    }

    /**
     * @param aFormatDateTime
     *            whether to format date and time
     * @param aNullPlaceHolder
     *            the value to be used insted of null's.
     */
    public FormatDateMethod(boolean aFormatDateTime, String aNullPlaceHolder) {
        fNullPlaceHolder = aNullPlaceHolder;
        fFormatDateTime = aFormatDateTime;
    }

    /**
     * @param aFormatDateTime
     *            whether to format date and time
     */
    public FormatDateMethod(boolean aFormatDateTime) {
        this(aFormatDateTime, null);
    }

    /* (non-Javadoc)
     * @see freemarker.template.TemplateMethodModelEx#exec(java.util.List)
     */
    public TemplateModel exec(List aDateAndFormat) throws TemplateModelException {
        // The placeholder, or an empty string, is returned for no arguments, a first argument not
        // wrapped as a bean model, or a bean that is not a Date.
        TemplateModel result = new SimpleScalar(fNullPlaceHolder != null ? fNullPlaceHolder : "");
        if (!aDateAndFormat.isEmpty()) {
            TemplateModel dateTemplateModel = (TemplateModel) aDateAndFormat.get(0);
            // Only dates reached through bean presentation models are formatted; plain FreeMarker
            // date models fall through to the placeholder.
            if (dateTemplateModel instanceof BeanPresentationTemplateHashModel) {
                Object bean = ((BeanPresentationTemplateHashModel) dateTemplateModel).getBean();
                if (bean instanceof Date) {
                    // SHORT is the default; any second argument other than exactly "medium" or
                    // "long" keeps it, and the match is case-sensitive.
                    DateFormat format = fFormatDateTime ? SHORT_TIME : SHORT;
                    if (aDateAndFormat.size() > 1 && aDateAndFormat.get(1) instanceof TemplateScalarModel) {
                        String fmtStr = ((TemplateScalarModel) aDateAndFormat.get(1)).getAsString();
                        if ("medium".equals(fmtStr)) {
                            format = fFormatDateTime ? MEDIUM_TIME : MEDIUM;
                        } else if ("long".equals(fmtStr)) {
                            format = fFormatDateTime ? LONG_TIME : LONG;
                        }
                    }
                    // The shared static DateFormat instances are not synchronized, so each render
                    // formats with its own copy.
                    result = new SimpleScalar(((DateFormat) format.clone()).format((Date) bean));
                }
            }
        }
        return result;
    }

}
