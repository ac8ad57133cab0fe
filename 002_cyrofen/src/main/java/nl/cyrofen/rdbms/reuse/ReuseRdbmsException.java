package nl.cyrofen.rdbms.reuse;

import nl.cyrofen.rdbms.RdbmsException;

/**
 * ReuseRdbms package specific version of RdbmsException
 *
 * <p/>Title:       Propagation of Exceptions Here is a Bad Idea (TM)
 * (or Intermediate X)
 * <br/>Description: 'Intermediate X': some generic version of RdbmsException to be used by descendants
 * in this package when they feel they have to throw an exception.
 * <p/>
 * As checked exceptions are conceptually nonsense anyway, all exceptions will be simple 'RdbmsException's.
 * From these to, in some cases, a more specific, or more meaningful RdbmsException type may be derived
 * if needed, although one should consider whether it's necessary to filter out exact Exceptions at all
 * when it doesn't effect the program logic explicitly.
 * <p/>
 * Problems related to this:
 * <ul>
 *   <li>Each new type of exception introduces another level to the hierarchy of tests needed to
 *       isolate possibly large groups of exeptions that do not have to be throwable at a lower level.</li>
 *   <li>introduction of global exceptions only destroy the purpose it has at the moment to wrap and react
 *       on very specific runtime errors that may occur, a.o. through user interaction.</li>
 * </ul>
 */
class ReuseRdbmsException extends RdbmsException {

  //------------------------------------------------------------------ initialization
  /**
   * Build cache specific exception for a RdbmsException.
   * @param s Description of the exact exception
   */
  public ReuseRdbmsException(String s) {
    // Only a message is passed on. The class adds no state, so handlers catching RdbmsException
    // catch this too.
    super(s);
  }
}
