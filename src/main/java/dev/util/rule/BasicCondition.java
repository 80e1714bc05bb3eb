/*
 * Evaluates one comparison between two operands, each either read from the context by a dotted
 * property path or taken as a fixed value. matches resolves both sides, then applies the operator
 * code. The codes double as indexes into OPERATORS, and the two null tests ignore the right side.
 * resolve walks the path one name at a time, reading map entries by key and other objects through
 * public getX or isX methods.
 */
package dev.util.rule;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.Objects;

/**
 * Compares a left operand with a right operand. Each operand is a property path of the
 * context ("license.licenseData.product", map keys allowed) or, when the path is null, a value.
 */
public class BasicCondition implements Condition {
	public static final long serialVersionUID = 1L;

	public static final int EQUAL = 0, NOT_EQUAL = 1, LESS = 2, GREATER = 3, IS_NULL = 4, NOT_NULL = 5;

	/**
	 * Kept in the same order as the operator constants, so getOperatorText(LESS) gives "<".
	 */
	private static final String[] OPERATORS = {"=", "!=", "<", ">", "is null", "is not null"};

	protected String fLeftProperty, fRightProperty;
	protected Object fLeftValue, fRightValue;
	protected int fOperator;

	public BasicCondition() {
	}

	public BasicCondition(String leftProperty, int operator, String rightProperty, Object rightValue) {
		fLeftProperty = leftProperty;
		fOperator = operator;
		fRightProperty = rightProperty;
		fRightValue = rightValue;
	}

	public static String valueToString(Object value) {
		return String.valueOf(value);
	}

	public String getOperatorText(int operator) {
		return OPERATORS[operator];
	}

	public boolean hasRightOperand(int operator) {
		// True for EQUAL through GREATER, codes 0 to 3.
		return operator < IS_NULL;
	}

	public boolean matches(Object context) {
		Object left = fLeftProperty != null ? resolve(context, fLeftProperty) : fLeftValue;
		Object right = fRightProperty != null ? resolve(context, fRightProperty) : fRightValue;
		switch (fOperator) {
		case EQUAL: return Objects.equals(left, right);
		case NOT_EQUAL: return !Objects.equals(left, right);
		// A null left operand, or one that is not Comparable, throws a runtime exception here;
		// ConditionRule turns that into a failed result.
		case LESS: return ((Comparable) left).compareTo(right) < 0;
		case GREATER: return ((Comparable) left).compareTo(right) > 0;
		case IS_NULL: return left == null;
		// Covers NOT_NULL and any code outside 0 to 4.
		default: return left != null;
		}
	}

	/** Follows a dotted property path through getters and map keys. */
	public static Object resolve(Object bean, String path) {
		// "license.licenseData.product" becomes getLicense(), then getLicenseData(), then
		// getProduct(), each called on the previous result; a null on the way ends the walk and is
		// returned.
		String[] names = path.split("\\.");
		for (int i = 0; bean != null && i < names.length; i++) {
			if (bean instanceof Map) {
				bean = ((Map) bean).get(names[i]);
				continue;
			}
			// An empty name, as between two dots, makes charAt throw here, outside the try below,
			// so that exception is not wrapped.
			String name = Character.toUpperCase(names[i].charAt(0)) + names[i].substring(1);
			try {
				Method m;
				try {
					m = bean.getClass().getMethod("get" + name);
				}
				catch (NoSuchMethodException ex) {
					// A boolean property named "active" is found as isActive when getActive does
					// not exist.
					m = bean.getClass().getMethod("is" + name);
				}
				bean = m.invoke(bean);
			}
			catch (Exception ex) {
				// Any failure to find or call the method is rethrown with the whole path as the
				// message.
				throw new IllegalArgumentException(path, ex);
			}
		}
		return bean;
	}

	public String getLeftProperty() {
		return fLeftProperty;
	}

	public void setLeftProperty(String s) {
		fLeftProperty = s;
	}

	public Object getLeftValue() {
		return fLeftValue;
	}

	public int getOperator() {
		return fOperator;
	}

	public void setOperator(int i) {
		fOperator = i;
	}

	public String getRightProperty() {
		return fRightProperty;
	}

	public Object getRightValue() {
		return fRightValue;
	}

	public void setRightValue(Object o) {
		fRightValue = o;
	}
}
