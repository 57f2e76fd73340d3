package com.ralbetia.common.dao;

import org.picocontainer.ComponentMonitor;

/**
 * Marker layer between the certificate base and concrete validators, adding no members.
 */
public abstract class AbstractTimedValidationService 
extends AbstractCertificateValidationService
implements ComponentMonitor
{
}
