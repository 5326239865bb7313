package ui.panel.options;

import javax.swing.JPopupMenu;

/**
 * Popup menu for adding and removing directories; no menu items are added yet.
 */
public class DirectoriesPopupMenu extends JPopupMenu {

    private static String ADD_DIR_MENU_NAME = "Add Directory";
    private static String REMOVE_DIR_MENU_NAME = "Remove Directory";

    /**
     * Empty; the menu currently has no items.
     */
    private void addMenuItems() {
    }
}
