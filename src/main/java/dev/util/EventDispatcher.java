/*
 * Keeps a registry of target objects, each with an owner, and notifies Listener objects registered
 * by class when a target is attached, reattached or detached. Targets are filed under their exact
 * runtime class, while listeners are looked up by class with a fallback to listener keys that are
 * supertypes of it. attach, reattach and detach each update the registry first and then call back
 * the listeners found for the target's class. dispatch replays attach notifications for targets
 * already registered. Dispatchers are either shared by name through getInstance or made standalone
 * through create.
 */
package dev.util;

import dev.gui.actions.BasicAction;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

public class EventDispatcher
{
    public static boolean skipRemaining;
    private static final String[] strings = { decode(""), decode("") };

    /**
     * Named dispatchers created on demand by getInstance; access is guarded by synchronizing on
     * this map itself.
     */
    protected static final HashMap instances = new HashMap();

    /**
     * Maps a target's exact runtime class to the list of targets of that class; unregisterTarget
     * drops a class key once its list becomes empty.
     */
    protected HashMap targets = new HashMap();
    /**
     * Maps each attached target to its owner; lookups use the target's equals and hashCode, so
     * equal targets share one owner entry.
     */
    protected HashMap owners = new HashMap();

    /**
     * Maps a class key to its listener list; addListener and removeListener put a new list in
     * place instead of changing the old one, so a list already handed out by getListeners is not
     * altered while it is iterated.
     */
    protected HashMap listeners = new HashMap();

    // Restores a string encoded with a rotating XOR key.
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 5)
            {
                case 0:
                    mask = 114;
                    break;
                case 1:
                    mask = 127;
                    break;
                case 2:
                    mask = 13;
                    break;
                case 3:
                    mask = 74;
                    break;
                default:
                    mask = 72;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
    
    /**
     * Walks up the Swing ancestor chain from the component to the nearest DispatcherContainer and
     * returns its dispatcher, or null when no such ancestor exists.
     */
    public static EventDispatcher fromComponent(Component c)
    {
        Container container = SwingUtilities.getAncestorOfClass(DispatcherContainer.class, c);
        return container != null ? ((DispatcherContainer)container).getEventDispatcher() : null;
    }
    
    /**
     * Returns the shared dispatcher under a fixed name, so repeated calls yield the same object.
     */
    public static EventDispatcher getDefault()
    {
        return getInstance(strings[1]);
    }
    
    /**
     * Lazily creates the dispatcher for a name; holding the map's lock across lookup and insert
     * keeps two callers from creating separate instances for one name.
     */
    public static EventDispatcher getInstance(String name)
    {
        synchronized (instances)
        {
            EventDispatcher instance = (EventDispatcher)instances.get(name);
            if (instance == null)
            {
                instance = new EventDispatcher();
                instances.put(name, instance);
            }
            
            return instance;
        }
    }
    
    /**
     * Makes a dispatcher that is not stored in the named map, so getInstance never returns it.
     */
    public static EventDispatcher create()
    {
        return new EventDispatcher();
    }
    
    protected EventDispatcher() {}

    /**
     * Registers before notifying, so a listener can already see the target through getTargets and
     * getOwner inside targetAttached.
     */
    public void attach(Object owner, Object target)
    {
        boolean skipRemainingTemp = skipRemaining;
        if (target == null)
        {
            throw new IllegalArgumentException(strings[0]);
        }
        
        registerTarget(owner, target);
        
        // getListeners returns null when no listener key matches, which the loop condition guards
        // against.
        List regs = getListeners(target.getClass());
        int i = 0;
        while (regs != null && i < regs.size())
        {
            ((Listener)regs.get(i)).targetAttached(owner, target);
            i++;
            if (skipRemainingTemp)
            {
                break;
            }
        }
    }
    
    /**
     * Only replaces the stored owner; the target lists are untouched, so reattaching a target that
     * was never attached records an owner without listing it in getTargets.
     */
    public void reattach(Object owner, Object target)
    {
        boolean skipRemainingTemp = skipRemaining;
        if (target == null)
        {
            throw new IllegalArgumentException(strings[0]);
        }
        
        setOwner(owner, target);
        
        List regs = getListeners(target.getClass());
        int i = 0;
        while (regs != null && i < regs.size())
        {
            ((Listener)regs.get(i)).targetReattached(owner, target);
            i++;
            if (skipRemainingTemp)
            {
                break;
            }
        }
    }
    
    /**
     * Unregisters before notifying, so inside targetDetached getOwner returns null for the target
     * and the owner is available only as the argument.
     */
    public void detach(Object owner, Object target)
    {
        boolean skipRemainingTemp = skipRemaining;
        if (target == null)
        {
            throw new IllegalArgumentException(strings[0]);
        }
        
        unregisterTarget(owner, target);
        
        List regs = getListeners(target.getClass());
        int i = 0;
        while (regs != null && i < regs.size())
        {
            ((Listener)regs.get(i)).targetDetached(owner, target);
            i++;
            if (skipRemainingTemp)
            {
                break;
            }
        }
    }
    
    /**
     * Re-sends targetAttached for the targets found by getTargets, each with its stored owner;
     * listeners are looked up for the given class rather than for each target's own class.
     */
    public void dispatch(Class clazz)
    {
        boolean skipRemainingTemp = skipRemaining;
        // getTargets hands back a copy, so a listener that attaches or detaches targets during the
        // loop does not disturb this iteration.
        List targets = getTargets(clazz);
        if (targets != null)
        {
            List currentListeners = getListeners(clazz);
            for (int i = 0; i < targets.size(); i++)
            {
                Object target = targets.get(i);
                int j = 0;
                while (currentListeners != null && j < currentListeners.size())
                {
                    ((Listener)currentListeners.get(j)).targetAttached(getOwner(target),
                            target);
                    j++;
                    if (skipRemainingTemp)
                    {
                        break;
                    }
                }
                if (skipRemainingTemp)
                {
                    break;
                }
            }
        }
    }
    
    /**
     * Returns a copy of the list for the exact class; with no exact entry it copies the list of
     * the first registered subclass met in HashMap order, without merging. For example, with
     * targets under subclasses B and C of A, getTargets(A) returns only B's or only C's targets.
     * Returns null when nothing matches.
     */
    public List getTargets(Class clazz)
    {
        boolean skipRemainingTemp = skipRemaining;
        List result = (List) targets.get(clazz);
        if (result != null)
        {
            result = new ArrayList(result);
            if (!skipRemainingTemp)
            {
                return result;
            }
        }
        Iterator it = targets.keySet().iterator();
        while (result == null && it.hasNext())
        {
            Class current = (Class) it.next();
            if (clazz.isAssignableFrom(current))
            {
                result = new ArrayList((List) targets.get(current));
            }
            if (skipRemainingTemp)
            {
                break;
            }
        }
        return result;
    }
    
    public Object getOwner(Object target)
    {
        return owners.get(target);
    }
    
    protected void registerTarget(Object owner, Object target)
    {
        boolean skipRemainingTemp = skipRemaining;
        // Filing by getClass means an instance of a subclass goes under its own class, not its
        // parent's.
        List list = (List) targets.get(target.getClass());
        if (list == null)
        {
            list = new ArrayList();
            targets.put(target.getClass(), list);
        }
        // Attaching the same target again keeps a single list entry, but the put below still
        // replaces its owner.
        if (!list.contains(target))
        {
            list.add(target);
        }
        owners.put(target, owner);
        if (BasicAction.controlFlag)
        {
            skipRemaining = !(skipRemainingTemp);
        }
    }
    
    protected void unregisterTarget(Object owner, Object target)
    {
        // Removal goes by the target alone; the owner argument is not consulted.
        List list = (List) targets.get(target.getClass());
        if (list != null)
        {
            list.remove(target);
            if (list.isEmpty())
            {
                targets.remove(target.getClass());
            }
        }
        owners.remove(target);
    }
    
    protected void setOwner(Object owner, Object target)
    {
        owners.put(target, owner);
    }
    
    /**
     * An exact key returns the stored list itself; otherwise the lists of every key that is a
     * supertype of the class are merged into a new list. For example, listeners under Object and
     * Component with a JButton target and no JButton key give both lists combined, but once a
     * JButton key exists only its list is used.
     */
    protected List getListeners(Class clazz)
    {
        boolean skipRemainingTemp = skipRemaining;
        List result = (List) listeners.get(clazz);
        if (result == null)
        {
            Iterator it = listeners.keySet().iterator();
            while (it.hasNext())
            {
                Class current = (Class) it.next();
                if (current.isAssignableFrom(clazz))
                {
                    if (result == null)
                    {
                        result = new ArrayList();
                    }
                    result.addAll((List) listeners.get(current));
                }
                if (skipRemainingTemp)
                {
                    break;
                }
            }
        }
        return result;
    }
    
    /**
     * Copy-on-write: a new list carrying the added listener replaces the stored one, so lists
     * already returned elsewhere keep their old contents.
     */
    public synchronized void addListener(Class clazz, Listener listener)
    {
        boolean skipRemainingTemp = skipRemaining;
        List regs = (List) listeners.get(clazz);
        if (regs == null)
        {
            regs = new ArrayList();
            listeners.put(clazz, regs);
            if (skipRemainingTemp)
            {
                BasicAction.controlFlag = !BasicAction.controlFlag;
            }
            else
            {
                regs.add(listener);
                return;
            }
        }
        List regsCopy = new ArrayList(regs);
        listeners.put(clazz, regsCopy);
        regsCopy.add(listener);
    }
    
    public synchronized void removeListener(Class clazz, Listener listener)
    {
        List regs = (List) listeners.get(clazz);
        if (regs != null)
        {
            // Removing the sole listener deletes the class key, after which getListeners for that
            // class falls back to merging supertype keys.
            if (regs.size() == 1 && regs.contains(listener))
            {
                listeners.remove(clazz);
                if (!skipRemaining)
                {
                    return;
                }
            }
            // Same copy-on-write replacement as in addListener; removing an absent listener still
            // installs an unchanged copy.
            List regsCopy = new ArrayList(regs);
            regsCopy.remove(listener);
            listeners.put(clazz, regsCopy);
        }
    }
}
