/*
 * Builds a demo window on the event dispatch thread, and the class is its own in-memory user
 * store. run() seeds two groups and three users through createUser(). It then lays out a shortcut
 * side bar, a read-only licence table with header and type-ahead search, a user admin pane fed by
 * this object, labels and border samples. The provider methods return the live lists, number new
 * users from a counter, and apply transactions through store(), which replaces entities by
 * identity.
 */
import dev.entities.EntityProvider;
import dev.entities.EntityTransaction;
import dev.entities.Identifiable;
import dev.entities.UserEntity;
import dev.entities.UserGroupEntity;
import dev.gui.DividerLabel;
import dev.gui.HyperlinkLabel;
import dev.gui.ThinBevelBorder;
import dev.gui.border.CompositeBorder;
import dev.gui.border.SideLineBorder;
import dev.gui.pane.UserAdminPane;
import dev.gui.table.HeaderScrollPane;
import dev.gui.table.TableHeaders;
import dev.gui.table.TypeAheadSearch;
import dev.kit.appshell.AppFrame;
import dev.kit.appshell.comp.SmartSplitPane;
import dev.kit.appshell.comp.sidebar.ShortcutItem;
import dev.kit.appshell.comp.sidebar.ShortcutsSideBar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;

import unnamed.DropShadowBorder;

/**
 * Opens one window with the dev.gui controls on sample data: a side bar, a licence table in a
 * HeaderScrollPane with type-ahead search (type the start of a customer), the user list over an
 * in-memory EntityProvider, and the borders and labels. Needs a display.
 */
public class ControlsExample implements EntityProvider, Runnable {
	/**
	 * Callers of getUsers and getUserGroups get these same lists, and store() changes them in
	 * place.
	 */
	List fUsers = new ArrayList();
	List fGroups = new ArrayList();
	/**
	 * Next identity for createUser; starting at 1, the seeded alice, bob and carol get 1, 2 and 3.
	 */
	int fNext = 1;

	public static void main(String[] args) {
		// run builds Swing components, so it is queued to the event dispatch thread rather than
		// called from main.
		EventQueue.invokeLater(new ControlsExample());
	}

	public void run() {
		UserGroupEntity admins = new UserGroupEntity("admins", "Administrators");
		UserGroupEntity sales = new UserGroupEntity("sales", "Sales");
		fGroups.add(admins);
		fGroups.add(sales);
		String[] names = { "alice", "bob", "carol" };
		for (int i = 0; i < names.length; i++) {
			UserEntity u = createUser();
			u.setName(names[i]);
			// Groups hold user identities, not user objects: alice (index 0) joins admins, bob and
			// carol join sales.
			fUsers.add(u);
			(i == 0 ? admins : sales).getUserIdentities().add(u.getIdentity());
		}

		AppFrame frame = new AppFrame("Controls");
		SmartSplitPane split = new SmartSplitPane();
		frame.setContentPane(split);

		// The unlabelled root holds the top-level entries; add returns the item added, so children
		// can be hung off it.
		ShortcutItem root = new ShortcutItem(null, null);
		ShortcutItem licences = root.add(new ShortcutItem("Licences", null));
		licences.add(new ShortcutItem("Customers", null));
		licences.add(new ShortcutItem("Expiring", null));
		ShortcutItem admin = root.add(new ShortcutItem("Admin", null));
		ShortcutItem users = admin.add(new ShortcutItem("Users", null));
		admin.add(new ShortcutItem("Groups", null));
		ShortcutsSideBar bar = new ShortcutsSideBar(split);
		bar.attach(frame);
		bar.setPreferredSize(new java.awt.Dimension(120, 0));
		bar.setModel(root);
		bar.select(users);

		JTable table = new JTable(new DefaultTableModel(new Object[][] { { "Acme Ltd", "Server", "2025-12-31" },
				{ "Beta GmbH", "Desktop", "2026-03-01" }, { "Borealis Inc", "Server", "2025-07-15" },
				{ "Cobalt SA", "Console", "2027-01-20" } }, new Object[] { "Customer", "Product", "Expires" }) {
			// Read-only cells, so keystrokes in the table do not start cell edits.
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		});
		HeaderScrollPane tablePane = new HeaderScrollPane(table);
		TableHeaders.installHeader(table);
		// Searches column 0, the customer names; the search object is not kept.
		new TypeAheadSearch(table, 0);

		UserAdminPane userPane = new UserAdminPane();
		// The pane gets this object as its provider before loadItems is called.
		userPane.setEntityProvider(this);
		userPane.loadItems();

		JPanel labels = new JPanel(new GridLayout(0, 1, 0, 4));
		labels.add(new DividerLabel("Licences and users", 0));
		HyperlinkLabel link = new HyperlinkLabel();
		link.setText("https://example.org/");
		link.setUrl(link.getText());
		link.setHighlightColor(Color.RED);
		labels.add(link);

		JPanel borders = new JPanel(new GridLayout(1, 0, 10, 0));
		borders.add(sample("side lines", new SideLineBorder(true, false, true, false, Color.GRAY)));
		DropShadowBorder shadow = new DropShadowBorder(Color.GRAY, 5);
		shadow.setOpaque(false);
		borders.add(sample("drop shadow", shadow));
		ThinBevelBorder bevel = new ThinBevelBorder();
		borders.add(sample("composite", new CompositeBorder(bevel, new EmptyBorder(4, 4, 4, 4))));

		JPanel lists = new JPanel(new GridLayout(0, 1, 0, 8));
		lists.add(tablePane);
		lists.add(userPane);
		JPanel center = new JPanel(new BorderLayout(8, 8));
		center.setBorder(new EmptyBorder(8, 8, 8, 8));
		center.add(labels, BorderLayout.NORTH);
		center.add(lists, BorderLayout.CENTER);
		center.add(borders, BorderLayout.SOUTH);
		split.add(center, SmartSplitPane.CENTER);

		// Closing the window ends the program; passing null to setLocationRelativeTo centres the
		// frame on screen.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setSize(760, 600);
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	}

	/**
	 * Centred label showing the border around its own name.
	 */
	static JLabel sample(String text, javax.swing.border.Border border) {
		JLabel l = new JLabel(text, JLabel.CENTER);
		l.setBorder(border);
		return l;
	}

	public List getUsers() {
		return fUsers;
	}

	public List getUserGroups() {
		return fGroups;
	}

	/**
	 * Post-increment: returns the current fNext and then advances it, so identities are never
	 * reused within a run.
	 */
	public UserEntity createUser() {
		return new UserEntity(Integer.valueOf(fNext++));
	}

	public void updateUsers(EntityTransaction t) {
		store(fUsers, t);
	}

	public void updateUserGroups(EntityTransaction t) {
		store(fGroups, t);
	}

	/** Replaces the stored entities by the transaction's, by identity. */
	static void store(List list, EntityTransaction t) {
		// Deleted and updated entities both count as gone. E.g. stored [1,2,3], deleted 2, updated
		// 3' removes 2 and 3, then appends 3', giving [1,3'].
		List gone = new ArrayList(t.getDeletedEntities());
		gone.addAll(t.getUpdatedEntities());
		for (int i = 0; i < gone.size(); i++) {
			// Walks backwards so remove(n) shifts no unchecked element; every entry with a
			// matching identity is removed, duplicates included.
			for (int n = list.size() - 1; n >= 0; n--) {
				if (((Identifiable) list.get(n)).getIdentity().equals(((Identifiable) gone.get(i)).getIdentity())) {
					list.remove(n);
				}
			}
		}
		// Updated entities go back at the end, so their position in the list changes.
		list.addAll(t.getUpdatedEntities());
		list.addAll(t.getAddedEntities());
	}
}
