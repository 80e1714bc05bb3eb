/*
 * Tests the shortcuts side bar built from a two-level ShortcutItem tree. Each top-level item
 * becomes a page that lists its children. Selecting an item switches to its page and selects it
 * there, while dividers cannot be selected. The tests also cover how a selected cell is rendered,
 * what clearing the model does, and attaching to and detaching from a split pane or a frame.
 */
package dev.kit.appshell.comp.sidebar;

import static org.junit.jupiter.api.Assertions.*;

import dev.kit.appshell.AppFrame;
import dev.kit.appshell.comp.SmartSplitPane;
import dev.util.EventDispatcher;

import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.UIManager;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

class ShortcutsSideBarTest {
    /**
     * The root's children, Mail and Tasks, become pages; Tasks holds Today and a divider.
     */
    ShortcutItem root = new ShortcutItem(null, null);
    ShortcutItem mail = root.add(new ShortcutItem("Mail", null));
    /**
     * A 16 × 16 icon, so the renderer's height can be checked against icon plus text.
     */
    ShortcutItem inbox = mail.add(new ShortcutItem("Inbox", new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB))));
    ShortcutItem sent = mail.add(new ShortcutItem("Sent", null));
    ShortcutItem tasks = root.add(new ShortcutItem("Tasks", null));
    ShortcutItem today = tasks.add(new ShortcutItem("Today", null));
    ShortcutItem divider = tasks.add(new ShortcutItem("-", null));

    @Test
    void pagesForShortcutItemsAndSelectingAnItemSelectsItOnItsPage() {
        // Marked before the model is set, so the page is built with the item as a divider.
        divider.setDivider(true);
        SmartSplitPane split = new SmartSplitPane();
        ShortcutsSideBar bar = new ShortcutsSideBar(split);
        // With no frame given, the bar goes into the split pane passed to its constructor and has
        // no host.
        bar.attach(null);
        assertSame(split, bar.getParent());
        assertNull(bar.getHost());
        bar.setModel(root);

        // One component per page, here Mail and Tasks.
        assertEquals(2, bar.getComponentCount());
        ShortcutsSideBarPage mailPage = (ShortcutsSideBarPage) bar.getPage(mail);
        ShortcutsSideBarPage taskPage = (ShortcutsSideBarPage) bar.getPage(tasks);
        assertEquals(2, mailPage.getPane().getModel().getSize());
        // Setting the model makes the first page current.
        assertSame(mailPage, bar.getCurrentPage());

        assertTrue(bar.select(today));
        assertSame(taskPage, bar.getCurrentPage());
        assertSame(today, bar.getSelectedEntry());
        assertEquals(1, bar.getSelectionModel().getMinSelectionIndex());

        // Switching to another page clears the selection left on the page it came from.
        assertTrue(bar.selectItem(sent, true));
        assertSame(mailPage, bar.getCurrentPage());
        assertSame(sent, bar.getSelectedEntry());
        assertTrue(taskPage.getPane().isSelectionEmpty());

        // With false the current page stays Mail. Today is selected only inside the Tasks page, so
        // the bar reports no selected entry.
        assertTrue(bar.selectItem(today, false));
        assertSame(mailPage, bar.getCurrentPage());
        assertSame(today, taskPage.getPane().getSelectedItem());
        assertNull(bar.getSelectedEntry());
        // Dividers cannot be selected.
        assertFalse(bar.select(divider));

        // a selected item is rendered with its icon above its text, on the selection background
        ShortcutsSideBarPane pane = mailPage.getPane();
        JLabel r = (JLabel) pane.getCellRenderer().getListCellRendererComponent(pane, inbox, 0, true, false);
        assertEquals("Inbox", r.getText());
        // The icon sits above the text, so the cell is taller than icon height plus font size.
        assertTrue(r.getPreferredSize().height > 16 + r.getFont().getSize());
        r.setSize(r.getPreferredSize());
        BufferedImage img = new BufferedImage(r.getWidth(), r.getHeight(), BufferedImage.TYPE_INT_RGB);
        r.paint(img.createGraphics());
        // The corner pixel shows the list's selection background from the look and feel.
        assertEquals(UIManager.getColor("List.selectionBackground").getRGB(), img.getRGB(0, 0));

        // A root with no children leaves no pages and clears the current page and selection.
        bar.setModel(new ShortcutItem(null, null));
        assertEquals(0, bar.getComponentCount());
        assertNull(bar.getCurrentPage());
        assertNull(bar.getSelectedEntry());
        // Detaching takes the bar out of the split pane it was attached to.
        bar.detach();
        assertEquals(0, split.getComponentCount());
    }

    @Test
    void attachedToFrameWithoutOwner() {
        // An AppFrame needs a display, so this test is skipped when headless.
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        AppFrame frame = new AppFrame("test");
        try {
            ShortcutsSideBar bar = new ShortcutsSideBar();
            bar.attach(frame);
            assertSame(frame.getContentPane(), bar.getParent());
            assertSame(frame, bar.getHost());
            // Once attached, the bar reaches the frame's event dispatcher through its component
            // tree.
            assertSame(frame.getEventDispatcher(), EventDispatcher.fromComponent(bar));
            bar.detach();
            assertNull(bar.getParent());
        } finally {
            frame.dispose();
        }
    }
}
