/*
 * Tests screens that Dashboard opens: fromDashboard taps a Dashboard control, checks that the
 * started intent names the expected activity, and starts that activity with the intent. The ADF
 * screen's two tabs fill one list from apt_view through different adapters, and a tapped row opens
 * the PDF screen. The heroes screen ranks a location's users by sale or by insentive from two
 * endpoints, and the loyalty screen shows its title.
 */
package com.velviza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import com.velviza.activity.AdfScreen;
import com.velviza.activity.Dashboard;
import com.velviza.activity.HeroesScreen;
import com.velviza.adapter.AdfAdapter;
import com.velviza.adapter.Adf_businessAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DocumentsAndHeroesTest extends AppTestBase {

    /** Taps the Dashboard control and starts the screen it asks for. */
    private <T extends Activity> T fromDashboard(int control, Class<T> screen) throws Exception {
        // Built and set up before the tap so its controls have their click handlers.
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        dashboard.findViewById(control).performClick();
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Settles so the started screen's first reply has arrived and been shown.
        settle();
        return activity;
    }

    /**
     * Lays the list out at 1080 by 1920 so its holders exist before
     * findViewHolderForAdapterPosition looks them up.
     */
    private static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Builds a two-row apt_view reply; both rows share one image on the mock server, which has no
     * reply for it and answers 404, and differ in pdf link and title.
     */
    private String docs(String first, String second) {
        String image = "\"image\":\"" + server.url("/images/doc.png") + "\",";
        return "{\"status\":\"Success\",\"detail\":[{" + image + "\"pdf\":\"http://h/" + first + ".pdf\",\"pdf_title\":\"" + first
                + "\"},{" + image + "\"pdf\":\"http://h/" + second + ".pdf\",\"pdf_title\":\"" + second + "\"}]}";
    }

    @Test
    public void adfDocumentsListBothTabsAndATappedRowLoadsItsPdf() throws Exception {
        reply("apt_view", docs("Activity Plan", "Calendar"));
        AdfScreen adf = fromDashboard(R.id.btn_adf, AdfScreen.class);
        RecyclerView list = adf.findViewById(R.id.recycler_view);
        // The ADF tab posts only type adf.
        assertEquals(Map.of("type", "adf"), sent("apt_view"));
        assertTrue(list.getAdapter() instanceof AdfAdapter);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Calendar", text(row(adf, 1), R.id.txt_pdf_title));

        reply("apt_view", docs("Overview", "Standards"));
        // The business tab posts type business and puts Adf_businessAdapter on the same
        // RecyclerView.
        adf.findViewById(R.id.btn_business).performClick();
        settle();
        assertEquals(Map.of("type", "business"), sent("apt_view"));
        assertTrue(list.getAdapter() instanceof Adf_businessAdapter);
        assertEquals("Standards", text(row(adf, 1), R.id.txt_pdf_title));

        // Tapping a row starts an activity whose pdfurl extra is that row's pdf link.
        row(adf, 1).performClick();
        Intent intent = shadowOf(adf).getNextStartedActivity();
        assertEquals("http://h/Standards.pdf", intent.getStringExtra("pdfurl"));
        PDF pdf = Robolectric.buildActivity(PDF.class, intent).setup().get();
        // The PDF screen loads a document viewer address in its WebView with the pdf link
        // percent-encoded into the url parameter.
        assertEquals("https://docs.google.com/gview?embedded=true&url=http%3A%2F%2Fh%2FStandards.pdf",
                shadowOf((WebView) pdf.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void heroesRankTheChosenLocationBySaleAndByInsentive() throws Exception {
        String month = new SimpleDateFormat("MMMM").format(Calendar.getInstance().getTime());
        reply("location_api", "{\"status\":\"Success\",\"detail\":[{\"location\":\"Terminal 1\"},{\"location\":\"Arrivals\"}]}");
        reply("heroes_sale_data_records", "{\"status\":\"Success\",\"detail\":[{\"sno\":\"1\",\"username\":\"Ann\","
                + "\"quantity\":\"1234.6\",\"value\":\"1234567\"},{\"sno\":\"2\",\"username\":\"Bo\",\"quantity\":\"\",\"value\":\"99.4\"}]}");
        HeroesScreen heroes = fromDashboard(R.id.btn_heroes, HeroesScreen.class);
        // The first heroes request uses the first location, type sale and the current month name.
        assertEquals(Map.of("location", "Terminal 1", "type", "sale", "month", month), sent("heroes_sale_data_records"));
        View first = row(heroes, 0), second = row(heroes, 1);
        // Quantity 1234.6 shows rounded and grouped as 1,235, and value 1234567 as 1,234,567.
        assertEquals("1 Ann 1,235 1,234,567", text(first, R.id.btn_sno) + " " + text(first, R.id.btn_username) + " "
                + text(first, R.id.btn_qty) + " " + text(first, R.id.btn_value));
        // An empty quantity stays empty, hence the two spaces, and 99.4 rounds to 99.
        assertEquals("Bo  99", text(second, R.id.btn_username) + " " + text(second, R.id.btn_qty) + " " + text(second, R.id.btn_value));

        reply("heroes_sale_data_records_incentives_wise", "{\"status\":\"Success\",\"detail\":[{\"sno\":\"1\","
                + "\"username\":\"Cy\",\"quantity\":\"5\",\"value\":\"300\"}]}");
        // The insentive tab asks its own endpoint, with type insentive.
        heroes.findViewById(R.id.btn_insentive).performClick();
        settle();
        assertEquals(Map.of("location", "Terminal 1", "type", "insentive", "month", month),
                sent("heroes_sale_data_records_incentives_wise"));
        assertEquals("Cy", text(row(heroes, 0), R.id.btn_username));

        ((Spinner) heroes.findViewById(R.id.country_Name)).setSelection(1);
        // Choosing the second location reloads the insentive tab for it, while the sale endpoint
        // stays at its single first request.
        settle();
        assertEquals(Map.of("location", "Arrivals", "type", "insentive", "month", month),
                sent("heroes_sale_data_records_incentives_wise"));
        assertEquals(1, count("heroes_sale_data_records"));
    }

    @Test
    public void loyaltyOpensFromTheDashboard() throws Exception {
        // Checks that the first child of Loyalty's content layout shows the title.
        Loyalty loyalty = fromDashboard(R.id.btn_loyalty, Loyalty.class);
        ViewGroup layout = (ViewGroup) ((ViewGroup) loyalty.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Loyalty", ((TextView) layout.getChildAt(0)).getText().toString());
    }
}
