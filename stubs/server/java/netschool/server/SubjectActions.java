// Part of the backend replacement server (stubs/server): the exam subject tree (getexamclass).
package netschool.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static netschool.server.Reply.map;
import static netschool.server.Store.str;

/**
 * Table {@code examclasses} (seed/subjects.json): {classid, parentid ("0" = a top-level subject),
 * classname, firstimg (a path on this server or ""), infoclassid (the news category of the
 * subject's articles, inherited by its children)}.
 * <p>
 * appexam.aspx a=getexamclass, POST or GET. Without classid: the top-level subjects; with classid:
 * that class's children (none for a leaf). Each row is {classid, classname, firstimg, parentid,
 * childnum, totalnum, data[{classid, classname, totalnum}] (its own children)}; totalnum counts
 * the questions filed under the class and its descendants ("0" = nothing to practise yet).
 * Replies use "success" "true".
 */
public final class SubjectActions {
    public static final String CLASSES = "examclasses";

    private SubjectActions() {
    }

    public static void register(Actions actions) {
        actions.add(Page.EXAM, "getexamclass", SubjectActions::getexamclass);
    }

    static Object getexamclass(Request r) {
        Store store = r.store();
        String parent = r.param("classid").trim();
        if (!parent.isEmpty() && store.find(CLASSES, "classid", parent) == null) {
            return map("success", "false", "msg", "科目不存在", "data", new ArrayList<>());
        }
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> row : children(store, parent.isEmpty() ? "0" : parent)) {
            List<Object> kids = new ArrayList<>();
            for (Map<String, Object> kid : children(store, str(row.get("classid")))) {
                kids.add(map("classid", str(kid.get("classid")), "classname", str(kid.get("classname")),
                        "totalnum", String.valueOf(totalnum(store, str(kid.get("classid"))))));
            }
            data.add(map("classid", str(row.get("classid")), "classname", str(row.get("classname")),
                    "firstimg", r.absUrl(str(row.get("firstimg"))), "parentid", str(row.get("parentid")),
                    "childnum", String.valueOf(kids.size()),
                    "totalnum", String.valueOf(totalnum(store, str(row.get("classid")))), "data", kids));
        }
        return map("success", "true", "msg", "", "data", data);
    }

    static List<Map<String, Object>> children(Store store, String classid) {
        return store.findAll(CLASSES, "parentid", classid);
    }

    /** The class and all its descendants' ids. */
    static List<String> subtree(Store store, String classid) {
        List<String> ids = new ArrayList<>();
        ids.add(classid);
        for (int i = 0; i < ids.size(); i++) {
            for (Map<String, Object> kid : children(store, ids.get(i))) {
                ids.add(str(kid.get("classid")));
            }
        }
        return ids;
    }

    /** Questions (not reading sub-questions) filed under the class or a descendant. */
    static int totalnum(Store store, String classid) {
        List<String> ids = subtree(store, classid);
        int n = 0;
        for (Map<String, Object> q : store.table(TestActions.QUESTIONS)) {
            if (str(q.get("parentid")).isEmpty() && ids.contains(str(q.get("classid")))) {
                n++;
            }
        }
        return n;
    }
}
