/*
 * Swing label that shows selected and total row counts as a fraction; each setter stores its
 * count, then rebuilds the text from both stored fields.
 */
package ui.table;

import javax.swing.JLabel;

public class RowCountLabel extends JLabel
{
	private int selectedRows = 0;
	private int totalRows = 0;
	
	public RowCountLabel()
	{
		super("Selected Rows:  0/0");
	}
	
	public RowCountLabel(String text)
	{
		super(text);
	}
	
	public void setLabel(int selectedCount, int totalCount)
	{
		this.selectedRows = selectedCount;
		totalRows = totalCount;
		setText();
	}
	
	public void setLabelSelectedRows(int selectedCount)
	{
		this.selectedRows = selectedCount;
		setText();
	}
	
	public void setLabelTotalRows(int totalCount)
	{
		this.totalRows = totalCount;
		setText();
	}
	
	/**
	 * Both fields are used each time, so changing one count keeps the other; for example, selected
	 * 3 and total 10 gives "Selected Files:  3/10".
	 */
	private void setText()
	{
		super.setText("Selected Files:  " + selectedRows + "/" + totalRows);
	}
	
}
