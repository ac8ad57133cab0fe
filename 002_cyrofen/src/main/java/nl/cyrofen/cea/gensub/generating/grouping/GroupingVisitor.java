package nl.cyrofen.cea.gensub.generating.grouping;

/**
 * Visits the nodes of a grouping: the grouping, its sections, their targets, rule sets and rules.
 */
public interface GroupingVisitor
{
	public void visit(GroupingImpl grouping);

	public void visit(Section section);

	public void visit(Target target);

	public void visit(Group group);

	public void visit(AspectTarget target);

	public void visit(RuleSet ruleset);

	public void visit(Rule rule);

	/**
	 * Visits the whole tree; a subclass overrides the nodes it needs and calls super to go on below
	 * them.
	 */
	public static class Abstract implements GroupingVisitor
	{
		public Abstract()
		{
		}

		public void visit(GroupingImpl grouping)
		{
			grouping.visitChildren(this);
		}

		public void visit(Section section)
		{
			section.visitChildren(this);
		}

		public void visit(Target target)
		{
			target.visitChildren(this);
		}

		public void visit(Group group)
		{
			visit((Target) group);
		}

		public void visit(AspectTarget target)
		{
			visit((Target) target);
		}

		public void visit(RuleSet ruleset)
		{
			ruleset.visitChildren(this);
		}

		public void visit(Rule rule)
		{
		}
	}
}
