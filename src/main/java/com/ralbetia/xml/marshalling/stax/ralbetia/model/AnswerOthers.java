package com.ralbetia.xml.marshalling.stax.ralbetia.model;

import com.ralbetia.common.domain.hibernate.entity.election.Answer;
import com.ralbetia.common.domain.hibernate.entity.election.WriteInAnswer;

/**
 * The ralbetia extension common to every answer: read from the document, then applied to the answer it belongs to.
 */
public final class AnswerOthers {

	private Integer _minWriteIn;

	private Integer _maxWriteIn;

	private String _viewType;

	private Integer _numberOfLines;

	private int _status;

	private String _styleName;

	private boolean _blank;

	private boolean _nuller;

	private String _delegateAnswerType;

	public final void setMinWriteIn(final Integer minWriteIn) {
		_minWriteIn = minWriteIn;
	}

	public final void setMaxWriteIn(final Integer maxWriteIn) {
		_maxWriteIn = maxWriteIn;
	}

	public final void setViewType(final String viewType) {
		_viewType = viewType;
	}

	public final void setNumberOfLines(final Integer numberOfLines) {
		_numberOfLines = numberOfLines;
	}

	public final void setStatus(final int status) {
		_status = status;
	}

	public final void setStyleName(final String styleName) {
		_styleName = styleName;
	}

	public final void setBlank(final boolean blank) {
		_blank = blank;
	}

	public final void setNuller(final boolean nuller) {
		_nuller = nuller;
	}

	public final void setDelegateAnswerType(final String delegateAnswerType) {
		_delegateAnswerType = delegateAnswerType;
	}

	/**
	 * Applies the extension to the answer; the write-in limits and the delegate type only to a write-in answer.
	 */
	public final void setOthers(final Answer answer) {
		answer.setStatus(_status);
		answer.setBlank(_blank);
		answer.setNuller(_nuller);
		if (answer instanceof WriteInAnswer) {
			final WriteInAnswer writeIn = (WriteInAnswer) answer;
			if (_minWriteIn != null) {
				writeIn.setMinWriteIn(_minWriteIn);
			}
			if (_maxWriteIn != null) {
				writeIn.setMaxWriteIn(_maxWriteIn);
			}
			writeIn.setDelegateAnswerType(_delegateAnswerType);
		}
	}
}
