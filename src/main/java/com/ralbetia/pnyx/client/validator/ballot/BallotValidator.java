/*
 * Validates every question of a ballot against its answer, writing failures into one shared
 * ErrorMessage and also storing on the ballot, per question id, the set of error keys found for
 * it. Each question type goes to its own validator built with the "ballotAnswers" prefix, so field
 * paths look like "ballotAnswers[Q1].text". Errors are matched back to a question by the bracketed
 * id in that path. For multiple-choice questions that allow overvoting, the keys are still stored
 * on the ballot, but the errors are then removed from the shared list.
 */
package com.ralbetia.pnyx.client.validator.ballot;

import com.ralbetia.common.domain.OverVoteTypes;
import com.ralbetia.common.domain.election.QuestionType;
import com.ralbetia.common.domain.election.ballot.Ballot;
import com.ralbetia.common.domain.election.ballot.QuestionAnswer;
import com.ralbetia.common.domain.election.ballot.TextQuestionAnswer;
import com.ralbetia.common.domain.election.ballot.ValuedMultipleChoiceQuestionAnswer;
import com.ralbetia.common.domain.hibernate.entity.election.DelegationChoiceQuestion;
import com.ralbetia.common.domain.hibernate.entity.election.MultipleChoiceQuestion;
import com.ralbetia.common.domain.hibernate.entity.election.OpenTextQuestion;
import com.ralbetia.common.domain.hibernate.entity.election.Question;
import com.ralbetia.pnyx.client.validator.Error;
import com.ralbetia.pnyx.client.validator.ErrorMessage;
import com.ralbetia.pnyx.client.validator.Validator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BallotValidator implements Validator<Ballot> {

    @Override
    public boolean supports(Class<Ballot> c) {
        return Ballot.class.equals(c);
    }


    @Override
    public void validate(Ballot ballot, ErrorMessage errors) {
        List<Question> ballotQuestions = ballot.getBallotQuestions();
        // Clearing first makes the per-question keys stored below reflect only this run, not an
        // earlier validation of the same ballot.
        ballot.cleanBallotErrors();
        for (Question question : ballotQuestions) {

            // May be null when the question was not answered. Each question validator replaces a
            // null answer with an empty one, so a missing answer is reported as, for example, too
            // short instead of failing.
            QuestionAnswer answer = ballot.getBallotAnswers().get(question.getId());

            switch (question.getQuestionType()) {
                case MULTIPLE_CHOICE_QUESTION:
                    MultipleChoiceQuestion multipleChoiceQuestion = (MultipleChoiceQuestion) question;
                    ValuedMultipleChoiceQuestionValidator mcqv = new ValuedMultipleChoiceQuestionValidator(
                        "ballotAnswers", multipleChoiceQuestion);
                    mcqv.validate((ValuedMultipleChoiceQuestionAnswer) answer, errors);
                    break;
                case OPEN_TEXT_QUESTION:
                    OpenTextQuestionValidator otqv = new OpenTextQuestionValidator("ballotAnswers",
                        (OpenTextQuestion) question);
                    otqv.validate((TextQuestionAnswer) answer, errors);
                    break;
                case DELEGATION_CHOICE_QUESTION:
                    DelegationChoiceQuestionValidator dcqV = new DelegationChoiceQuestionValidator("ballotAnswers",
                        (DelegationChoiceQuestion) question);
                    dcqV.validate((ValuedMultipleChoiceQuestionAnswer) answer, errors);
                    break;
                // Other question types add no errors, so the key set stored below for them is
                // empty.
                default:
                    break;
            }
            // Runs before the overvote removal so the ballot keeps the keys even when the shared
            // list drops them. The scan covers every error collected so far, but the id match
            // limits the result to this question.
            ballot.addBallotErrors(question.getId(), buildQuestionMessageBundleKeys(question.getId(), errors));

            // overvoting is allowed: the errors of this question are not reported
            if (question.getQuestionType() == QuestionType.MULTIPLE_CHOICE_QUESTION
                && ((MultipleChoiceQuestion) question).getOvervoteType() == OverVoteTypes.ALLOW) {

                deleteErrorsByQuestion(question.getId(), errors);
            }

        }
    }


    private static String buildLimitedQuestionId(String questionId) {
        // The brackets keep ids that are prefixes of others apart: for id "Q1" the marker is
        // "[Q1]", which "ballotAnswers[Q10].text" does not contain.
        return "[" + questionId + "]";
    }


    private Set<String> buildQuestionMessageBundleKeys(final String questionId, final ErrorMessage errors) {
        // A set, so two errors with the same key for one question, as the delegation validator can
        // add, yield a single entry.
        Set<String> bundleKeysList = new HashSet<String>();
        for (Error err : errors) {
            String fieldName = err.getFieldName();
            if (fieldName.contains(buildLimitedQuestionId(questionId))) {
                bundleKeysList.add(err.getErrorKey().getKey());
            }
        }
        return bundleKeysList;

    }


    private void deleteErrorsByQuestion(String questionId, ErrorMessage messages) {
        List<Error> errors = messages.getErrorsAsList();
        List<Error> errorsInnerQuestio = new ArrayList<Error>();
        // Matching errors are gathered first and removed in a second loop, because removing from
        // the list while this for-each iterates it would throw ConcurrentModificationException.
        for (Error err : errors) {
            String fieldName = err.getFieldName();
            if (fieldName.contains(buildLimitedQuestionId(questionId))) {
                errorsInnerQuestio.add(err);
            }
        }
        for (Error e : errorsInnerQuestio) {
            // Error does not override equals, so this drops exactly this instance. It edits the
            // live list returned by getErrorsAsList.
            errors.remove(e);
        }

    }
}
