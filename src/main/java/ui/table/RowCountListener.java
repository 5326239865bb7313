/*
 * Keeps the label's total in step with the table model: every model change re-reads the model's
 * row count and hands it to the label, leaving the selected count unchanged.
 */
package ui.table;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

public class RowCountListener implements TableModelListener
{
	private JTable table;
	private DefaultTableModel model;
	private RowCountLabel label;
	
	public RowCountListener(JTable table, RowCountLabel label)
	{
		this.table = table;
		// The table's model must be a DefaultTableModel, or this cast throws ClassCastException.
		this.model = (DefaultTableModel)table.getModel();
		this.label = label;
	}
	
	/**
	 * Set the label to show the new total number of rows
	 */
	@Override
	public void tableChanged(TableModelEvent e)
	{
		int totalRows = model.getRowCount();
		label.setLabelTotalRows(totalRows);
	}

}
