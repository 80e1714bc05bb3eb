/*
 * Tests the user admin pane against an in-memory provider with users alice (1) and bob (2), and
 * groups admins {1, 2} and staff {2}. The pane edits copies of the loaded users and groups and
 * records adds, edits and deletes in transactions. On save it hands the user changes and the
 * changed groups to the provider. Revert drops all pending changes. OkPane replaces the create and
 * edit dialogs by filling in the pane's own editor, so most tests need no display.
 */
package dev.gui.pane;

import static org.junit.jupiter.api.Assertions.*;

import dev.entities.*;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.util.*;

import javax.swing.JDialog;
import javax.swing.Timer;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

class UserAdminPaneTest {

    /** An in-memory back end that records what it is asked to store. */
    static class Provider implements EntityProvider {
        /**
         * Returned as is to the pane; the tests check that the pane's items and groups are copies
         * of these, not the same objects.
         */
        List users = new ArrayList(), groups = new ArrayList();
        /**
         * Stay null until the pane saves, then hold copies of what the transaction reported.
         */
        List added, updated, deleted, updatedGroups;
        /**
         * New users get IDs from 10 up, so the first created user has ID 10.
         */
        int next = 10;

        Provider() {
            users.add(user(1, "alice"));
            users.add(user(2, "bob"));
            groups.add(group("admins", 1, 2));
            groups.add(group("staff", 2));
        }

        public List getUsers() { return users; }
        public List getUserGroups() { return groups; }
        public UserEntity createUser() { return new UserEntity(next++); }
        public void updateUsers(EntityTransaction t) {
            // Copied so later changes in the pane's transaction do not alter what was recorded.
            added = new ArrayList(t.getAddedEntities());
            updated = new ArrayList(t.getUpdatedEntities());
            deleted = new ArrayList(t.getDeletedEntities());
        }
        public void updateUserGroups(EntityTransaction t) { updatedGroups = new ArrayList(t.getUpdatedEntities()); }
    }

    /**
     * The create and edit dialogs need a display; this pane answers them with OK after typing
     * a name and picking groups in the pane's own editor, as a user would.
     */
    static class OkPane extends UserAdminPane {
        String name;
        /**
         * Indices into the editor's group list. The save test shows index 0 as admins and index 1
         * as staff.
         */
        int[] groups;

        protected Object createItem() {
            UserEntity u = entityProvider.createUser();
            type(u);
            return u;
        }

        protected boolean editItem(Object v) {
            type((UserEntity) v);
            return true;
        }

        void type(UserEntity u) {
            UserEditPanel ed = (UserEditPanel) getEditor();
            ed.setExistingUsers(getItems());
            ed.setUser(u);
            ed.loadFields();
            // The name and groups are set after loadFields, so the loaded values do not overwrite
            // them. storeFields then writes them into the user.
            ed.fName.setText(name);
            ed.fGroups.setSelectedIndices(groups);
            ed.storeFields();
        }
    }

    static UserEntity user(int id, String name) {
        UserEntity u = new UserEntity(id);
        u.setName(name);
        return u;
    }

    static UserGroupEntity group(String name, Object... ids) {
        UserGroupEntity g = new UserGroupEntity(name, name);
        // Varargs of Object box the IDs to Integer, which is what the list comparisons in the
        // tests expect.
        g.getUserIdentities().addAll(Arrays.asList(ids));
        return g;
    }

    static List names(List entities) {
        List r = new ArrayList();
        for (Object e : entities) r.add(((UserEntity) e).getName());
        return r;
    }

    static UserEntity find(UserAdminPane pane, String name) {
        for (Object u : pane.getItems()) if (name.equals(((UserEntity) u).getName())) return (UserEntity) u;
        return null;
    }

    static OkPane loaded(Provider p) {
        OkPane pane = new OkPane();
        pane.setEntityProvider(p);
        pane.loadItems();
        return pane;
    }

    @Test
    void createEditDeleteAndSaveHandChangesToProvider() {
        Provider p = new Provider();
        OkPane pane = loaded(p);
        assertEquals(Arrays.asList("alice", "bob"), names(pane.getItems()));
        // The pane shows copies, not the provider's own user objects.
        assertNotSame(p.users.get(0), pane.getItems().get(0));

        pane.name = "carol";
        pane.groups = new int[] { 1 };
        pane.addItem();
        pane.list.setSelectedValue(find(pane, "bob"), false);
        pane.name = "robert";
        pane.groups = new int[] { 0, 1 };
        pane.editSelected();
        pane.list.setSelectedValue(find(pane, "alice"), false);
        pane.deleteSelected();
        assertTrue(pane.modified);
        assertEquals(Arrays.asList("robert", "carol"), names(pane.getItems()));

        pane.save();
        assertEquals(Arrays.asList("carol"), names(p.added));
        assertEquals(Arrays.asList("robert"), names(p.updated));
        assertEquals(Arrays.asList("alice"), names(p.deleted));
        // Carol (10) picked staff only, robert (2) kept both groups, and alice (1) was deleted.
        // That gives staff {2, 10} and admins {2}, with staff reported first.
        assertEquals(2, p.updatedGroups.size());
        UserGroupEntity staff = (UserGroupEntity) p.updatedGroups.get(0);
        UserGroupEntity admins = (UserGroupEntity) p.updatedGroups.get(1);
        assertEquals("admins", admins.getName());
        assertEquals(Arrays.asList(2), new ArrayList(admins.getUserIdentities()));
        assertEquals(Arrays.asList(2, 10), new ArrayList(staff.getUserIdentities()));
        // The provider's own admins group still holds {1, 2}, so the pane changed only its group
        // copies.
        assertEquals(Arrays.asList(1, 2), new ArrayList(((UserGroupEntity) p.groups.get(0)).getUserIdentities()));
        assertFalse(pane.modified);
        // After a save nothing is pending, so a second save would send no group updates.
        assertTrue(pane.transaction.getUpdatedEntities().isEmpty());
    }

    @Test
    void revertRestoresLoadedUsersAndGroups() {
        Provider p = new Provider();
        OkPane pane = loaded(p);
        pane.getEditor();
        pane.list.setSelectedIndex(0);
        pane.deleteSelected();
        pane.name = "dave";
        pane.groups = new int[0];
        pane.addItem();

        pane.revert();
        assertEquals(Arrays.asList("alice", "bob"), names(pane.getItems()));
        assertFalse(pane.modified);
        // Both group copies are rebuilt, with alice (1) back in the first group.
        assertEquals(2, pane.groupClones.size());
        assertTrue(((UserGroupEntity) pane.groupClones.get(0)).getUserIdentities().contains(1));
        assertTrue(pane.itemTransaction.getAddedEntities().isEmpty());
        assertTrue(pane.itemTransaction.getDeletedEntities().isEmpty());
        assertTrue(pane.transaction.getUpdatedEntities().isEmpty());
    }

    @Test
    void unsavedNewUserDeletedIsNotReportedAndNoProviderFails() {
        Provider p = new Provider();
        OkPane pane = loaded(p);
        pane.name = "eve";
        pane.groups = new int[0];
        pane.addItem();
        // addItem leaves the new user selected, so this deletes eve again before any save.
        pane.deleteSelected();
        pane.save();
        // A user added and deleted before saving is reported neither as added nor as deleted.
        assertTrue(p.added.isEmpty());
        assertTrue(p.deleted.isEmpty());

        // Loading without a provider is expected to fail at once with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> new UserAdminPane().loadItems());
    }

    @Test
    void createAndEditThroughTheDialog() {
        // The real dialogs need a display, so this test is skipped when headless.
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        UserAdminPane pane = new UserAdminPane();
        pane.setEntityProvider(new Provider());
        pane.loadItems();
        // addItem and editSelected block in a modal dialog. This timer fires every 300 ms on the
        // event thread, types "zed" into the showing dialog and clicks its default button.
        Timer ok = new Timer(300, e -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    pane.editor.fName.setText("zed");
                    ((JDialog) w).getRootPane().getDefaultButton().doClick();
                }
            }
        });
        ok.start();
        try {
            pane.addItem();
            pane.list.setSelectedIndex(0);
            pane.editSelected();
        } finally {
            ok.stop();
        }
        // The new user is appended at the end, and the edit renamed alice at index 0, so "zed"
        // appears twice.
        assertEquals(Arrays.asList("zed", "bob", "zed"), names(pane.getItems()));
        assertEquals(1, pane.itemTransaction.getAddedEntities().size());
        assertEquals(1, pane.itemTransaction.getUpdatedEntities().size());
    }
}
