/*
 * Exercises several utilities through their public calls: CSV and tab tokenizing, copying
 * preference trees to and from Properties along with a prefixed store, an event dispatcher that
 * reports attach, reattach and detach to listeners registered by class, and a keyed list that
 * fires container events and survives Java serialization.
 */
package dev.util;

import static org.junit.jupiter.api.Assertions.*;

import dev.util.collections.ContainerListener;
import dev.util.collections.HashedBoundList;

import java.io.*;
import java.util.*;
import java.util.prefs.Preferences;

import org.junit.jupiter.api.Test;

class DevUtilTest {

    @Test
    void tokenizerSplitsQuotedTokensAndPacks() {
        DelimiterStringTokenizer csv = DelimiterStringTokenizer.getCSVInstance();
        // The quoted field keeps its comma and loses its quotes, so three tokens come out rather
        // than four.
        assertEquals(Arrays.asList("a", "b,c", "d"), csv.tokenize("a,\"b,c\",d"));
        // With the tab instance a space is ordinary text, while a tab inside quotes stays in the
        // token.
        assertEquals(Arrays.asList("x y", "z\tw"), DelimiterStringTokenizer.getTabInstance().tokenize("x y\t\"z\tw\""));
        assertEquals("a,b", csv.pack(Arrays.asList("a", "b")));
    }

    @Test
    void preferencesCopyAndProperties() throws Exception {
        // A scratch user node keeps the test apart from real settings, and the finally block
        // deletes it with everything beneath it even when an assertion fails.
        Preferences root = Preferences.userRoot().node("dev-util-test");
        try {
            Preferences from = root.node("from");
            from.put("k", "v");
            from.node("child").put("c", "1");
            Preferences to = root.node("to");
            PreferencesUtils.copyTree(from, to, true);
            assertEquals("v", to.get("k", null));
            // The child node's key arriving shows the copy descends into subnodes when the last
            // argument is true.
            assertEquals("1", to.node("child").get("c", null));

            Properties props = new Properties();
            PreferencesUtils.toProperties(to, props);
            assertEquals("v", props.getProperty("k"));
            props.setProperty("p", "q");
            Preferences back = root.node("back");
            PreferencesUtils.fromProperties(props, back);
            assertEquals("q", back.get("p", null));

            PreferenceStore store = new PreferenceStore(root.node("store"));
            store.setPrefix("pre");
            store.putString("name", "value");
            assertEquals("value", store.getString("name"));
            assertEquals("def", store.getStringOr("other", "def"));
            // The stored key is expected to begin with the prefix, while reads by the bare name
            // still find the value.
            assertTrue(store.keyFor("name").startsWith("pre"));
        } finally {
            root.removeNode();
        }
    }

    @Test
    void dispatcherTellsListenersOfTargets() {
        EventDispatcher dispatcher = EventDispatcher.create();
        List events = new ArrayList();
        dispatcher.addListener(String.class, new Listener() {
            public void targetAttached(Object owner, Object target) { events.add("attached " + owner + " " + target); }
            public void targetReattached(Object owner, Object target) { events.add("reattached " + owner + " " + target); }
            public void targetDetached(Object owner, Object target) { events.add("detached " + owner + " " + target); }
        });
        dispatcher.attach("o1", "t");
        // Asking by the supertype CharSequence still returns the String target attached above.
        assertEquals(Arrays.asList("t"), dispatcher.getTargets(CharSequence.class));
        dispatcher.reattach("o2", "t");
        assertEquals("o2", dispatcher.getOwner("t"));
        dispatcher.detach("o2", "t");
        assertEquals(Arrays.asList("attached o1 t", "reattached o2 t", "detached o2 t"), events);
        // Once the only String target is detached the lookup yields null, not an empty list.
        assertNull(dispatcher.getTargets(String.class));
    }

    /**
     * Keys each string by its first character, so "apple" maps to "a"; it is Serializable so the
     * list holding it can be written out below.
     */
    static class FirstChar implements HashedListStrategy, Serializable {
        public Object getKeyForObject(Object o) { return ((String) o).substring(0, 1); }
    }

    @Test
    void hashedBoundListKeysEventsAndSerialization() throws Exception {
        HashedBoundList list = new HashedBoundList(new ArrayList(), new FirstChar());
        List events = new ArrayList();
        list.addContainerListener(new ContainerListener() {
            public void elementAdded(Object e, Object s) { events.add("+" + e); }
            public void elementRemoved(Object e, Object s) { events.add("-" + e); }
            public void elementsAdded(Collection c, Object s) { events.add("+" + c); }
            public void elementsRemoved(Collection c, Object s) { events.add("-" + c); }
        });
        list.add("apple");
        list.add("banana");
        list.remove("apple");
        assertEquals(Arrays.asList("+apple", "+banana", "-apple"), events);
        // Removing "apple" also drops its key, so "a" no longer finds anything.
        assertNull(list.get("a"));
        assertEquals("banana", list.get("b"));

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        new ObjectOutputStream(bos).writeObject(list);
        // The copy must still carry a working strategy, since "cherry" added afterwards is found
        // under "c".
        HashedBoundList copy = (HashedBoundList) new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray())).readObject();
        assertEquals("banana", copy.get("b"));
        copy.add("cherry");
        assertEquals("cherry", copy.get("c"));
    }
}
