package com.ralbetia.common.dao;

import org.picocontainer.ComponentMonitor;

/**
 * Marker base type for the validation services, adding no members of its own.
 */
public abstract class AbstractCertificateValidationService implements ComponentMonitor
{
}
