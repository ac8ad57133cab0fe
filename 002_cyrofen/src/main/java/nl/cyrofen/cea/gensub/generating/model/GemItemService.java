/*
 * Declares one handle overload per concrete kind of GEM row, so a visitor can act on the row's
 * type without casts. A GemItem's accept calls service.handle(this). Because this has the static
 * type of the class that wrote that accept, the compiler picks the matching overload here.
 * Rule.match, for example, passes itself to item.accept and gets the call for that item's kind.
 * Every implementation must supply every overload, so a new kind of row needs a method here and in
 * each implementing class.
 */
package nl.cyrofen.cea.gensub.generating.model;

/**
 * Visits GemItems: one handle method per kind of item.
 */
public interface GemItemService
{
	public void handle(GemTable.Stream item);
	public void handle(GemTable.Chunk item);
	public void handle(GemTable.ChunkMember item);
	public void handle(GemTable.Person item);
	public void handle(GemTable.SuccessClass item);
	public void handle(GemTable.Aspect item);
	public void handle(GemTable.ObjectType item);
	public void handle(GemTable.PlatformType item);
	public void handle(GemTable.TimeDetail item);
	public void handle(GemTable.TimeDetailMember item);
	/**
	 * EventDetail extends Aspect but has its own accept, so an EventDetail arrives at this
	 * overload and not at handle(GemTable.Aspect).
	 */
	public void handle(GemTable.EventDetail item);
	public void handle(GemTable.EventDetailMember item);
	public void handle(GemAspectMember.EventType item);
	public void handle(GemAspectMember.Period item);
	public void handle(GemAspectMember.Source item);
	public void handle(GemAspectMember.Object item);
	public void handle(GemAspectMember.Platform item);
	public void handle(GemAspectMember.Origin item);
	public void handle(GemAspectMember.Target item);
	public void handle(GemTable.Event item);
	public void handle(GemTable.TimeZone item);
	public void handle(GemDimension.EventType item);
	public void handle(GemDimension.Period item);
	public void handle(GemDimension.Source item);
	public void handle(GemDimension.Object item);
	public void handle(GemDimension.Platform item);
	public void handle(GemDimension.Origin item);
	public void handle(GemDimension.Target item);
	public void handle(GemGroup.Source item);
	public void handle(GemGroup.Platform item);
	public void handle(GemGroup.Target item);
	public void handle(GemGroup.Origin item);
	public void handle(GemGroup.Object item);
	public void handle(GemGroup.EventType item);
	public void handle(GemGroup.Period item);
	public void handle(GemMember.Source item);
	public void handle(GemMember.Platform item);
	public void handle(GemMember.Origin item);
	public void handle(GemMember.Target item);
	public void handle(GemMember.Object item);
	public void handle(GemMember.EventType item);
	public void handle(GemMember.Period item);
	public void handle(GemMeta.PolicyRule item);
	public void handle(GemMeta.AttentionRule item);
	public void handle(GemMeta.AttentionCase item);
	public void handle(GemMeta.Property item);
}
