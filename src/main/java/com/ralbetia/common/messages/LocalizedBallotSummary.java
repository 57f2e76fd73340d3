package com.ralbetia.common.messages;

import com.ralbetia.common.domain.election.ballot.Ballot;
import com.ralbetia.common.domain.election.ballot.TextQuestionAnswer;
import com.ralbetia.common.domain.election.ballot.ValuedMultipleChoiceQuestionAnswer;
import com.ralbetia.common.domain.hibernate.entity.election.Answer;
import com.ralbetia.common.domain.hibernate.entity.election.DelegationChoiceQuestion;
import com.ralbetia.common.domain.hibernate.entity.election.ListAnswer;
import com.ralbetia.common.domain.hibernate.entity.election.MultipleChoiceQuestion;
import com.ralbetia.common.domain.hibernate.entity.election.OpenTextQuestion;
import com.ralbetia.common.domain.hibernate.entity.election.Question;
import com.ralbetia.common.domain.hibernate.entity.election.TextAnswer;
import com.ralbetia.common.domain.hibernate.entity.election.WriteInAnswer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A summarization of a ballot. A LocalizedBallotSummary just gets a summary of the voter's choices. No other data is
 * included.
 * 
 */
public class LocalizedBallotSummary
{

	private static final Log _logger = LogFactory.getLog(LocalizedBallotSummary.class);

    private final Ballot _ballot;

    public static final String LINE_BREAK = "\n";
    public static final String QUESTION_SEPARATOR = "------------------";
    public static final String INDENT = "    ";

    /**
     * Creates an instance of LocalizedBallotSummary for the ballot provided.
     * 
     * @param ballot
     *            a ballot that contains the voter's answers.
     */
    public LocalizedBallotSummary(final Ballot ballot)
    {
        _ballot = ballot;
    }

    /**
     * Get the summary of the ballot.
     * 
     * @return A human readable summary of the ballot.
     */
    public String getSummary(final Locale locale)
    {
        // The result is built by appending each question in ballot order, so the summary follows
        // the order returned by getBallotQuestions().
        StringBuffer result = new StringBuffer();
        for (Question question : _ballot.getBallotQuestions())
        {
            // Subclasses may override this per-question rendering; MenBallotSummary does, and it
            // skips the title and text header.
            createQuestionReceiptText(_ballot, locale, result, question);
        }
        return result.toString();
    }

    /**
     * Create the string representation of the question.
     * 
     * @param ballot The ballot holding the voter's answers.
     * @param locale The Locale in which the question should be rendered.
     * @param result The string buffer to which the string representation of the question is appended.
     * @param question The question for which to create a receipt representation.
     */
    protected void createQuestionReceiptText(
        final Ballot ballot,
        final Locale locale,
        final StringBuffer result,
        final Question question)
    {
        // Every question starts with its localized title and text, then a blank line, before any
        // answers are rendered.
        result.append(question.getTitle().getLocalizedMessage(locale));
        result.append(LINE_BREAK);
        result.append(question.getText().getLocalizedMessage(locale));
        result.append(LINE_BREAK);
        result.append(LINE_BREAK);

        // Only three question kinds produce answer lines. Any other kind gets just the header and
        // the trailing line break.
        if (question instanceof MultipleChoiceQuestion)
        {
            createMultipleChoiceQuestionReceiptText(ballot, locale, result, (MultipleChoiceQuestion) question);
        }
        else if (question instanceof OpenTextQuestion)
        {
            final OpenTextQuestion openQuestion = (OpenTextQuestion) question;
            // A missing answer entry for this question id is shown the same way as an empty
            // response.
            final TextQuestionAnswer answer = (TextQuestionAnswer) ballot.getBallotAnswers().get(openQuestion.getId());
            String response = "";
            if (answer == null)
            {
                response = "";
            }
            else
            {
                response = answer.getText();
            }
            // A null or empty response falls back to the question's custom blank message, or to
            // the bundle's noVote text.
            if (response == null || response.length() == 0)
            {
                response = LocalizedBallotSummary.getNoVote(locale, openQuestion);
            }

            final StringBuffer temp = new StringBuffer();
            temp.append(INDENT);
            temp.append(response);
            temp.append(LINE_BREAK);
            result.append(temp.toString());
        }
        else if (question instanceof DelegationChoiceQuestion)
        {
            createDelegationChoiceQuestionReceiptText(ballot, locale, result, (DelegationChoiceQuestion) question);
        }

        // Each question block ends with one extra line break, which separates it from the next
        // block.
        result.append(LINE_BREAK);
    }

    /**
     * Create the string representation of a delegation question.
     * 
     * @param ballot The ballot holding the voter's answers.
     * @param locale The Locale in which the question should be rendered.
     * @param result The string buffer to which the string representation of the question is appended.
     * @param question The question for which to create a receipt representation.
     */
    private static void createDelegationChoiceQuestionReceiptText(
        final Ballot ballot,
        final Locale locale,
        final StringBuffer result,
        final DelegationChoiceQuestion question)
    {
        // The answer is cast without a null check. A ballot with no entry for this question fails
        // at the first containsKey below.
        final ValuedMultipleChoiceQuestionAnswer answer =
            (ValuedMultipleChoiceQuestionAnswer) ballot.getBallotAnswers().get(question.getId());
        String tempStr = null;

        // The first board member found among the answers wins, and the loop stops there, so at
        // most one member is printed.
        for (final TextAnswer ma : question.getBoardMembers())
        {
            if (answer.getNotNullAnswerIdValues().containsKey(ma.getId()))
            {
                final StringBuffer temp = new StringBuffer();
                temp.append(INDENT);
                temp.append(ma.getText().getLocalizedMessage(locale));
                tempStr = temp.toString();
                break;
            }
        }

        // When no board member was chosen, the delegate's id and name are printed. Phone and mail
        // are printed only when they have non-null values.
        if (tempStr == null)
        {
            StringBuffer temp = new StringBuffer();
            temp.append(INDENT);
            temp.append(question.getDelegateId().getText().getLocalizedMessage(locale));
            temp.append(INDENT);
            // Id and name are read with get(), without the non-null check used for phone and mail,
            // so a missing value is appended as "null".
            temp.append(answer.getAnswerIdValues().get(question.getDelegateId().getId()));
            temp.append(LINE_BREAK);
            temp.append(INDENT);
            temp.append(question.getDelegateName().getText().getLocalizedMessage(locale));
            temp.append(INDENT);
            temp.append(answer.getAnswerIdValues().get(question.getDelegateName().getId()));
            if (answer.getNotNullAnswerIdValues().containsKey(question.getDelegatePhone().getId()))
            {
                temp.append(LINE_BREAK);
                temp.append(INDENT);
                temp.append(question.getDelegatePhone().getText().getLocalizedMessage(locale));
                temp.append(INDENT);
                temp.append(answer.getAnswerIdValues().get(question.getDelegatePhone().getId()));
            }
            if (answer.getNotNullAnswerIdValues().containsKey(question.getDelegateMail().getId()))
            {
                temp.append(LINE_BREAK);
                temp.append(INDENT);
                temp.append(question.getDelegateMail().getText().getLocalizedMessage(locale));
                temp.append(INDENT);
                temp.append(answer.getAnswerIdValues().get(question.getDelegateMail().getId()));
            }
            tempStr = temp.toString();
        }
        result.append(tempStr);
        result.append(LINE_BREAK);
        StringBuffer temp = new StringBuffer();
        // Observations are appended after the chosen member or delegate, only when a non-null
        // value is present.
        if (answer.getNotNullAnswerIdValues().containsKey(question.getObservations().getId()))
        {
            temp.append(LINE_BREAK);
            temp.append(INDENT);
            temp.append(question.getObservations().getText().getLocalizedMessage(locale));
            temp.append(LINE_BREAK);
            temp.append(INDENT);
            temp.append(INDENT);
            temp.append(answer.getAnswerIdValues().get(question.getObservations().getId()));
            temp.append(LINE_BREAK);
            tempStr = temp.toString();
            result.append(tempStr);
        }
    }

    /**
     * Create the string representation of a multiple-choice question.
     * 
     * @param ballot The ballot holding the voter's answers.
     * @param locale The Locale in which the question should be rendered.
     * @param result The string buffer to which the string representation of the question is appended.
     * @param question The question for which to create a receipt representation.
     */
    protected void createMultipleChoiceQuestionReceiptText(
        final Ballot ballot,
        final Locale locale,
        final StringBuffer result,
        final MultipleChoiceQuestion question)
    {
        final List answers = question.getAnswers();
        final ValuedMultipleChoiceQuestionAnswer answer =
            (ValuedMultipleChoiceQuestionAnswer) ballot.getBallotAnswers().get(question.getId());

        // If any nuller answer was chosen, only the null-vote lines are written. Blank and normal
        // choices are ignored, and no ballot errors are listed.
        final List<String> nullIds = getNullerAnswerIds(ballot, question);
        // a null vote discards all other choices
        if (!nullIds.isEmpty())
        {
            for (final String nullId : nullIds)
            {
                result.append(INDENT);
                result.append(getNullVote(locale));
                final Answer tempAnswer = question.getAnswer(nullId);
                // For a write-in nuller, the voter's text is appended after the null-vote label
                // when it is present.
                if ((tempAnswer instanceof WriteInAnswer))
                {
                    final String text = answer.getAnswerIdValues().get(tempAnswer.getId());
                    if (text != null)
                    {
                        result.append(INDENT);
                        result.append(": ");
                        result.append(text);
                        result.append(LINE_BREAK);
                    }
                }
                result.append(LINE_BREAK);
            }
        }
        else
        {
            // An unfilled question gets a single no-vote line, but its ballot errors are still
            // listed below.
            if (!answer.hasBeenFilled())
            {
                result.append(INDENT);
                result.append(getNoVote(locale, question));
                result.append(LINE_BREAK);
            }
            else
            {
                // add the non-null voter responses
                for (Iterator ite = answers.iterator(); ite.hasNext();)
                {
                    final Answer curAnswer = (Answer) ite.next();
                    if (curAnswer.isBlank())
                    {
                        if (null != answer.getAnswerIdValues().get(curAnswer.getId()))
                        {
                            result.append(INDENT);
                            ResourceBundle messages = ResourceBundle.getBundle("com.ralbetia.common.messages.common_pnyx_messages", locale);
                            result.append(messages.getString("ballot.summary.blankVote"));

                            // A value of "1" means a plain selection and is not shown. Any other
                            // value, such as a count, is appended after a colon.
                            if (!"1".equalsIgnoreCase(answer.getAnswerIdValues().get(curAnswer.getId())))
                            {
                                result.append(": ").append(answer.getAnswerIdValues().get(curAnswer.getId()));
                            }
                            result.append(LINE_BREAK);
                        }
                    }
                    else if (curAnswer.isNuller())
                    {
                        if (null != answer.getAnswerIdValues().get(curAnswer.getId()))
                        {
                            result.append(INDENT);
                            result.append(getNullVote(locale));

                            if (!"1".equalsIgnoreCase(answer.getAnswerIdValues().get(curAnswer.getId())))
                            {
                                result.append(": ").append(answer.getAnswerIdValues().get(curAnswer.getId()));
                            }
                            result.append(LINE_BREAK);
                        }
                    }
                    else if (curAnswer instanceof TextAnswer)
                    {
                        // Text answers can show "1" when the question is preferential or
                        // cumulative, because there the number is the rank or the count.
                        appendShallowMCQResponse(answer, curAnswer, result, locale, question.isPreferential(), question.isCumulative());
                    }
                    else if (curAnswer instanceof ListAnswer)
                    {
                        appendDeepMCQResponse(answer, (ListAnswer) curAnswer, result, locale);
                    }
                    else if (curAnswer instanceof WriteInAnswer)
                    {
                        final WriteInAnswer writeInAnswer = (WriteInAnswer) curAnswer;
                        String writeInText = answer.getAnswerIdValues().get(writeInAnswer.getId());
                        if (writeInText != null)
                        {
                            result.append(INDENT);
                            result.append(writeInAnswer.getText().getLocalizedMessage(locale));
                            result.append(": ");
                            result.append(writeInText);
                            result.append(LINE_BREAK);
                        }
                    }

                }
            }
            // Errors are stored in a map keyed by question id. Only the entry matching this
            // question is rendered.
            Set questionKeys = ballot.getBallotErrors().keySet();
            result.append(LINE_BREAK);
            for (Iterator ite = questionKeys.iterator(); ite.hasNext();)
            {
                String key = (String) ite.next();
                if (key.equals(question.getId()))
                {
                    Set<String> errors = ballot.getBallotErrors().get(key);
                    for (String error : errors)
                    {
                        ResourceBundle messages = ResourceBundle.getBundle("com.ralbetia.common.messages.common_pnyx_messages", locale);
                        // Only four error codes have localized text. Any other code is rendered as
                        // an empty string followed by a line break.
                        error =
                            error.equals("ballot.too_many_answers")
                                ? messages.getString("voting.overVoteConfirmationMessageWarning")
                                : error.equals("ballot.not_enough_answers")
                                    ? messages.getString("voting.underVoteConfirmationMessageWarning")
                                    : error.equals("ballot.inner_too_many_answers")
                                        ? messages.getString("voting.overVoteListConfirmationMessageWarning")
                                        : error.equals("ballot.inner_not_enough_answers")
                                            ? messages.getString("voting.underVoteListConfirmationMessageWarning")
                                            : "";
                        result.append(error);
                        result.append(LINE_BREAK);
                    }
                }
            }
        }
    }

    /**
     * Collect the ids of the nuller answers the voter has chosen for the given question.
     * 
     * @param ballot The ballot holding the voter's answers.
     * @param question The multiple-choice question.
     * @return the ids of the chosen nuller answers, empty if the question has not been filled.
     */
    private static List<String> getNullerAnswerIds(final Ballot ballot, final MultipleChoiceQuestion question)
    {
        final List<String> nullIds = new ArrayList<String>();
        final List answers = question.getAnswers();
        final ValuedMultipleChoiceQuestionAnswer answer =
            (ValuedMultipleChoiceQuestionAnswer) ballot.getBallotAnswers().get(question.getId());
        // An unfilled question always yields an empty list, even if values exist for nuller
        // answers.
        if (answer.hasBeenFilled())
        {
            for (Iterator ite = answers.iterator(); ite.hasNext();)
            {
                final Answer curAnswer = (Answer) ite.next();
                if (curAnswer.isNuller() && null != answer.getAnswerIdValues().get(curAnswer.getId()))
                {
                    nullIds.add(curAnswer.getId());
                }
            }
        }
        return nullIds;
    }

    /**
     * Append to the given string buffer a string representation of the answer, if the voter has voted for the answer.
     * <p>If the question is cumulative or preferential, the preference number is represented after the answer text.
     * 
     * @param questionAnswer the set of answers to a question.
     * @param answer the voter's answer.
     * @param result a string buffer to hold the string representation of the answers.
     * @param locale the locale in which the answer should be rendered.
     * @param preferential whether or not the question is preferential.
     * @param cumulative whether or not the question is cumulative.
     */
    protected void appendShallowMCQResponse(
        final ValuedMultipleChoiceQuestionAnswer questionAnswer,
        final Answer answer,
        final StringBuffer result,
        final Locale locale,
        final boolean preferential,
        final boolean cumulative)
    {
        // If the the Question has been filled and voter have voted for this anwser
        if (questionAnswer.hasBeenFilled() && null != questionAnswer.getAnswerIdValues().get(answer.getId()))
        {
            result.append(INDENT);
            result.append(answer.getText().getLocalizedMessage(locale));

            // For example, a value of "1" is hidden for a plain question, but shown as ": 1" when
            // the question is preferential or cumulative.
            if (!"1".equalsIgnoreCase(questionAnswer.getAnswerIdValues().get(answer.getId())) || preferential || cumulative)
            {
                result.append(": ").append(questionAnswer.getAnswerIdValues().get(answer.getId()));
            }
            result.append(LINE_BREAK);
        }
    }

    /**
     * Append to the given string buffer a string representation of the compound answers, if the voter has voted for n
     * answers.
     * <p>
     * NOTE: the list answer itself is rendered as neither preferential nor cumulative, so a value of "1" is not displayed.
     * 
     * @param questionAnswer the set of answers to a question.
     * @param answer the voter's compound answer.
     * @param result a string buffer to hold the string representation of the answers.
     * @param locale the locale in which the answer should be rendered.
     */
    protected void appendDeepMCQResponse(
        final ValuedMultipleChoiceQuestionAnswer questionAnswer,
        final ListAnswer answer,
        final StringBuffer result,
        final Locale locale)
    {
        // These are the ids of the list's own sub-answers, used below to pick out the voter's
        // values that belong to this list.
        Set subAnswers = new HashSet();
        if (answer != null)
        {
            for (final Answer subAnswer : answer.getAnswers())
            {
                subAnswers.add(subAnswer.getId());
            }
        }

        // The list's own line is written first, with its value hidden when it is "1", then its
        // chosen sub-answers follow.
        appendShallowMCQResponse(questionAnswer, answer, result, locale, false, false);

        if (questionAnswer != null)
        {
            // Sub-answers are printed in the key order of the answer-value map, not in the order
            // the list defines them.
            for (Iterator ite = questionAnswer.getAnswerIdValues().keySet().iterator(); ite.hasNext();)
            {
                String aId = (String) ite.next();
                if (subAnswers.contains(aId))
                {
                    result.append(INDENT);
                    result.append(answer.getAnswer(aId).getText().getLocalizedMessage(locale));
                    if (!"1".equalsIgnoreCase(questionAnswer.getAnswerIdValues().get(aId)))
                    {
                        result.append(": ").append(questionAnswer.getAnswerIdValues().get(aId));
                    }
                    result.append(LINE_BREAK);
                }
            }
        }
    }

    /**
     * Create a normalized representation of an unanswered question.
     * 
     * @param locale the locale in which the answer should be rendered.
     * @param question the question, which may define its own message.
     * @return A normalized representation of a missing vote.
     */
    private static String getNoVote(final Locale locale, final Question question)
    {
        // A question-specific blank message takes precedence over the shared bundle text.
        if (question.hasCustomBlankVoteMessage())
        {
            return question.getCustomBlankVoteMessage().getLocalizedMessage(locale);
        }
        ResourceBundle messages = ResourceBundle.getBundle("com.ralbetia.common.messages.common_pnyx_messages", locale);
        return messages.getString("ballot.summary.noVote");
    }

    /**
     * Create a normalized representation of a null vote.
     * 
     * @param locale the locale in which the answer should be rendered.
     * @return A normalized representation of a null vote.
     */
    private static String getNullVote(final Locale locale)
    {
        ResourceBundle messages = ResourceBundle.getBundle("com.ralbetia.common.messages.common_pnyx_messages", locale);
        return messages.getString("ballot.summary.nullVote");
    }

}
