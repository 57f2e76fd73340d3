/*
 * Checks an open-text answer's length against the question's minimum and maximum character counts,
 * reporting under "<prefix>[<id>].text".
 */
package com.ralbetia.pnyx.client.validator.ballot;

import com.ralbetia.common.domain.election.ballot.TextQuestionAnswer;
import com.ralbetia.common.domain.hibernate.entity.election.OpenTextQuestion;
import com.ralbetia.pnyx.client.validator.ErrorMessage;
import com.ralbetia.pnyx.client.validator.ValidatorException;

public class OpenTextQuestionValidator extends QuestionValidator<TextQuestionAnswer, OpenTextQuestion> {


    /**
     * @param fieldPrefix
     *            the prefix for the field names.
     * @param question
     */
    public OpenTextQuestionValidator(String fieldPrefix, OpenTextQuestion question) {
        super(fieldPrefix, question);
    }


    @Override
    public boolean supports(Class c) {
        // Accepts exactly TextQuestionAnswer only, narrowing the parent's check, which allows any
        // QuestionAnswer subtype.
        if (!super.supports(c) || !TextQuestionAnswer.class.equals(c)) {
            return false;
        }
        return true;
    }


    @Override
    public void validateQuestion(TextQuestionAnswer qa, ErrorMessage errors) {
        // A missing answer is checked as an empty one.
        if (qa == null) {
            qa = new TextQuestionAnswer();
        }
        // length
        int less = getQuestion().getMinAnswerCharacters();
        // A null text fails only when a minimum above zero is set; otherwise the raw, untrimmed
        // length is compared. With a minimum of 5, the text "abc" (length 3) adds ANSWER_TOO_SHORT
        // with argument 5, the limit and not the actual length.
        if (qa.getText() == null && less > 0 || qa.getText() != null && qa.getText().length() < less) {
            errors.addError(getFieldName(), ValidatorException.BallotErrorKey.ANSWER_TOO_SHORT, less);
        }

        int greater = getQuestion().getMaxAnswerCharacters();

        // A null text is never too long, and the argument is the limit, as for the minimum.
        if (qa.getText() != null && qa.getText().length() > greater) {
            errors.addError(getFieldName(), ValidatorException.BallotErrorKey.ANSWER_TOO_LONG, greater);
        }
    }


    private String getFieldName() {
        return getFieldPrefix().concat("[").concat(getQuestion().getId()).concat("].text");
    }
}
