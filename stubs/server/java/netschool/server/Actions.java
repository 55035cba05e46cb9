// Part of the backend replacement server (stubs/server): the registry of actions by page and name.
package netschool.server;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * Each area class registers its own actions here from a static {@code register(Actions)} method,
 * which {@link SchoolServer#registerAll} calls.
 */
public final class Actions {
    private final Map<Page, Map<String, Action>> pages = new EnumMap<>(Page.class);

    /** Registers {@code action} under {@code name}; a second registration of a name is an error. */
    public void add(Page page, String name, Action action) {
        Map<String, Action> byName = pages.computeIfAbsent(page, p -> new HashMap<>());
        if (byName.containsKey(name)) {
            throw new IllegalStateException("action registered twice: " + page + " " + name);
        }
        byName.put(name, action);
    }

    /** The action, or null when none is registered. */
    public Action find(Page page, String name) {
        Map<String, Action> byName = pages.get(page);
        return byName == null ? null : byName.get(name);
    }
}
