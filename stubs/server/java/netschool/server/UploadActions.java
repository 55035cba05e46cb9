// Part of the backend replacement server (stubs/server): the shared picture upload (appuploadpic),
// used by the Q&A ask screen and the group topic form.
package netschool.server;

import java.util.Base64;
import static netschool.server.Reply.map;

/**
 * Table {@code uploads} {id, path}: one row per stored picture. The picture itself is kept in the
 * store's files and served at its path.
 */
public final class UploadActions {
    public static final String UPLOADS = "uploads";

    private UploadActions() {
    }

    public static void register(Actions actions) {
        actions.add(Page.APP, "appuploadpic", UploadActions::appuploadpic);
    }

    /** POST photo (base64 JPEG, with line breaks): stores it and returns message "上传成功" and its url. */
    static Object appuploadpic(Request r) {
        byte[] data = photo(r);
        if (data.length == 0) {
            return map("success", "False", "message", "图片数据无效", "msg", "图片数据无效", "url", "");
        }
        Store store = r.store();
        String id = store.nextId(UPLOADS, "id");
        String path = "/upload/pic-" + id + ".jpg";
        store.putFile(path, data, "image/jpeg");
        store.insert(UPLOADS, map("id", id, "path", path));
        return map("success", "True", "message", "上传成功", "msg", "上传成功", "url", r.absUrl(path));
    }

    /** The base64 JPEG in the photo parameter (with line breaks), empty when it is not base64. */
    static byte[] photo(Request r) {
        try {
            // A form body turns an unencoded '+' into a space; base64 has no spaces of its own.
            return Base64.getMimeDecoder().decode(r.param("photo").replace(' ', '+'));
        } catch (IllegalArgumentException e) {
            return new byte[0];
        }
    }
}
