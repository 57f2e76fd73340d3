/*
 * Models an open-text question with a minimum and maximum answer length in characters, and reports
 * OPEN_TEXT_QUESTION as its type; cloning goes through Question, so the messages and area set are
 * copied while the two bounds carry over as is.
 */
package com.ralbetia.common.domain.hibernate.entity.election;

import com.ralbetia.common.domain.election.QuestionType;

import org.hibernate.annotations.Proxy;

@Proxy(lazy = false)
@Deprecated public class OpenTextQuestion extends Question {

    /**
     * Bounds start at 0 and 1 until the setters run; the setters accept any Integer, null
     * included, and min is not compared with max.
     */
    public OpenTextQuestion() {
        this._minAnswerCharacters = 0;
        this._maxAnswerCharacters = 1;
    }

    private Integer _minAnswerCharacters;
    private Integer _maxAnswerCharacters;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return (OpenTextQuestion) super.clone();
    }

    public final Integer getMaxAnswerCharacters() {
        return this._maxAnswerCharacters;
    }

    public final void setMaxAnswerCharacters(
        final Integer maxNumberOfCharacters) {
        this._maxAnswerCharacters = maxNumberOfCharacters;
    }

    public final Integer getMinAnswerCharacters() {
        return this._minAnswerCharacters;
    }

    public final void setMinAnswerCharacters(
        final Integer minNumberOfCharacters) {
        this._minAnswerCharacters = minNumberOfCharacters;
    }

    @Override
    public final QuestionType getQuestionType() {
        return QuestionType.OPEN_TEXT_QUESTION;
    }

}
