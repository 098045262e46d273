/*
 * Holds an option factory in the public field e, which starts as the shared DefaultFactory
 * instance, and bases copying, equality and hashing on that one field.
 */
package com.bumptech.glide;

import factory.DefaultFactory;
import factory.OptionFactory;

import util.ObjectUtil;

public abstract class m_2 implements Cloneable {

  public OptionFactory e = DefaultFactory.INSTANCE;

  @Override
  public final m_2 clone() {
    try {
      // super.clone copies fields shallowly, so the copy shares the same factory object in e.
      return (m_2) super.clone();
    } catch (CloneNotSupportedException e) {
      // This cannot be reached while the class implements Cloneable; wrapping it spares callers a
      // checked exception.
      throw new RuntimeException(e);
    }
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof m_2) {
      m_2 that = (m_2) o;
      return ObjectUtil.equalsOrBothNull(e, that.e);
    }
    return false;
  }

  @Override
  public int hashCode() {
    // This agrees with equals: two instances with null factories both hash to 0.
    return e != null ? e.hashCode() : 0;
  }
}
