package com.ralbetia.pnyx.client.communication.application.message.helper;

import com.ralbetia.common.url.UrlHelper;

/**
 * The Class ServerErrorFormatter.
 *
 */
public final class ServerErrorFormatter {

    /**
     * Instantiates a new server error formatter.
     */
    private ServerErrorFormatter() {

        super();

    }

    /**
     * Error to string.
     *
     * @param throwable the throwable
     * @param message the message
     * @return the string
     */
    public static String errorToString(final Throwable throwable, final String message) {

        // The result has the form "<SimpleName> :: <message>", which is the prefix
        // ServerErrorInterpreter checks with startsWith. A null message shows up as the text
        // "null".
        return throwable.getClass().getSimpleName() + " :: " + message;

    }

    /**
     * Error to string.
     *
     * @param throwable the throwable
     * @return the string
     */
    public static String errorToString(final Throwable throwable) {

        return errorToString(throwable, throwable.getMessage());

    }

    /**
     * Format error response.
     *
     * @param throwable the throwable
     * @return the string
     */
    public static String formatErrorResponse(final Throwable throwable) {

        return formatErrorResponse(throwable, throwable.getMessage());

    }

    /**
     * Format error response.
     *
     * @param throwable the throwable
     * @param message the message
     * @return the string
     */
    public static String formatErrorResponse(final Throwable throwable, final String message) {

        return formatErrorResponse(errorToString(throwable, message));

    }

    /**
     * Format error response.
     *
     * @param message the message
     * @return the string
     */
    public static String formatErrorResponse(final String message) {

        // The formatted text is sent as the value of the "error" parameter.
        return UrlHelper.encodeParameter("error", message);

    }

}
