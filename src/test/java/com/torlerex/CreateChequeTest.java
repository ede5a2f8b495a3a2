/*
 * Robolectric tests for GenerateChequeActivity, the screen that writes a cheque PDF into the
 * TorleRex folder. Going by what the tests check, bt_print saves the file and closes the screen,
 * bt_cloud_print hands the file to the print spooler, and bt_save_pdf opens it in a viewer. The
 * radio buttons set the page rotation: 0 with none chosen, 90 with radio1, 270 with radio2. The
 * tests also cover PdfPrintDocumentAdapter's copy and its cancel and failure reports, the date
 * picker, the free print count in .CP, the amount field's filter, and IndianNumberToWords. Helpers
 * open and fill the screen, list the cheques it saved, and read page text with PdfReader and
 * PdfTextExtractor.
 */
package com.torlerex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdView;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CreateChequeTest {

    /**
     * FileProvider keeps each authority's folders in a static cache, which outlives a test here
     * while every test gets new folders: start each test with it empty, as a new app process does.
     */
    @Before
    public void forgetFileProviderFolders() throws Exception {
        // Reads FileProvider's private static map by its field name, which ties this test to that
        // field in the androidx class.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    static GenerateChequeActivity open() {
        return Robolectric.buildActivity(GenerateChequeActivity.class).setup().get();
    }

    /**
     * Sets the texts directly, so the date skips the picker. Each text still passes through any
     * input filter on its field.
     */
    static void fill(Activity screen, String amount, String payee, String date) {
        ((EditText) screen.findViewById(R.id.et_amt)).setText(amount);
        ((EditText) screen.findViewById(R.id.et_payee)).setText(payee);
        ((EditText) screen.findViewById(R.id.bt_date)).setText(date);
    }

    /** The cheque PDFs saved so far (the folder also holds the unturned sample_file.pdf). */
    static File[] cheques(Activity screen) {
        // listFiles returns null when the folder does not exist yet, and gives no fixed order, so
        // callers with several cheques pick one by name.
        File[] files = new File(screen.getExternalFilesDir(""), "TorleRex").listFiles((dir, name) -> !name.equals("sample_file.pdf"));
        return files == null ? new File[0] : files;
    }

    static String text(File pdf) throws IOException {
        // Reads page 1 only, which is the only page the layout reports.
        return new PdfTextExtractor(new PdfReader(pdf.getPath())).getTextFromPage(1);
    }

    @Test
    public void saveFromHomeWritesTheChequeAndListsIt() throws Exception {
        // Taps drawer position 0, takes the intent home started for a result, and builds the
        // cheque screen from it the way the system would.
        MainNavDrawer home = Robolectric.buildActivity(MainNavDrawer.class).setup().get();
        ((ListView) home.findViewById(R.id.nav_list)).performItemClick(null, 0, 0);
        Intent create = shadowOf(home).getNextStartedActivityForResult().intent;
        GenerateChequeActivity screen = Robolectric.buildActivity(GenerateChequeActivity.class, create).setup().get();

        fill(screen, "1234.5", "Ravi Kumar", "05-01-2027");
        ((Switch) screen.findViewById(R.id.check_ac_payee)).setChecked(true);
        // bt_print saves the PDF, sets RESULT_OK and finishes the screen.
        screen.findViewById(R.id.bt_print).performClick();

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        File cheque = cheques(screen)[0];
        assertTrue(cheque.getName().matches("Ravi Kumar_\\d{8}_\\d{6}\\.pdf"));
        PdfReader reader = new PdfReader(cheque.getPath());
        // The page is 204 × 2.8346472 ≈ 578.27 wide and 93 × 2.8346472 ≈ 263.62 high, with no
        // rotation when the cheque is only saved.
        assertEquals(204 * 2.8346472f, reader.getPageSize(1).getWidth(), 0.01);
        assertEquals(93 * 2.8346472f, reader.getPageSize(1).getHeight(), 0.01);
        assertEquals(0, reader.getPageRotation(1));
        String text = text(cheque);
        // 1234.5 appears as words ending in Fifty paise only and as **1,234.50. The date
        // 05-01-2027 appears as single spaced digits, and the switch adds the A/C Payee text.
        for (String part : new String[]{"Ravi Kumar", "One Thousand Two Hundred Thirty Four and Fifty paise only",
                "**1,234.50", "0 5 0 1 2 0 2 7", "A/C Payee"}) {
            assertTrue(text, text.contains(part));
        }
        // After this one cheque, .CP reads 29.
        assertEquals("29", screen.fileRead(".CP"));

        // Passes the OK result back to home, whose onActivityResult reloads the file list so the
        // new file shows up.
        shadowOf(home).receiveResult(create, Activity.RESULT_OK, null);
        assertTrue(((FileListAdapter) ((ListView) home.findViewById(R.id.file_list)).getAdapter()).getPosition(cheque.getName()) >= 0);
    }

    @Test
    public void printHandsTheTurnedPdfToTheSpoolerAndClosesOnReturn() throws Exception {
        ActivityController<GenerateChequeActivity> controller = Robolectric.buildActivity(GenerateChequeActivity.class).setup();
        GenerateChequeActivity screen = controller.get();
        fill(screen, "500", "Asha", "05-01-2027");
        ((RadioButton) screen.findViewById(R.id.radio1)).setChecked(true);
        screen.findViewById(R.id.bt_cloud_print).performClick();
        // Printing leaves the screen open, and it closes only after the pause and resume below.
        assertFalse(screen.isFinishing());
        File cheque = cheques(screen)[0];
        assertEquals(90, new PdfReader(cheque.getPath()).getPageRotation(1));

        // No spooler runs here: play its part, as it would with the adapter that the app hands it.
        PdfPrintDocumentAdapter adapter = new PdfPrintDocumentAdapter(screen, FileProvider.getUriForFile(screen, "com.torlerex.provider", cheque));
        List<Object> reports = new ArrayList<>();
        // Null old attributes stand for a first layout. The callback records the page count it is
        // given.
        adapter.onLayout(null, new PrintAttributes.Builder().build(), new CancellationSignal(), new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                reports.add(info.getPageCount());
            }
        }, null);
        File spooled = new File(screen.getCacheDir(), "spooled.pdf");
        reports.add(write(adapter, spooled, new CancellationSignal()));
        // Layout reported one page and the write finished without a cancel or a failure.
        assertEquals(List.of(1, "finished"), reports);
        // The spooled copy must match the saved cheque byte for byte, because the adapter copies
        // without change.
        assertArrayEquals(Files.readAllBytes(cheque.toPath()), Files.readAllBytes(spooled.toPath()));

        // Pausing and then resuming, as when the print UI closes, makes the screen finish with
        // RESULT_OK.
        controller.pause().resume();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void payeeWithASlashStillGetsItsCheque() throws Exception {
        GenerateChequeActivity screen = open();
        fill(screen, "500", "A/B Traders", "05-01-2027");
        screen.findViewById(R.id.bt_print).performClick();
        File cheque = cheques(screen)[0];
        // A slash cannot appear in a file name, so the name has A_B, while the printed payee keeps
        // A/B.
        assertTrue(cheque.getName().startsWith("A_B Traders_"));
        assertTrue(text(cheque).contains("A/B Traders"));
    }

    @Test
    public void unwritableOutputStopsWithAMessage() {
        GenerateChequeActivity screen = open();
        // Turns the path sample_file.pdf into a directory, so writing a file there fails and the
        // screen shows a toast instead of finishing.
        assertTrue(new File(screen.getExternalFilesDir(""), "TorleRex/sample_file.pdf").mkdirs());
        fill(screen, "500", "Asha", "05-01-2027");
        screen.findViewById(R.id.bt_print).performClick();
        assertEquals("Cheque could not be created", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void printAdapterReportsCancelledAndFailedCopies() throws Exception {
        GenerateChequeActivity screen = open();
        File pdf = new File(screen.getExternalFilesDir(""), "TorleRex/cheque.pdf");
        pdf.getParentFile().mkdirs();
        // Four bytes are enough, because the adapter only copies and never parses.
        Files.write(pdf.toPath(), new byte[]{'%', 'P', 'D', 'F'});
        Uri uri = FileProvider.getUriForFile(screen, "com.torlerex.provider", pdf);
        File spooled = new File(screen.getCacheDir(), "spooled.pdf");

        CancellationSignal cancelled = new CancellationSignal();
        // The signal is already cancelled, so the first chunk is read but never written, and
        // onWriteCancelled fires.
        cancelled.cancel();
        assertEquals("cancelled", write(new PdfPrintDocumentAdapter(screen, uri), spooled, cancelled));
        // With the file deleted, opening the URI throws, and that is reported through
        // onWriteFailed.
        pdf.delete();
        assertEquals("failed", write(new PdfPrintDocumentAdapter(screen, uri), spooled, new CancellationSignal()));
    }

    /**
     * Calls onWrite on this thread and returns which callback fired, or null if none did. The
     * descriptor is closed afterwards by try-with-resources.
     */
    private static String write(PdfPrintDocumentAdapter adapter, File to, CancellationSignal signal) throws IOException {
        String[] report = {null};
        // MODE_CREATE creates the target file if it is missing, and MODE_READ_WRITE lets the
        // adapter write into it.
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(to, ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE)) {
            adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, fd, signal, new PrintDocumentAdapter.WriteResultCallback() {
                @Override
                public void onWriteFinished(PageRange[] pages) {
                    report[0] = "finished";
                }

                @Override
                public void onWriteCancelled() {
                    report[0] = "cancelled";
                }

                @Override
                public void onWriteFailed(CharSequence error) {
                    report[0] = "failed";
                }
            });
        }
        return report[0];
    }

    @Test
    public void viewPdfOpensTheChequeInAViewer() throws Exception {
        GenerateChequeActivity screen = open();
        fill(screen, "500", "Asha", "05-01-2027");
        ((RadioButton) screen.findViewById(R.id.radio2)).setChecked(true);
        screen.findViewById(R.id.bt_save_pdf).performClick();

        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // This flag gives the viewer read access to the provider URI.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        File cheque = cheques(screen)[0];
        // With radio2 chosen, the page rotation is 270.
        assertEquals(270, new PdfReader(cheque.getPath()).getPageRotation(1));
        // The bytes read back through the viewer's URI are the saved cheque's exact bytes.
        assertArrayEquals(Files.readAllBytes(cheque.toPath()), screen.getContentResolver().openInputStream(view.getData()).readAllBytes());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void pickedDateShowsAndFillsTheDateDigits() throws Exception {
        GenerateChequeActivity screen = open();
        // The date is left empty, so only the picker fills it.
        fill(screen, "500", "Asha", "");
        EditText date = screen.findViewById(R.id.bt_date);
        date.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, so 0 means January and the date is 5 January 2027, shown as
        // 05-01-2027.
        picker.updateDate(2027, 0, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("05-01-2027", date.getText().toString());

        screen.findViewById(R.id.bt_print).performClick();
        assertTrue(text(cheques(screen)[0]).contains("0 5 0 1 2 0 2 7"));
    }

    @Test
    public void unpaidScreenShowsTheBanner() {
        LinearLayout adLayout = open().findViewById(R.id.linear_layout);
        // With nothing bought, the ad holder's first child is an AdView banner.
        assertTrue(adLayout.getChildAt(0) instanceof AdView);
    }

    @Test
    public void missingFieldWritesNothing() {
        GenerateChequeActivity screen = open();
        fill(screen, "500", "Asha", "");
        // With the date empty, all three actions refuse with the same toast, and none of them
        // writes a file.
        for (int button : new int[]{R.id.bt_print, R.id.bt_cloud_print, R.id.bt_save_pdf}) {
            screen.findViewById(button).performClick();
            assertEquals("Mandatory fields missing", ShadowToast.getTextOfLatestToast());
        }
        assertEquals(0, cheques(screen).length);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void wordsFollowTheIndianSystem() {
        assertEquals("Zero", IndianNumberToWords.convert(0));
        // In 105, the Hundred branch gives One Hundred and the remainder 5 gives Five. No "and" is
        // put between them.
        assertEquals("One Hundred Five", IndianNumberToWords.convert(105));
        assertEquals("One Thousand Two Hundred Thirty Four", IndianNumberToWords.convert(1234));
        assertEquals("Twelve Lakh Thirty Four Thousand Five Hundred Sixty Seven", IndianNumberToWords.convert(1234567));
        // In 10000019, One Crore comes first. The remainder 19 skips lakh, thousand and hundred
        // and comes straight from UNITS.
        assertEquals("One Crore Nineteen", IndianNumberToWords.convert(10000019));
        assertEquals("One Hundred Twenty Crore Fifty Lakh", IndianNumberToWords.convert(1205000000L));
    }

    @Test
    public void wordsPastTenGoOnASecondLine() throws Exception {
        GenerateChequeActivity screen = open();
        // The words for 12345678.91 are split after Six onto a second line of the extracted text,
        // and the paise follow as Ninety One.
        fill(screen, "12345678.91", "Asha", "05-01-2027");
        screen.findViewById(R.id.bt_print).performClick();
        assertTrue(text(cheques(screen)[0]).contains("One Crore Twenty Three Lakh Forty Five Thousand Six \n"
                + " Hundred Seventy Eight and Ninety One paise only"));

        screen = open();
        fill(screen, "1234567", "Ravi", "05-01-2027");
        screen.findViewById(R.id.bt_print).performClick();
        // Two screens write to the same folder and listFiles has no fixed order, so the Ravi file
        // is found by its name.
        File ten = cheques(screen)[0].getName().startsWith("Ravi") ? cheques(screen)[0] : cheques(screen)[1];
        assertTrue(text(ten).contains("Twelve Lakh Thirty Four Thousand Five Hundred Sixty Seven only"));
    }

    @Test
    public void amountFieldTakesMoneyValuesOnly() {
        EditText amount = open().findViewById(R.id.et_amt);
        amount.setText("12.3");
        // Each append goes through the filter. "4" makes 12.34, while "5" would make a third
        // decimal place and "." a second point, so both are dropped.
        amount.append("4");
        amount.append("5");
        amount.append(".");
        assertEquals("12.34", amount.getText().toString());
        // For setText, the filter sees the whole old text being replaced by 1.2.3. That fails the
        // pattern, so nothing is inserted and the field ends up empty.
        amount.setText("1.2.3");
        assertEquals("", amount.getText().toString());
    }

    @Test
    public void freePrintsRunOut() throws Exception {
        GenerateChequeActivity screen = open();
        // Writes 1 to .CP and then opens a new screen, because the count shown comes from a screen
        // opened after the write.
        screen.fileWrite("1", screen.getStoragePath(".CP"));
        screen = open();
        assertEquals("Cheque prints left: 1", ((TextView) screen.findViewById(R.id.cheque_limit)).getText().toString());
        fill(screen, "500", "Asha", "05-01-2027");
        screen.findViewById(R.id.bt_print).performClick();

        screen = open();
        assertEquals("Cheque prints left: 0", ((TextView) screen.findViewById(R.id.cheque_limit)).getText().toString());
        fill(screen, "700", "Ravi", "05-01-2027");
        screen.findViewById(R.id.bt_print).performClick();
        // At 0 prints left, the save is refused with the limit toast, no second file appears, and
        // the screen stays open.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Cheque limit reached."));
        assertEquals(1, cheques(screen).length);
        assertFalse(screen.isFinishing());
    }
}
