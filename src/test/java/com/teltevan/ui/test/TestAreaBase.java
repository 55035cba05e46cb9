package com.teltevan.ui.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import com.teltevan.utils.CircleProgressBar;
import com.teltevan.utils.GetDayUtil;
import com.teltevan.utils.Http;
import com.teltevan.utils.JsonUtils;
import com.teltevan.utils.SharedPreferencesUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Helpers shared by the tests of the tests-and-exercises screens. */
public abstract class TestAreaBase extends AppTestBase {
    protected static final String TODAY = GetDayUtil.StringData();

    /**
     * The test's activities are never destroyed: their exam clocks (Timers) are stopped and they
     * are taken off the EventBus, and the app's requests in flight get their answers from this
     * test's server, so nothing of this test reaches the next one.
     */
    @After
    public void settle() throws Exception {
        Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        for (Object s : ((Map<?, ?>) subscribers.get(EventBus.getDefault())).keySet().toArray()) {
            if (s instanceof Activity) {
                for (Field f : s.getClass().getDeclaredFields()) {
                    if (f.getType() == Timer.class) {
                        f.setAccessible(true);
                        ((Timer) f.get(s)).cancel();
                    }
                }
                EventBus.getDefault().unregister(s);
            }
        }
        Field field = Http.class.getDeclaredField("client");
        field.setAccessible(true);
        final Dispatcher calls = ((OkHttpClient) field.get(null)).dispatcher();
        do {
            waitUntil(() -> calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0);
            shadowOf(Looper.getMainLooper()).idle();
        } while (calls.runningCallsCount() + calls.queuedCallsCount() > 0);
    }

    /** Waits until the circular progress shows {@code value} (the app fills it from a thread). */
    protected static void progress(View bar, int value) throws Exception {
        final Field field = CircleProgressBar.class.getDeclaredField("currentProgress");
        field.setAccessible(true);
        waitUntil(() -> {
            try {
                return field.getInt(bar) == value;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
    }

    protected static void pref(String key, String value) {
        SharedPreferencesUtils.setParam(context(), key, value);
    }

    protected static String pref(String key) {
        return SharedPreferencesUtils.getParam(context(), key, "").toString();
    }

    /** The question page (exam: group, question in it; practice: 0, question) whose view exists. */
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
        final ExpandableListView question = page.getView().findViewById(R.id.lv_testing_tittle);
        waitUntil(() -> question.getExpandableListAdapter() != null);
        final ListView list = page.getView().findViewById(R.id.lv_testing_jiexi);
        if (list.getAdapter() == null) {
            click(page.getView().findViewById(R.id.ll_fgtesting_jiexi));
        }
        waitUntil(() -> list.getAdapter() != null);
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

    /** Hands a paper in as the exam screen does: card, answers (tmid, answer, ...) on it, AnswerUtil, saveanswer. */
    protected BeanScore handIn(String sjid, String... answers) throws Exception {
        String token = pref("apptoken");
        BeanTestCard card = JsonUtils.toBean(get(TestApi.getTestCard("getcard", token, sjid, pref("userid"),
                pref("username"), "")), BeanTestCard.class);
        List<String> given = Arrays.asList(answers);
        for (CardData group : card.getData()) {
            for (TmData tm : group.getData()) {
                int at = given.indexOf(tm.getTmid());
                tm.setAs(at < 0 ? "" : given.get(at + 1));
            }
        }
        return JsonUtils.toBean(get(TestApi.getCommit("saveanswer", token, card.getDtfs(), "12:34", "0", "0", sjid,
                "0", pref("userid"), pref("username"), AnswerUtil.getAnswerString(card))), BeanScore.class);
    }

    /** Presses the dialog's positive button. */
    protected static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Intent started() {
        final Intent[] got = new Intent[1];
        waitUntil(() -> (got[0] = nextStarted()) != null);
        return got[0];
    }

    protected static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    protected List<Map<String, Object>> rows(String table, String field, Object value) {
        return server.store().findAll(table, field, value);
    }

    /** A GET of one of the app's URLs (TestApi...) against the in-process server. */
    protected String get(String appUrl) throws Exception {
        String url = appUrl.replace("http://v.school.example", server.url());
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().string();
        }
    }
}
