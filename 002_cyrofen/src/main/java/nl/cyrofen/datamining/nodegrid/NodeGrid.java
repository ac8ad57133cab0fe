package nl.cyrofen.datamining.nodegrid;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Define data structures for so called Node Grid report that is used in NCI analytical applications
 * to present various types of connections between different kinds of objects.
 *  
 */
public class NodeGrid
{
	/**
	 * Keyed by NodeGridPlace(row, col).toString(), using the insertion indices a node had when it
	 * was added.
	 */
	private Map d_grid = new Hashtable(); //represent all "connected" elements
	private int maxRowsNum; //maximum number of rows to be displayed 
	private int maxColsNum; //maximum number of columns to be displayed
	
	//Predefined constants to define so-called composite element that groups sub-elements which do not fit into MAX defined number of rows or columns
	static final String COMPOSITE_SUBSET_NAME = "Composite group";
	static final int COMPOSITE_SUBSET_ID = -1;

	/* this list is not set when Grid is created
	 * in rendering it will be filled in by filterDisplayNodes()
	 */
	private List rowsToDisplay; //list of SubsetInfo; final list of rows to be displayed
	
	/* this list is not set when Grid is created
	 * in rendering it will be filled in by filterDisplayNodes()
	 */
	private List colsToDisplay; //list of SubsetInfo; final list of columns to be displayed
	
	private boolean filtered = false; // true when applied to filter operation is applied and Composite lines cleared
	
	private Comparator criteria = new SortByName(); // objects sorting order, default defined
	private String caption;

	/**
	 * Constructor for NodeGrid.
	 * Creates the 'NodeGrid' object to be processed
	 * @param parameters NodeGridParameters	Defines displayed information (including header dimension descriptions) and display options
	 */
	NodeGrid(NodeGridParameters parameters)
	{
		setHDimensionId(parameters.getHDimensionId());
		setVDimensionId(parameters.getVDimensionId());
		setHDimensionName(parameters.getHDimensionName());
		setVDimensionName(parameters.getVDimensionName());

		NodeGridFilter filter = parameters.getFilter();
		// Parameters and filter must be non-null. The filter's criteria replaces the SortByName
		// default.
		criteria = filter.getSelectionCriteria();
		maxRowsNum = filter.getMaxRows();
		maxColsNum = filter.getMaxCols();
	}

	// element of the list rowsToDisplay and colsToDisplay 
	class SubsetInfo
	{
		int id;
		String name = "";
		/**
		 * Insertion index under which this row's or column's nodes sit in d_grid. Used to map
		 * display positions back.
		 */
		int originalNum;
		
		//statistics calculated.
		int numOfEvents = 0;
		int numOfAttentions = 0;
		int numOfFailures = 0;
		int numOfExceptions = 0;
		int severity = 0;
	}
	
	
    // rows and columns split into displayed and composite ones
	class NodeGridFilteredLists
	{
	  List rowsToDisplay; // list of SubsetInfo; final list of rows to be displayed
	  List colsToDisplay; // list of SubsetInfo; final list of columns to be displayed
	  List rowsComposite; //list of SubsetInfo; list of rows not be displayed
	  List colsComposite; //list of SubsetInfo; list of columns not be displayed

	  NodeGridFilteredLists(List r1, List c1, List r2, List c2)
	  {
	  	rowsToDisplay = r1;
		colsToDisplay = c1;
		rowsComposite = r2;
		colsComposite = c2;
	  }
		/**
		 * Composite lists must be non-null. An empty list means nothing was folded away.
		 */
		boolean hasCompositeRow()
		{
			return !rowsComposite.isEmpty();
		}
		boolean hasCompositeCol()
		{
			return !colsComposite.isEmpty();
		}
	}

	// helps to sort 
	private class SortByName implements Comparator
	{
		public int compare(Object arg0, Object arg1)
		{
			NodeGrid.SubsetInfo itemA = (NodeGrid.SubsetInfo) arg0;
			NodeGrid.SubsetInfo itemB = (NodeGrid.SubsetInfo) arg1;
			return itemA.name.compareTo(itemB.name);
		}
	}

	
	/** Vertical dimension ************** begin ************************************
	 * 
	 */
	private String sDimIdV = "v";
	/**
	 * Sets the vertical dimension id
	 * @param Id
	 */
	public void setVDimensionId(String Id) 	{ sDimIdV = Id;	}
	/**
	  * Returns the vertical dimension id 
	  */
	public String  getVDimensionId() 	{ return sDimIdV; }

	private String sDimIdH = "h";
	/**
	 * Sets the horizontal dimension Id
	 * @param Id
	 */
	public void setHDimensionId(String Id) 	{ sDimIdH = Id;	}
	/**
	  * Returns the horizontal dimension Id
	  */
	public String  getHDimensionId() 	{ return sDimIdH; }
	
		
	private String sDimNameV = "V";
	/**
	 * Sets the name that defines elements of the vertical dimension  
	 * @param Name String Name to be set
	 */
	public void setVDimensionName(String Name) 	{ sDimNameV = Name;	}
	/**
	  * Returns the name that defines elements of the vertical dimension
	  * @return String The name of the vertical dimension
	  */
	public String  getVDimensionName() 	{ return sDimNameV; }

	private String sDimNameH = "H";
	/**
	 * Sets the name that defines elements of the horizontal dimension  
	 * @param Name String Name to be set
	 */
	public void setHDimensionName(String Name) 	{ sDimNameH = Name;	}
	/**
	   * Returns the name that defines elements of the horizontal dimension
	   * @return String	The name of the horizontal dimension
	   */
	public String  getHDimensionName() 	{ return sDimNameH; }

	// definition of rows
	private List rowsDefs = new Vector();
	/**
	 * Adds a row to the grid. If a row with the same id already exist in 
	 * the grid, it updates the name. Assigns the new name for the row
	 * @param id int Row id
	 * @param name String   Row name
	 */
	int addRowDef(int id, String name)
	{
		// Call only before filtering: once filtered is true, the lookup and the returned index
		// come from rowsToDisplay.
		int i = getRowOfId(id);
		if (i < 0)
		{
			// rowsDefs holds flat id/name pairs. Ids 7 and 9 give [7, "a", 9, "b"], and row 1's
			// name sits at index 3.
			rowsDefs.add(new Integer(id));
			rowsDefs.add(new String(name));
			i = getNumberOfRows() - 1;
		}
		else
		{
			// A known id keeps its index. Only its name is replaced, so the last name given wins.
			rowsDefs.set(i*2 + 1, new String(name));
		}
		return i;
	}
    /**
     * Retrieves an id of the row with a specified index.
     * @param i int Index of the row
     * @return int Id of the row
     */
	int getIdOfRow(int i)
	{
		int id = -1;
		if (i < 0 || i >= getNumberOfRows())
			return id;
		// When filtered, i is a display position, not an insertion index.
		if (filtered)
		{
			id = ((SubsetInfo)rowsToDisplay.get(i)).id;
		}
		else
		{		
			id = ((Integer) rowsDefs.get(i * 2)).intValue();
		}
		return id;
	}
	 /**
	  * Returns the index of the row with a specified id.
	  * @param id int Row id
	  * @return int Index of the row
	  */
	int getRowOfId(int id)
	{
		int n = getNumberOfRows();
		for (int i = 0; i < n; i++)
		{
			// addRowDef never stores an id twice, so the first match is the only one.
			if (getIdOfRow(i) == id)
				return i;
		}
		return -1;
	}

	 /**
	  * Returns the name of the row with a specified index.
	  * @param i int Index of the row
	  * @return String Name of the row
	  */
	public String getRowName(int i)
	{
		String name = null;
		if (i < 0 || i >= getNumberOfRows())
			return name;

		if (filtered)
		{
			name = ((SubsetInfo)rowsToDisplay.get(i)).name;
		}
		else
		{
			name = rowsDefs.get(i * 2 + 1).toString();
		}
		return name;
	}

	 /**
	  * Returns true if a row with the specified index is a composite row.
	  * Composite row is the row that groups several sub-rows that do not fit
	  * the maximum number of rows that can be displayed.
	  * @param i int 	Row index
	  * @return boolean 	It returns true if the row with the specified is a composite row
	  */
	public boolean getRowComposite(int i)
	{
		// Matches by name, not by id.
		return NodeGrid.COMPOSITE_SUBSET_NAME.equals(getRowName(i));
	}
	public boolean getColComposite(int i)
	{
		return NodeGrid.COMPOSITE_SUBSET_NAME.equals(getColName(i));
	}

	 /**
	  * Returns the maximum number of rows that can be displayed.
	  * Composite row is the row that groups several sub-rows that do not fit
	  * the maximum number of rows that can be displayed.
	  * @return int Maximum number of rows that can be displayed
	  */
	public int getMaxRowsNumber()
	{
		return maxRowsNum;
	}
	/**
	 * Vertical dimension ************** end ************************************
	 */
	



	/**
	 *  Horizontal dimension ************** begin ************************************
	 */
	// definition of the table columns

	private List colsDefs = new Vector();
	   /**
	    * Adds a column to the grid. If a column with the same id already exists 
	    * in the grid, it updates the name. Assigns a new name for the column.
	    * @param id int Column id
	    * @param name String Column name
	    */
	int addColDef(int id, String name)
	{
		int i = getColOfId(id);
		if (i < 0)
		{
			colsDefs.add(new Integer(id));
			colsDefs.add(new String(name));
			i = getNumberOfColumns() - 1;
		}
		else
		{
			colsDefs.set(i*2 + 1, new String(name));
		}
		return i;
	}
	 /**
	  * Returns an id of the column with a specified index.
	  * @param i int Index of a column
	  * @return int Column Id
	  */
	int getIdOfCol(int i)
	{
		int id = -1;
		if (i < 0 || i >= getNumberOfColumns())
			return id;
		if (filtered)
		{
			id = ((SubsetInfo)colsToDisplay.get(i)).id;
		}
		else
		{		
			id = ((Integer) colsDefs.get(i * 2)).intValue();
		}
		return id;
	}
	  /**
	    * Returns an index of the column with a specified id.
	    * @param id int Column id
	    * @return int Column index
	    */
	int getColOfId(int id)
	{
		int n = getNumberOfColumns();
		for (int i = 0; i < n; i++) {
			if (getIdOfCol(i) == id)
				return i;
		}
		return -1;
	}
	   /**
	     * Returns the name of the column with a specified index.
	     * @param i int Index of the column
	     * @return String Name of the column	     
	     */
	public String getColName(int i)
	{
		String name = null;
		if (i < 0 || i >= getNumberOfColumns())
			return name;
		if (filtered)
		{
			name = ((SubsetInfo)colsToDisplay.get(i)).name;
		}
		else
		{
			name = colsDefs.get(i * 2 + 1).toString();
		}
		return name;
	}
	    /**
	      * Returns the maximum number of columns that can be displayed.
	      * Composite column is a column that groups several sub-columns 
	      * that exceed the maximum number of columns that can be displayed.
	      * @return int Maximum number of columns
	      */
	public int getMaxColsNumber()
	{
		return maxColsNum;
	}
	/**
	 * Horizontal dimension ************** end ************************************
	 */

	/**
	 * Returns a caption of the node grid.
	 * @return Caption of the node grid
	 */
	public String getCaption()
	{
		return caption;
	}

	/**
	 * Assigns a caption to the node grid.
	 * @param Caption string Caption to be assigned
	 */
	public void setCaption(String Caption)
	{
		caption = Caption;
	}

	/** *********************************************************************
	 * Add a new 'Node' in the Grid
	 * @param hName Names of the objects from horizontal dimension
	 * @param vName Names of the objects from vertical dimension
	 * @param node Node to be placed in the grid
	 */
	void setGridNode(String hName, String vName, Node node)
	{
		// Adding an existing id reuses its index and renames it.
		int column = addColDef(node.getHId(), hName);
		int row = addRowDef(node.getVId(), vName);

		//keep statistics
		if (iMaxEvents < node.getNumOfEvents())
			iMaxEvents = node.getNumOfEvents();

		// A second node for the same row and column replaces the first, but iMaxEvents keeps the
		// larger count.
		setNode(row, column, node);
	}


	/**
	 * filterDisplayNodes
	 * Arranges the information about the Node Grid elements for displaying.
	 * It calculates the information for the Composite groups if necessary.
	 */
	NodeGridFilteredLists filterDisplayNodes()
	{
		//At 1st generate total logic array of the all nodes
		List rowsStatInfo = gatherRowsStatistics();
		List colsStatInfo = gatherColsStatistics();

		// construct rows to display and rows to composite
		List rowsComposite = new ArrayList(0);			
		// Only when rows exceed the limit: sort ascending by criteria, keep the last maxRowsNum,
		// and fold the rest into composite. With 12 rows and a limit of 10, the first 2 after
		// sorting are folded. With a limit of 0, every row is folded.
		if ( maxRowsNum <  getNumberOfRows() )
		{
			Collections.sort(rowsStatInfo, criteria);
			// Both lists are views of rowsStatInfo, not copies.
			rowsToDisplay = rowsStatInfo.subList(
						rowsStatInfo.size() - maxRowsNum, rowsStatInfo.size());
			rowsComposite = rowsStatInfo.subList(0, rowsStatInfo.size() - maxRowsNum);
		}
		else
		{
			rowsToDisplay = rowsStatInfo;
		}
		//sort by name
		Collections.sort(rowsToDisplay, new SortByName());

		// construct cols to display and cols to composite
		List colsComposite = new ArrayList(0);
		if ( maxColsNum <  getNumberOfColumns() )
		{
			Collections.sort(colsStatInfo, criteria);
			colsToDisplay = colsStatInfo.subList(
					colsStatInfo.size() - maxColsNum, colsStatInfo.size());
			colsComposite = colsStatInfo.subList(0, colsStatInfo.size() - maxColsNum);
		}
		else
		{
			colsToDisplay = colsStatInfo;
		}
		//sort by name
		Collections.sort(colsToDisplay, new SortByName());

		NodeGridFilteredLists filteredLists = new NodeGridFilteredLists(rowsToDisplay,
																		colsToDisplay,
																		rowsComposite,
																		colsComposite);
		// if no any composite - set "filtered" (cache displayed elements)
		// so selection/sorting is not necessary
		filtered = !filteredLists.hasCompositeRow() && !filteredLists.hasCompositeCol();

		return filteredLists;
	}

    /**
	 *  "Composite" previously filtered row and column
	 */
    void addCompositeNodes()
    {
		// Finds a row previously added with id -1 through the current view. It is appended after
		// the name-sorted rows, so it shows last.
		int rows = getRowOfId(NodeGrid.COMPOSITE_SUBSET_ID);
		if (rows >= 0)
		{
			NodeGrid.SubsetInfo info = new NodeGrid.SubsetInfo();
			info.id = NodeGrid.COMPOSITE_SUBSET_ID;
			info.name = NodeGrid.COMPOSITE_SUBSET_NAME;
			info.originalNum = rows;
			rowsToDisplay.add(info);
		}
		int cols = getColOfId(NodeGrid.COMPOSITE_SUBSET_ID);
		if (cols >= 0)
		{
			NodeGrid.SubsetInfo info = new NodeGrid.SubsetInfo();
			info.id = NodeGrid.COMPOSITE_SUBSET_ID;
			info.name = NodeGrid.COMPOSITE_SUBSET_NAME;
			info.originalNum = cols;
			colsToDisplay.add(info);
		}
		// Set even when no composite row or column was found. From here on, indices are display
		// positions.
		filtered = true;
	}

	private void setNode(int row, int col, Node node)
	{
		// getNode must build the same string key for a stored node to be found.
		String id = new NodeGridPlace(row, col).toString();
		d_grid.put(id, node);
	}

	/**
	 * @param row int 		Row to be displayed
	 * @param col int 		Column to be displayed
	 * @return Node object
	 */
	public Node getGridNode(int row, int col)
	{
		//Row is vertical dimension, column is horizontal
		if (filtered)
		{
			// Display positions are mapped back through originalNum to the storage position. Empty
			// cells give null.
			NodeGrid.SubsetInfo info = (NodeGrid.SubsetInfo)colsToDisplay.get(col);
			return getNode(((NodeGrid.SubsetInfo)rowsToDisplay.get(row)).originalNum, 
						   info.originalNum);
		}
		else
		{
			// not enough data for filtering
			return getNode(row, col);
		}
	}

	private Node getNode(int row, int col)
	{
		String id = new NodeGridPlace(row, col).toString();
		return (Node) d_grid.get(id);
	}

	private int iMaxEvents = 0;

	/** ****************************************************
	 * Return max number of events in a node
	 * @return max number of events in a node
	 */
	public int getMaxEvents()
	{
		return iMaxEvents;
	}

	/**
	 * @return int Number of rows to be displayed
	 */
	public int getNumberOfRows()
	{
		// Halved because rowsDefs stores two entries per row.
		return filtered ? rowsToDisplay.size() : rowsDefs.size() / 2;
	}
  
  	/**
  	 * @return int Number of columns to be displayed
  	 */
	public int getNumberOfColumns()
	{
		return filtered ? colsToDisplay.size() : colsDefs.size() / 2;
	}
  
  
	 /**
	 * For each Row (vertical line in classic view) its name, total number of 
	 * events, etc. are calculated when required. This is only required to apply
	 * 'filter'. 
	 */
	private List gatherRowsStatistics()
	{
		int cols = getNumberOfColumns();
		int rows = getNumberOfRows();
		List statInfo = new ArrayList(rows);
		
		for (int i = 0; i < rows; i ++)
		{
			NodeGrid.SubsetInfo info = new NodeGrid.SubsetInfo();
			info.id = getIdOfRow(i);
			info.name = getRowName(i);
			info.originalNum = i;
			
			for(int j = 0; j < cols; j++)
			{ 
				// Uses storage indices directly, so this matches d_grid only while i equals the
				// insertion index.
				Node node = getNode(i, j); // j-th column (if any)
				if (node != null)
				{
					//calculate 
					info.numOfEvents += node.getNumOfEvents();				 
					info.numOfAttentions += node.getNumOfAttentions();				 
					info.numOfFailures += node.getNumOfFailures();				 
					info.numOfExceptions += node.getNumOfExceptions();				 
					// Counts are summed across the row and severity is the maximum. Cells without
					// a node add nothing.
					info.severity = Math.max(info.severity, node.getMaxNodeSeverity());	
				}
			}
			// i equals the current size, so this appends.
			statInfo.add(i, info);
		}
		return statInfo;
	}

	 /**
	  * For each Column (horizontal line in classic view) its name, total number of 
	  * events, etc. are calculated when required. This is only required to apply
	  * 'filter'. 
	  */
	private List gatherColsStatistics()
	{
		int cols = getNumberOfColumns();
		int rows = getNumberOfRows();
		List statInfo = new ArrayList(cols);
		
		for(int j = 0; j < cols; j++)
		{
			NodeGrid.SubsetInfo info = new NodeGrid.SubsetInfo();
			info.id = getIdOfCol(j);
			info.name = getColName(j);
			info.originalNum = j;
		
			for (int i = 0; i < rows; i ++)
			{
				Node node = getNode(i, j); // j-th column (if any)
				if (node != null)
				{
					info.numOfEvents += node.getNumOfEvents();				 
					info.numOfAttentions += node.getNumOfAttentions();				 
					info.numOfFailures += node.getNumOfFailures();				 
					info.numOfExceptions += node.getNumOfExceptions();				 
                    // Same maximum as for rows.
                    info.severity = node.getMaxNodeSeverity() > info.severity ?
                    				node.getMaxNodeSeverity() : info.severity;	
				}
			}
			statInfo.add(j, info);
		}
		return statInfo;
	}


}
