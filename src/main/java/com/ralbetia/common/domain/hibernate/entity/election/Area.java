package com.ralbetia.common.domain.hibernate.entity.election;

import com.ralbetia.common.domain.hibernate.entity.BaseObject;

import org.hibernate.annotations.Proxy;

/**
 * Entity with the inherited id and a name.
 */
@Proxy(lazy = false)
public final class Area extends BaseObject {

  private String _areaName;

  public final String getAreaName() {
    return _areaName;
  }

}
