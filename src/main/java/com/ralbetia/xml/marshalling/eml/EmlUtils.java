package com.ralbetia.xml.marshalling.eml;

import com.ralbetia.xml.marshalling.exception.DeserializationException;

/**
 * Combines static parsing helpers with instances that each wrap a single display order value.
 */
public class EmlUtils {

    private Integer _displayOrder;

    /**
     * Private, so outside code can only create instances through the constructor taking a display
     * order.
     */
    private EmlUtils() {
        // Do nothing
    }

    /**
     * <p>
     * Parses string into int using java wrapper.
     * </p>
     * 
     * @param input
     *            String to parse.
     * @return int Parsed number.
     * @throws DeserializationException
     *             If exception parsing.
     */
    public static int parseInt(final String input) throws DeserializationException {
        try {
            return Integer.parseInt(input);
        } catch (NumberFormatException nfe) {
            throw new DeserializationException("Not an integer: " + input, nfe);
        }
    }

    /**
     * <p>
     * Parses string into enumeration using java wrapper.
     * </p>
     * 
     * @param <T>
     *            Enumeration
     * @param input
     *            String to parse.
     * @param enumClass
     *            Class of Enumeration.
     * @return Parsed Enumeration.
     * @throws DeserializationException
     *             If exception parsing.
     */
    public static <T extends Enum<T>> T valueOf(final String input,
        final Class<T> enumClass) throws DeserializationException {
        try {
            return Enum.valueOf(enumClass, input);
        } catch (IllegalArgumentException iae) {
            throw new DeserializationException("Not a value of " + enumClass.getSimpleName() + ": " + input, iae);
        }
    }

    /**
     * <p>
     * Creates a new instance holding the display order, from which the page and orderInPage are recovered.
     * </p>
     * <p>
     * The display order is assumed to have this structure:
     * <ul>
     * <li>The last 3 digits represent the number of the vote object in the page.</li>
     * <li>The rest of the digits (the most significant ones) represent the page number.</li>
     * </ul>
     * </p>
     * 
     * @param displayOrder
     *            Integer representing the display order, including page and order in page.
     */
    public EmlUtils(final Integer displayOrder) {
        // Null is accepted here; both getters then return null instead of failing.
        _displayOrder = displayOrder;
    }

    /**
     * <p>
     * Extracts the page from the display order.
     * </p>
     * 
     * @return Page the page. Null if display order is null.
     */
    public Integer getPage() {
        if (_displayOrder == null) {
            return null;
        }

        // Integer division drops the last three digits, so 12005 gives page 12 and any value below
        // 1000 gives page 0. A negative value gives a negative page, because Java division rounds
        // toward zero.
        return _displayOrder / 1000;
    }

    /**
     * <p>
     * Extracts the position in the page from the display order.
     * </p>
     * 
     * @return Position within the page. Null if display order is null.
     */
    public Integer getOrderInPage() {
        if (_displayOrder == null) {
            return null;
        }

        // Keeps only the last three digits, so 12005 gives position 5 and a page can hold
        // positions 0 to 999. A negative value gives a negative position.
        return _displayOrder % 1000;
    }

}
