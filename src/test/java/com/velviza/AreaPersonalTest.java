/*
 * Drives the Area_Personal screen against the local server: open() logs user 7 in, offers two
 * locations and starts the screen, then each test taps a tab, reads the form fields the screen
 * posted through sent() and compares the figures it shows. The target tab loads month totals and
 * brand rows, the insentive tab a name, quantity and value list, the sale tab year figures. The
 * checks cover percentages, remaining amounts, per-day amounts, colours, the "00" placeholders and
 * the failure toasts. Expected per-day figures depend on the run date through daysLeft.
 */
package com.velviza;

import static com.velviza.GlobalPersonalTest.fmt;
import static com.velviza.GlobalPersonalTest.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.velviza.activity.Area_Personal;
import com.velviza.adapter.AreaBrandAdapter;
import com.velviza.model.AreaModel;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AreaPersonalTest extends AppTestBase {
    /**
     * One Calendar read when the test object is built, so today, month, year and daysLeft all come
     * from the same moment.
     */
    private final Calendar now = Calendar.getInstance();
    /**
     * Dates use dd/MM/yyyy and the full month name, the forms the screen posts. daysLeft counts
     * today too, so on day 10 of a 30-day month it is 30 - 9 = 21.
     */
    private final String today = new SimpleDateFormat("dd/MM/yyyy").format(now.getTime()),
            month = new SimpleDateFormat("MMMM").format(now.getTime()), year = String.valueOf(now.get(Calendar.YEAR));
    /** Days left in the month, today included. */
    private final int daysLeft = now.getActualMaximum(Calendar.DAY_OF_MONTH) - (now.get(Calendar.DAY_OF_MONTH) - 1);
    private Area_Personal screen;

    /**
     * JSON for one brand row. Its image URL is on the mock server, which answers it with 404 if
     * fetched because no reply is set for a.png.
     */
    private String brand(String target, String done) {
        return "{\"name\":\"Aurora\",\"target\":\"" + target + "\",\"mtd\":\"" + done + "\",\"image\":\"" + server.url("/a.png") + "\"}";
    }

    /**
     * Only location_api is answered here, so a tab whose endpoint a test has not answered gets a
     * 404. North, the first location, is the one the screen's first loads use.
     */
    private void open() throws Exception {
        loggedIn("7");
        reply("location_api", ok("{\"location\":\"North\"}", "{\"location\":\"South\"}"));
        screen = Robolectric.buildActivity(Area_Personal.class).setup().get();
        settle();
    }

    /**
     * Settles after the tap so the screen has handled the replies before the test reads it.
     */
    private void click(int id) throws Exception {
        screen.findViewById(id).performClick();
        settle();
    }

    private String text(int id) { return ((TextView) screen.findViewById(id)).getText().toString(); }

    private static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

    /**
     * Binds position i into a fresh holder from the list's adapter instead of laying the list out,
     * so the row holds what the adapter sets for that item.
     */
    private View row(int list, int i) {
        RecyclerView rv = screen.findViewById(list);
        RecyclerView.ViewHolder holder = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(holder, i);
        return holder.itemView;
    }

    @Test
    public void targetTabShowsTheMonthTotalsAndBrandRowsOfTheFirstLocation() throws Exception {
        // Worked case: target 2000 and done 500 give 500 / 2000 = 25% and 2000 - 500 = 1500 left,
        // shown grouped as 2,000 and 1,500.
        reply("personal_area_target_total_sum_shifts", ok("{\"taget\":\"2000\",\"done\":\"500\"}"));
        reply("ind_target_brand_sale_month_wise", ok(brand("600", "450")));
        open();

        // Map equality also proves no other field was posted, with the first location under
        // "location" here but under "target_location" for the brand rows.
        assertEquals(Map.of("type", "sale", "location", "North", "user_id", "7", "date", today, "months", month, "years", year),
                sent("personal_area_target_total_sum_shifts"));
        assertEquals(Map.of("months", month, "user_id", "7", "target_location", "North", "years", year),
                sent("ind_target_brand_sale_month_wise"));
        assertEquals("2,000 500 25% 1,500", text(R.id.btn_targetvalue) + " " + text(R.id.btn_done) + " "
                + text(R.id.btn_targetvs) + " " + text(R.id.btn_lesssvalueperday));
        // The remaining 1500 is spread over the days left, today included.
        assertEquals(fmt(1500f / daysLeft), text(R.id.btn_lessvalue));
        View row = row(R.id.recycler_view, 0);
        // The brand row: 600 - 450 = 150 left and 450 / 600 = 75%, with 150 spread over the days
        // left.
        assertEquals("600 450 150 75%", text(row, R.id.btn_brand_target) + " " + text(row, R.id.btn_brand_mtd) + " "
                + text(row, R.id.btn_area_lessvalue) + " " + text(row, R.id.btn_brand_trend));
        assertEquals(fmt(150f / daysLeft), text(row, R.id.btn_area_perday));
    }

    @Test
    public void insentiveTabListsNameQuantityAndValue() throws Exception {
        reply("daily_sale_log_data_show", ok("{\"name\":\"Gift Set\",\"qty\":\"3\",\"value\":\"150\"}",
                "{\"name\":\"Travel Exclusive\",\"qty\":\"2\",\"value\":\"300.5\"}"));
        open();
        click(R.id.btn_insentive);

        // The insentive tab posts type insentive with "month", not "months", and no year.
        assertEquals(Map.of("user_id", "7", "location", "North", "type", "insentive", "date", today, "month", month),
                sent("daily_sale_log_data_show"));
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.getInsentiveValue)).getAdapter().getItemCount());
        View row = row(R.id.getInsentiveValue, 1);
        assertEquals("Travel Exclusive 2 300.5", text(row, R.id.btn_name) + " " + text(row, R.id.btn_qty) + " " + text(row, R.id.btn_value));
    }

    @Test
    public void saleTabShowsTheYearAndANewLocationReloadsOnlyThatTab() throws Exception {
        reply("total_sale_ind_target_sum", ok("{\"target\":\"12000\",\"done\":\"3000\"}"));
        reply("total_sale_brand_target_sum", ok(brand("7200", "2400")));
        open();
        click(R.id.btn_sale);

        // The sale tab posts only the user, the location and the year.
        assertEquals(Map.of("user_id", "7", "target_location", "North", "years", year), sent("total_sale_ind_target_sum"));
        assertEquals(Map.of("user_id", "7", "target_location", "North", "years", year), sent("total_sale_brand_target_sum"));
        // 3000 / 12000 = 25%; the brand row's 2400 / 7200 shows two decimals as 33.33%.
        assertEquals("12,000 3,000 25%", text(R.id.txt_year_target) + " " + text(R.id.txt_year_done) + " " + text(R.id.txt_tagetandYearResult));
        View row = row(R.id.recycler_year, 0);
        assertEquals("7,200 2,400 33.33%", text(row, R.id.btn_target) + " " + text(row, R.id.btn_mysale) + " " + text(row, R.id.btn_trend));

        // Counts the month-total requests so far, so the location change can be shown not to
        // reload the target tab.
        int targetLoads = count("personal_area_target_total_sum_shifts");
        ((Spinner) screen.findViewById(R.id.country_Name)).setSelection(1);
        // Selection 1 is South; both sale endpoints are asked again for it.
        settle();
        assertEquals("South", sent("total_sale_ind_target_sum").get("target_location"));
        assertEquals("South", sent("total_sale_brand_target_sum").get("target_location"));
        assertEquals(targetLoads, count("personal_area_target_total_sum_shifts"));
    }

    @Test
    public void percentColourRemainingPerDayAndPlaceholders() throws Exception {
        // done -750 of 3000 gives -750 / 3000 = -25%, shown in red, and 3000 - (-750) = 3,750
        // left.
        reply("personal_area_target_total_sum_shifts", ok("{\"taget\":\"3000\",\"done\":\"-750\"}"));
        reply("ind_target_brand_sale_month_wise", ok(brand("300", "400.5")));
        open();
        int green = screen.getResources().getColor(R.color.green);
        assertEquals("-25% 3,750", text(R.id.btn_targetvs) + " " + text(R.id.btn_lesssvalueperday));
        assertEquals(Color.RED, ((TextView) screen.findViewById(R.id.btn_targetvs)).getCurrentTextColor());
        assertEquals(fmt(3750f / daysLeft), text(R.id.btn_lessvalue));
        View row = row(R.id.recycler_view, 0);
        // A brand done above its target: 300 - 400.5 = -100.50 left and 400.5 / 300 = 133.50%,
        // shown in green.
        assertEquals("-100.50 133.50%", text(row, R.id.btn_area_lessvalue) + " " + text(row, R.id.btn_brand_trend));
        assertEquals(fmt(-100.5f / daysLeft), text(row, R.id.btn_area_perday));
        assertEquals(green, ((TextView) row.findViewById(R.id.btn_brand_trend)).getCurrentTextColor());

        // 1 / 3 = 33.33% and 3 - 1 = 2 left; a positive percent below 100 is green too.
        reply("personal_area_target_total_sum_shifts", ok("{\"taget\":\"3\",\"done\":\"1\"}"));
        click(R.id.btn_target);
        assertEquals("33.33% 2", text(R.id.btn_targetvs) + " " + text(R.id.btn_lesssvalueperday));
        assertEquals(green, ((TextView) screen.findViewById(R.id.btn_targetvs)).getCurrentTextColor());

        // Empty figures put "00" in all five fields.
        reply("personal_area_target_total_sum_shifts", ok("{\"taget\":\"\",\"done\":\"\"}"));
        click(R.id.btn_target);
        assertEquals("00 00 00 00 00", text(R.id.btn_targetvalue) + " " + text(R.id.btn_done) + " " + text(R.id.btn_targetvs)
                + " " + text(R.id.btn_lesssvalueperday) + " " + text(R.id.btn_lessvalue));

        // Real figures are loaded first so the Failure reply that follows must replace them with
        // the placeholders as well as show its toast.
        reply("personal_area_target_total_sum_shifts", ok("{\"taget\":\"3000\",\"done\":\"750\"}"));
        click(R.id.btn_target);
        reply("personal_area_target_total_sum_shifts", "{\"status\":\"Failure\",\"message\":\"none\",\"detail\":[]}");
        click(R.id.btn_target);
        assertEquals("00 00 00 00 00", text(R.id.btn_targetvalue) + " " + text(R.id.btn_done) + " " + text(R.id.btn_targetvs)
                + " " + text(R.id.btn_lesssvalueperday) + " " + text(R.id.btn_lessvalue));
        assertEquals("Failure : No Record Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyOrNullFigureShowsTheErrorAndThePlaceholders() throws Exception {
        // Only done is empty, yet both fields show "00" and the toast carries the parse
        // exception's text.
        reply("personal_area_target_total_sum_shifts", ok("{\"taget\":\"2000\",\"done\":\"\"}"));
        open();
        assertEquals("00 00", text(R.id.btn_targetvalue) + " " + text(R.id.btn_done));
        assertEquals("java.lang.NumberFormatException: empty String", ShadowToast.getTextOfLatestToast());

        // A null done on the sale tab gives the placeholders too.
        reply("total_sale_ind_target_sum", ok("{\"target\":\"12000\",\"done\":null}"));
        click(R.id.btn_sale);
        assertEquals("00 00", text(R.id.txt_year_target) + " " + text(R.id.txt_year_done));
    }

    @Test
    public void aRowWithoutImageDropsThePictureOfTheBrandItShowedBefore() throws Exception {
        open();
        // The first row's image is a local file URI and the second has none; both rows are bound
        // into one holder in turn.
        AreaBrandAdapter brands = new AreaBrandAdapter(screen, List.of(new AreaModel("1", "1",
                new File("stubs/placeholder.png").toURI().toString()), new AreaModel("1", "1", null)));
        // ll_target serves only as the parent for creating the holder.
        AreaBrandAdapter.ViewHolder holder = brands.createViewHolder(screen.findViewById(R.id.ll_target), 0);
        ImageView image = holder.itemView.findViewById(R.id.img_area_brandimage);
        brands.bindViewHolder(holder, 0);
        settle();
        assertNotNull(image.getDrawable());
        // Rebinding the same holder to the row with no image must clear the picture loaded for row
        // 0.
        brands.bindViewHolder(holder, 1);
        settle();
        assertNull(image.getDrawable());
    }
}
