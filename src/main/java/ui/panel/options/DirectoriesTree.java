/*
 * Tree component that lists directories under a fixed root node. It fills in a node's
 * sub-directories when the node is selected while it has no children. On selection, a file path is
 * built from the node's path, a SwingWorker lists that directory off the event thread, and done()
 * inserts the found sub-directories through the shared DefaultTreeModel so the view updates.
 * Top-level nodes hold absolute paths and deeper nodes hold single names, which lets the path be
 * rebuilt by joining them.
 */
package ui.panel.options;

import java.io.File;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreeSelectionModel;

/**
 * A tree of music directories whose sub-directories are loaded when a node is selected.
 */
public class DirectoriesTree extends JTree {

    /**
     * root and model are shared by the public methods and the worker. Insertions go through model
     * so the view is notified.
     */
    private DefaultMutableTreeNode root = new DefaultMutableTreeNode("Directories");
    private DefaultTreeModel model = new DefaultTreeModel(root);
    private Logger log = Logger.getLogger("global");
    private ArrayList<File> directories;
    private String separator;

    public DirectoriesTree() {
        directories = new ArrayList<File>();
        separator = System.getProperty("file.separator");
        setModel(model);
        CheckBoxTreeCellRenderer renderer = new CheckBoxTreeCellRenderer(this, super.getCellRenderer());
        setCellRenderer(renderer);
        setEditable(false);
        setRootVisible(true);
        setShowsRootHandles(true);
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        addTreeSelectionListener(this);
    }

    public void addDirectoryToRoot(File dir) {
        DefaultMutableTreeNode dirNode = new DefaultMutableTreeNode(dir.getAbsolutePath());
        // The index is the new node's own child count, which is zero, so each added directory goes
        // first under the root.
        model.insertNodeInto(dirNode, root, dirNode.getChildCount());
    }

    public void removeDirectory(File dir) {
        // The directories under the root are matched by their whole path, case included.
        MutableTreeNode node = null;
        // The loop does not stop at a match, so if two children hold the same path, the last one
        // is removed.
        for (int i = 0; i < root.getChildCount(); i++) {
            if (((DefaultMutableTreeNode) root.getChildAt(i)).getUserObject().equals(dir.getAbsolutePath())) {
                node = (MutableTreeNode) root.getChildAt(i);
            }
        }
        if (node != null) {
            model.removeNodeFromParent(node);
            directories.remove(dir);
        } else {
            log.log(Level.SEVERE, getClass().getName() + "\n" + "Unable to find path " + dir.getAbsolutePath() + "\n" + "in JTree");
        }
    }

    public void clear() {
        // Children are removed from the node directly, so reload is needed to make the model
        // notify the view.
        root.removeAllChildren();
        model.reload();
    }

    private void addTreeSelectionListener(JTree tree) {
        addTreeSelectionListener(new TreeSelectionListener() {

            public void valueChanged(TreeSelectionEvent e) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
                if (node == null) {
                    return;
                }
                TreeNode[] treeNodes = node.getPath();

                // Build the file path from the node path, skipping the root node
                String path = "";
                // Starts at 1 to skip the root label. For the nodes root, then C:\Music, then
                // Rock, the result is C:\Music\Rock\ with Windows separators; File drops the
                // trailing separator.
                for (int i = 1; i < treeNodes.length; i++) {
                    path += treeNodes[i] + separator;
                }
                // Only childless nodes are loaded, so a filled node is never listed again. A
                // directory with no visible sub-directories stays childless and is listed again on
                // each selection.
                if (node.getChildCount() == 0) {
                    System.out.println(path);
                    File dir = new File(path);
                    new AddSubDirsToTree(dir, node).execute();
                }
            }
        });
    }

    /**
     * Lists one directory level in the background, then adds each visible sub-directory as a child
     * node on the event thread.
     */
    private class AddSubDirsToTree extends SwingWorker<Void, Void> {

        private File dir;
        private DefaultMutableTreeNode node;
        private ArrayList<DefaultMutableTreeNode> dirNodes = new ArrayList<DefaultMutableTreeNode>();

        private AddSubDirsToTree(File topDir, DefaultMutableTreeNode node) {
            dir = topDir;
            this.node = node;

        }

        @Override
        public Void doInBackground() {
            addDirToTree(node, dir);
            return null;
        }

        /**
         * A node that an earlier selection's worker has already filled is left as it is.
         */
        @Override
        protected void done() {
            // dirNodes is filled off the event thread and read here only after the worker
            // finishes, so the tree model is changed only on the event thread.
            DefaultMutableTreeNode parent = node != null ? node : root;
            if (parent.getChildCount() == 0) {
                for (DefaultMutableTreeNode dirNode : dirNodes) {
                    model.insertNodeInto(dirNode, parent, parent.getChildCount());
                }
            }
        }

        private void addDirToTree(DefaultMutableTreeNode node, File dir) {
            if (node == null) {
                node = root;
            }
            // A hidden or non-directory target yields no nodes. A null listFiles result, as for an
            // unreadable directory, is treated the same way.
            if (dir.isHidden() || !dir.isDirectory()) {
                return;
            }
            File[] folders = dir.listFiles();
            if (folders == null) {
                return;
            }
            for (int i = 0; i < folders.length; i++) {
                File folder = folders[i];
                String path = null;
                // Children of root keep the full path and deeper nodes keep only the name,
                // matching how the selection listener joins them back.
                if (node == root) {
                    path = folder.getAbsolutePath();
                } else {
                    path = folder.getName();
                }
                if (!folder.isHidden() && folder.isDirectory()) {
                    dirNodes.add(new DefaultMutableTreeNode(path));
                }
            }
        }
    }

    /**
     * Opens a 400 by 400 frame with one directory under the root, so selection loading can be
     * tried by hand.
     */
    public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                JFrame frame = new JFrame();
                DirectoriesTree tree = new DirectoriesTree();
                tree.addDirectoryToRoot(new File("\\\\files.example\\music\\demo music"));
                frame.add(new JScrollPane(tree));
                frame.setVisible(true);
                frame.setSize(400, 400);
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            }
        });
    }
}
