package com.ralbetia.pnyx.client.validator;

/**
 * @param <T>
 *            the target
 */
public interface Validator<T> {


    /**
     * Returns a true when target type correspond to that defined by this validator.
     * 
     * @param clazz
     *            the class that can be validated
     * @return false or true, depending if the object could be validated or not.
     */
    boolean supports(Class<T> clazz);


    /**
     * Validate the object. If there are errors, they are published to the errors-object.
     * 
     * @param object
     *            the T object to validate.
     * @param errors
     *            the errors-object, where the errors are published.
     */
    void validate(T object, ErrorMessage errors);

}
