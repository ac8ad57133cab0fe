/*
 * Checks that a report marked through one DeletingReportMarkerManager instance is still seen as
 * marked by a second instance created over the same base folder, while a name never marked stays
 * unmarked.
 */
package nl.cyrofen.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DeletingReportMarkerManagerTest
{
	@Rule
	public TemporaryFolder d_folder = new TemporaryFolder();

	@After
	public void resetBase()
	{
		// Clears the static base after each test so no later test uses this temporary folder,
		// which JUnit deletes.
		DeletingReportMarkerManager.setBase(null);
	}

	@Test
	public void marksAreKeptAcrossANewInstance() throws Exception
	{
		DeletingReportMarkerManager.setBase(d_folder.getRoot().getPath());
		DeletingReportMarkerManager.createInstance().markReport("pearl.logons");

		DeletingReportMarkerManager later = DeletingReportMarkerManager.createInstance();
		assertTrue(later.isReportMarked("pearl.logons"));
		assertFalse(later.isReportMarked("pearl.other"));
	}
}
