// Part of the backend replacement server (stubs/server): the exam subject tree (getexamclass on
// appexam.aspx), read by the Q&A ask screen's category popup and by the Tests area's subject picker.
package netschool.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static netschool.server.Reply.map;
import static netschool.server.Store.str;

/**
 * Table (seed/subjects.json): {@code subjects} {classid, parentid ("0" at the top), classname,
 * firstimg (a path on this server, a full URL or ""), infoclassid (the news category of the
 * subject's articles, inherited by its children)}. totalnum is counted: the questions (reading
 * sub-questions aside) filed under the class and its descendants, "0" = nothing to sit yet.
 */
public final class SubjectActions {
    public static final String SUBJECTS = "subjects";

    private SubjectActions() {
    }

    public static void register(Actions actions) {
        actions.add(Page.EXAM, "getexamclass", SubjectActions::getexamclass);
    }

    /**
     * GET or POST [classid]: the classes under classid (the top level when it is absent, empty or
     * "0"), each with its children in data; a leaf gives an empty data list.
     */
    static Object getexamclass(Request r) {
        Store store = r.store();
        String parent = r.param("classid").trim();
        if (parent.isEmpty()) {
            parent = "0";
        }
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> row : store.findAll(SUBJECTS, "parentid", parent)) {
            List<Map<String, Object>> children = store.findAll(SUBJECTS, "parentid", row.get("classid"));
            List<Object> childRows = new ArrayList<>();
            for (Map<String, Object> child : children) {
                childRows.add(map("classid", str(child.get("classid")), "classname", str(child.get("classname")),
                        "parentid", str(child.get("parentid")), "totalnum", totalnum(store, str(child.get("classid"))),
                        "childnum", String.valueOf(store.findAll(SUBJECTS, "parentid", child.get("classid")).size())));
            }
            data.add(map("classid", str(row.get("classid")), "classname", str(row.get("classname")),
                    "parentid", str(row.get("parentid")), "firstimg", r.absUrl(str(row.get("firstimg"))),
                    "totalnum", totalnum(store, str(row.get("classid"))), "childnum", String.valueOf(children.size()),
                    "data", childRows));
        }
        return map("success", "true", "msg", "", "data", data);
    }

    /** The class and its descendants' ids. */
    static List<String> subtree(Store store, String classid) {
        List<String> ids = new ArrayList<>();
        ids.add(classid);
        for (int i = 0; i < ids.size(); i++) {
            for (Map<String, Object> kid : store.findAll(SUBJECTS, "parentid", ids.get(i))) {
                ids.add(str(kid.get("classid")));
            }
        }
        return ids;
    }

    static String totalnum(Store store, String classid) {
        List<String> ids = subtree(store, classid);
        int n = 0;
        for (Map<String, Object> q : store.table(TestActions.QUESTIONS)) {
            if (str(q.get("parentid")).isEmpty() && ids.contains(str(q.get("classid")))) {
                n++;
            }
        }
        return String.valueOf(n);
    }
}
