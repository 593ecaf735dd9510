/*
 * Drives the export tab, tab index 4, through a launched app. Each test stores Ann and Anne with
 * readings, chooses Ann on Home and opens the tab. The preview WebView must show this month by
 * default and a chosen range after one is picked, and a backward range must be refused. Sharing as
 * HTML, PDF or CSV must open a chooser whose stream names a file in BP Monitor/Export, and a PDF
 * that cannot be written must not be shared. times() reduces any output to its reading times so
 * that order and membership can be compared.
 */
package com.telnodex.renrifen.android.Tabs.Export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.DatePicker;

import com.RenriFen.R;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.telnodex.renrifen.android.AppTestCase;
import com.telnodex.renrifen.android.Tabs.MainTabHostActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExportFileActivityTest extends AppTestCase {

	private static final LocalDate TODAY = LocalDate.now();
	/**
	 * Day 10 exists in every month, so EARLIER always lies in the month before TODAY's and never
	 * in TODAY's month.
	 */
	private static final LocalDate EARLIER = TODAY.minusMonths(1).withDayOfMonth(10);

	/**
	 * Ann, chosen on Home, with readings at 09:01, 09:02 and 09:03 this month and 09:04 in the month before,
	 * beside Anne's reading at 09:05.
	 */
	private static Activity view() {
		person("Ann");
		// Anne's name begins with Ann's, and her 09:05 reading falls on Ann's first day. Every
		// expected list that lacks 09:05 therefore shows the report holds Ann alone.
		person("Anne");
		reading("Anne", 85, 125, 65, TODAY.withDayOfMonth(1).toString(), "09:05");
		reading("Ann", 81, 121, 61, TODAY.withDayOfMonth(1).toString(), "09:01");
		reading("Ann", 82, 122, 62, TODAY.withDayOfMonth(2).toString(), "09:02");
		reading("Ann", 83, 123, 63, TODAY.withDayOfMonth(3).toString(), "09:03");
		reading("Ann", 84, 124, 64, EARLIER.toString(), "09:04");
		MainTabHostActivity host = launch();
		choosePerson(host.getCurrentActivity(), "Ann");
		return openTab(host, 4);
	}

	/** The reading times that the text holds, in order. */
	private static String times(String text) {
		StringBuilder times = new StringBuilder();
		// Matches 09:00 to 09:09, which covers every seeded time, in the order the text holds
		// them.
		Matcher m = Pattern.compile("09:0\\d").matcher(text);
		while (m.find()) {
			times.append(m.group()).append(' ');
		}
		// Trimming drops the last space, and text with no times gives an empty string.
		return times.toString().trim();
	}

	private static String preview(Activity view) {
		WebView web = (WebView) ((ViewGroup) view.findViewById(R.id.preview_export_view_container)).getChildAt(0);
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	private static void pickDate(Activity view, int button, LocalDate date) {
		// DatePicker months are zero-based and LocalDate's are one-based, hence the minus one
		// below.
		click(view.findViewById(button));
		((DatePicker) dialog().findViewById(R.id.datePicker1))
				.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
		click(dialog().findViewById(R.id.button_time_set));
	}

	/** Chooses the share from the tab's options menu and returns the file that the chooser was opened with. */
	private static File share(Activity view, String choice) throws Exception {
		shadowOf(view).clickMenuItem(R.id.menu_share);
		choose(choice);
		// The share runs in the background, so the chooser is waited for rather than read at once.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the send intent, whose EXTRA_STREAM Uri names the written file.
		Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
		File file = new File(stream.getPath());
		assertEquals(new File(Environment.getExternalStorageDirectory(), "BP Monitor/Export").getAbsolutePath(),
				file.getParent());
		return file;
	}

	@Test
	public void previewShowsTheMonthOrTheChosenRangeAndRefusesABackwardRange() {
		Activity view = view();
		// By default only this month's three readings show: 09:04 is last month's and 09:05 is
		// Anne's.
		assertEquals("09:01 09:02 09:03", times(preview(view)));

		pickDate(view, R.id.button_fromdate, EARLIER.withDayOfMonth(1));
		// The 1st to the 28th of last month holds EARLIER, day 10, and nothing else.
		pickDate(view, R.id.button_todate, EARLIER.withDayOfMonth(28));
		assertEquals("09:04", times(preview(view)));

		// Today as from-date falls after the to-date, so it is refused with a toast and the
		// preview keeps its last range.
		pickDate(view, R.id.button_fromdate, TODAY);
		assertEquals("From date should be greater then to date", ShadowToast.getTextOfLatestToast());
		assertEquals("09:04", times(preview(view)));
	}

	@Test
	public void sharesTheReportAsHtml() throws Exception {
		File html = share(view(), "TO HTML");
		assertEquals("Ann_details.html", html.getName());
		assertEquals("09:01 09:02 09:03", times(new String(Files.readAllBytes(html.toPath()), "UTF-8")));
	}

	@Test
	public void sharesTheReportAsPdf() throws Exception {
		Activity view = view();
		File pdf = share(view, "TO PDF");
		assertEquals("Ann_details.pdf", pdf.getName());
		String text = PdfTextExtractor.getTextFromPage(new PdfReader(pdf.getPath()), 1);
		assertTrue(text, text.contains("Ann Details"));
		assertEquals("09:01 09:02 09:03", times(text));

		// a photo that is no longer on the card leaves its cell empty, and the table reads the same
		db().updateBPRecord("Ann", "Female", "1/2/1980", "Ann", "/BP Monitor/Images/Ann.jpg");
		assertEquals(text, PdfTextExtractor.getTextFromPage(new PdfReader(share(view, "TO PDF").getPath()), 1));
	}

	@Test
	public void aPdfThatCannotBeWrittenIsNotShared() throws Exception {
		// the card can't take the report: a file stands where the Export folder goes
		File export = new File(Environment.getExternalStorageDirectory(), "BP Monitor/Export");
		export.getParentFile().mkdirs();
		// A plain file named Export stands where the folder should be, under a parent made first.
		assertTrue(export.createNewFile());
		Activity view = view();
		shadowOf(view).clickMenuItem(R.id.menu_share);
		choose("TO PDF");
		waitFor(() -> "PDF not created please try again".equals(ShadowToast.getTextOfLatestToast()));
		// After the refusal toast, no chooser has been started.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void sharesTheReportAsCsv() throws Exception {
		// the export of an earlier day, which the preview clears away after five seconds
		File old = new File(Environment.getExternalStorageDirectory(), "BP Monitor/Export/Ann_details.csv");
		old.getParentFile().mkdirs();
		assertTrue(old.createNewFile());
		// 86400000 ms is one day, so this file is a day old when the tab opens.
		assertTrue(old.setLastModified(System.currentTimeMillis() - 86400000));
		File csv = share(view(), "TO CSV");
		assertEquals("Ann_details.csv", csv.getName());
		// The first eight characters of yyyy-MM-dd are the year, the month and the dash after it;
		// each row appends its day.
		String today = TODAY.withDayOfMonth(1).toString().substring(0, 8);
		assertEquals("\"BP_DATE\",\"BP_TIME\",\"BP_LOWER\",\"BP_HEIGHER\",\"BP_PULSE_RATE\"\n"
				+ "\"" + today + "01\",\"09:01\",\"81\",\"121\",\"61\"\n"
				+ "\"" + today + "02\",\"09:02\",\"82\",\"122\",\"62\"\n"
				+ "\"" + today + "03\",\"09:03\",\"83\",\"123\",\"63\"\n",
				new String(Files.readAllBytes(csv.toPath()), "UTF-8"));
		// Six seconds passes the five-second clean-up. The newly shared file has the same name but
		// is fresh, so it must survive.
		Thread.sleep(6000);
		assertTrue(csv.exists());
	}
}
