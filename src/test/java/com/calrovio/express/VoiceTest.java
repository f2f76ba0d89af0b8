/*
 * Drives the voice assistant and the dictated-address screen by feeding phrases through
 * Robolectric's shadow speech recogniser instead of a microphone. holdToTalk presses the
 * microphone button, waits for a new listening request, checks the animation and lets go. say
 * delivers one phrase as the recognition result. sayInPieces instead pushes numbered partial
 * results into the screen's iFlytek listener. shows polls the screen's texts, scrolling the chat
 * to its end. The geocoder shadow shared with AddressesTest is emptied before each test and fed a
 * place where one is needed.
 */
package com.calrovio.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.speech.SpeechRecognizer;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.MotionEvent;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.calrovio.express.ui.activity.AddressBookActivity;
import com.calrovio.express.ui.activity.AddressEditActivity;
import com.calrovio.express.ui.activity.FragmentContainerActivity;
import com.calrovio.express.ui.activity.MainActivity;
import com.calrovio.express.ui.activity.OrderDetailActivity;
import com.calrovio.express.ui.activity.SearchAddressActivity;
import com.calrovio.express.ui.activity.yuyin.YuYinActivity;
import com.calrovio.express.ui.activity.yuyin.YuYinAddressActivity;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.Server;

/** Voice assistant and dictated address, the phrases fed through the platform recogniser. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AddressesTest.FedGeocoder.class)
public class VoiceTest {
    private Server server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.backend();
        AppRun.grantDevice();
        // The fed places are held statically, so they are emptied here so one test's places do not
        // leak into the next.
        AddressesTest.FedGeocoder.places.clear();
    }

    private static YuYinActivity openAssistant() {
        MainActivity main = AppRun.login();
        AppRun.tap(main.findViewById(R.id.ivVoiceCenter));
        return AppRun.follow(main, YuYinActivity.class, 5000);
    }

    /** Holds the microphone button until the recogniser listens, then lets go. */
    private static ShadowSpeechRecognizer holdToTalk(Activity screen) {
        View mic = screen.findViewById(R.id.iv_yuyin);
        // The current request is kept so that the wait below waits for a new one, not one left
        // from an earlier utterance.
        Intent before = listening();
        long t = SystemClock.uptimeMillis();
        mic.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The comparison is by reference: a different Intent object means the press started a new
        // listening request.
        assertTrue(AppRun.idleUntil(() -> listening() != null && listening() != before, 5000));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cl_anim).getVisibility());
        // The release comes 1500 ms after the press, on the same downTime.
        mic.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, 1, 1, 0));
        // The latest recogniser's shadow lets the caller trigger results or errors on it.
        return shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
    }

    /** What the recogniser was last asked to listen for. */
    private static Intent listening() {
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        // Null until a recogniser has been created.
        return recognizer == null ? null : shadowOf(recognizer).getLastRecognizerIntent();
    }

    private static void say(Activity screen, String phrase) {
        Bundle results = new Bundle();
        // One candidate phrase in the RESULTS_RECOGNITION list.
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(phrase)));
        holdToTalk(screen).triggerOnResults(results);
    }

    /** Waits until the screen shows the text; the chat is read to its end, as a user scrolls it. */
    private static boolean shows(Activity screen, String text) {
        RecyclerView chat = screen.findViewById(R.id.rv_yuyin);
        // Each poll scrolls to the last item so that new messages get bound. A screen without the
        // chat list only has its texts checked.
        if (!AppRun.idleUntil(() -> {
            if (chat != null && chat.getAdapter().getItemCount() > 0) {
                chat.scrollToPosition(chat.getAdapter().getItemCount() - 1);
            }
            return AppRun.texts(screen).contains(text);
        }, 15000)) {
            // On timeout the failure lists every text the screen showed.
            throw new AssertionError("no \"" + text + "\" in " + AppRun.texts(screen));
        }
        return true;
    }

    @Test
    public void spokenPhraseGivesOrderCardsAndMoreResults() {
        YuYinActivity assistant = openAssistant();
        say(assistant, "查一下王小明的快递");
        assertTrue(shows(assistant, "查看更多结果"));
        assertTrue(assistant.findViewById(R.id.tvOrderSender).isShown());
        AppRun.tap(assistant.findViewById(R.id.show_more));
        FragmentContainerActivity more = AppRun.follow(assistant, FragmentContainerActivity.class, 5000);
        assertTrue(shows(more, "更多结果"));
        assertTrue(shows(more, "江苏省-无锡市-新吴区 长江路21号创新大厦5楼"));
    }

    @Test
    public void orderCardAcceptsTheOrder() {
        YuYinActivity assistant = openAssistant();
        say(assistant, "查询待接单的订单");
        assertTrue(shows(assistant, "接单"));
        // The first tvAccept in the assistant's views is the order card's accept button.
        AppRun.tap(assistant.findViewById(R.id.tvAccept));
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        AppRun.tap(confirm.getActionButton(DialogAction.POSITIVE));
        assertTrue(AppRun.idleUntil(() -> ShadowToast.showedToast("接单成功"), 5000));
    }

    @Test
    public void dictatedAddressComesBackToThePlaceSearch() {
        // The place search needs the geocoder to resolve the dictated street, so one place is fed
        // first.
        AddressesTest.FedGeocoder.feed("江苏省", "无锡市", "新吴区", "长江路21号", 31.49, 120.36);
        MainActivity main = AppRun.login();
        AppRun.tap(main.findViewById(R.id.tv_drawer_address));
        AddressBookActivity book = AppRun.follow(main, AddressBookActivity.class, 5000);
        AppRun.tap(book.findViewById(R.id.btn_add_address));
        AddressEditActivity edit = AppRun.follow(book, AddressEditActivity.class, 5000);
        AppRun.tap(edit.findViewById(R.id.tv_edit_detail));
        SearchAddressActivity search = AppRun.follow(edit, SearchAddressActivity.class, 5000);
        AppRun.tap(search.findViewById(R.id.ivVoice));
        // The request intent is peeked at, not removed, and kept for receiveResult below.
        Intent asked = shadowOf(search).peekNextStartedActivityForResult().intent;
        YuYinAddressActivity dictate = AppRun.follow(search, YuYinAddressActivity.class, 5000);
        say(dictate, "长江路 21号");
        assertTrue(AppRun.idleUntil(dictate::isFinishing, 5000));
        shadowOf(search).receiveResult(asked, shadowOf(dictate).getResultCode(), shadowOf(dictate).getResultIntent());
        // The query keeps the spoken spacing, while the list shows the place as the geocoder has
        // it.
        assertEquals("长江路 21号", ((SearchView) search.findViewById(R.id.etSearchView)).getQuery().toString());
        assertTrue(shows(search, "长江路21号"));
    }

    @Test
    public void aSentenceHeardInPiecesIsTakenWhole() {
        YuYinActivity assistant = openAssistant();
        sayInPieces(assistant, "查一下王小明", "的快递");
        assertTrue(shows(assistant, "查看更多结果"));
        YuYinAddressActivity dictate = Robolectric.buildActivity(YuYinAddressActivity.class).setup().get();
        sayInPieces(dictate, "长江路", "21号");
        // The pieces come back joined without a space, under the String class name key.
        assertEquals("长江路21号", shadowOf(dictate).getResultIntent().getStringExtra(String.class.getName()));
    }

    /** The recogniser's answer as its SDK streams a longer sentence: numbered pieces, the last one marked. */
    private static void sayInPieces(Activity screen, String... pieces) {
        holdToTalk(screen);
        // Reads the screen's private mRecognizerListener field by reflection, so the test depends
        // on that field name.
        RecognizerListener listener = ReflectionHelpers.getField(screen, "mRecognizerListener");
        for (int i = 0; i < pieces.length; i++) {
            boolean last = i == pieces.length - 1;
            // sn numbers the pieces from 1 and ls marks the last one, so two pieces give sn 1, ls
            // false, then sn 2, ls true. The second argument repeats the last flag.
            listener.onResult(new RecognizerResult("{\"sn\":" + (i + 1) + ",\"ls\":" + last
                    + ",\"ws\":[{\"cw\":[{\"w\":\"" + pieces[i] + "\"}]}]}"), last);
        }
    }

    @Test
    public void phrasesWithoutAnOrderGetTheAssistantsReply() {
        YuYinActivity assistant = openAssistant();
        say(assistant, "今天天气怎么样");
        assertTrue(shows(assistant, "你说的“今天天气怎么样”我还听不懂，可以说订单号、手机号、姓名或“待接单”“待打印”等来查询订单"));
        say(assistant, "查一下手机号13911112222的快递");
        // A phone number with no orders gives the no-result reply instead of the help text.
        assertTrue(shows(assistant, "没有找到相关信息"));
    }

    @Test
    public void recogniserErrorsAskToSayItAgainOrTellTheCause() {
        YuYinActivity assistant = openAssistant();
        // ERROR_NO_MATCH adds a say-again message to the chat, while ERROR_NETWORK is shown as a
        // toast.
        holdToTalk(assistant).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        assertTrue(shows(assistant, "请再说一遍"));
        assertTrue(AppRun.texts(assistant).contains("没听清"));
        holdToTalk(assistant).triggerOnError(SpeechRecognizer.ERROR_NETWORK);
        assertTrue(AppRun.idleUntil(() -> ShadowToast.showedToast("网络错误，请检查网络连接"), 5000));
    }

    @Test
    public void orderScreensErrorReachesTheAssistant() {
        YuYinActivity assistant = openAssistant();
        say(assistant, "查一下王小明的快递");
        assertTrue(shows(assistant, "查看更多结果"));
        View card = assistant.findViewById(R.id.tvState);
        // Walks up from the state view to the direct child of the RecyclerView, so the tap lands
        // on the whole card.
        while (!(card.getParent() instanceof RecyclerView)) {
            card = (View) card.getParent();
        }
        // Stopping the backend before the tap makes the detail screen's load fail.
        server.stop();
        AppRun.tap(card);
        Intent asked = shadowOf(assistant).peekNextStartedActivityForResult().intent;
        OrderDetailActivity detail = AppRun.follow(assistant, OrderDetailActivity.class, 5000);
        // The detail screen finishes with the Throwable stored under its class name.
        assertTrue(AppRun.idleUntil(detail::isFinishing, 10000));
        Intent result = shadowOf(detail).getResultIntent();
        String error = ((Throwable) result.getSerializableExtra(Throwable.class.getName())).getMessage();
        int before = ShadowToast.shownToastCount();
        shadowOf(assistant).receiveResult(asked, shadowOf(detail).getResultCode(), result);
        // Exactly one new toast, carrying that error's message, and the assistant stays open.
        assertEquals(before + 1, ShadowToast.shownToastCount());
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        assertFalse(assistant.isFinishing());
    }
}
