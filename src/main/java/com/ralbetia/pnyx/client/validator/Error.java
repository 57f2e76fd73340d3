/*
 * Records one validation failure as a field path, a message key and optional format arguments.
 * Only the BallotErrorKey constructor takes arguments, and it checks their count against the key's
 * declared size.
 */
package com.ralbetia.pnyx.client.validator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import com.ralbetia.MessageKey;

public class Error // $codepro.audit.disable overLoadedMethods
{

    private static final Log LOGGER = LogFactory.getLog(Error.class);


    private final String _fieldName;

    private final MessageKey _errorKey;

    /**
     * Only the second constructor assigns this, so it stays null when the two-argument constructor
     * is used.
     */
    private Object[] _parameters;


    public Error(String fieldName, MessageKey errorKey) {
        _fieldName = fieldName;
        _errorKey = errorKey;
    }


    public Error(String fieldName, ValidatorException.BallotErrorKey errorKey, Object... parameters) {

        this(fieldName, errorKey);
        _parameters = parameters;

        int length = parameters.length;

        // A count mismatch fails here only when assertions are enabled. Otherwise the warning
        // below is logged and the arguments are kept as given: TOO_MANY_POINTS declares 2, so
        // passing one logs "Expected 2, received 1".
        assert errorKey.getParameterSize() == length;

        if (errorKey.getParameterSize() != length) {
            LOGGER.warn("Invalid number of parameters. Expected " + errorKey.getParameterSize() + ", received "
                + length + " for errorKey=" + errorKey.getKey());
        }
    }


    /**
     * @return the fieldName, eg.<br/>
     *         "ballotAnswers[Q1].text<br/>
     *         "ballotAnswers[Q2].answerIdValues<br/>
     */
    public String getFieldName() {
        return _fieldName;
    }


    public MessageKey getErrorKey() {
        return _errorKey;
    }


    public Object[] getParameters() {
        Object[] result = null;
        if (_parameters != null) {
            // Hands out a copy so callers cannot change the stored arguments; null, not an empty
            // array, comes back when none were given.
            result = _parameters.clone();
        }
        return result;
    }

}
