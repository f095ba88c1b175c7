/*
 * Tests the DailySalesAndInsentive screen: the @Before method logs user 7 in and answers each
 * endpoint with two locations, three brands, two insentives, an empty history and "Saved" for each
 * save. Tests open the screen, type quantities and values into the brand list (getBrand) or the
 * insentive list (getInsentive), tap Next, Save, Update or a calendar date, then compare the
 * posted form fields, joined by of(), and the totals shown. The sale tab offers Next when the
 * history reply holds no saved log and Update when it holds one.
 */
package com.velviza;

import static org.junit.Assert.assertEquals;

import android.app.DatePickerDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velviza.activity.DailySalesAndInsentive;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DailySalesAndInsentiveTest extends AppTestBase {

    /**
     * An empty id and an empty detail list make up the history reply for a date with no saved log;
     * with it the screen shows Next, not Update.
     */
    private static final String NO_HISTORY = "{\"status\":\"Success\",\"message\":\"none\",\"id\":\"\",\"date\":\"\",\"total_qty\":\"0\",\"total_value\":\"0\",\"detail\":[]}";
    /**
     * yyyy-MM-dd here, the form this screen posts dates in, and the full month name for the month
     * fields.
     */
    private final String today = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
    private final String month = new SimpleDateFormat("MMMM").format(Calendar.getInstance().getTime());
    private DailySalesAndInsentive screen;

    @Before
    public void replies() {
        loggedIn("7");
        // Terminal 1 comes first, so it is the location of every first request.
        reply("location_api", "{\"status\":\"Success\",\"message\":\"ok\",\"detail\":[{\"location\":\"Terminal 1\"},{\"location\":\"Terminal 2\"}]}");
        reply("sale_insentive_logs_brands", "{\"status\":\"Success\",\"message\":\"ok\",\"detail\":["
                + "{\"id\":\"11\",\"name\":\"Aurora\"},{\"id\":\"12\",\"name\":\"Cedarline\"},{\"id\":\"13\",\"name\":\"Marlow\"}]}");
        // The first insentive comes with totals 4 and 200, which the tab shows pre-filled; the
        // second has empty totals.
        reply("sale_insentive_logs_insentives", "{\"status\":\"Success\",\"message\":\"ok\",\"detail\":["
                + "{\"id\":\"1\",\"insentive\":\"Gift Set\",\"total_qty\":\"4\",\"total_value\":\"200\"},"
                + "{\"id\":\"2\",\"insentive\":\"Sign-up\",\"total_qty\":\"\",\"total_value\":\"\"}]}");
        reply("daily_target_sales_log_data_view", NO_HISTORY);
        // All three saving endpoints answer success, so a test can tap Next, Save and Update in
        // any order.
        for (String saving : new String[]{"daily_sale_log_data", "daily_sale_log_data_insentives", "daily_target_sales_log_data_view_update"})
            reply(saving, "{\"status\":\"Success\",\"message\":\"Saved\"}");
    }

    private void open() throws InterruptedException {
        screen = Robolectric.buildActivity(DailySalesAndInsentive.class).setup().get();
        settle();
    }

    /**
     * Measures and lays the list out at 1080 by 1920 before looking up the holder: without a
     * layout pass findViewHolderForAdapterPosition finds no holder, and this size keeps every row
     * of these short lists on screen.
     */
    private View row(int list, int i) {
        RecyclerView rv = screen.findViewById(list);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * Each field is found through its own row() call, which lays the list out again before the
     * lookup.
     */
    private void type(int list, int i, String qty, String value) {
        ((EditText) row(list, i).findViewById(R.id.et_qty)).setText(qty);
        ((EditText) row(list, i).findViewById(R.id.et_value)).setText(value);
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private void click(int id) throws InterruptedException {
        screen.findViewById(id).performClick();
        settle();
    }

    /**
     * Joins the fields with "|"; String.valueOf turns a missing key into "null", so a field that
     * was not sent shows in the compared text.
     */
    private static String of(Map<String, String> fields, String... keys) {
        return Arrays.stream(keys).map(k -> String.valueOf(fields.get(k))).collect(Collectors.joining("|"));
    }

    @Test
    public void saleLogNextSendsTheRowsAndTotalsThenShowsTheInsentiveTab() throws Exception {
        open();
        Map<String, String> asked = sent("daily_target_sales_log_data_view");
        // The first history request uses the first location, shift EARLY, user 7 and today's date.
        assertEquals("Terminal 1|EARLY|7|" + today, of(asked, "location", "shift", "user_id", "date"));
        // Brand rows start with an empty quantity.
        assertEquals("Aurora|", ((Button) row(R.id.getBrand, 0).findViewById(R.id.btn_name)).getText() + "|"
                + ((EditText) row(R.id.getBrand, 0).findViewById(R.id.et_qty)).getText());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_next).getVisibility());
        type(R.id.getBrand, 0, "3", "150");
        // Row 1 gets a quantity but no value; row 2 is left empty.
        type(R.id.getBrand, 1, "2", "");
        click(R.id.btn_next);

        Map<String, String> saved = sent("daily_sale_log_data");
        assertEquals("7|EARLY|Sale|Terminal 1|" + today + "|" + month, of(saved, "user_id", "shift", "log_type", "location", "sale_insentive_datee", "month"));
        // Worked case: blanks are sent as 0, giving qty [3, 2, 0] and value [150, 0, 0], yet the
        // totals are 3 and 150, so row 1, lacking a value, counts in neither total.
        assertEquals("[11, 12, 13]|[3, 2, 0]|[150, 0, 0]|3|150", of(saved, "brands_id", "qty", "brand_value", "total_qty", "total_value"));
        assertEquals("3|150", text(R.id.btn_btn_totalqty) + "|" + text(R.id.btn_totalvalue));
        // After Next the sale section is hidden and the insentive section shown.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_salelog).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_insentivelog).getVisibility());
    }

    @Test
    public void insentiveLogShowsTheServersTotalsAndSaveSendsTheEdits() throws Exception {
        open();
        click(R.id.btn_insentivelog);
        Map<String, String> asked = sent("sale_insentive_logs_insentives");
        // The insentive list is asked for by location, date, user and month.
        assertEquals("Terminal 1|" + today + "|7|" + month, of(asked, "location", "date", "user_id", "month"));
        View first = row(R.id.getInsentive, 0);
        assertEquals("Gift Set|4|200", ((Button) first.findViewById(R.id.btn_name)).getText() + "|"
                + ((EditText) first.findViewById(R.id.et_qty)).getText() + "|" + ((EditText) first.findViewById(R.id.et_value)).getText());
        // Only the second row is typed; the first keeps the server's 4 and 200.
        type(R.id.getInsentive, 1, "1", "50");
        click(R.id.btn_save);

        Map<String, String> saved = sent("daily_sale_log_data_insentives");
        assertEquals("7|Insentive|Terminal 1|" + today + "|" + month, of(saved, "user_id", "log_type", "location", "date_insentive", "month"));
        // Both rows now have both fields, so the totals are 4 + 1 = 5 and 200 + 50 = 250.
        assertEquals("[1, 2]|[4, 1]|[200, 50]|5|250", of(saved, "insentive_id", "qty", "value", "total_qty", "total_value"));
    }

    @Test
    public void rowsWithoutBothFieldsAddNothingToTheTotalsOnEverySave() throws Exception {
        open();
        type(R.id.getBrand, 0, "3", "150");
        click(R.id.btn_next);
        click(R.id.btn_salelog);
        // A second Next on the same day, now with row 0 lacking a value.
        type(R.id.getBrand, 0, "3", "");
        click(R.id.btn_next);
        Map<String, String> saved = sent("daily_sale_log_data");
        // Totals are worked out afresh from the rows at each Next, not added to the first save's 3
        // and 150: no row holds both fields, so both are 0.
        assertEquals("[3, 0, 0]|[0, 0, 0]|0|0", of(saved, "qty", "brand_value", "total_qty", "total_value"));
        assertEquals("0|0", text(R.id.btn_btn_totalqty) + "|" + text(R.id.btn_totalvalue));

        // Insentive row 0 loses its pre-filled quantity and row 1 gets no value, so 1 and 200 are
        // sent but neither row counts and both totals are 0.
        type(R.id.getInsentive, 0, "", "200");
        type(R.id.getInsentive, 1, "1", "");
        click(R.id.btn_save);
        saved = sent("daily_sale_log_data_insentives");
        assertEquals("[0, 1]|[200, 0]|0|0", of(saved, "qty", "value", "total_qty", "total_value"));
    }

    @Test
    public void historyShowsUpdateWhichSendsTheHistoryIdAndShowsTheUpdatedTotals() throws Exception {
        // A history with id 41 and two rows turns the sale tab into the edit view: Update shown,
        // Next hidden and the totals 5 and 250 taken from the reply.
        reply("daily_target_sales_log_data_view", "{\"status\":\"Success\",\"message\":\"found\",\"id\":\"41\",\"date\":\"" + today
                + "\",\"total_qty\":\"5\",\"total_value\":\"250\",\"detail\":[{\"name\":\"Aurora\",\"qty\":\"5\",\"value\":\"250\"},"
                + "{\"name\":\"Cedarline\",\"qty\":\"0\",\"value\":\"0\"}]}");
        open();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_update).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.btn_next).getVisibility());
        assertEquals("5|250", text(R.id.btn_btn_totalqty) + "|" + text(R.id.btn_totalvalue));
        assertEquals("Cedarline", ((Button) row(R.id.getBrand, 1).findViewById(R.id.btn_name)).getText().toString());
        // Edits the second history row to 2 and 120.
        type(R.id.getBrand, 1, "2", "120");
        click(R.id.btn_update);

        Map<String, String> updated = sent("daily_target_sales_log_data_view_update");
        assertEquals("41|EARLY|7|Sale", of(updated, "id", "shift", "user_id", "log_type"));
        // Update posts the history id and totals of 5 + 2 = 7 and 250 + 120 = 370 under the
        // total_updated_ names, and the shown totals follow.
        assertEquals("[5, 2]|[250, 120]|7|370", of(updated, "qty", "brand_value", "total_updated_qty", "total_updated_value"));
        assertEquals("7|370", text(R.id.btn_btn_totalqty) + "|" + text(R.id.btn_totalvalue));
        // The edit view is built from the history rows, so the brand list is not requested.
        assertEquals(0, count("sale_insentive_logs_brands"));
    }

    /**
     * Opens the calendar through img_calender, sets the date and presses the positive button as a
     * user would; the dialog is returned so its limits can be read.
     */
    private DatePickerDialog pick(int y, int m, int d) {
        screen.findViewById(R.id.img_calender).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(y, m, d);
        dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        return dialog;
    }

    @Test
    public void calendarEndsAtTheMonthsLastDayAndReloadsTheShownTabForThePickedDate() throws Exception {
        open();
        type(R.id.getBrand, 0, "3", "150");
        click(R.id.btn_next);
        int histories = count("daily_target_sales_log_data_view");
        Calendar now = Calendar.getInstance();
        // In January the previous year is used, so 9 February is not after the dialog's maximum
        // date.
        int year = now.get(Calendar.YEAR) - (now.get(Calendar.MONTH) == Calendar.JANUARY ? 1 : 0);
        DatePickerDialog dialog = pick(year, Calendar.FEBRUARY, 9);
        settle();
        Calendar last = Calendar.getInstance();
        // The maximum date is the last day of the current month at midnight.
        last.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.getActualMaximum(Calendar.DAY_OF_MONTH), 0, 0, 0);
        last.set(Calendar.MILLISECOND, 0);
        assertEquals(last.getTimeInMillis(), dialog.getDatePicker().getMaxDate());
        // Picking a date while the insentive tab shows reloads only that tab: the insentive
        // request carries the picked date and its month name, and no history request is added.
        Map<String, String> asked = sent("sale_insentive_logs_insentives");
        assertEquals(year + "-02-09|February", of(asked, "date", "month"));
        assertEquals(histories, count("daily_target_sales_log_data_view"));

        click(R.id.btn_salelog);
        // Back on the sale tab, a date a year earlier reloads the history for that date.
        pick(year - 1, Calendar.FEBRUARY, 10);
        settle();
        assertEquals((year - 1) + "-02-10", sent("daily_target_sales_log_data_view").get("date"));
        type(R.id.getBrand, 0, "1", "50");
        click(R.id.btn_next);
        // Next then posts the picked date and its year rather than today's.
        assertEquals((year - 1) + "-02-10|" + (year - 1), of(sent("daily_sale_log_data"), "sale_insentive_datee", "years"));
    }
}
