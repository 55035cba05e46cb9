package com.teltevan.ui.test;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.teltevan.AppTestBase;
import com.teltevan.api.TestApi;
import com.teltevan.bean.test.BeanScore;
import com.teltevan.bean.test.BeanTestCard;
import com.teltevan.bean.test.CardData;
import com.teltevan.bean.test.TmData;
import com.teltevan.netschool.R;
import com.teltevan.utils.AnswerUtil;
import com.teltevan.utils.GetDayUtil;
import com.teltevan.utils.JsonUtils;
import com.teltevan.utils.SharedPreferencesUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Helpers shared by the tests of the tests-and-exercises screens. */
public abstract class TestAreaBase extends AppTestBase {
    protected static final String TODAY = GetDayUtil.StringData();

    protected static void pref(String key, String value) {
        SharedPreferencesUtils.setParam(context(), key, value);
    }

    protected static String pref(String key) {
        return SharedPreferencesUtils.getParam(context(), key, "").toString();
    }

    /** The question page (exam: group page, question flag; practice: page 0) whose view exists. */
    protected static Fragment page(FragmentActivity activity, int group, int flag) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && f.getArguments().getInt("page") == group && f.getArguments().getInt("flag") == flag) {
                return f;
            }
        }
        return null;
    }

    /** Waits for the page's question to load and taps option {@code child} of {@code group}. */
    protected static void choose(final Fragment page, int group, int child) {
        final ExpandableListView list = page.getView().findViewById(R.id.lv_testing_tittle);
        waitUntil(() -> list.getExpandableListAdapter() != null);
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        list.performItemClick(new View(list.getContext()), flat, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps "查看解析" and returns the analysis rows once they are there. */
    protected static ListView analysis(Fragment page) {
        final ListView list = page.getView().findViewById(R.id.lv_testing_jiexi);
        if (list.getAdapter() == null) {
            click(page.getView().findViewById(R.id.ll_fgtesting_jiexi));
        }
        waitUntil(() -> list.getAdapter() != null);
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return list;
    }

    /** The texts of one analysis row: my answer, the right answer, my points. */
    protected static String row(ListView list, int position) {
        View v = list.getAdapter().getView(position, null, list);
        return text(v, R.id.tv_fgtesting_mnowanswer) + "/" + text(v, R.id.tv_fgtesting_mrightanswer)
                + "/" + text(v, R.id.tv_fgtesting_mfinalscrol);
    }

    protected static String text(View parent, int id) {
        return ((android.widget.TextView) parent.findViewById(id)).getText().toString();
    }

    /** The question header (number, mark, favourite) of a question page. */
    protected static View header(Fragment page) {
        ListView list = page.getView().findViewById(R.id.lv_testing_tittle);
        waitUntil(() -> list.getHeaderViewsCount() > 0);
        return list.getAdapter().getView(0, null, list);
    }

    /**
     * Hands a paper in as the timed exam does: the answer card, each question's answer on it,
     * AnswerUtil's answer string, saveanswer with istj 0. Returns the reply as the exam reads it.
     */
    protected BeanScore handIn(String sjid, Map<String, String> answers) throws Exception {
        String token = pref("apptoken");
        BeanTestCard card = JsonUtils.toBean(get(TestApi.getTestCard("getcard", token, sjid, pref("userid"),
                pref("username"), "")), BeanTestCard.class);
        for (CardData group : card.getData()) {
            for (TmData tm : group.getData()) {
                tm.setAs(answers.containsKey(tm.getTmid()) ? answers.get(tm.getTmid()) : "");
            }
        }
        return JsonUtils.toBean(get(TestApi.getCommit("saveanswer", token, card.getDtfs(), "12:34", "0", "0", sjid,
                "0", pref("userid"), pref("username"), AnswerUtil.getAnswerString(card))), BeanScore.class);
    }

    protected static Map<String, String> answers(String... pairs) {
        Map<String, String> m = new java.util.HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            m.put(pairs[i], pairs[i + 1]);
        }
        return m;
    }

    /** Presses the positive button of the dialog on show. */
    protected static AlertDialog confirm() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /** The next activity the app starts, once it has started one. */
    protected static Intent started() {
        final Intent[] got = new Intent[1];
        waitUntil(() -> (got[0] = nextStarted()) != null);
        return got[0];
    }

    protected static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The server's rows of {@code table} whose field equals value. */
    protected List<Map<String, Object>> rows(String table, String field, Object value) {
        synchronized (server.store()) {
            return new ArrayList<>(server.store().findAll(table, field, value));
        }
    }

    /** A GET of one of the app's URLs (TestApi...) against the in-process server. */
    protected String get(String appUrl) throws Exception {
        String url = appUrl.replace("http://v.school.example", server.url());
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().string();
        }
    }
}
