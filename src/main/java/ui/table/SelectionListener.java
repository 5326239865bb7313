package ui.table;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SelectionListener implements ListSelectionListener
{
	private JTable table;
	private RowCountLabel label;
	
	public SelectionListener(JTable table, RowCountLabel label)
	{
		this.table = table;
		this.label = label;
	}

	/**
	 * Set the label to show the new number of selected rows
	 */
	@Override
	public void valueChanged(ListSelectionEvent e)
	{
		// Counts selected view rows, so this stays correct when the table is sorted.
		label.setLabelSelectedRows(table.getSelectedRows().length);
	}

}
