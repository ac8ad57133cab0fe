package nl.cyrofen.cea.gensub.generating.model;

public interface EventAnalyzer 
{
	/**
	 * A shared no-op analyzer whose analyze and flush ignore every call.
	 */
	public static Null NULL = new Null();
	
	public void analyze(EventInfo info);
	public void flush(boolean persisting);

	static class Null implements EventAnalyzer
	{
		public void analyze(EventInfo info) {}
		public void flush(boolean persisting) {}
	}
}
