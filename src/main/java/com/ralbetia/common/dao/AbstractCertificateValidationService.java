/*
 * Empty abstract base that the certificate validation services here descend from.
 */
package com.ralbetia.common.dao;

public abstract class AbstractCertificateValidationService
{
}
