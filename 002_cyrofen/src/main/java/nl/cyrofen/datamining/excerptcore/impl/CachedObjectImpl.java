/*
 * Base for cached objects with a deleted flag that starts as true, so an instance counts as
 * deleted until a subclass calls setDeleted(false).
 */
package nl.cyrofen.datamining.excerptcore.impl;

import nl.cyrofen.datamining.excerptcore.CachedObject;

public abstract class CachedObjectImpl implements CachedObject
{

  protected boolean d_isDeleted = true;

  protected CachedObjectImpl()
  {
  }


  public boolean isDeleted()
  {
    return d_isDeleted;
  }


  protected void setDeleted(boolean b)
  {
    d_isDeleted = b;
  }

}
