/*
 * Gives a GemItemService in which every typed handle call funnels upward through category methods
 * and ends in handleTable, which does nothing. Dimension, group, member and meta items each pass
 * through their own category hook, handleDimension, handleGroup, handleMember or handleMeta.
 * Aspect members pass through handleAspectMember and then handleMember. A subclass can override
 * one specific handle to catch one item type, or a category hook to catch a whole family. Items it
 * does not override are silently ignored.
 */
package nl.cyrofen.cea.gensub.generating.model;

import java.io.Serializable;

public abstract class AbstractGemItemService implements GemItemService, Serializable
{
	/**
	 * This is the common sink for every chain below; overriding it catches every item that no more
	 * specific override intercepts.
	 */
	public void handleTable  (GemTable gtitem)		 {}
	
	public void handle       (GemTable.Stream item)	 { handleTable(item); }
	public void handle       (GemTable.Chunk item)		 { handleTable(item); }
	public void handle       (GemTable.ChunkMember item) { handleTable(item); }
	public void handle       (GemTable.Person item)      { handleTable(item); }
	public void handle       (GemTable.SuccessClass item){ handleTable(item); }
	public void handle       (GemTable.Aspect item)      { handleTable(item); }
	public void handle       (GemTable.ObjectType item)	 { handleTable(item); }
	public void handle       (GemTable.PlatformType item){ handleTable(item); }
	public void handle       (GemTable.TimeDetail item)	 { handleTable(item); }	
	/**
	 * Time-detail members count as members, so they reach handleMember and not the plain table
	 * path.
	 */
	public void handle       (GemTable.TimeDetailMember item){ handleMember(item); }
	/**
	 * Routing through the Aspect overload means an override of handle(GemTable.Aspect) also
	 * receives event details.
	 */
	public void handle       (GemTable.EventDetail item) { handle((GemTable.Aspect)item); }
	public void handle       (GemTable.EventDetailMember item){ handleMember(item); }
	/**
	 * Aspect members are treated as members, so an override of handleMember sees them too.
	 */
	public void handleAspectMember(GemAspectMember item) { handleMember(item); }
	public void handle       (GemAspectMember.EventType item){ handleAspectMember(item); }
	public void handle       (GemAspectMember.Period item){ handleAspectMember(item); }
	public void handle       (GemAspectMember.Source item){ handleAspectMember(item); }
	public void handle       (GemAspectMember.Object item){ handleAspectMember(item); }
	public void handle       (GemAspectMember.Platform item){ handleAspectMember(item); }
	public void handle       (GemAspectMember.Origin item){ handleAspectMember(item); }
	public void handle       (GemAspectMember.Target item){ handleAspectMember(item); }
	public void handle       (GemTable.Event item)       { handleTable(item); }
	public void handle       (GemTable.TimeZone item)	 { handleTable(item); }
	
	public void handleDimension(GemDimension item)       { handleTable(item); }
	public void handle       (GemDimension.EventType item){ handleDimension(item); }
	public void handle       (GemDimension.Period item)  { handleDimension(item); }
	public void handle       (GemDimension.Source item)  { handleDimension(item); }
	public void handle       (GemDimension.Object item)  { handleDimension(item); }
	public void handle       (GemDimension.Platform item){ handleDimension(item); }
	/**
	 * The cast selects the Platform overload, so Origin and Target dimensions reach a Platform
	 * override. Without it, overload resolution would pick this same method and recurse forever.
	 */
	public void handle       (GemDimension.Origin item)  { handle((GemDimension.Platform)item);}
	public void handle       (GemDimension.Target item)  { handle((GemDimension.Platform)item); }
	
	public void handleGroup  (GemGroup item)          { handleTable(item); }
	public void handle       (GemGroup.Source item)   { handleGroup(item); }
	public void handle       (GemGroup.Platform item) { handleGroup(item); }
	public void handle       (GemGroup.Target item)   { handleGroup(item); }
	public void handle       (GemGroup.Origin item)   { handleGroup(item); }
	public void handle       (GemGroup.Object item)   { handleGroup(item); }
	public void handle       (GemGroup.EventType item){ handleGroup(item); }
	public void handle       (GemGroup.Period item)   { handleGroup(item); }
	
	/**
	 * Catches the GemMember types and also time-detail, event-detail and aspect members, which are
	 * routed here.
	 */
	public void handleMember (GemMember item)         { handleTable(item); }
	public void handle       (GemMember.Source item)  { handleMember(item); }
	public void handle       (GemMember.Platform item){ handleMember(item); }
	public void handle       (GemMember.Origin item)  { handleMember(item); }
	public void handle       (GemMember.Target item)  { handleMember(item); }
	public void handle       (GemMember.Object item)  { handleMember(item); }
	public void handle       (GemMember.EventType item){ handleMember(item); }
	public void handle       (GemMember.Period item)  { handleMember(item); }

	public void handleMeta   (GemMeta item)           { handleTable(item); }
	public void handle       (GemMeta.PolicyRule item){ handleMeta(item); }
	public void handle       (GemMeta.AttentionRule item){ handleMeta(item); }
	public void handle       (GemMeta.AttentionCase item){ handleMeta(item); }
	public void handle       (GemMeta.Property item)  { handleMeta(item); }
}
