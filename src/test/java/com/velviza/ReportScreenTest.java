/*
 * Exercises the report screen's two forms for the first location and today's date: an out-of-stock
 * PLU list and an incident description with a picture. Replies are stubbed before each test. The
 * view request decides the mode: a history with a data_id shows the update button, while an empty
 * or failed reply shows the blank form with save. Saves and updates post the PLU list or the
 * description and picture, along with location, date, user and report type, and the tests read
 * these fields back from the recorded requests.
 */
package com.velviza;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velviza.activity.ReportScreen;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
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
public class ReportScreenTest extends AppTestBase {

    /**
     * A successful reply with an empty data_id and no rows, which gives the blank form in save
     * mode.
     */
    private static final String NO_STOCK = "{\"status\":\"Success\",\"data_id\":\"\",\"message\":[]}";
    /**
     * Formatted like the date the screen sends, dd/MM/yyyy in the default time zone.
     */
    private final String today = new SimpleDateFormat("dd/MM/yyyy").format(Calendar.getInstance().getTime());
    private ReportScreen screen;
    @Before
    public void replies() {
        // Each endpoint the screen may call is stubbed here; individual tests override the view
        // replies before opening.
        loggedIn("7");
        reply("location_api", "{\"status\":\"Success\",\"message\":\"ok\",\"detail\":[{\"location\":\"Terminal 1\"},{\"location\":\"Terminal 2\"}]}");
        reply("frag_reports_out_of_stock_view", NO_STOCK);
        reply("frag_reports_incident_report_view", "{\"status\":\"Success\",\"message\":\"none\",\"detail\":[]}");
        for (String saving : new String[]{"frag_reports_out_of_stock", "frag_reports_out_of_stock_update",
                "frag_reports_incident_report", "frag_reports_incident_report_update"})
            reply(saving, "{\"status\":\"Success\",\"message\":\"Saved\"}");
    }

    private void open() throws InterruptedException {
        screen = Robolectric.buildActivity(ReportScreen.class).setup().get();
        settle();
    }

    private void click(int id) throws InterruptedException {
        screen.findViewById(id).performClick();
        settle();
    }

    /** The PLU field of row i, scrolled into view as a user would. */
    private EditText plu(int i) {
        // Scrolls row i into view and idles briefly so that it is laid out.
        // findViewHolderForAdapterPosition returns null for rows that are off screen.
        RecyclerView rv = screen.findViewById(R.id.recycler_view);
        rv.scrollToPosition(i);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.et_plu);
    }

    private int shown(int id) {
        return screen.findViewById(id).getVisibility();
    }

    /**
     * Joins the requested fields with "|" in the given order; a missing field shows as "null", so
     * absent keys still fail the comparison.
     */
    private static String of(Map<String, String> fields, String... keys) {
        return Arrays.stream(keys).map(k -> String.valueOf(fields.get(k))).collect(Collectors.joining("|"));
    }

    @Test
    public void stockReportSaveSendsThePluListAndRebuildsTheBlankForm() throws Exception {
        open();
        Map<String, String> asked = sent("frag_reports_out_of_stock_view");
        assertEquals("Terminal 1|" + today + "|7|stock_report", of(asked, "location", "date", "user_id", "type"));
        RecyclerView rv = screen.findViewById(R.id.recycler_view);
        assertEquals(10, rv.getAdapter().getItemCount());
        // The blank form has ten rows, numbered from 1, so row 9 shows "10".
        assertEquals("10", ((TextView) ((View) plu(9).getParent()).findViewById(R.id.btn_sno)).getText().toString());
        assertEquals(View.VISIBLE, shown(R.id.btn_save_report));
        plu(0).setText("4011");
        plu(2).setText("333");
        plu(7).setText("7007");
        click(R.id.btn_save_report);

        Map<String, String> saved = sent("frag_reports_out_of_stock");
        assertEquals("Terminal 1|" + today + "|7|stock_report", of(saved, "location", "date", "user_id", "type_of_report"));
        // All ten rows are sent in order, with empty entries for untouched rows, as one bracketed
        // list string.
        assertEquals("[4011, , 333, , , , , 7007, , ]", saved.get("plu"));
        assertEquals(10, rv.getAdapter().getItemCount());
        // After a save the form is rebuilt blank, so earlier entries are gone.
        assertEquals("", plu(0).getText().toString());
        assertEquals("", plu(7).getText().toString());
    }

    @Test
    public void stockHistoryShowsUpdateWithItsDataIdAndAnotherDateShowsTheBlankForm() throws Exception {
        reply("frag_reports_out_of_stock_view", "{\"status\":\"Success\",\"data_id\":\"55\",\"message\":[{\"plu\":\"4011\"},{\"plu\":\"\"},{\"plu\":\"7\"}]}");
        open();
        assertEquals(View.VISIBLE, shown(R.id.btn_save_update));
        assertEquals(View.GONE, shown(R.id.btn_save_report));
        // History PLUs are shown with grouping, such as "4,011".
        assertEquals("4,011", plu(0).getText().toString());
        // Replacing the fifth character turns "4,011" into "4,012". The sent value "4012" shows
        // that the grouping comma is removed before upload.
        plu(0).getText().replace(4, 5, "2");
        plu(1).setText("12");
        click(R.id.btn_save_update);
        Map<String, String> updated = sent("frag_reports_out_of_stock_update");
        assertEquals("Terminal 1|" + today + "|7|stock_report|55", of(updated, "location", "date", "user_id", "type", "data_id"));
        // An update sends as many entries as the history had rows (three here), including the
        // once-empty second row.
        assertEquals("[4012, 12, 7]", updated.get("plu"));

        reply("frag_reports_out_of_stock_view", NO_STOCK);
        screen.findViewById(R.id.img_calender).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months are zero-based here, and the sent date has a one-based month in
        // dd/MM/yyyy form.
        dialog.updateDate(2024, Calendar.MARCH, 5);
        dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("05/03/2024", sent("frag_reports_out_of_stock_view").get("date"));
        assertEquals(View.VISIBLE, shown(R.id.btn_save_report));
        assertEquals(View.GONE, shown(R.id.btn_save_update));
        assertEquals(10, ((RecyclerView) screen.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void historyRowsKeepTheirPlusWhileTheListScrolls() throws Exception {
        StringBuilder rows = new StringBuilder();
        // Twelve rows are more than fit on screen, so editing rows 11 and 0 forces views to be
        // recycled between the edits.
        for (int i = 1; i <= 12; i++) rows.append(i == 1 ? "" : ",").append("{\"plu\":\"").append(i).append("\"}");
        reply("frag_reports_out_of_stock_view", "{\"status\":\"Success\",\"data_id\":\"55\",\"message\":[" + rows + "]}");
        open();
        plu(11).setText("99");
        plu(0).setText("50");
        click(R.id.btn_save_update);
        // Each row keeps its own value after scrolling: only the first and last entries change.
        assertEquals("[50, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 99]", sent("frag_reports_out_of_stock_update").get("plu"));
    }

    @Test
    public void aFailedOrIdlessReplyAfterHistoryGivesTheBlankFormInSaveMode() throws Exception {
        // A Failure with an empty data_id, and a bare Failure, must both drop update mode and
        // return to the blank save form.
        for (String reply : new String[]{"{\"status\":\"Failure\",\"data_id\":\"\",\"message\":\"none\"}", "{\"status\":\"Failure\"}"}) {
            reply("frag_reports_out_of_stock_view", "{\"status\":\"Success\",\"data_id\":\"55\",\"message\":[{\"plu\":\"4011\"}]}");
            open();
            assertEquals(View.VISIBLE, shown(R.id.btn_save_update));
            reply("frag_reports_out_of_stock_view", reply);
            click(R.id.btn_outofstock);
            assertEquals(View.VISIBLE, shown(R.id.btn_save_report));
            assertEquals(View.GONE, shown(R.id.btn_save_update));
        }
    }

    @Test
    public void incidentSubmitSendsTheDescriptionAndThePickedPicture() throws Exception {
        open();
        click(R.id.btn_incidentreport);
        Map<String, String> asked = sent("frag_reports_incident_report_view");
        assertEquals("Terminal 1|" + today + "|7|incident_report", of(asked, "location", "date", "user_id", "type"));
        assertEquals(View.VISIBLE, shown(R.id.btn_reportDetailSubmit));
        assertEquals(View.GONE, shown(R.id.btn_reportDetailUpdate));

        File picture = pickPicture(screen, "picture bytes");
        ((EditText) screen.findViewById(R.id.et_detail)).setText("Broken shelf ");
        click(R.id.btn_reportDetailSubmit);

        Map<String, String> sentParts = sent("frag_reports_incident_report");
        assertEquals("Broken shelf|Terminal 1|" + today + "|7|incident_report", of(sentParts, "desc", "location", "date", "user_id", "type_of_report"));
        // The picked picture goes as a file part named after the picked file, with its bytes
        // unchanged.
        assertEquals("picture bytes", sentParts.get("file:" + picture.getName()));

        // A camera photo taken after the pick is what the next submit uploads, as a non-empty
        // picture.jpg part.
        takePhoto(screen);
        click(R.id.btn_reportDetailSubmit);
        assertEquals(false, sent("frag_reports_incident_report").getOrDefault("file:picture.jpg", "").isEmpty());
    }

    @Test
    public void incidentViewShowsTheReportAndUpdateSendsItsDataIdWithAnEmptyFileWhenNoneWasPicked() throws Exception {
        reply("frag_reports_incident_report_view", "{\"status\":\"Success\",\"message\":\"found\",\"detail\":[{\"data_id\":\"9\",\"Description\":\"Shelf\",\"image\":\""
                + server.url("/images/shelf.png") + "\"}]}");
        open();
        click(R.id.btn_incidentreport);
        assertEquals("Shelf", ((EditText) screen.findViewById(R.id.et_detail)).getText().toString());
        assertEquals(View.VISIBLE, shown(R.id.btn_reportDetailUpdate));
        assertEquals(View.GONE, shown(R.id.btn_reportDetailSubmit));
        ((EditText) screen.findViewById(R.id.et_detail)).setText("Shelf fixed");
        click(R.id.btn_reportDetailUpdate);

        Map<String, String> sentParts = sent("frag_reports_incident_report_update");
        assertEquals("Shelf fixed|Terminal 1|" + today + "|7|incident_report|9", of(sentParts, "desc", "location", "date", "user_id", "type", "data_id"));
        // An update with no newly picked picture still sends a "file" field, with an empty value.
        assertEquals("", sentParts.get("file"));
    }
}
