/*
 * Accumulates Error entries in insertion order for one validation run. Validators append through
 * addError, and callers read the entries back by iterator, through hasErrors, or through the live
 * list.
 */
package com.ralbetia.pnyx.client.validator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.ralbetia.MessageKey;

public class ErrorMessage implements Iterable<Error> {

    private final List<Error> _errors = new ArrayList<Error>();


    public void addError(String fieldName, MessageKey errorKey) {
        _errors.add(new Error(fieldName, errorKey));
    }


    public void addError(String fieldName, ValidatorException.BallotErrorKey errorKey, Object... parameters) {
        _errors.add(new Error(fieldName, errorKey, parameters));
    }


    public Iterator<Error> getErrors() {
        return _errors.iterator();
    }


    public boolean hasErrors() {
        return _errors.size() > 0;
    }


    /**
     * Returns the backing list itself, so removals made by the caller change this ErrorMessage, as
     * BallotValidator relies on.
     */
    public List<Error> getErrorsAsList() {
        return _errors;
    }


    @Override
    public Iterator<Error> iterator() {
        return _errors.iterator();
    }
}
