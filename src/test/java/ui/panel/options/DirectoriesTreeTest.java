/*
 * Checks DirectoriesTree. Selecting a directory node loads its child directories in the
 * background, without the hidden folder or the plain file, and the cell renderer shows a checkbox.
 * removeDirectory and clear are checked for how they change the root's children.
 */
package ui.panel.options;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.io.File;

import javax.swing.JCheckBox;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DirectoriesTreeTest {

    @TempDir
    File dir;

    @Test
    void loadsTheVisibleSubDirectoriesOfTheSelectedDirectory() throws Exception {
        new File(dir, "Rock").mkdir();
        new File(dir, ".hidden").mkdir();
        new File(dir, "song.mp3").createNewFile();
        DirectoriesTree tree = new DirectoriesTree();
        tree.addDirectoryToRoot(dir);
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
        DefaultMutableTreeNode dirNode = (DefaultMutableTreeNode) root.getChildAt(0);

        tree.setSelectionPath(new TreePath(dirNode.getPath()));
        tree.clearSelection();
        tree.setSelectionPath(new TreePath(dirNode.getPath()));
        // Polls for up to about five seconds for the children to appear. The extra half second
        // gives any later loads time to finish before exactly one child is expected.
        for (int i = 0; i < 50 && dirNode.getChildCount() == 0; i++) {
            Thread.sleep(100);
        }
        Thread.sleep(500);
        assertEquals(1, dirNode.getChildCount());
        assertEquals("Rock", ((DefaultMutableTreeNode) dirNode.getChildAt(0)).getUserObject());

        // The node is rendered as not selected, collapsed, not a leaf, at row 1 and without focus.
        Container cell = (Container) tree.getCellRenderer().getTreeCellRendererComponent(tree, dirNode,
                false, false, false, 1, false);
        assertTrue(cell.getComponent(0) instanceof JCheckBox);
    }

    @Test
    void removesOnlyTheNamedDirectoryAndClearsAll() {
        File rock = new File(dir, "Rock");
        // Rock 2 shares the name Rock as a prefix, so removing Rock must leave Rock 2. The
        // remaining node holds Rock 2's absolute path as its string.
        File rock2 = new File(dir, "Rock 2");
        DirectoriesTree tree = new DirectoriesTree();
        tree.addDirectoryToRoot(rock);
        tree.addDirectoryToRoot(rock2);
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();

        tree.removeDirectory(rock);
        assertEquals(1, root.getChildCount());
        assertEquals(rock2.getAbsolutePath(), ((DefaultMutableTreeNode) root.getChildAt(0)).getUserObject());

        tree.clear();
        assertEquals(0, root.getChildCount());
    }
}
