/*
 * Requests one garbage collection on a thread named GarbageThread when started; the memory hooks
 * around it are empty.
 */
package nl.cyrofen.datamining.session;

class GarbageThread extends Thread
{
  
  public GarbageThread()
  {
    super("GarbageThread");
  }

  private void showMemory()
  {
  }

  public void run()
  {
    showMemory();
    System.gc();
    showMemory();
  }
}
