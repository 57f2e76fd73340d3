/*
 * Decodes a form-encoded vote against a two-question ballot, applies each decoded answer to the
 * ballot by question id, and checks the protocol string the serializer builds from the ballot and
 * the token's area. A pair without a value must be refused.
 */
package com.ralbetia.common.domain.election.vote;

import static org.junit.Assert.assertEquals;

import com.ralbetia.common.domain.election.ballot.Ballot;
import com.ralbetia.common.domain.election.ballot.PnyxProtocolBallotSerializer;
import com.ralbetia.common.domain.election.ballot.QuestionAnswer;
import com.ralbetia.common.domain.hibernate.entity.election.Answer;
import com.ralbetia.common.domain.hibernate.entity.election.MultipleChoiceQuestion;
import com.ralbetia.common.domain.hibernate.entity.election.OpenTextQuestion;
import com.ralbetia.common.domain.hibernate.entity.election.TextAnswer;
import com.ralbetia.common.domain.token.TokenJCE;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * The page's vote, decoded against the ballot and serialized for the server.
 */
public class UrlEncodedVoteTest {

    /**
     * q1 is a multiple-choice question with answers a1 and a2; q2 is an open-text question with no
     * answers, so its answer is free text.
     */
    private static Ballot ballot() {
        MultipleChoiceQuestion choice = new MultipleChoiceQuestion();
        choice.setId("q1");
        List<Answer> answers = new ArrayList<Answer>();
        for (String id : new String[] {"a1", "a2"}) {
            TextAnswer answer = new TextAnswer();
            answer.setId(id);
            answers.add(answer);
        }
        choice.setAnswers(answers);
        OpenTextQuestion text = new OpenTextQuestion();
        text.setId("q2");
        Ballot ballot = new Ballot();
        ballot.addQuestion(choice);
        ballot.addQuestion(text);
        return ballot;
    }

    @Test
    public void decodedVoteSerializesAsTheProtocolVote() {
        Ballot ballot = ballot();
        // Each key names its question in brackets: the choice question's chosen answer id goes in
        // answerIdValues[...], and the open-text answer goes in text.
        Map<String, QuestionAnswer> vote =
            UrlEncodedVote.decode("answers[q1].answerIdValues[a2]=1&answers[q2].text=hello%20world", ballot);
        for (Map.Entry<String, QuestionAnswer> entry : vote.entrySet()) {
            ballot.answerQuestion(entry.getKey(), entry.getValue());
        }
        TokenJCE token = new TokenJCE();
        token.setAreaId("A1");

        // The area comes from the token, ahead of a bar. Each question follows as
        // question.<id>=<encoded value>#<answer id>, separated by semicolons, and the open-text
        // question carries its type name in place of an answer id.
        assertEquals("area=A1|question.q1=MQ==#a2;question.q2=aGVsbG8gd29ybGQ=#OPEN_TEXT_QUESTION",
            new PnyxProtocolBallotSerializer().serialize(ballot, token));
    }

    @Test(expected = IllegalArgumentException.class)
    public void malformedVoteIsRefused() {
        // The pair has no '=' and so no value, which decode rejects with IllegalArgumentException.
        UrlEncodedVote.decode("answers[q1].text", ballot());
    }
}
