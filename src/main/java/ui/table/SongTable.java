/*
 * Shows file paths in a one-column, read-only, sortable table, one absolute path per row. Rows go
 * straight into a DefaultTableModel, and removal matches rows by their path text on the Swing
 * event thread. Selected rows are mapped from view order back to model order, then used to pick
 * the matching File objects from a list the caller supplies.
 */
package ui.table;

import java.io.File;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

public class SongTable extends JTable
{
	private static String ADDED_FROM_TEMP_SUFFIX = " Added from temporary location "
			+ "to prevent duplicates";
	
	private Logger log = Logger.getLogger("global");
	private DefaultTableModel model;

	//Columns
	private static String FILE_COLUMN_NAME = "Filename";
	private static int FILE_COLUMN_NUM = 0;
	
	private static int ROW_HEIGHT = 20;
	
	/**
	 * Every column reports not editable; a column index of 4 or more would go past this array.
	 */
	private boolean[] canEdit = new boolean[] {
			false, false, false, false
	};
	
	public SongTable()
	{
		// The model must exist before setModel installs it.
		initModel();
		this.setModel(model);
		
		//Global cell renderer
		this.setDefaultRenderer(Object.class, new SongTableCellRenderer());
		this.setCellSelectionEnabled(false);
		this.setColumnSelectionAllowed(false);
		this.setRowSelectionAllowed(true);
		// Sorting makes view and model row order differ, so model lookups from selected rows need
		// index conversion.
		this.setAutoCreateRowSorter(true);
		this.setShowVerticalLines(false);
		this.setShowHorizontalLines(false);
		this.setRowHeight(ROW_HEIGHT);
	}
	
	private void initModel()
	{
		Object[] columns = new Object[] {
				FILE_COLUMN_NAME	
		};
		
		Object[][] objects = new Object[0][0];
		
		model = new DefaultTableModel(objects, columns);
	}
	
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		return canEdit[columnIndex];
	}

	public synchronized void clearTable()
	{
		// Removes row 0 until the model is empty; each removal fires its own model event.
		while (model.getRowCount() > 0)
		{
			model.removeRow(0);
		}
	}

	public synchronized int getFilenameColumn()
	{
		// Stays -1 if no column carries the filename header.
		int columnNum = -1;
		for (int i = 0; i < model.getColumnCount(); i++)
		{
			if (model.getColumnName(i).equals(FILE_COLUMN_NAME))
			{
				columnNum = i;
				break;
			}
		}

		return columnNum;
	}
	
	public void removeRow(File fileToRemove)
	{
		// Runs later on the event thread; only the first row whose text equals the file's path
		// exactly is removed.
		SwingUtilities.invokeLater(new Runnable(){
			@Override
			public void run()
			{
				int fileNameColumn = getFilenameColumn();

				int rowCount = model.getRowCount();
				for (int i = 0; i < rowCount; i++)
				{
					String selectedRowFilename = (String) model.getValueAt(i,
							fileNameColumn);

					// A row added from the temporary location carries the suffix, so its text
					// never equals a plain path.
					if (fileToRemove.getPath().equals(selectedRowFilename))
					{
						model.removeRow(i);
						break;
					}
				}
			}
		});
		
	}

	public synchronized void addRow(File file)
	{
		addRow(file, false);
	}
	
	public synchronized void addRow(File file, boolean fromTemp)
	{
		// A null file is logged, then rethrown to the caller.
		if (file == null)
		{
			NullPointerException e = new NullPointerException("Null file " +
					"passed to addRow method in display");
			log.log(Level.SEVERE, getClass().getName(), e);
			throw e;
		}
		
		//Format displayed file name
		String fileName = "";
		if (fromTemp)
		{
			// For example, "/music/a.mp3" becomes that path followed by the temporary-location
			// suffix.
			fileName = file.getAbsolutePath() + ADDED_FROM_TEMP_SUFFIX;
		}
	
		else
		{
			fileName = file.getAbsolutePath();
		}
		
		Object[] rowData = new Object[] {
				fileName
		};
		
		model.addRow(rowData);
	}

	/**
	 * Returns only selected Files that have a name corresponding with a name
	 * in the table
	 * @param allTableFiles File names from SongTable to broad check for
	 * @return the files from allTableFiles matching the selected rows
	 */
	public synchronized ArrayList<File> getSelectedFiles(ArrayList<File> 
			allTableFiles)
	{
		ArrayList<File> selectedFiles = new ArrayList<File>();

		int[] rowIndices = getSelectedRows();
		int fileNameColumn = getFilenameColumn();

		for (int i = 0; i < rowIndices.length; i++)
		{
			//Selected rows are view indices; the model may be sorted differently
			String selectedRowFilename = (String) model.getValueAt(
					convertRowIndexToModel(rowIndices[i]), fileNameColumn);

			try
			{
				boolean found = false;
				for (File file : allTableFiles)
				{
					File selectedFile = new File(selectedRowFilename);
					
					// File.equals compares abstract pathnames. If two list entries match one row,
					// both are added and the second is logged as severe.
					if (file.equals(selectedFile))
					{
						if (found)
						{
							Exception e = new Exception("A file in the song " +
									"table was found more than once");
							log.log(Level.SEVERE, getClass().getName(), e);
						}
						selectedFiles.add(file);
						
						//Log all selected file info
						log.log(Level.INFO, "Row selection in SongTable\r\n" +
								"_______Row file path:  " + selectedRowFilename 
								+ "\r\nActual file selected:  " + file.getPath());
						found = true;
					}
					
					
				}
				
				
			} catch (SecurityException e)
			{
				log.log(Level.SEVERE, getClass().getName(), e);
			}
		}
		
		log.log(Level.INFO, "Number of files in table:  " + allTableFiles.size());
		log.log(Level.INFO, "Number of selected file:  " + selectedFiles.size());
		
		return selectedFiles;
	}
	

}
