package ui.table;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * The song table's default renderer: a cell shows its value as text.
 */
public class SongTableCellRenderer extends DefaultTableCellRenderer
{
}
