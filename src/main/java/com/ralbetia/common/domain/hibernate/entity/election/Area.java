package com.ralbetia.common.domain.hibernate.entity.election;

import com.ralbetia.common.domain.hibernate.entity.BaseObject;

import org.hibernate.annotations.Proxy;

/**
 * Entity with only the inherited id.
 */
@Proxy(lazy = false)
public final class Area extends BaseObject {

}
