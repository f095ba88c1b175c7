/*
 * Checks the global personal screen, which shows sales figures for a chosen location and period
 * (MTD, QTY or FYTD) and one row per brand. The tests stub three endpoints: the location list, the
 * location totals and the brand rows. They then re-derive every displayed figure with the same
 * arithmetic and formatting: percent done, remaining gap, forecast and trend. Each figure is
 * compared with the text and colour on screen. The fields day, monthDays and now capture the clock
 * once per test instance, and both the forecasts and daysSince are computed from them. One test
 * shifts the default time zone to land on the 1st of a month, and another reorders replies with a
 * wrapping dispatcher.
 */
package com.velviza;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.velviza.activity.GlobalPersonal;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class GlobalPersonalTest extends AppTestBase {
    /**
     * Colour expected for non-negative trends on QTY and FYTD brand rows, while MTD rows and the
     * header figures use the app's green resource.
     */
    private static final int DARK_GREEN = Color.parseColor("#145a32");
    private final Calendar now = Calendar.getInstance();
    /**
     * The day of the month and the length of this month, read when the test instance is made; MTD
     * forecasts divide by day - 1.
     */
    private final int day = now.get(Calendar.DAY_OF_MONTH), monthDays = now.getActualMaximum(Calendar.DAY_OF_MONTH);
    private GlobalPersonal screen;
    /**
     * Read from resources after the activity exists, because it needs the screen's Resources.
     */
    private int green;

    /**
     * Wraps JSON rows in a Success reply; with no arguments it yields an empty detail array.
     */
    static String ok(String... rows) {
        return "{\"status\":\"Success\",\"message\":\"ok\",\"detail\":[" + String.join(",", rows) + "]}";
    }

    /**
     * One totals row. lasty_year_sale is the key the screen reads, so it is kept as it stands.
     */
    static String total(String option, String target, String done, String lastYear) {
        return "{\"target_id\":\"3\",\"target_option\":\"" + option + "\",\"target_location\":\"Harbour\",\"lasty_year_sale\":\""
                + lastYear + "\",\"done\":\"" + done + "\",\"targets\":\"" + target + "\"}";
    }

    /**
     * One brand row; type carries the amount done for that brand.
     */
    static String brand(String option, String target, String type, String lastYear) {
        return "{\"target_id\":\"9\",\"target_option\":\"" + option + "\",\"location\":\"Harbour\",\"brands\":\"Aurora\",\"lasty_year_sale\":\""
                + lastYear + "\",\"less_value\":\"\",\"trend_vs\":\"\",\"brand_image\":\"http://localhost:1/a.png\",\"targets\":\""
                + target + "\",\"type\":\"" + type + "\"}";
    }

    /**
     * Exactly three locations are stubbed, so that the opening test can check the screen starts on
     * the third one. Totals and brand replies must be queued before the activity is built, because
     * both are requested during setup.
     */
    private void open(String totals, String brands) throws Exception {
        loggedIn("7");
        reply("location_api", ok("{\"location\":\"North\"}", "{\"location\":\"South\"}", "{\"location\":\"Harbour\"}"));
        reply("location_data", totals);
        reply("global_brand_data", brands);
        screen = Robolectric.buildActivity(GlobalPersonal.class).setup().get();
        green = screen.getResources().getColor(R.color.green);
        settle();
    }

    private void click(int id) throws Exception {
        screen.findViewById(id).performClick();
        settle();
    }

    private TextView view(int id) { return screen.findViewById(id); }

    /**
     * Creates and binds a fresh view holder for position i straight from the adapter. Any row can
     * be read this way without depending on the RecyclerView having laid it out.
     */
    private View row(int i) {
        RecyclerView.Adapter adapter = ((RecyclerView) screen.findViewById(R.id.card_recycler_view)).getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder((RecyclerView) screen.findViewById(R.id.card_recycler_view), 0);
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    private static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

    /** The app's rule for showing a figure: whole values without decimals, others with two. */
    static String fmt(double v) {
        // Whole values lose their decimals and others keep two: 50000 gives "50,000" and 749.5
        // gives "749.50".
        return v % 1 == 0 ? new DecimalFormat("#,###,###").format(v) : new DecimalFormat("#,##0.00").format(v);
    }

    /** Whole days from 1 (month) of this year, or of last year when that is still ahead, to today. */
    private float daysSince(int month) {
        Calendar start = Calendar.getInstance(), today = Calendar.getInstance();
        start.clear();
        // Steps back a year when the month is still ahead. On 10 March with month = JULY, the
        // start is 1 July of last year, and that gives 252 days in a non-leap year.
        start.set(now.get(Calendar.YEAR) - (now.get(Calendar.MONTH) < month ? 1 : 0), month, 1);
        today.clear();
        today.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), day);
        // Both calendars were cleared to midnight, so the integer division counts whole days.
        return (today.getTimeInMillis() - start.getTimeInMillis()) / (1000 * 60 * 60 * 24);
    }

    /**
     * The colour is red for any negative value; otherwise it is the colour passed in, so callers
     * pick the non-negative colour per figure.
     */
    private void assertFigure(TextView view, double value, String suffix, int nonNegative) {
        assertEquals(fmt(value) + suffix, view.getText().toString());
        assertEquals(value >= 0 ? nonNegative : Color.RED, view.getCurrentTextColor());
    }

    @Test
    public void theThirdLocationOpensWithItsMtdTotalsAndBrandRowsAndAnotherLocationReloadsThem() throws Exception {
        // Target 50000 and done 12500 should give a gap of 37,500 and 25% done. The brand row's
        // gap is 20000 - 5000 = 15,000.
        open(ok(total("MTD", "50000", "12500", "20000")), ok(brand("MTD", "20000", "5000", "4000")));

        Spinner spinner = screen.findViewById(R.id.country_Name);
        assertEquals(3, spinner.getCount());
        assertEquals("Harbour", spinner.getSelectedItem());
        // Both requests carry the third location and the default MTD option.
        assertEquals(Map.of("target_location", "Harbour", "target_option", "MTD"), sent("location_data"));
        assertEquals(Map.of("target_option", "MTD", "location", "Harbour"), sent("global_brand_data"));
        assertEquals("50,000", view(R.id.et_target).getText().toString());
        assertEquals("12,500", view(R.id.et_done).getText().toString());
        assertEquals("37,500", view(R.id.et_lessvalue).getText().toString());
        assertEquals("20,000", view(R.id.et_lastyear).getText().toString());
        assertEquals("25%", view(R.id.btn_value).getText().toString());
        View row = row(0);
        assertEquals("MTD", text(row, R.id.btn_brand_type1));
        assertEquals("20,000 5,000 4,000 15,000", text(row, R.id.btn_target2) + " " + text(row, R.id.btn_type2) + " "
                + text(row, R.id.btn_lastvalue2) + " " + text(row, R.id.btn_lessvalue2));

        // Choosing another location must resend both requests with that location.
        spinner.setSelection(1);
        settle();
        assertEquals("North", sent("location_data").get("target_location"));
        assertEquals("North", sent("global_brand_data").get("location"));
    }

    /** On a German device too: the month names that pick the quarter must not depend on the language. */
    @Test
    @Config(qualifiers = "de")
    public void periodsShowPercentForecastAndTrendWithTheirColoursAndNaWhenInfinite() throws Exception {
        open(ok(total("MTD", "40000", "10000", "1000")), ok(brand("MTD", "1", "1", "1")));
        // The MTD forecast scales done up to the whole month. On day 11 of a 30-day month it is
        // 10000 * 30 / 10 = 30000, and the trend against last year's 1000 is 2900%. On day 1 the
        // divisor is zero, the result is infinite, and "NA" is shown.
        float mtd = (10000f * monthDays) / (day - 1);
        assertFigure(view(R.id.btn_value), 25, "%", green);
        assertEquals(day == 1 ? "NA" : fmt(mtd), view(R.id.btn_forcast).getText().toString());
        if (day > 1) assertFigure(view(R.id.btn_trand), ((mtd - 1000f) * 100) / 1000f, "%", green);

        // Negative done: -900 / 3000 gives -30%, which assertFigure expects in red even though
        // green is passed.
        reply("location_data", ok(total("QTY", "3000", "-900", "500")));
        click(R.id.btn_quarterly);
        assertEquals("QTY", sent("location_data").get("target_option"));
        assertEquals("QTY", sent("global_brand_data").get("target_option"));
        // Integer division by 3 gives the quarter's first month, so May (4) becomes April (3). The
        // forecast is done * 91.5 over the days since that month began.
        double qty = (-900f * 91.5) / daysSince(now.get(Calendar.MONTH) / 3 * 3);
        assertFigure(view(R.id.btn_value), -30, "%", green);
        // The QTY forecast is compared with the whole-number pattern, so its fraction is rounded
        // away instead of going through fmt.
        assertEquals(new DecimalFormat("#,###,###").format(qty), view(R.id.btn_forcast).getText().toString());
        assertFigure(view(R.id.btn_trand), ((qty - 500) * 100) / 500, "%", green);

        reply("location_data", ok(total("FYTD", "5000", "1234.5", "100000")));
        click(R.id.btn_fytd);
        // The financial year starts in July. Done is divided by the days since 1 July in float,
        // then widened and scaled to 365.5 days.
        double fytd = (double) (1234.5f / daysSince(Calendar.JULY)) * 365.5;
        // 1234.5 * 100 / 5000 = 24.69, so this figure shows two decimals.
        assertFigure(view(R.id.btn_value), 1234.5f * 100 / 5000f, "%", green);
        assertEquals(fmt(fytd), view(R.id.btn_forcast).getText().toString());
        assertFigure(view(R.id.btn_trand), ((fytd - 100000) * 100) / 100000, "%", green);

        // Last year's sale of 0 makes the trend divide by zero, so it must show "NA" in red.
        reply("location_data", ok(total("MTD", "40000", "10000", "0")));
        click(R.id.btn_mfd);
        assertEquals("NA", view(R.id.btn_trand).getText().toString());
        assertEquals(Color.RED, view(R.id.btn_trand).getCurrentTextColor());
    }

    @Test
    @Config(qualifiers = "de")
    public void brandRowsShowTheGapAndTheForecastAndTrendOfTheirOption() throws Exception {
        // Three brand rows, one per option, so that each row's option picks its own forecast and
        // trend arithmetic.
        open(ok(total("MTD", "1", "1", "1")), ok(brand("MTD", "1000", "250.5", "500"), brand("QTY", "900", "300", "100000"),
                brand("FYTD", "5000", "1000", "10")));

        View mtdRow = row(0), qtyRow = row(1), fytdRow = row(2);
        // 1000 - 250.5 = 749.5, a fractional gap with two decimals.
        assertEquals(fmt(749.5), text(mtdRow, R.id.btn_lessvalue2));
        float mtd = 250.5f * monthDays / (day - 1);
        assertEquals(fmt(mtd), text(mtdRow, R.id.btn_forcast_brand));
        assertFigure(mtdRow.findViewById(R.id.btn_trend2), (mtd - 500f) * 100 / 500f, "%", green);

        // 900 - 300 = 600 is whole, so it has no decimals.
        assertEquals("600", text(qtyRow, R.id.btn_lessvalue2));
        double qty = 300.0 * 91.5 / daysSince(now.get(Calendar.MONTH) / 3 * 3);
        assertEquals(fmt(qty), text(qtyRow, R.id.btn_forcast_brand));
        // Unlike the MTD row, QTY and FYTD brand trends use DARK_GREEN when not negative.
        assertFigure(qtyRow.findViewById(R.id.btn_trend2), (qty - 100000) * 100 / 100000, "%", DARK_GREEN);

        // 5000 - 1000 = 4000, shown as "4,000".
        assertEquals(fmt(4000), text(fytdRow, R.id.btn_lessvalue2));
        double fytd = (double) (1000f / daysSince(Calendar.JULY)) * 365.5;
        assertEquals(fmt(fytd), text(fytdRow, R.id.btn_forcast_brand));
        assertFigure(fytdRow.findViewById(R.id.btn_trend2), (fytd - 10) * 100 / 10, "%", DARK_GREEN);
    }

    @Test
    public void withFewerThanThreeLocationsTheSpinnerStartsOnTheFirst() throws Exception {
        loggedIn("7");
        reply("location_api", ok("{\"location\":\"North\"}", "{\"location\":\"South\"}"));
        screen = Robolectric.buildActivity(GlobalPersonal.class).setup().get();
        settle();
        Spinner spinner = screen.findViewById(R.id.country_Name);
        assertEquals(2, spinner.getCount());
        // With fewer than three locations the first entry is selected and its totals are
        // requested.
        assertEquals("North", spinner.getSelectedItem());
        assertEquals("North", sent("location_data").get("target_location"));
    }

    /** The brand request sent before a location is chosen answers only once the chosen location's is sent. */
    @Test
    public void aLateReplyToTheBrandRequestWithoutLocationAddsNoRows() throws Exception {
        // Wraps the existing dispatcher so the stubbed replies still come from it, and only
        // changes when they are sent.
        Dispatcher replies = server.getDispatcher();
        CountDownLatch chosen = new CountDownLatch(1);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // Reads a clone of the body so that the recorded request keeps its own body for
                // later checks.
                String body = request.getBody().clone().readUtf8();
                // The brand request sent without a location is held back, for up to five seconds,
                // until the request for the chosen location arrives. Its reply therefore lands
                // last.
                if (body.equals("target_option=MTD")) chosen.await(5, TimeUnit.SECONDS);
                if (body.equals("target_option=MTD&location=Harbour")) chosen.countDown();
                return replies.dispatch(request);
            }
        });
        open(ok(total("MTD", "1", "1", "1")), ok(brand("MTD", "20000", "5000", "4000")));
        settle();
        // Exactly one row means the late reply without a location added nothing to the list.
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.card_recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void fractionalTargetAndLastYearSaleShowWithTwoDecimals() throws Exception {
        open(ok(total("FYTD", "5000.5", "1000", "99999.5")), ok());
        // 5000.5 - 1000 = 4000.5, so the target, gap and last-year figures all take the
        // two-decimal pattern.
        assertEquals("5,000.50 4,000.50 99,999.50", view(R.id.et_target).getText() + " " + view(R.id.et_lessvalue).getText()
                + " " + view(R.id.et_lastyear).getText());
    }

    /** A time zone sets the clock to the nearest 1st of a month: no day of a period begun that day is complete. */
    @Test
    public void onTheFirstDayOfAMonthQuarterOrYearForecastAndTrendShowNa() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // Moves to the nearest 1st of a month in UTC: forward from after the 15th, otherwise back
        // to this month's 1st. The hour is set to noon so the date does not cross midnight.
        Calendar first = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        if (first.get(Calendar.DAY_OF_MONTH) > 15) first.add(Calendar.MONTH, 1);
        first.set(Calendar.DAY_OF_MONTH, 1);
        first.set(Calendar.HOUR_OF_DAY, 12);
        // A zone whose raw offset is that distance makes local time read the chosen 1st. At most
        // about 16 days, or 1,382,400,000 ms, this still fits in an int.
        TimeZone.setDefault(new SimpleTimeZone((int) (first.getTimeInMillis() - System.currentTimeMillis()), "First"));
        try {
            open(ok(), ok());
            String[] options = {"MTD", "QTY", "FYTD"};
            int[] buttons = {R.id.btn_mfd, R.id.btn_quarterly, R.id.btn_fytd};
            int month = first.get(Calendar.MONTH);
            // MTD begins on every 1st. QTY begins only in January, April, July and October, and
            // FYTD only in July. Periods not beginning today are skipped.
            boolean[] starts = {true, month % 3 == 0, month == Calendar.JULY};
            for (int i = 0; i < 3; i++) {
                if (!starts[i]) continue;
                reply("location_data", ok(total(options[i], "1", "0", "1")));
                reply("global_brand_data", ok(brand(options[i], "1", "1", "1")));
                click(buttons[i]);
                View row = row(0);
                assertEquals(options[i], "NA NA NA NA", view(R.id.btn_forcast).getText() + " " + view(R.id.btn_trand).getText() + " "
                        + text(row, R.id.btn_forcast_brand) + " " + text(row, R.id.btn_trend2));
            }
        } finally {
            // Restores the real zone even when an assertion fails, so later tests see the true
            // clock.
            TimeZone.setDefault(zone);
        }
    }
}
