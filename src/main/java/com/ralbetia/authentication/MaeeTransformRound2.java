/*
 * Fixes the salt to ROUND2_SALT for second-round derived values.
 */
package com.ralbetia.authentication;

public class MaeeTransformRound2 extends MaeeTransform
{

    public MaeeTransformRound2()
    {
        super(MaeeTransform.ROUND2_SALT);
    }
}
