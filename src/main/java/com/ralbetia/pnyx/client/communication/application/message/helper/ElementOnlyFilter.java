/*
 * Accepts only start-element, end-element and character events from a StAX event stream and
 * rejects every other event type, such as comments and processing instructions.
 */
package com.ralbetia.pnyx.client.communication.application.message.helper;

import javax.xml.stream.EventFilter;
import javax.xml.stream.events.XMLEvent;

/**
 * The Class ElementOnlyFilter.
 *
 */
public class ElementOnlyFilter implements EventFilter {

    /* (non-Javadoc)
     * @see javax.xml.stream.EventFilter#accept(javax.xml.stream.events.XMLEvent)
     */
    public boolean accept(final XMLEvent event) {

        boolean takeNext = false;

        final int type = event.getEventType();
        // Each accepted type sets takeNext to true; the default branch rejects any other type.
        switch (type) {

            case XMLEvent.START_ELEMENT:
            case XMLEvent.END_ELEMENT:
            case XMLEvent.CHARACTERS:
                takeNext = true;
                break;
            default:
                takeNext = false;
                break;
        }

        return takeNext;
    }

}
