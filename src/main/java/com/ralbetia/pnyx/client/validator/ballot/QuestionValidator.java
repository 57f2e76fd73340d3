/*
 * Base for per-question validators: it binds a question and a field prefix at construction and
 * routes both validate entry points into the subclass's validateQuestion. Subclasses combine the
 * prefix with the question id to build the field paths that BallotValidator later matches.
 */
package com.ralbetia.pnyx.client.validator.ballot;

import com.ralbetia.common.domain.election.ballot.QuestionAnswer;
import com.ralbetia.common.domain.hibernate.entity.election.Question;
import com.ralbetia.pnyx.client.validator.ErrorMessage;
import com.ralbetia.pnyx.client.validator.Validator;

public abstract class QuestionValidator<T extends QuestionAnswer, S extends Question> implements Validator {

    private final S _question;

    private final String _fieldPrefix;


    public QuestionValidator(String fieldPrefix, S question) {
        _fieldPrefix = fieldPrefix;
        _question = question;
    }


    public boolean supports(Class c) {
        return QuestionAnswer.class.isAssignableFrom(c);
    }


    /**
     * Final, so subclasses hook in only through validateQuestion.
     */
    public final void validate(T object, ErrorMessage errors) {
        validateQuestion(object, errors);
    }


    protected abstract void validateQuestion(T object, ErrorMessage errors);


    protected final S getQuestion() {
        return _question;
    }


    protected final String getFieldPrefix() {
        return _fieldPrefix;
    }


    @Override
    @SuppressWarnings("unchecked")
    public void validate(Object target, ErrorMessage errors) {

        // The cast to T is unchecked. Because T erases to QuestionAnswer, a target of any other
        // type fails here with ClassCastException.
        validate((T) target, errors);
    }

}
