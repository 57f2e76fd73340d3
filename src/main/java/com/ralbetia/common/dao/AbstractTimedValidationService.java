/*
 * Empty abstract layer between the certificate validation base and CAValidationService.
 */
package com.ralbetia.common.dao;

public abstract class AbstractTimedValidationService 
extends AbstractCertificateValidationService
{
}
