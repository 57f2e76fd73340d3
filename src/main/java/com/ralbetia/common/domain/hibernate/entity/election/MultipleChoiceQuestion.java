package com.ralbetia.common.domain.hibernate.entity.election;

import com.ralbetia.common.domain.OverVoteTypes;
import com.ralbetia.common.domain.election.QuestionType;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;
import org.hibernate.annotations.IndexColumn;
import org.hibernate.annotations.Proxy;

/**
 * A question where voter can enter many answers.
 */
@Proxy(lazy = false)
public class MultipleChoiceQuestion extends Question implements Cloneable {

    /** The minimun number of answers a user can pick. */
    private Integer _minAnswers;

    /** The maximum number of answers a user can pick. */
    private Integer _maxAnswers;

    /**
     * Flag to indicate whether choosing answers
     * needs to be done in order of preference
     * or not.
     */
    private boolean _preferential = false;

    /**
     * Points for a cumulative election; zero means not cumulative.
     */
    private int _cumulativePoints = 0;

    private OverVoteTypes _overvoteType = OverVoteTypes.NOT_ALLOW;

    /**
     * Overriden to clone the list of answers.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies fields shallowly, so the copy would share this question's answer list
        // and Answer objects unless the list is rebuilt below.
        final MultipleChoiceQuestion copy = (MultipleChoiceQuestion) super
            .clone();
        if (_answers != null) {
            final List<Answer> answersCopy = new ArrayList<>();
            // Each answer is cloned so edits to the copy's answers never reach the original; a
            // null list stays null in the copy.
            for (final Answer answer : this._answers) {
                answersCopy.add((Answer) answer.clone());
            }
            copy._answers = answersCopy;
        }
        return copy;
    }

    public final OverVoteTypes getOvervoteType() {
        return _overvoteType;
    }

    public final void setOvervoteType(final OverVoteTypes overvoteType) {
        this._overvoteType = overvoteType;
    }

    /**
     * Sets the answers property.
     *
     * @param answers
     *            The answers property.
     */
    public final void setAnswers(final List<Answer> answers) {
        this._answers = answers;
    }

    /** The question value option. */
    private List<Answer> _answers = new ArrayList<>();

    /**
     * Instantiates a new multiple choice question.
     */
    public MultipleChoiceQuestion() {
        // Replaces the ArrayList from the field initializer, which runs before this body, so a new
        // question always starts with a Vector.
        this._answers = new Vector<Answer>();
        this._minAnswers = 0;
        // Defaults allow choosing between zero and one answer.
        this._maxAnswers = 1;
    }

    /**
     * Gets the answers property.
     *
     * @return The answers property.
     */
    @ForeignKey(name = "QUESTION_ANSWER_FK")
    @IndexColumn(name = "ORDER_IN_QUESTION")
    @Fetch(FetchMode.JOIN)
    public final List<Answer> getAnswers() {
        return this._answers;
    }

    @Override
    public final QuestionType getQuestionType() {
        return QuestionType.MULTIPLE_CHOICE_QUESTION;
    }

    /**
     * Gets the answer with a given id or null if there's no such answer in this
     * question.
     *
     * @param id
     *            The id of the answer to search.
     * @return The answer or null.
     */
    public final Answer getAnswer(final String id) {
        // Throws NullPointerException when id is null, and also on any null element in the list.
        for (final Answer answer : this._answers) {
            // Base case
            if (id.equals(answer.getId())) {
                return answer;
            } else // Recursive case: check children
            {
                Answer childAnswer;
                // Only ListAnswer children are searched; the first match in list order wins, with
                // a parent checked before its own children.
                if (answer instanceof ListAnswer) {
                    final ListAnswer listAnswer = (ListAnswer) answer;
                    childAnswer = listAnswer.getAnswer(id);
                    if (childAnswer != null) {
                        return childAnswer;
                    }

                }
            }
        }

        return null;
    }

    /**
     * Gets the active answers.
     *
     * @return The active answers.
     */
    public final List<Answer> getActiveAnswers() {
        final List<Answer> activeAnswers = new ArrayList<>();
        for (final Answer answer : this._answers) {
            // Status 0 marks an active answer; a null status throws here.
            if (answer.getStatus().equals(0)) {
                activeAnswers.add(answer);
            }
        }
        return activeAnswers;
    }

    /**
     * Gets the regular active answers: Not blank or nuller.
     *
     * @return Regular active answers.
     */
    public final List<Answer> getRegularAnswers() {
        final List<Answer> regularAnswers = new ArrayList<>();
        for (final Answer answer : this._answers) {
            // Regular means active and neither blank nor nuller, so these three filters split the
            // active answers apart.
            if (answer.getStatus().equals(0) && !answer.isBlank() && !answer.isNuller()) {
                regularAnswers.add(answer);
            }
        }
        return regularAnswers;
    }

    /**
     * Get a deep list of linear regular answers.
     *
     * List answers are expanded in the list.
     *
     * @return List of regular answers.
     */
    public final List<Answer> getDeepRegularAnswers() {
        final List<Answer> regularAnswers = new ArrayList<>();
        for (final Answer answer : this._answers) {
            if (answer.getStatus().equals(0) && !answer.isBlank() && !answer.isNuller()) {
                regularAnswers.add(answer);
                // Children are appended right after their parent, and only if the parent itself is
                // regular; children are filtered by ListAnswer's own notion of active, not by
                // blank or nuller here.
                if (answer instanceof ListAnswer) {
                    final ListAnswer listanswer = (ListAnswer) answer;
                    regularAnswers.addAll(listanswer.getActiveAnswers());
                }
            }
        }
        return regularAnswers;
    }

    /**
     * Get the Nuller answers in this question
     *
     * @return The list of nuller answers
     */
    public final List<Answer> getNullerAnswers() {
        final List<Answer> nullerAnswers = new ArrayList<>();
        for (final Answer answer : this._answers) {
            if (answer.getStatus().equals(0) && answer.isNuller()) {
                nullerAnswers.add(answer);
            }
        }
        return nullerAnswers;
    }

    /**
     * Get the blank answers in this question
     *
     * @return The list of blank answers
     */
    public final List<Answer> getBlankAnswers() {
        final List<Answer> blankAnswers = new ArrayList<>();
        for (final Answer answer : this._answers) {
            if (answer.getStatus().equals(0) && answer.isBlank()) {
                blankAnswers.add(answer);
            }
        }
        return blankAnswers;
    }

    /**
     * Gets maxAnswers property.
     *
     * @return The maxAnswers property.
     */
    public final Integer getMaxAnswers() {
        return this._maxAnswers;
    }

    /**
     * Sets the maxAnswers property.
     *
     * @param maxAnswers
     *            The maxAnswers property.
     */
    public final void setMaxAnswers(final Integer maxAnswers) {
        this._maxAnswers = maxAnswers;
    }

    /**
     * Gets the minAnswers property.
     *
     * @return The minAnswers property.
     */
    public final Integer getMinAnswers() {
        return this._minAnswers;
    }

    /**
     * Sets minAnswers property.
     *
     * @param minAnswers
     *            The minAnswers property.
     */
    public final void setMinAnswers(final Integer minAnswers) {
        this._minAnswers = minAnswers;
    }

    /**
     * @return Preferential setting
     */
    public final boolean isPreferential() {
        return _preferential;
    }

    public final int getCumulativePoints() {
        return this._cumulativePoints;
    }

    /**
     * Sets preferential
     *
     * @param preferential
     *            Preferential setting
     */
    public final void setPreferential(final boolean preferential) {
        this._preferential = preferential;
    }

    public final void setCumulativePoints(final int cumulativePoints) {
        this._cumulativePoints = cumulativePoints;
    }

    public final boolean isCumulative() {
        // Any positive point count makes the question cumulative; zero or negative means not
        // cumulative.
        return _cumulativePoints > 0;
    }

}
