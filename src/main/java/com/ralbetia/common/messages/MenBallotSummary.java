/*
 * Builds a bare ballot summary that names only the chosen list answers of multiple-choice
 * questions. The base getSummary still walks every question, but the overrides here replace each
 * step it calls: createQuestionReceiptText, then createMultipleChoiceQuestionReceiptText,
 * appendDeepMCQResponse and appendShallowMCQResponse. No titles, question texts, indents, values,
 * line breaks or error messages are written.
 */
package com.ralbetia.common.messages;

import com.ralbetia.common.domain.election.ballot.Ballot;
import com.ralbetia.common.domain.election.ballot.ValuedMultipleChoiceQuestionAnswer;
import com.ralbetia.common.domain.hibernate.entity.election.Answer;
import com.ralbetia.common.domain.hibernate.entity.election.ListAnswer;
import com.ralbetia.common.domain.hibernate.entity.election.MultipleChoiceQuestion;
import com.ralbetia.common.domain.hibernate.entity.election.Question;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class MenBallotSummary extends LocalizedBallotSummary
{
    
    public MenBallotSummary(Ballot ballot)
    {
        super(ballot);
    }

    /**
     * Writes no title or question text; open-text and delegation questions add nothing at all.
     */
    protected final void createQuestionReceiptText(
        final Ballot ballot,
        final Locale locale,
        final StringBuffer result,
        final Question question)
    {
        if (question instanceof MultipleChoiceQuestion)
        {
            createMultipleChoiceQuestionReceiptText(ballot, locale, result, (MultipleChoiceQuestion) question);
        }
    }

    protected final void createMultipleChoiceQuestionReceiptText(
        final Ballot ballot,
        final Locale locale,
        final StringBuffer result,
        final MultipleChoiceQuestion question)
    {
        final List answers = question.getAnswers();
        // Looked up by question id and handed on unchecked; the append step calls hasBeenFilled on
        // it.
        final ValuedMultipleChoiceQuestionAnswer answer =
            (ValuedMultipleChoiceQuestionAnswer) ballot.getBallotAnswers().get(question.getId());
        // only list answers are summarized
        for (Iterator ite = answers.iterator(); ite.hasNext();)
        {
            final Answer curAnswer = (Answer) ite.next();
            // Text, write-in and other answers are skipped here.
            if ((curAnswer instanceof ListAnswer))
            {
                appendDeepMCQResponse(answer, (ListAnswer) curAnswer, result, locale);
            }
        }
    }

    protected final void appendDeepMCQResponse(
        final ValuedMultipleChoiceQuestionAnswer questionAnswer,
        final ListAnswer answer,
        final StringBuffer result,
        final Locale locale)
    {
        // Unlike the base class, the list's sub-answers are not written; only the list's own label
        // is written, by the override below.
        appendShallowMCQResponse(questionAnswer, answer, result, locale, false, false);
    }

    protected final void appendShallowMCQResponse(
        final ValuedMultipleChoiceQuestionAnswer questionAnswer,
        final Answer answer,
        final StringBuffer result,
        final Locale locale,
        final boolean preferential,
        final boolean cumulative)
    {
        // If the the Question has been filled and voter have voted for this answer
        if (questionAnswer.hasBeenFilled() && !(null == questionAnswer.getAnswerIdValues().get(answer.getId())) && (answer instanceof ListAnswer))
        {
            // A blank list is written by its alias, any other by its localized text. No separator
            // follows, so chosen lists A and B give "AB", and the preferential and cumulative
            // flags are ignored.
            if (((ListAnswer) answer).isBlank())
                result.append(((ListAnswer) answer).getAlias());
            else
                result.append(answer.getText().getLocalizedMessage(locale));
        }
    }
}
