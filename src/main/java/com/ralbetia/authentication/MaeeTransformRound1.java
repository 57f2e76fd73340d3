/*
 * Fixes the salt to ROUND1_SALT for first-round derived values.
 */
package com.ralbetia.authentication;

public class MaeeTransformRound1 extends MaeeTransform
{
    public MaeeTransformRound1()
    {
        super(MaeeTransform.ROUND1_SALT);
    }
}
