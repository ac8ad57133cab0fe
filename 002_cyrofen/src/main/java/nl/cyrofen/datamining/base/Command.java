package nl.cyrofen.datamining.base;

/**
 * One action with no arguments and no result, run through execute.
 */
public interface Command {
  /** executes the command */
  public void execute();
}
