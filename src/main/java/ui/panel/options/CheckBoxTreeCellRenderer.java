/*
 * Wraps another tree renderer. For each cell it asks the delegate for its component, then places
 * the one shared check box on the west side and that component in the center of this panel, and
 * returns the panel.
 */
package ui.panel.options;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

/**
 * Draws each node the way the delegate does, with a check box in front.
 */
public class CheckBoxTreeCellRenderer extends JPanel implements TreeCellRenderer {

    private TreeCellRenderer delegate;
    private JCheckBox checkBox = new JCheckBox();

    public CheckBoxTreeCellRenderer(JTree tree, TreeCellRenderer delegate) {
        super(new BorderLayout());
        this.delegate = delegate;
        setOpaque(false);
        checkBox.setOpaque(false);
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
            boolean expanded, boolean leaf, int row, boolean hasFocus) {
        Component renderer = delegate.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        // The same panel is reused for every cell, so the previous cell's children are removed
        // before the new ones are added.
        removeAll();
        add(checkBox, BorderLayout.WEST);
        add(renderer, BorderLayout.CENTER);
        return this;
    }
}
