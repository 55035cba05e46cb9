// Part of the backend replacement server (stubs/server): one server action.
package netschool.server;

/**
 * One action of a page. It returns a {@link Reply}, or any other object (a Map, a Gson JsonObject)
 * which is sent as a JSON object. Actions run one at a time while holding the store's lock.
 */
public interface Action {
    Object handle(Request request) throws Exception;
}
