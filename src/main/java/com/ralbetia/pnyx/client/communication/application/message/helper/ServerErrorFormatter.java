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
     * @param paramThrowable the param throwable
     * @param paramMessage the param message
     * @return the string
     */
    public static String errorToString(final Throwable paramThrowable, final String paramMessage) {

        // The result has the form "<SimpleName> :: <message>", which is the prefix
        // ServerErrorInterpreter checks with startsWith. A null message shows up as the text
        // "null".
        return paramThrowable.getClass().getSimpleName() + " :: " + paramMessage;

    }

    /**
     * Error to string.
     *
     * @param paramThrowable the param throwable
     * @return the string
     */
    public static String errorToString(final Throwable paramThrowable) {

        return errorToString(paramThrowable, paramThrowable.getMessage());

    }

    /**
     * Format error response.
     *
     * @param paramThrowable the param throwable
     * @return the string
     */
    public static String formatErrorResponse(final Throwable paramThrowable) {

        return formatErrorResponse(paramThrowable, paramThrowable.getMessage());

    }

    /**
     * Format error response.
     *
     * @param paramThrowable the param throwable
     * @param paramMessage the param message
     * @return the string
     */
    public static String formatErrorResponse(final Throwable paramThrowable, final String paramMessage) {

        return formatErrorResponse(errorToString(paramThrowable, paramMessage));

    }

    /**
     * Format error response.
     *
     * @param paramMessage the param message
     * @return the string
     */
    public static String formatErrorResponse(final String paramMessage) {

        // The formatted text is sent as the value of the "error" parameter.
        return UrlHelper.encodeParameter("error", paramMessage);

    }

}
