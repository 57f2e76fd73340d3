/*
 * Maps each transform name to an AuthenticationParametersTransform class and creates a fresh
 * instance of that class on request through reflection.
 */
package com.ralbetia.authentication.type;

import com.ralbetia.authentication.AuthenticationParametersTransform;
import com.ralbetia.authentication.MaeeTransformRound1;
import com.ralbetia.authentication.MaeeTransformRound2;
import com.ralbetia.authentication.MenTransform;
import com.ralbetia.authentication.NoTransform;

public enum TransformType {

    DEFAULT(NoTransform.class), MEN(MenTransform.class), MAEEROUND1(MaeeTransformRound1.class), MAEEROUND2(
            MaeeTransformRound2.class);

    private final Class<? extends AuthenticationParametersTransform> _transform;

    TransformType(final Class<? extends AuthenticationParametersTransform> moduleClass) {
        _transform = moduleClass;
    }

    public final Class<? extends AuthenticationParametersTransform> getTransform() {
        return _transform;
    }

    /**
     * The name is upper-cased before valueOf, so "men" resolves to MEN and yields a new
     * MenTransform, while an unknown name makes valueOf throw IllegalArgumentException. Each call
     * builds a new object through the class's no-argument constructor.
     */
    public static AuthenticationParametersTransform getTransformInstance(final String transformType)
            throws InstantiationException, IllegalAccessException {
        return valueOf(transformType.toUpperCase()).getTransform().newInstance();
    }
}
