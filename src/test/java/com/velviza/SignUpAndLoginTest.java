/*
 * Robolectric tests of the entry flow: FirstScreen leads to Login or SelectCountry, SelectCountry
 * leads to Register, Register leads to Login, and Login leads to Dashboard, whose buttons open the
 * app's other screens. The static helpers look up views by their resource name at run time, so the
 * tests name views as strings. started pops the next queued intent and returns its class name, or
 * null when there is none. open pops that intent and builds the named activity from it, so the
 * next screen gets the same extras. Every canned reply is registered before the click that sends
 * its request.
 */
package com.velviza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velviza.activity.AdfScreen;
import com.velviza.activity.Area_Personal;
import com.velviza.activity.DailySalesAndInsentive;
import com.velviza.activity.Dashboard;
import com.velviza.activity.GlobalPersonal;
import com.velviza.activity.HeroesScreen;
import com.velviza.activity.Login;
import com.velviza.activity.ReportScreen;
import com.velviza.activity.Settings;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignUpAndLoginTest extends AppTestBase {

    /** The screen the activity started last, opened as the system would open it. */
    static Activity open(Activity from) throws Exception {
        // Requires that from has started an activity: with nothing queued, next is null and this
        // line throws. asSubclass rejects a component that is not an Activity.
        Intent next = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
    }

    /**
     * Each call consumes one queued intent, so an assertion sees only what was started since the
     * previous call.
     */
    static String started(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    static void click(Activity a, String id) {
        a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName())).performClick();
    }

    static void type(Activity a, String id, String text) {
        ((EditText) a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()))).setText(text);
    }

    static SharedPreferences prefs(String file) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    /**
     * Converts sp to pixels with the app's own display metrics, because TextView.getTextSize
     * reports pixels.
     */
    private static float sp(int size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                RuntimeEnvironment.getApplication().getResources().getDisplayMetrics());
    }

    /** Asserts that only row n shows its tick and the larger label. */
    private static void onlyMarked(Activity a, int n) {
        // Rows 1 to 13 are checked by their numbered ids. For onlyMarked(a, 3), row 3 must show
        // img_tick3 at 22sp, and rows 1, 2 and 4 to 13 must hide their tick at 18sp; the text
        // sizes are compared within 0.01 px.
        for (int i = 1; i <= 13; i++) {
            int tick = a.getResources().getIdentifier("img_tick" + i, "id", a.getPackageName());
            int label = a.getResources().getIdentifier("txt_country" + i, "id", a.getPackageName());
            assertEquals("tick " + i, i == n ? View.VISIBLE : View.GONE, a.findViewById(tick).getVisibility());
            assertEquals("label " + i, sp(i == n ? 22 : 18), ((TextView) a.findViewById(label)).getTextSize(), 0.01);
        }
    }

    @Test
    public void firstScreenLeadsToLoginAndToSelectCountry() {
        Activity first = Robolectric.buildActivity(FirstScreen.class).setup().get();
        click(first, "btn_login");
        assertEquals(Login.class.getName(), started(first));
        click(first, "btn_register");
        assertEquals(SelectCountry.class.getName(), started(first));
    }

    @Test
    public void aTappedCountryIsStoredAndMarkedAndNextOpensRegister() {
        Activity select = Robolectric.buildActivity(SelectCountry.class).setup().get();
        click(select, "ll_country3");
        onlyMarked(select, 3);
        click(select, "ll_country13");
        // Tapping row 13 after row 3 unmarks row 3, so only one country is marked at a time.
        onlyMarked(select, 13);
        // The choice is written to the country_list preferences as soon as the row is tapped,
        // before Next is pressed; row 13 stores "saudi_arabia".
        assertEquals("saudi_arabia", prefs("country_list").getString("country", null));
        click(select, "btn_next");
        assertEquals(Register.class.getName(), started(select));
    }

    @Test
    public void nextWithoutCountryOrAfterBackToastsAndStays() {
        Activity select = Robolectric.buildActivity(SelectCountry.class).setup().get();
        click(select, "btn_next");
        assertEquals("Please Select Country", ShadowToast.getTextOfLatestToast());
        assertNull(started(select));

        click(select, "ll_country5");
        // The back key is sent as a DOWN and an UP event, so the activity gets a complete key
        // press.
        select.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        select.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // After back, the stored country is expected to be the empty string rather than absent;
        // with no key, the null default would be returned instead.
        assertEquals("", prefs("country_list").getString("country", null));
        Activity again = Robolectric.buildActivity(SelectCountry.class).setup().get();
        // The earlier toast is cleared, so the next assertion reads only a toast raised by the
        // fresh screen, which treats the stored empty value as no choice.
        ShadowToast.reset();
        click(again, "btn_next");
        assertEquals("Please Select Country", ShadowToast.getTextOfLatestToast());
        assertNull(started(again));
    }

    @Test
    public void registerSendsTheFieldsWithTheChosenCountryAndOpensLogin() throws Exception {
        reply("userregister", "{\"status\":\"Success\",\"message\":\"Registration successful\",\"detail\":[]}");
        Activity select = Robolectric.buildActivity(SelectCountry.class).setup().get();
        // Row 7 is sent as country "india" in the register request, so Register takes the country
        // from the SelectCountry choice, not from a field of its own.
        click(select, "ll_country7");
        click(select, "btn_next");
        Activity register = open(select);
        type(register, "et_email", "new@shop.ae");
        type(register, "et_address", "Gate 4");
        type(register, "et_password", "s3cret");
        type(register, "et_phonenumber", "+97150123");
        click(register, "btn_register");
        settle();
        assertEquals(Map.of("email", "new@shop.ae", "address", "Gate 4", "country", "india",
                "password", "s3cret", "phonenumber", "+97150123"), sent("userregister"));
        assertEquals("Registration successful", ShadowToast.getTextOfLatestToast());
        assertEquals(Login.class.getName(), started(register));
    }

    @Test
    public void loginStoresTheUserAndOpensDashboard() throws Exception {
        // The user_id stored after login comes from the first entry of the reply's detail array,
        // "42".
        reply("login_api", "{\"status\":\"Success\",\"message\":\"Login successful\",\"detail\":[{\"user_id\":\"42\"}]}");
        Activity first = Robolectric.buildActivity(FirstScreen.class).setup().get();
        click(first, "btn_login");
        Activity login = open(first);
        type(login, "et_email", "demo@example.com");
        type(login, "et_password", "demo123");
        click(login, "btn_login");
        settle();
        assertEquals(Map.of("email", "demo@example.com", "password", "demo123"), sent("login_api"));
        // The typed email and password are stored along with the user_id.
        assertEquals("demo@example.com", prefs("user_details").getString("email", null));
        assertEquals("demo123", prefs("user_details").getString("password", null));
        assertEquals("42", prefs("user_details").getString("user_id", null));
        assertEquals(Dashboard.class.getName(), started(login));
    }

    @Test
    public void refusedRegisterOrLoginShowsTheServersMessageAndGoesNowhere() throws Exception {
        reply("userregister", "{\"status\":\"Failure\",\"message\":\"This email is already registered\",\"detail\":[]}");
        reply("login_api", "{\"status\":\"Failure\",\"message\":\"Wrong password\",\"detail\":[]}");
        // Only the email is typed, yet the server's message is expected, so Register sends the
        // request without refusing the empty fields on the device.
        Activity register = Robolectric.buildActivity(Register.class).setup().get();
        type(register, "et_email", "demo@example.com");
        click(register, "btn_register");
        settle();
        assertEquals("This email is already registered", ShadowToast.getTextOfLatestToast());
        assertNull(started(register));

        Activity login = Robolectric.buildActivity(Login.class).setup().get();
        type(login, "et_email", "demo@example.com");
        type(login, "et_password", "wrong");
        click(login, "btn_login");
        settle();
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        // A refused login writes nothing at all to user_details, not even an empty value.
        assertEquals(0, prefs("user_details").getAll().size());
        assertNull(started(login));
    }

    @Test
    public void eachDashboardControlOpensItsScreen() {
        Activity dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        // Each row pairs a button's id name with the activity it must start. The id is the
        // assertion message, so a failure names the control.
        Object[][] controls = {{"btn_global", GlobalPersonal.class}, {"btn_area", Area_Personal.class},
                {"btn_daily", DailySalesAndInsentive.class}, {"btn_report", ReportScreen.class},
                {"btn_settings", Settings.class}, {"btn_loyalty", Loyalty.class},
                {"btn_adf", AdfScreen.class}, {"btn_heroes", HeroesScreen.class}};
        for (Object[] control : controls) {
            click(dashboard, (String) control[0]);
            // Because started consumes the intent, each pass checks only the activity started by
            // its own click.
            assertEquals((String) control[0], ((Class<?>) control[1]).getName(), started(dashboard));
        }
    }
}
