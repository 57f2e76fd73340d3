/*
 * Checks one voter's answer to a valued multiple-choice question, given as a map from answer id to
 * value string, against the question's rules, and records every violation in an ErrorMessage
 * instead of stopping at the first one. validateQuestion is the entry point. It first checks each
 * submitted entry on its own: the id must exist, write-in text length, a plain "1" mark, or a
 * non-negative integer for cumulative and preferential questions. It then runs whole-ballot
 * checks: point totals or rank sequence, semi-open and open list counts, explicit blank handling
 * and the question's min/max answer counts. Error field names are built from the prefix given to
 * the constructor plus the question and answer ids.
 */
package com.ralbetia.pnyx.client.validator.ballot;

import com.ralbetia.common.domain.ListAnswerType;
import com.ralbetia.common.domain.election.ballot.QuestionAnswer;
import com.ralbetia.common.domain.election.ballot.ValuedMultipleChoiceQuestionAnswer;
import com.ralbetia.common.domain.hibernate.entity.election.Answer;
import com.ralbetia.common.domain.hibernate.entity.election.ListAnswer;
import com.ralbetia.common.domain.hibernate.entity.election.MultipleChoiceQuestion;
import com.ralbetia.common.domain.hibernate.entity.election.WriteInAnswer;
import com.ralbetia.pnyx.client.validator.ErrorMessage;
import com.ralbetia.pnyx.client.validator.ValidatorException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ValuedMultipleChoiceQuestionValidator extends QuestionValidator {

    /**
     * Only used to note values that valuesAsIntegers drops because they are not integers.
     */
    private static Log _logger = LogFactory.getLog(ValuedMultipleChoiceQuestionValidator.class);

    public ValuedMultipleChoiceQuestionValidator(String fieldPrefix, MultipleChoiceQuestion question) {
        super(fieldPrefix, question);
    }

    /**
     * The prefix is concatenated as is, with no separator; for example prefix "ballot" and
     * question id "q1" give "ballot[q1].answerIdValues".
     */
    private String getFieldName() {
        return getFieldPrefix().concat(buildFieldNameId((((MultipleChoiceQuestion) getQuestion()).getId())))
                .concat(".answerIdValues");
    }

    /**
     * Appends the answer id in brackets, so answer "a3" on the example above gives
     * "ballot[q1].answerIdValues[a3]".
     */
    private String getFieldName(String answerId) {
        return getFieldName().concat(buildFieldNameId(answerId));
    }

    private static String buildFieldNameId(String id) {
        return "[" + id + "]";
    }

    /**
     * True as soon as any nuller answer has a non-null, non-empty value in the map; a present but
     * empty value does not count as a selection.
     */
    private boolean validateQuestionExplicitNullifySelected(ValuedMultipleChoiceQuestionAnswer answer) {
        boolean selected = false;
        for (Answer nullerAnswer : ((MultipleChoiceQuestion) getQuestion()).getNullerAnswers()) {
            String value;
            if ((value = answer.getAnswerIdValues().get(nullerAnswer.getId())) != null && value.length() > 0) {
                selected = true;
                break;
            }
        }
        return selected;
    }

    /**
     * Same rule as the nullify check, applied to the question's blank answers.
     */
    private boolean validateQuestionExplicitBlankSelected(ValuedMultipleChoiceQuestionAnswer answer) {
        boolean selected = false;
        for (Answer blankAnswer : ((MultipleChoiceQuestion) getQuestion()).getBlankAnswers()) {
            String value;
            if ((value = answer.getAnswerIdValues().get(blankAnswer.getId())) != null && value.length() > 0) {
                selected = true;
                break;
            }
        }
        return selected;
    }

    /**
     * Counts the listed answers whose id maps to a non-null value, so entries sent with a null
     * value are not counted, and submitted ids that are absent from the list are ignored.
     */
    private static int countTopLevelAnswers(Map<String, String> map, List<Answer> list) {
        int count = 0;
        for (Answer answer : list) {
            if (map.get(answer.getId()) != null) {
                count++;
            }
        }
        return count;
    }

    /**
     * On a non-numeric value the error is recorded and i stays 0, so the negative check cannot add
     * a second error for the same value; "0" passes both checks and "-2" gets only NEGATIVE_VALUE.
     */
    private int parseCheckPositiveInt(String value, ErrorMessage message, String answerId) {
        int i = 0;
        try {
            i = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            message.addError(getFieldName(answerId), ValidatorException.BallotErrorKey.NOT_PARSEABLE_INTEGER, value);
        }
        if (i < 0) {
            message.addError(getFieldName(answerId), ValidatorException.BallotErrorKey.NEGATIVE_VALUE);
        }
        return i;
    }

    /**
     * Values that are not integers are left out instead of failing, because parseCheckPositiveInt
     * has already reported them per answer.
     */
    private static List<Integer> valuesAsIntegers(List<String> list) {
        List<Integer> values = new ArrayList<Integer>();
        for (String string : list) {
            try {
                values.add(Integer.valueOf(string));
            } catch (NumberFormatException e) {
                _logger.debug("Not an integer :: " + string);
            }
        }
        return values;
    }

    /**
     * Ranks must be exactly 1..n after sorting. For example, "3","1","2" sort to 1,2,3 and pass,
     * while "1","3" sort to 1,3 and fail at position 2; at most one NOT_CORRELATIVE error is added
     * because the loop stops at the first gap.
     */
    private void checkCorrelative(List<String> list, ErrorMessage message) {
        List<Integer> values = valuesAsIntegers(list);
        Collections.sort(values);
        boolean correct = true;
        for (int i = 1; i <= values.size() && correct; i++) {
            // Comparing with the int i unboxes the Integer, so this compares numbers, not
            // references.
            if (values.get(i - 1) != i) {
                if (correct) {
                    message.addError(getFieldName(), ValidatorException.BallotErrorKey.NOT_CORRELATIVE);
                }
                correct = false;
            }
        }
    }

    /**
     * Adds up only the integer values; for example, with 5 cumulative points allowed, values 4 and
     * 3 sum to 7 and give TOO_MANY_POINTS with 5 and 7 as arguments.
     */
    private void checkCumulativePoints(List<String> list, ErrorMessage message) {
        List<Integer> values = valuesAsIntegers(list);
        int sum = 0;
        for (Integer i : values) {
            sum = sum + i;
        }
        if (sum > ((MultipleChoiceQuestion) getQuestion()).getCumulativePoints()) {
            message.addError(getFieldName(), ValidatorException.BallotErrorKey.TOO_MANY_POINTS,
                    ((MultipleChoiceQuestion) getQuestion()).getCumulativePoints(), sum);
        }
    }

    /**
     * answerIds holds only ids sent with a non-null value. Each inner answer of a semi-open list
     * chosen without its parent list adds its own INVALID_ANSWER_ID error, and only inner answers
     * chosen together with the parent count toward the list's limits.
     */
    private void properSemiOpenAnswers(List<Answer> answers, List<String> answerIds, ErrorMessage message) {
        ListAnswer listAnswer;
        for (Answer answer : answers) {
            if (answer instanceof ListAnswer) {
                listAnswer = (ListAnswer) answer;
                int optionsChosen = 0;
                if (listAnswer.getListType().equals(ListAnswerType.SEMI_OPEN_LIST)) {
                    for (Object object : listAnswer.getActiveAnswers()) {
                        Answer innerAnswer = (Answer) object;
                        boolean innerAnswerSelected = answerIds.contains(innerAnswer.getId());
                        boolean parentAnswerSelected = answerIds.contains(listAnswer.getId());
                        if (innerAnswerSelected && !parentAnswerSelected) {
                            message.addError(getFieldName(), ValidatorException.BallotErrorKey.INVALID_ANSWER_ID);
                        } else if (innerAnswerSelected && parentAnswerSelected) {
                            optionsChosen++;
                        }
                    }
                    // If the user has not expressed interest in the semi-open list we don't need to check the max
                    // and min counts
                    if (answerIds.contains(listAnswer.getId())) {
                        properSemiOpenAnswersCheckNum(message, listAnswer, optionsChosen);
                    }
                }
            }
        }
    }

    /**
     * Shared by semi-open and open lists; both bounds are checked independently, so a count can
     * fail only one of them unless min exceeds max.
     */
    private void properSemiOpenAnswersCheckNum(ErrorMessage errors, ListAnswer answer, int numInnerAnswers) {
        if (numInnerAnswers > answer.getMaxListOptions().intValue()) {
            errors.addError(getFieldName(), ValidatorException.BallotErrorKey.INNER_TOO_MANY_ANSWERS,
                    answer.getMaxListOptions());
        }
        if (numInnerAnswers < answer.getMinListOptions().intValue()) {
            errors.addError(getFieldName(), ValidatorException.BallotErrorKey.INNER_NOT_ENOUGH_ANSWERS,
                    answer.getMinListOptions());
        }
    }

    /**
     * Unlike semi-open lists, open lists get their inner count checked even when none of their
     * inner answers is chosen, so a list with a minimum above zero reports
     * INNER_NOT_ENOUGH_ANSWERS on an untouched list.
     */
    private void properOpenListAnswers(List<Answer> answers, List<String> answerIds, ErrorMessage message) {
        ListAnswer listAnswer;
        for (Answer answer : answers) {
            if (answer instanceof ListAnswer) {
                listAnswer = (ListAnswer) answer;
                int optionsChosen = 0;
                if (listAnswer.getListType().equals(ListAnswerType.OPEN_LIST)) {
                    for (Object object : listAnswer.getActiveAnswers()) {
                        Answer innerAnswer = (Answer) object;
                        if (answerIds.contains(innerAnswer.getId())) {
                            optionsChosen++;
                        }
                    }
                    properSemiOpenAnswersCheckNum(message, listAnswer, optionsChosen);
                }
            }
        }
    }

    @Override
    protected void validateQuestion(QuestionAnswer questionAnswer, ErrorMessage message) {
        ValuedMultipleChoiceQuestionAnswer valuedAnswer = (ValuedMultipleChoiceQuestionAnswer) questionAnswer;
        // A missing answer is checked as an empty one.
        if (valuedAnswer == null) {
            valuedAnswer = new ValuedMultipleChoiceQuestionAnswer(null);
        }
        Answer answer;
        List<String> answerValues = new ArrayList<String>();
        List<String> answerIds = new ArrayList<String>();
        boolean openList = false;
        // Each entry is first resolved against the question. Unknown ids get an error and are
        // skipped, so they take part in no later check.
        for (Map.Entry<String, String> entry : valuedAnswer.getAnswerIdValues().entrySet()) {
            if ((answer = ((MultipleChoiceQuestion) getQuestion()).getAnswer(entry.getKey())) == null) {
                message.addError(getFieldName(), ValidatorException.BallotErrorKey.INVALID_ANSWER_ID);
                continue;
            }
            ListAnswer listAnswer;
            if (answer instanceof ListAnswer) {
                listAnswer = (ListAnswer) answer;
                // One submitted open-type list anywhere in the answer is enough to switch the
                // final count to the deep answer list.
                if (listAnswer.getListTypeAsString().equalsIgnoreCase("OPEN")) {
                    openList = true;
                }
            }
            // answer is not blank
            if (entry.getValue() != null) {
                answerValues.add(entry.getValue());
                answerIds.add(entry.getKey());

                // check if it's a write-in answer and its length
                if (answer instanceof WriteInAnswer) {
                    int minWrite, maxWrite;
                    // A missing minimum or maximum is read as 0.
                    minWrite = ((WriteInAnswer) answer).getMinWriteIn() == null ? 0 : ((WriteInAnswer) answer)
                            .getMinWriteIn().intValue();
                    maxWrite = ((WriteInAnswer) answer).getMaxWriteIn() == null ? 0 : ((WriteInAnswer) answer)
                            .getMaxWriteIn().intValue();
                    if (entry.getValue().length() < minWrite) {
                        message.addError(getFieldName(entry.getKey()),
                                ValidatorException.BallotErrorKey.ANSWER_TOO_SHORT, minWrite);
                    }
                    if (entry.getValue().length() > maxWrite) {
                        message.addError(getFieldName(entry.getKey()),
                                ValidatorException.BallotErrorKey.ANSWER_TOO_LONG, maxWrite);
                    }
                }
                // no cumulative nor preferential
                else if (!((MultipleChoiceQuestion) getQuestion()).isCumulative()
                        && !((MultipleChoiceQuestion) getQuestion()).isPreferential()) {
                    // Without points or ranks, a selection is marked only by the exact value "1";
                    // any other value is reported with INVALID_ANSWER_ID on that answer's field.
                    if (!entry.getValue().equalsIgnoreCase("1")) {
                        message.addError(getFieldName(answer.getId()),
                                ValidatorException.BallotErrorKey.INVALID_ANSWER_ID);
                    }
                } else {
                    parseCheckPositiveInt(entry.getValue(), message, entry.getKey());
                }
            }

        }

        // Both flags read the raw map, not the filtered lists, so a nuller or blank answer counts
        // if its value is non-empty, whatever the per-entry checks reported.
        boolean explicitNullifySelected = validateQuestionExplicitNullifySelected(valuedAnswer);
        boolean explicitBlankSelected = validateQuestionExplicitBlankSelected(valuedAnswer);

        // Cumulative takes precedence: a question flagged both cumulative and preferential is
        // checked only for its point total.
        if (((MultipleChoiceQuestion) getQuestion()).isCumulative()) {
            checkCumulativePoints(answerValues, message);
        } else if (((MultipleChoiceQuestion) getQuestion()).isPreferential()) {
            checkCorrelative(answerValues, message);
        }

        // No nullify nor cumulative answer? check any semi-open and open list answers and
        // perform the check
        // for max and min number of answers
        if (!((MultipleChoiceQuestion) getQuestion()).isCumulative() && !explicitNullifySelected) {
            properSemiOpenAnswers(((MultipleChoiceQuestion) getQuestion()).getRegularAnswers(), answerIds, message);

            properOpenListAnswers(((MultipleChoiceQuestion) getQuestion()).getRegularAnswers(), answerIds, message);

            // if a list is of open-type the inner answers are counted as well
            List<Answer> allAnswers;
            if (openList) {
                // With an open list chosen, inner answers count toward min/max as well as
                // top-level ones.
                allAnswers = ((MultipleChoiceQuestion) getQuestion()).getDeepRegularAnswers();
            } else {
                allAnswers = ((MultipleChoiceQuestion) getQuestion()).getRegularAnswers();
            }

            int answerCount = countTopLevelAnswers(valuedAnswer.getAnswerIdValues(), allAnswers);
            int max = ((MultipleChoiceQuestion) getQuestion()).getMaxAnswers();
            // Inside this branch nullify is always false, so only an explicit blank reaches here.
            if (explicitBlankSelected || explicitNullifySelected) {
                // checks only if a blank is selected with other answers
                if (explicitBlankSelected && answerValues.size() > 1) {
                    message.addError(getFieldName(), ValidatorException.BallotErrorKey.BLANK_HAS_ANSWERS);
                }
            } else {
                // Example: with max 2 and three counted answers, TOO_MANY_ANSWERS is added with 2;
                // the minimum is checked independently afterwards.
                if (answerCount > max) {
                    message.addError(getFieldName(), ValidatorException.BallotErrorKey.TOO_MANY_ANSWERS, max);
                }
                int min = ((MultipleChoiceQuestion) getQuestion()).getMinAnswers();
                if (answerCount < min) {
                    message.addError(getFieldName(), ValidatorException.BallotErrorKey.NOT_ENOUGH_ANSWERS, min);
                }
            }
        }

    }
}
