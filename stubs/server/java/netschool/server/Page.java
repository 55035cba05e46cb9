// Part of the backend replacement server (stubs/server): the server pages that actions are
// registered under. Each page picks its action by one request parameter.
package netschool.server;

public enum Page {
    /** /plus/app.aspx, action in {@code a}. */
    APP,
    /** /plus/appexam.aspx and /plus/appExam.aspx (any case), action in {@code a}. */
    EXAM,
    /** /plus/json.aspx, action in {@code jsonid}. */
    JSON,
    /** /index.aspx (share links), action in {@code a}; {@code c} is left to the action. */
    INDEX,
    /** /Info/&lt;id&gt;.aspx (share links): one action named {@code "page"}, with the id in {@code id}. */
    INFO
}
