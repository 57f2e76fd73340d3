package com.ralbetia.pnyx.client.validator;

import com.ralbetia.common.domain.election.ballot.BallotBundle;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import com.ralbetia.i18n.MessageSource;

public final class ErrorMessageFormatter {

    public static final String ERROR_SEPARATOR = " ";

    public static final String DESCRIPTION_SEPARATOR = " ";


    private ErrorMessageFormatter() {
        // not allowed.
    }


    /**
     * Formats errors inside a ValidatorExceptions as pretty String, using the provided Locale. If the exception has no
     * errors and ballot, the default message (within the Exception) will be shown.
     * 
     * @param ve
     *            the ValidatorException that contains both the Ballot and the ErrorMessage
     * @param messageSource
     *            if there are no errors, this source will be used to print the Exception Code Message
     * @param locale
     *            in which Locale print the error messages
     * @return an String containing de error message. e.g.: <br/>
     *         "Votos para una opci√≥n, Rango numerico mal indicado."
     */
    public static String formatErrors(ValidatorException ve, MessageSource messageSource, Locale locale) {
        // Both a ballot and an error list are needed for per-field formatting; otherwise the
        // exception's own localized message is used.
        if (ve.getBallot() != null && ve.getErrorMessage() != null) {
            BallotBundle bb = new BallotBundle(ve.getBallot(), locale);
            // Question labels come from the ballot's bundle and error texts from the
            // "pnyx_client_messages" bundle for the locale.
            return formatErrors(ve.getErrorMessage(), bb, ResourceBundle.getBundle("pnyx_client_messages", locale));
        } else {
            return ve.getLocalizedMessage(messageSource, locale);
        }
    }


    /**
     * It does the same as formatErrors(ErrorMessage, String, String, ResourceBundle, ResourceBundle) using the
     * constants DESCRIPTION_SEPARATOR and ERROR_SEPARATOR as separators.
     * 
     * @param errors
     *            the errors to format
     * @param fieldNames
     * @param errorNames
     * @return a String with all the errors, formatted properly, using ResourceBundles
     */
    public static String formatErrors(ErrorMessage errors, ResourceBundle fieldNames, ResourceBundle errorNames) {
        // Both separators are a single space, so "Q1" with "Too short" renders as "Q1 Too short".
        return formatErrors(errors, DESCRIPTION_SEPARATOR, ERROR_SEPARATOR, fieldNames, errorNames);
    }


    /**
     * Create a String with the errors inside the ErrorMessage. If there are no fieldNames or errorNames to map
     * the data, the raw field name or error key will be used.
     * 
     * @param message
     *            the errors we want to format
     * @param descriptionSeparator
     *            the separator between the fieldName and the error description
     * @param errorSeparator
     *            the separator between the several errors.
     * @param fieldNames
     * @param errorNames
     * @return the aggregated String with all the errors.
     */
    public static String formatErrors(ErrorMessage message, String descriptionSeparator, String errorSeparator,
            ResourceBundle fieldNames, ResourceBundle errorNames) {
        StringBuilder builder = new StringBuilder();
        Iterator errors = message.getErrors();

        while (errors.hasNext()) {
            Error e = (Error) errors.next();

            String fieldName;
            try {
                // Field labels are looked up by the bracketed id only, so "ballotAnswers[Q1].text"
                // uses the key "Q1"; without a label the full raw field name is shown.
                fieldName = fieldNames.getString(unSpringName(e.getFieldName()));
            } catch (MissingResourceException e1) {
                fieldName = e.getFieldName();
            }
            String description;

            try {
                // The error parameters fill the numbered placeholders of the localized pattern; a
                // missing pattern falls back to the raw key, with no parameters.
                description = MessageFormat.format(errorNames.getString(e.getErrorKey().getKey()), e.getParameters());
            } catch (MissingResourceException e1) {
                description = e.getErrorKey().getKey();
            }

            builder.append(fieldName).append(descriptionSeparator).append(description);
            // The separator goes only between errors, never after the last one; no errors gives an
            // empty string.
            if (errors.hasNext())
                builder.append(errorSeparator);
        }

        return builder.toString();
    }


    private static String unSpringName(String name) {
        try {
            // Returns the text between the first '[' and the first ']'. With no '[', indexOf gives
            // -1 and the start becomes 0; with no ']' or ']' before '[', substring throws and the
            // whole name is returned.
            return name.substring(name.indexOf('[') + 1, name.indexOf(']'));
        } catch (StringIndexOutOfBoundsException e) {
            // it doesnt have a spring name
            return name;
        }
    }

}
