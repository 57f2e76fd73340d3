/*
 * Checks a delegation answer, where the voter either marks at most one board member with "1" or,
 * by marking none, names a delegate. With no member marked, the delegate id and name must be
 * non-blank, while phone and mail may be left empty. With a member marked, all four delegate
 * fields must be blank. Every error uses the same field path, so all of them are grouped under
 * this question.
 */
package com.ralbetia.pnyx.client.validator.ballot;

import com.ralbetia.common.domain.election.ballot.QuestionAnswer;
import com.ralbetia.common.domain.election.ballot.ValuedMultipleChoiceQuestionAnswer;
import com.ralbetia.common.domain.hibernate.entity.election.DelegationChoiceQuestion;
import com.ralbetia.common.domain.hibernate.entity.election.TextAnswer;
import com.ralbetia.pnyx.client.validator.ErrorMessage;
import com.ralbetia.pnyx.client.validator.ValidatorException;

public class DelegationChoiceQuestionValidator extends QuestionValidator {

    public DelegationChoiceQuestionValidator(String fieldPrefix, DelegationChoiceQuestion question) {
        super(fieldPrefix, question);
    }


    private String getFieldName() {
        // For question id "D1" and prefix "ballotAnswers" this yields
        // "ballotAnswers[D1].answerIdValues", which BallotValidator matches on "[D1]".
        return getFieldPrefix().concat("[").concat(((DelegationChoiceQuestion) getQuestion()).getId())
            .concat("].answerIdValues");
    }


    @Override
    protected void validateQuestion(QuestionAnswer questionAnswer, ErrorMessage errors) {
        ValuedMultipleChoiceQuestionAnswer answer = (ValuedMultipleChoiceQuestionAnswer) questionAnswer;
        // A missing answer is checked as an empty one.
        if (answer == null) {
            answer = new ValuedMultipleChoiceQuestionAnswer(null);
        }
        DelegationChoiceQuestion question = (DelegationChoiceQuestion) getQuestion();
        int markedAnswers = 0;
        for (TextAnswer ans : question.getBoardMembers()) {
            // Members absent from the map are unmarked and raise no error.
            String value = answer.getNotNullAnswerIdValues().get(ans.getId());
            if (value != null) {
                // Only the exact string "1" counts as a mark; any other value, such as "0" or
                // "yes", adds one invalid answer id error for each such member.
                if ("1".equals(value)) {
                    markedAnswers++;
                } else {
                    errors.addError(getFieldName(), ValidatorException.BallotErrorKey.INVALID_ANSWER_ID);
                }
            }
        }
        // The count of marked members is the error argument, so three marked members give
        // TOO_MANY_ANSWERS with 3.
        if (markedAnswers > 1) {
            // > 1 board members selected. error.
            errors.addError(getFieldName(), ValidatorException.BallotErrorKey.TOO_MANY_ANSWERS, markedAnswers);
        }

        String delegateIdValue = answer.getNotNullAnswerIdValues().get(question.getDelegateId().getId());
        String delegateNameValue = answer.getNotNullAnswerIdValues().get(question.getDelegateName().getId());
        String delegatePhoneValue = answer.getNotNullAnswerIdValues().get(question.getDelegatePhone().getId());
        String delegateMailValue = answer.getNotNullAnswerIdValues().get(question.getDelegateMail().getId());

        // Zero marks, including a null answer replaced by an empty one above, means the vote goes
        // to the delegate.
        boolean voteForDelegate = markedAnswers == 0;

        if (voteForDelegate) {
            // values must be filled
            if (delegateIdValue == null || delegateIdValue.trim().length() == 0) {
                // The argument 0 fills ANSWER_TOO_SHORT's single declared parameter. Values made
                // only of spaces count as empty after trim.
                errors.addError(getFieldName(), ValidatorException.BallotErrorKey.ANSWER_TOO_SHORT, 0);
            }
            if (delegateNameValue == null || delegateNameValue.trim().length() == 0) {
                errors.addError(getFieldName(), ValidatorException.BallotErrorKey.ANSWER_TOO_SHORT, 0);
            }
        } else {
            // values must be null
            if (delegateIdValue != null && delegateIdValue.trim().length() > 0) {
                // The argument is the trimmed length of the unwanted value, so an id of " 42 "
                // gives ANSWER_TOO_LONG with 2.
                errors.addError(getFieldName(), ValidatorException.BallotErrorKey.ANSWER_TOO_LONG,
                    delegateIdValue.trim().length());
            }
            if (delegateNameValue != null && delegateNameValue.trim().length() > 0) {
                errors.addError(getFieldName(), ValidatorException.BallotErrorKey.ANSWER_TOO_LONG,
                    delegateNameValue.trim().length());
            }
            if (delegatePhoneValue != null && delegatePhoneValue.trim().length() > 0) {
                errors.addError(getFieldName(), ValidatorException.BallotErrorKey.ANSWER_TOO_LONG,
                    delegatePhoneValue.trim().length());
            }
            if (delegateMailValue != null && delegateMailValue.trim().length() > 0) {
                errors.addError(getFieldName(), ValidatorException.BallotErrorKey.ANSWER_TOO_LONG,
                    delegateMailValue.trim().length());
            }
        }
    }

}
