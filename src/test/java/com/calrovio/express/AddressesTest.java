/*
 * Runs the address features end to end under Robolectric. These cover the book and manager, adding
 * and editing with paste parsing and region picking, place and city search, and the order and
 * sender location screens. FedGeocoder replaces the platform Geocoder, so each test decides what
 * lookups return. Lists are searched through row, which advances the paused main looper until the
 * wanted text appears in the shown RecyclerView. Screens that return results are chained by hand:
 * each request intent is captured before following, and results are fed back with receiveResult,
 * innermost screen first.
 */
package com.calrovio.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.calrovio.express.ui.activity.AddressBookActivity;
import com.calrovio.express.ui.activity.AddressEditActivity;
import com.calrovio.express.ui.activity.AddressEditListActivity;
import com.calrovio.express.ui.activity.FragmentContainerActivity;
import com.calrovio.express.ui.activity.MainActivity;
import com.calrovio.express.ui.activity.OrderNeedStep1Activity;
import com.calrovio.express.ui.activity.SearchAddressActivity;
import com.calrovio.express.ui.activity.SearchCenterActivity;
import com.calrovio.express.ui.activity.address.CitySelectActivity;
import com.calrovio.express.ui.activity.address.SearchCityAddressActivity;
import com.calrovio.express.ui.activity.location.OrderLocationActivity;
import com.calrovio.express.ui.activity.location.SendExpressLocationActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Address book, manage, add and edit, find a place, pick a city, order and sender location. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AddressesTest.FedGeocoder.class)
public class AddressesTest {
    @Before
    public void setUp() throws Exception {
        AppRun.backend();
        AppRun.grantDevice();
        // The shadow's fields are static and outlive each test, so they are reset here. Otherwise
        // places fed by one test would answer the next test's lookups.
        FedGeocoder.places.clear();
        FedGeocoder.misses = 0;
    }

    /**
     * The platform geocoder (Robolectric's answers nothing unless fed per instance, and the app makes its
     * own instances): it answers every lookup with the places the test feeds it.
     */
    @Implements(Geocoder.class)
    public static class FedGeocoder {
        /**
         * Every lookup answers with these places in feed order. Each answer is a copy, so a caller
         * cannot change what later lookups see.
         */
        static final List<Address> places = new ArrayList<>();
        /** This many name lookups answer nothing before the fed places are answered. */
        static int misses;

        @Implementation
        protected static boolean isPresent() {
            // Reports a geocoder as present, so code that checks isPresent goes on to geocode.
            return true;
        }

        @Implementation
        protected void getFromLocationName(String name, int max, Geocoder.GeocodeListener listener) {
            // misses counts down once per name lookup. With misses = 1, the first call sees 1 > 0,
            // leaves 0 and answers empty; the second sees 0 > 0 as false and answers the fed
            // places. The name and max are ignored.
            listener.onGeocode(misses-- > 0 ? new ArrayList<>() : new ArrayList<>(places));
        }

        @Implementation
        protected void getFromLocation(double lat, double lng, int max, Geocoder.GeocodeListener listener) {
            // Reverse lookups ignore the coordinates and max, apply no misses, and answer every
            // fed place.
            listener.onGeocode(new ArrayList<>(places));
        }

        /**
         * Fills the province, city and district fields and uses the street as both thoroughfare
         * and feature name. The parts are also joined into a single address line with no
         * separators.
         */
        static void feed(String province, String city, String district, String street, double lat, double lng) {
            Address a = new Address(Locale.CHINA);
            a.setAdminArea(province);
            a.setLocality(city);
            a.setSubLocality(district);
            a.setThoroughfare(street);
            a.setFeatureName(street);
            a.setAddressLine(0, province + city + district + street);
            a.setLatitude(lat);
            a.setLongitude(lng);
            places.add(a);
        }
    }

    private static AddressBookActivity openBook() {
        MainActivity main = AppRun.login();
        AppRun.tap(main.findViewById(R.id.tv_drawer_address));
        return AppRun.follow(main, AddressBookActivity.class, 5000);
    }

    private static AddressEditActivity openAdd() {
        AddressBookActivity book = openBook();
        AppRun.tap(book.findViewById(R.id.btn_add_address));
        return AppRun.follow(book, AddressEditActivity.class, 5000);
    }

    /** The filled list on screen: in a pager, the list of its current page (the pages beside it are kept too). */
    private static RecyclerView shownList(View view) {
        // Only a shown list that has rows counts, so hidden or empty lists are passed over and the
        // search goes deeper.
        if (view instanceof RecyclerView && view.isShown() && ((RecyclerView) view).getChildCount() > 0) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            // The test takes pager pages to sit side by side at multiples of the pager width, and
            // it searches only the child at currentItem × width. For example, current item 1 on a
            // 1080 px pager searches only the child whose left edge is at 1080.
            if (view instanceof ViewPager && child.getLeft() != ((ViewPager) view).getCurrentItem() * view.getWidth()) {
                continue;
            }
            RecyclerView found = shownList(child);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Waits (the clock moving, as pages scroll and lists fill) until the screen lists the text; returns its row. */
    private static View row(Activity activity, String text) {
        return row(activity.getWindow().getDecorView(), text);
    }

    private static View row(View screen, String text) {
        // The deadline is measured in wall-clock time. idleFor instead advances the main looper's
        // paused clock, so each pass runs 100 ms of posted work and lets scrolling and loading
        // progress.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            RecyclerView list = shownList(screen);
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                List<String> texts = new ArrayList<>();
                collect(list.getChildAt(i), texts);
                // A row matches when any TextView inside it holds exactly the text; a partial
                // match does not count.
                if (texts.contains(text)) {
                    return list.getChildAt(i);
                }
            }
            SystemClock.sleep(20);
        }
        // Fails the test when about 5 s of real time pass with no matching row.
        throw new AssertionError("no row " + text);
    }

    private static void collect(View view, List<String> out) {
        // Texts are gathered in pre-order, the view's own text before its children's.
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** A finger tap on the row (lists that watch touches rather than clicks). */
    private static void touch(View row) {
        // The row must be a direct child of its RecyclerView. Its left, top and size are then in
        // the list's coordinates, so x and y are the row's centre there.
        RecyclerView list = (RecyclerView) row.getParent();
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, form a tap rather than a drag.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppRun.idleUntil(() -> true, 0);
    }

    /** Picks province, city and district in the edit screen's region picker. */
    private static void pickArea(AddressEditActivity edit, String... names) {
        AppRun.tap(edit.findViewById(R.id.et_edit_area));
        // The picker is taken to be the latest dialog shown after the area field is tapped.
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (String name : names) {
            ListView list = findList(dialog.getWindow().getDecorView());
            int at = 0;
            // Scans by name, which relies on the picker adapter's getItem returning the name
            // String. A name that is not listed runs past the end and fails with the list's index
            // error.
            while (!name.equals(list.getAdapter().getItem(at))) {
                at++;
            }
            // The item click runs the picker's pick for this level, which loads the next level
            // into the same list before the next name is looked up.
            list.performItemClick(null, at, at);
        }
        // After the last level the pick is complete, so the dialog must be gone.
        assertFalse(dialog.isShowing());
    }

    private static ListView findList(View view) {
        // Searches depth-first and returns the first ListView it reaches.
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static boolean toastShows(String text) {
        // Waits up to 5 s, for toasts that appear only after background work.
        return AppRun.idleUntil(() -> ShadowToast.showedToast(text), 5000);
    }

    @Test
    public void addedAddressIsListedInTheBook() {
        // The pasted place is fed to the geocoder so that saving can find its coordinates.
        FedGeocoder.feed("江苏省", "无锡市", "新吴区", "长江路8号", 31.49, 120.36);
        AddressBookActivity book = openBook();
        AppRun.tap(book.findViewById(R.id.btn_add_address));
        AddressEditActivity edit = AppRun.follow(book, AddressEditActivity.class, 5000);
        type(edit, R.id.et_auto_address, "赵六，13912345678，江苏省无锡市新吴区长江路8号");
        // The parse button splits the pasted text into name, phone and address before the address
        // type is chosen.
        AppRun.tap(edit.findViewById(R.id.tv_address_input));
        AppRun.tap(edit.findViewById(R.id.rb_address_recceiver));
        AppRun.tap(edit.findViewById(R.id.btn_edit_save));
        // The edit screen finishes asynchronously after saving, so the test waits for it.
        assertTrue(AppRun.idleUntil(edit::isFinishing, 10000));
        assertTrue(ShadowToast.showedToast("地址添加成功"));
        View added = row(book, "赵六");
        // The book shows the area parts joined with no separator, then the detail, each followed
        // by a space.
        assertTrue(AppRun.texts(book).contains("江苏省无锡市新吴区 长江路8号 "));
        // The receiver type chosen above appears as the row's type label.
        assertEquals("收", ((TextView) added.findViewById(R.id.tvType)).getText().toString());
    }

    @Test
    public void manageEditsThenDeletesAnAddress() {
        FedGeocoder.feed("北京市", "北京市", "朝阳区", "建国路1号", 39.91, 116.46);
        AddressBookActivity book = openBook();
        AddressEditListActivity manage = openManager(book);
        // Opens an existing address; its saved detail comes back in the detail field.
        AddressEditActivity edit = edit(manage, "孙强");
        assertEquals("建国路1号", ((TextView) edit.findViewById(R.id.et_edit_detail)).getText().toString());
        type(edit, R.id.et_edit_name, "孙强强");
        AppRun.tap(edit.findViewById(R.id.btn_edit_save));
        assertTrue(AppRun.idleUntil(edit::isFinishing, 10000));
        assertTrue(ShadowToast.showedToast("地址修改成功"));
        // The renamed row has to be found under its new name before it can be deleted.
        AppRun.tap(row(manage, "孙强强").findViewById(R.id.tvDelete));
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The delete goes through only once the confirm dialog's positive button is pressed.
        AppRun.tap(confirm.getActionButton(DialogAction.POSITIVE));
        assertTrue(AppRun.idleUntil(() -> !AppRun.texts(manage).contains("孙强强"), 5000));
        // Extra idling gives the book, still running beneath the manager, time to catch up before
        // it is checked.
        AppRun.idleUntil(() -> false, 500);
        assertFalse(AppRun.texts(book).contains("孙强强"));
    }

    /** A saved detail keeps one space before the (hidden, empty) door however often it is saved. */
    @Test
    public void savingAgainAddsNoSpaceToTheDetail() {
        FedGeocoder.feed("北京市", "北京市", "朝阳区", "建国路1号", 39.91, 116.46);
        AddressEditListActivity manage = openManager(openBook());
        // Saves twice in a row with no changes; the detail must still end with exactly one space,
        // not two.
        for (int save = 0; save < 2; save++) {
            AddressEditActivity edit = edit(manage, "孙强");
            AppRun.tap(edit.findViewById(R.id.btn_edit_save));
            assertTrue(AppRun.idleUntil(edit::isFinishing, 10000));
        }
        assertEquals("建国路1号 ", ((TextView) edit(manage, "孙强").findViewById(R.id.et_edit_detail)).getText().toString());
    }

    /** Picking an area keeps what was typed; a place with a new area is geocoded again, not saved at its old point. */
    @Test
    public void newAreaKeepsTheTypedFieldsAndIsGeocodedAgain() {
        FedGeocoder.feed("北京市", "北京市", "朝阳区", "建国路1号", 39.91, 116.46);
        AddressEditListActivity manage = openManager(openBook());
        AddressEditActivity edit = edit(manage, "孙强");
        type(edit, R.id.et_edit_name, "孙强强");
        AppRun.tap(edit.findViewById(R.id.btn_edit_save));
        assertTrue(AppRun.idleUntil(edit::isFinishing, 10000));
        // Cleared rather than added to, so lookups answer only the new district and its
        // coordinates.
        FedGeocoder.places.clear();
        FedGeocoder.feed("北京市", "北京市", "海淀区", "建国路1号", 39.98, 116.31);
        edit = edit(manage, "孙强强");
        type(edit, R.id.et_edit_name, "孙强二");
        pickArea(edit, "北京市", "北京市", "海淀区");
        assertEquals("孙强二", ((TextView) edit.findViewById(R.id.et_edit_name)).getText().toString());
        AppRun.tap(edit.findViewById(R.id.btn_edit_save));
        assertTrue(AppRun.idleUntil(edit::isFinishing, 10000));
        // The manager passes the stored address to the edit screen in its intent, which exposes
        // what was saved.
        com.calrovio.express.model.Address saved = (com.calrovio.express.model.Address) edit(manage, "孙强二").getIntent()
                .getSerializableExtra(com.calrovio.express.model.Address.class.getName());
        // 39.98 is the new district's latitude; 39.91 would mean the old point was kept.
        assertEquals("39.98", saved.getLat());
    }

    /** The address manager, from the book's title button. */
    private static AddressEditListActivity openManager(AddressBookActivity book) {
        AppRun.tap(book.findViewById(R.id.tvTitleRight));
        return AppRun.follow(book, AddressEditListActivity.class, 5000);
    }

    private static AddressEditActivity edit(AddressEditListActivity manage, String name) {
        AppRun.tap(row(manage, name).findViewById(R.id.tvEdit));
        return AppRun.follow(manage, AddressEditActivity.class, 5000);
    }

    @Test
    public void stepOnePicksItsReceiverFromTheBook() {
        OrderNeedStep1Activity step1 = openStepOne();
        AppRun.tap(step1.findViewById(R.id.viewPickReceiver));
        // Captured before following, because the request must later be answered by hand through
        // receiveResult.
        Intent asked = shadowOf(step1).peekNextStartedActivityForResult().intent;
        AddressBookActivity book = AppRun.follow(step1, AddressBookActivity.class, 5000);
        // In picking mode, tapping a row returns that address and finishes the book instead of
        // opening it.
        AppRun.tap(row(book, "吴敏"));
        assertTrue(book.isFinishing());
        // Robolectric does not pass results between activities, so the book's result is delivered
        // to step one here.
        shadowOf(step1).receiveResult(asked, shadowOf(book).getResultCode(), shadowOf(book).getResultIntent());
        assertTrue(AppRun.texts(step1).contains("吴敏"));
        // Step one shows the area parts joined by hyphens, then the detail.
        assertTrue(AppRun.texts(step1).contains("浙江省-杭州市-西湖区 文三路9号"));
    }

    private static OrderNeedStep1Activity openStepOne() {
        MainActivity main = AppRun.login();
        AppRun.tap(main.findViewById(R.id.viewSubmit));
        return AppRun.follow(main, OrderNeedStep1Activity.class, 5000);
    }

    @Test
    public void bookSearchPicksForStepOne() {
        OrderNeedStep1Activity step1 = openStepOne();
        AppRun.tap(step1.findViewById(R.id.viewPickReceiver));
        Intent asked = shadowOf(step1).peekNextStartedActivityForResult().intent;
        AddressBookActivity book = AppRun.follow(step1, AddressBookActivity.class, 5000);
        AppRun.tap(book.findViewById(R.id.viewSearch));
        // A second request, from the book to search. It is answered first, because results travel
        // from the innermost screen outward.
        Intent searching = shadowOf(book).peekNextStartedActivityForResult().intent;
        SearchCenterActivity search = AppRun.follow(book, SearchCenterActivity.class, 5000);
        ((SearchView) search.findViewById(R.id.etSearchView)).setQuery("孙强", true);
        AppRun.tap(row(search, "北京市北京市朝阳区 建国路1号"));
        shadowOf(book).receiveResult(searching, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertTrue(book.isFinishing());
        shadowOf(step1).receiveResult(asked, shadowOf(book).getResultCode(), shadowOf(book).getResultIntent());
        assertTrue(AppRun.texts(step1).contains("北京市-北京市-朝阳区 建国路1号"));
    }

    @Test
    public void addressAddedWhilePickingGoesToStepOne() {
        FedGeocoder.feed("江苏省", "苏州市", "姑苏区", "人民路9号", 31.30, 120.62);
        OrderNeedStep1Activity step1 = openStepOne();
        AppRun.tap(step1.findViewById(R.id.viewPickReceiver));
        Intent asked = shadowOf(step1).peekNextStartedActivityForResult().intent;
        AddressBookActivity book = AppRun.follow(step1, AddressBookActivity.class, 5000);
        AppRun.tap(book.findViewById(R.id.btn_add_address));
        Intent adding = shadowOf(book).peekNextStartedActivityForResult().intent;
        AddressEditActivity edit = AppRun.follow(book, AddressEditActivity.class, 5000);
        // When the book is opened for picking, the save button carries a save-and-use label and
        // its result is passed on to step one.
        assertEquals("保存并使用", ((TextView) edit.findViewById(R.id.btn_edit_save)).getText().toString());
        type(edit, R.id.et_auto_address, "钱七，13912345679，江苏省苏州市姑苏区人民路9号");
        AppRun.tap(edit.findViewById(R.id.tv_address_input));
        AppRun.tap(edit.findViewById(R.id.btn_edit_save));
        assertTrue(AppRun.idleUntil(edit::isFinishing, 10000));
        shadowOf(book).receiveResult(adding, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertTrue(book.isFinishing());
        shadowOf(step1).receiveResult(asked, shadowOf(book).getResultCode(), shadowOf(book).getResultIntent());
        assertTrue(AppRun.texts(step1).contains("钱七"));
        // Only the start is compared, since more text may follow the detail.
        assertTrue(AppRun.texts(step1).stream().anyMatch(t -> t.startsWith("江苏省-苏州市-姑苏区 人民路9号")));
    }

    @Test
    public void foundPlaceFillsTheNewAddress() {
        FedGeocoder.feed("江苏省", "无锡市", "新吴区", "长江路21号", 31.49, 120.36);
        AddressEditActivity edit = openAdd();
        pickArea(edit, "江苏省", "无锡市", "新吴区");
        AppRun.tap(edit.findViewById(R.id.tv_edit_detail));
        SearchAddressActivity search = AppRun.follow(edit, SearchAddressActivity.class, 5000);
        // The search screen starts on the city that was just picked.
        assertEquals("无锡市", ((TextView) search.findViewById(R.id.tvCity)).getText().toString());
        ((SearchView) search.findViewById(R.id.etSearchView)).setQuery("长江路", false);
        // These result rows react to touch events, not clicks, so touch is used instead of tap.
        touch(row(search, "长江路21号"));
        assertTrue(AppRun.idleUntil(search::isFinishing, 5000));
        // Takes the recorded request so its result can be delivered back to the edit screen.
        Intent asked = shadowOf(edit).getNextStartedActivityForResult().intent;
        shadowOf(edit).receiveResult(asked, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals("长江路21号", ((TextView) edit.findViewById(R.id.tv_edit_detail)).getText().toString());
        // The area field keeps the picked region, joined by hyphens.
        assertEquals("江苏省-无锡市-新吴区", ((TextView) edit.findViewById(R.id.et_edit_area)).getText().toString());
    }

    @Test
    public void myLocationReturnsTheDevicesFix() {
        FedGeocoder.feed("江苏省", "无锡市", "新吴区", "长江路21号", 31.49, 120.36);
        AddressEditActivity edit = openAdd();
        AppRun.tap(edit.findViewById(R.id.tv_edit_detail));
        SearchAddressActivity search = AppRun.follow(edit, SearchAddressActivity.class, 5000);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.49);
        fix.setLongitude(120.36);
        fix.setTime(System.currentTimeMillis());
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The fix is fed through the shadow LocationManager, so listeners registered with it
        // receive this position.
        shadowOf(locations).simulateLocation(fix);
        AppRun.tap(search.findViewById(R.id.magic_id));
        assertTrue(AppRun.idleUntil(search::isFinishing, 5000));
        com.calrovio.express.model.Location place = (com.calrovio.express.model.Location) shadowOf(search).getResultIntent()
                .getSerializableExtra(com.calrovio.express.model.Location.class.getName());
        assertEquals("江苏省-无锡市-新吴区", place.getAreaName());
        // The area name comes from the reverse lookup of the fed place. The latitude is the device
        // fix, compared within 1e-6.
        assertEquals(31.49, place.getLatitude(), 1e-6);
    }

    @Test
    public void citySearchNarrowsTheListAndPicksTheCity() {
        AddressEditActivity edit = openAdd();
        AppRun.tap(edit.findViewById(R.id.tv_edit_detail));
        SearchAddressActivity search = AppRun.follow(edit, SearchAddressActivity.class, 5000);
        AppRun.tap(search.findViewById(R.id.tvCity));
        CitySelectActivity cities = AppRun.follow(search, CitySelectActivity.class, 5000);
        row(cities, "上海市");
        AppRun.tap(cities.findViewById(R.id.searchEditLayout));
        SearchCityAddressActivity find = AppRun.follow(cities, SearchCityAddressActivity.class, 5000);
        // Idles for a second before and after typing, giving the screen time to load and to react
        // to the text.
        AppRun.idleUntil(() -> false, 1000);
        type(find, R.id.showHistoryEdit, "wu");
        AppRun.idleUntil(() -> false, 1000);
        AppRun.tap(row(find, "无锡市"));
        // The filtered list must no longer contain other cities.
        assertFalse(AppRun.texts(find).contains("杭州市"));
        assertTrue(find.isFinishing());
        // Results chain back from the city search to the city list, and then from the city list to
        // the place search.
        shadowOf(cities).receiveResult(shadowOf(cities).getNextStartedActivityForResult().intent,
                shadowOf(find).getResultCode(), shadowOf(find).getResultIntent());
        assertTrue(cities.isFinishing());
        shadowOf(search).receiveResult(shadowOf(search).getNextStartedActivityForResult().intent,
                shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        assertEquals("无锡市", ((TextView) search.findViewById(R.id.tvCity)).getText().toString());
    }

    private static OrderLocationActivity openOrderLocation() {
        MainActivity main = AppRun.login();
        AppRun.tap(main.findViewById(R.id.viewAccept));
        FragmentContainerActivity list = AppRun.follow(main, FragmentContainerActivity.class, 5000);
        // Opens an order's location screen from the address on its row in the order list.
        AppRun.tap(row(list, "王小明").findViewById(R.id.tvOrderAddress));
        return AppRun.follow(list, OrderLocationActivity.class, 5000);
    }

    @Test
    public void orderLocationNavigatesWithTheInstalledMapApp() {
        FedGeocoder.feed("江苏省", "无锡市", "新吴区", "长江路21号", 31.49, 120.36);
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        // Installing the package into the shadow PackageManager makes the app see a map app as
        // present.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(amap);
        OrderLocationActivity location = openOrderLocation();
        assertTrue(AppRun.texts(location).contains("江苏省-无锡市-新吴区 长江路21号创新大厦5楼"));
        View navigate = location.findViewById(R.id.navigationBtn);
        // Waits until navigation is enabled before tapping it.
        assertTrue(AppRun.idleUntil(navigate::isEnabled, 5000));
        AppRun.tap(navigate);
        Intent started = shadowOf(location).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", started.getPackage());
        // The intent must target the installed package and carry the fed coordinates. The data
        // string serves as the failure message.
        assertTrue(started.getDataString(), started.getDataString().contains("lat=31.49&lon=120.36"));
    }

    /** A sender address the geocoder cannot place is found by its district search, and navigation goes there. */
    @Test
    public void orderLocationFoundByDistrictSearchNavigates() {
        FedGeocoder.feed("江苏省", "无锡市", "新吴区", "长江路21号", 31.49, 120.36);
        // The first name lookup answers nothing, so the screen must find the place another way and
        // still navigate to the fed point.
        FedGeocoder.misses = 1;
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(amap);
        OrderLocationActivity location = openOrderLocation();
        View navigate = location.findViewById(R.id.navigationBtn);
        assertTrue(AppRun.idleUntil(navigate::isEnabled, 5000));
        AppRun.tap(navigate);
        Intent started = shadowOf(location).getNextStartedActivity();
        assertTrue(started != null && started.getDataString().contains("lat=31.49&lon=120.36"));
    }

    @Test
    public void orderLocationWithoutMapAppSaysWhatToInstall() {
        FedGeocoder.feed("江苏省", "无锡市", "新吴区", "长江路21号", 31.49, 120.36);
        OrderLocationActivity location = openOrderLocation();
        View navigate = location.findViewById(R.id.navigationBtn);
        assertTrue(AppRun.idleUntil(navigate::isEnabled, 5000));
        AppRun.tap(navigate);
        // With no map package installed, nothing is started and a hint dialog is shown instead.
        assertNull(shadowOf(location).getNextStartedActivity());
        MaterialDialog hint = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("你的设备需要安装百度，腾讯或高德地图app后才能使用", hint.getContentView().getText().toString());
    }

    @Test
    public void senderLocationShowsTheSenderAndNearbyPlaces() {
        FedGeocoder.feed("江苏省", "无锡市", "新吴区", "长江路21号", 31.49, 120.36);
        OrderNeedStep1Activity step1 = openStepOne();
        AppRun.tap(step1.findViewById(R.id.viewPickSender));
        Intent asked = shadowOf(step1).peekNextStartedActivityForResult().intent;
        AddressBookActivity book = AppRun.follow(step1, AddressBookActivity.class, 5000);
        AppRun.tap(row(book, "王小明"));
        shadowOf(step1).receiveResult(asked, shadowOf(book).getResultCode(), shadowOf(book).getResultIntent());
        AppRun.tap(step1.findViewById(R.id.tv_sender_place));
        SendExpressLocationActivity location = AppRun.follow(step1, SendExpressLocationActivity.class, 5000);
        assertTrue(AppRun.texts(location).contains("江苏省-无锡市-新吴区"));
        assertTrue(AppRun.texts(location).contains("长江路21号创新大厦5楼"));
        AppRun.idleUntil(() -> false, 1100);
        // A second place is fed so that the reverse lookup after the drag lists it alongside the
        // first.
        FedGeocoder.feed("江苏省", "无锡市", "新吴区", "长江路25号", 31.491, 120.361);
        // The dialog shown before the drag is kept, so the test can tell when a new one opens.
        Dialog before = ShadowDialog.getLatestDialog();
        View map = location.findViewById(R.id.map);
        long t = SystemClock.uptimeMillis();
        // Drags the map 60 px right and 40 px down, as a down, a move and an up.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 160, 140, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 160, 140, 0));
        assertTrue(AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() != before, 5000));
        // Rows are searched in the new dialog's own window, because it is not part of the
        // activity's view tree.
        AppRun.tap(row(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "长江路25号"));
        assertTrue(AppRun.texts(location).contains("无锡市新吴区"));
        assertTrue(AppRun.texts(location).contains("长江路25号"));
        AppRun.tap(location.findViewById(R.id.navigationBtn));
        // No map package is installed in this test, so navigation leaves a dialog showing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void pasteParsingFillsNameAndPhoneOrRejectsTheFormat() {
        AddressEditActivity edit = openAdd();
        // A space separates name and phone and a newline starts the address; a landline with its
        // area code is accepted as the phone.
        type(edit, R.id.et_auto_address, "张三 0510-85201234\n江苏省无锡市新吴区长江路21号");
        AppRun.tap(edit.findViewById(R.id.tv_address_input));
        assertEquals("张三", ((TextView) edit.findViewById(R.id.et_edit_name)).getText().toString());
        assertEquals("0510-85201234", ((TextView) edit.findViewById(R.id.et_edit_mobile)).getText().toString());
        assertEquals("长江路21号", ((TextView) edit.findViewById(R.id.tv_edit_detail)).getText().toString());
        // This text is rejected, and the fields filled earlier keep their values.
        type(edit, R.id.et_auto_address, "李四 13912345678 新吴区无锡市长江路");
        AppRun.tap(edit.findViewById(R.id.tv_address_input));
        assertEquals("请按照正确的格式填写您要录入的信息", ShadowToast.getTextOfLatestToast());
        assertEquals("张三", ((TextView) edit.findViewById(R.id.et_edit_name)).getText().toString());
    }

    @Test
    public void savingChecksTypeRequiredFieldsAndPhoneFormat() {
        AddressEditActivity edit = openAdd();
        View save = edit.findViewById(R.id.btn_edit_save);
        // Each save shows the first failing check, in the order type, name, area, detail, phone.
        // The 7-digit phone is typed early, yet it is reported last because its check comes after
        // the others.
        AppRun.tap(save);
        assertEquals("请选择地址类型", ShadowToast.getTextOfLatestToast());
        AppRun.tap(edit.findViewById(R.id.rb_address_sender));
        AppRun.tap(save);
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.et_edit_name, "王五");
        type(edit, R.id.et_edit_mobile, "1391234");
        AppRun.tap(save);
        assertEquals("请填写所在区域", ShadowToast.getTextOfLatestToast());
        // Picking the region fills the area, so the next failure is the missing detail.
        pickArea(edit, "北京市", "北京市", "海淀区");
        AppRun.tap(save);
        assertEquals("请填写详细地址", ShadowToast.getTextOfLatestToast());
        // Filling only the door passes the detail check, which leaves the phone as the last
        // failure.
        type(edit, R.id.et_edit_place_door, "3号楼");
        AppRun.tap(save);
        assertEquals("请填写正确的联系方式", ShadowToast.getTextOfLatestToast());
        // A failed check keeps the screen open.
        assertFalse(edit.isFinishing());
    }

    @Test
    public void placeTheGeocoderCannotFindIsNotSaved() {
        // No place is fed, so every name lookup answers an empty list.
        AddressEditActivity edit = openAdd();
        type(edit, R.id.et_auto_address, "赵六，13912345678，江苏省无锡市新吴区无名路");
        AppRun.tap(edit.findViewById(R.id.tv_address_input));
        AppRun.tap(edit.findViewById(R.id.rb_address_sender));
        AppRun.tap(edit.findViewById(R.id.btn_edit_save));
        assertTrue(toastShows("地理位置获取不到，请重新填写"));
        assertFalse(edit.isFinishing());
    }

    @Test
    public void labelPhotoReportsThatNoOcrServiceAnswered() {
        AddressEditActivity edit = openAdd();
        AppRun.tap(edit.findViewById(R.id.tv_ocr));
        // With no OCR token, the photo action stops with a toast and starts no activity.
        assertTrue(toastShows("token还未成功获取"));
        assertNull(shadowOf(edit).getNextStartedActivity());
    }
}
