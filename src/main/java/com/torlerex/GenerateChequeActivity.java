/*
 * Collects a cheque amount, payee and date, draws them as text at user-set millimetre positions on
 * a cheque-sized PDF page, and then rewrites that PDF with the chosen page rotation. Each of the
 * three buttons stores the trimmed fields and a printOption in instance fields, then calls
 * checkForPermissions with the task "save". performAction runs printPdf for that task, and
 * printPdf reads those fields. Depending on printOption, the finished PDF is left in place, sent
 * to printing or opened in a viewer. Without a purchase, a count kept in the ".CP" file limits
 * prints and a banner ad is shown.
 */
package com.torlerex;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import com.torlerex.util.SharedPreferenceSaved;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfNumber;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;
import com.lowagie.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class GenerateChequeActivity extends BaseActivity{

    private AdView adView;
    /**
     * Static so that the static DatePickerFragment can write the chosen date into it; printPdf
     * later splits its "dd-MM-yyyy" text on '-'.
     */
    private static EditText btDate;
    String amount;
    String accName;
    /**
     * Set by the click handlers before the permission request and read later in printPdf: 0 saves
     * and finishes, 1 sends the PDF to printing, 2 opens it and finishes.
     */
    int printOption;
    /**
     * Set once the PDF goes to printing, so that onResume finishes the activity when the user
     * comes back.
     */
    boolean printClick = false;
    /**
     * Assigned in printPdf and used by placeChunk, which draws through it only while chequeDoc is
     * open.
     */
    PdfWriter writer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Create Cheque");

        Button printButton = findViewById(R.id.bt_print);
        Button cloudPrintButton = findViewById(R.id.bt_cloud_print);
        Button pdfPrintButton = findViewById(R.id.bt_save_pdf);
        final EditText etAmt = findViewById(R.id.et_amt);
        final EditText etPayee = findViewById(R.id.et_payee);
        TextView chequeLimit = findViewById(R.id.cheque_limit);
        btDate = findViewById(R.id.bt_date);

        // Purchased users see no limit; others see the ".CP" file content as the remaining print
        // count.
        if (hasUserPurchased()) {
            chequeLimit.setVisibility(View.GONE);
        } else {
            chequeLimit.setVisibility(View.VISIBLE);
            String clStr = fileRead(".CP");
            chequeLimit.setText("Cheque prints left: " + clStr);
        }

        // Restrict the amount edit text to money values
        etAmt.setFilters(new InputFilter[]{ new MoneyValueFilter()});

        // The three listeners differ only in printOption; each one requires the amount, the payee
        // and the date text to be non-empty after trimming.
        printButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                amount = etAmt.getText().toString().trim();
                accName = etPayee.getText().toString().trim();
                printOption = 0;
                if (amount.length() == 0 || accName.length() == 0 || btDate.getText().toString().trim().length() == 0) {
                    Toast.makeText(GenerateChequeActivity.this, "Mandatory fields missing", Toast.LENGTH_SHORT).show();
                } else {
                    checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, GenerateChequeActivity.this, "save");
                }

            }
        });

        cloudPrintButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                amount = etAmt.getText().toString().trim();
                accName = etPayee.getText().toString().trim();
                // Option 1 leaves the activity open after printing starts; onResume closes it once
                // printClick is set.
                printOption = 1;
                if (amount.length() == 0 || accName.length() == 0 || btDate.getText().toString().trim().length() == 0) {
                    Toast.makeText(GenerateChequeActivity.this, "Mandatory fields missing", Toast.LENGTH_SHORT).show();
                } else {
                    checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, GenerateChequeActivity.this, "save");
                }

            }
        });

        pdfPrintButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                amount = etAmt.getText().toString().trim();
                accName = etPayee.getText().toString().trim();
                // Option 2 opens the saved PDF in a viewer and then finishes.
                printOption = 2;
                if (amount.length() == 0 || accName.length() == 0 || btDate.getText().toString().trim().length() == 0) {
                    Toast.makeText(GenerateChequeActivity.this, "Mandatory fields missing", Toast.LENGTH_SHORT).show();
                } else {
                    checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, GenerateChequeActivity.this, "save");
                }

            }
        });

        // Ads are set up only for unpurchased users, and any exception is only printed, so cheque
        // creation still works without them.
        if (!hasUserPurchased()) {
            try {
                MobileAds.initialize(this);

                // Create an ad.
                adView = new AdView(this);
                adView.setAdSize(AdSize.BANNER);
                adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                LinearLayout adLayout = findViewById(R.id.linear_layout);
                adLayout.addView(adView);

                // Initiate a generic request to load it with an ad.
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


    }

    private void printPdf() {

        // One print is used up before the PDF is built; a missing ".CP" file counts as 30 left.
        // For example, "5" is rewritten as "4", while "0" shows the limit message and returns with
        // no PDF made.
        if (!hasUserPurchased()) {
            String clstr = fileRead(".CP");
            int cl = 30;
            if (clstr != null){
                cl = Integer.parseInt(clstr);
            }

            if(cl > 0) {
                File cpFile = getStoragePath(".CP");
                fileWrite(String.valueOf(cl - 1), cpFile);
            } else {
                Toast.makeText(GenerateChequeActivity.this, "Cheque limit reached. You can't print " +
                        "any more cheques. Purchase full version to continue printing.", Toast.LENGTH_LONG).show();
                return;
            }
        }

        // The Double is used only for the formatted figure; the BigDecimal keeps the exact decimal
        // text for the split into rupees and paise.
        Double dAmt = Double.valueOf(amount);
        BigDecimal bd = new BigDecimal(amount);
        // Splits the amount into whole and fractional parts, e.g. "1234.56" gives fraction = 0.56
        // and whole = 1234, so paise = 56; digits past the second decimal are dropped by longValue.
        BigDecimal fraction = bd.remainder(BigDecimal.ONE);
        BigDecimal whole = bd.subtract(fraction);

        long paise = fraction.multiply(new BigDecimal(100)).longValue();
        String rupees = null;
        // With "1234.56" the words are the words for 1234, then " and ", the words for 56 and "
        // paise only"; a whole amount such as "500" ends in " only" with no paise part.
        if(paise == 0) {
            rupees = IndianNumberToWords.convert(whole.longValue()) + " only";
        } else {
            rupees = IndianNumberToWords.convert(whole.longValue()) + " and " + IndianNumberToWords.convert(paise) + " paise only";
        }

        // Indian English number format fixed at two decimals, so "1234.5" prints as "1,234.50" and
        // the caller prefixes "**".
        NumberFormat nf = NumberFormat.getNumberInstance(new Locale("en", "IN"));
        nf.setMinimumFractionDigits(2);
        nf.setMaximumFractionDigits(2);
        String inrFormat = nf.format(dAmt);


        // 1mm is 2.8346472 points
        float chequeWidth = SharedPreferenceSaved.Getdefaultchequewidth(this);
        float chequeHeight = SharedPreferenceSaved.Getdefaultchequeheight(this);
        // Stored positions are millimetres measured from the top and left, while PDF coordinates
        // start at the bottom left. Each Y is therefore chequeHeight minus the stored offset, and
        // both branches give the same value; for example, a height of 95 and an offset of 25 put
        // the payee 70 mm from the bottom. X values are used as stored.
        float paynameYpos = chequeHeight-25;
        if (SharedPreferenceSaved.GetdefaultpayenameYpos(this) != 25) {
            paynameYpos = chequeHeight-SharedPreferenceSaved.GetdefaultpayenameYpos(this);
        }
        float paynameXpos = SharedPreferenceSaved.GetdefaultpayenameXpos(this);
        float amtwrdfirstYpos = chequeHeight-34;
        if (SharedPreferenceSaved.GetdefaultamtwrdfirstYpos(this) != 34) {
            amtwrdfirstYpos = chequeHeight-SharedPreferenceSaved.GetdefaultamtwrdfirstYpos(this);
        }
        float amtwrdfirstXpos = SharedPreferenceSaved.GetdefaultamtwrdfirstXpos(this);
        float amtwrdsecondYpos = chequeHeight-42;
        if (SharedPreferenceSaved.GetdefaultamtwrdsecondYpos(this) != 42) {
            amtwrdsecondYpos = chequeHeight-SharedPreferenceSaved.GetdefaultamtwrdsecondYpos(this);
        }
        float amtwrdsecondXpos = SharedPreferenceSaved.GetdefaultamtwrdsecondXpos(this);
        float amtFigureYpos = chequeHeight-42;
        if (SharedPreferenceSaved.GetdefaultamtfigYpos(this) != 42) {
            amtFigureYpos = chequeHeight-SharedPreferenceSaved.GetdefaultamtfigYpos(this);
        }
        float amtFigureXpos = SharedPreferenceSaved.GetdefaultamtfigXpos(this);
        float dateYpos = chequeHeight-15;
        if (SharedPreferenceSaved.GetdefaultdateYpos(this) != 15) {
            dateYpos = chequeHeight-SharedPreferenceSaved.GetdefaultdateYpos(this);
        }
        float dateXpos = SharedPreferenceSaved.GetdefaultdateXpos(this);
        float aaccpayeeYpos = chequeHeight-8;
        if (SharedPreferenceSaved.GetdefaultaaccpayeeYpos(this) != 8) {
            aaccpayeeYpos = chequeHeight-SharedPreferenceSaved.GetdefaultaaccpayeeYpos(this);
        }

        float aaccpayeeXpos = SharedPreferenceSaved.GetdefaultaaccpayeeXpos(this);

        // The page size converts millimetres to points, so a 200 mm width becomes about 566.93 pt;
        // the margins are zero because every string is placed at absolute coordinates.
        Rectangle cheque = new Rectangle(2.8346472f * chequeWidth, 2.8346472f * chequeHeight);
        Document chequeDoc = new Document(cheque, 0,0,0,0);
        // Output goes to a "TorleRex" folder under the app's external files directory, which is
        // created if it is missing.
        File fileDir = new File(getApplication().getExternalFilesDir(""), "TorleRex");
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }

        // The intermediate file keeps a fixed name and is overwritten on every print;
        // manipulatePdf writes the kept copy from it.
        File unrotatedPdf = new File(fileDir, "sample_file.pdf");
        try {
            // If the output stream cannot be opened, the user sees an error and nothing is drawn,
            // though the print count has already been lowered.
            writer = PdfWriter.getInstance(chequeDoc, new FileOutputStream(unrotatedPdf));
        } catch (Exception e1) {
            e1.printStackTrace();
            Toast.makeText(GenerateChequeActivity.this, "Cheque could not be created", Toast.LENGTH_SHORT).show();
            return;
        }
        // The document must be open before placeChunk writes to the writer's direct content.
        chequeDoc.open();
        placeChunk(accName, paynameXpos*2.8346472f, paynameYpos*2.8346472f);
        // The amount in words is split on spaces. Up to ten words go on the first line; with
        // eleven or more, the first nine go on the first line and the rest go on the second line
        // at its own position. For example, eleven words are drawn as nine plus two, and each part
        // keeps a trailing space.
        String[] tokens = rupees.split(" ");
        if(tokens.length > 9 ) {
            if(tokens.length ==10) {
                placeChunk(rupees, amtwrdfirstXpos*2.8346472f, amtwrdfirstYpos*2.8346472f);
            } else {
                String firstRupees = "";
                for(int i=0;i<9;i++) {
                    firstRupees += tokens[i] + " ";
                }
                placeChunk(firstRupees, amtwrdfirstXpos*2.8346472f, amtwrdfirstYpos*2.8346472f);
                String secondRupees = "";
                for(int i=9;i<tokens.length;i++) {
                    secondRupees += tokens[i] + " ";
                }
                placeChunk(secondRupees,amtwrdsecondXpos*2.8346472f, amtwrdsecondYpos*2.8346472f);
            }
        } else {
            placeChunk(rupees, amtwrdfirstXpos*2.8346472f, amtwrdfirstYpos*2.8346472f);
        }

        placeChunk("**" + inrFormat, amtFigureXpos*2.8346472f, amtFigureYpos*2.8346472f);

        // The date is drawn digit by digit 5 mm apart: day digits at offsets 0 and 5, month digits
        // at 10 and 15, and the four year digits at 20 to 35. This assumes the two-digit day,
        // two-digit month and four-digit year form that the picker writes.
        String[] dateParts = btDate.getText().toString().split("-");

        placeChunk(dateParts[0].substring(0,1), dateXpos*2.8346472f, dateYpos*2.8346472f);
        placeChunk(dateParts[0].substring(1,2), (dateXpos+5)*2.8346472f, dateYpos*2.8346472f);

        placeChunk(dateParts[1].substring(0,1), (dateXpos+10)*2.8346472f, dateYpos*2.8346472f);
        placeChunk(dateParts[1].substring(1,2), (dateXpos+15)*2.8346472f, dateYpos*2.8346472f);

        placeChunk(dateParts[2].substring(0,1), (dateXpos+20)*2.8346472f, dateYpos*2.8346472f);
        placeChunk(dateParts[2].substring(1,2), (dateXpos+25)*2.8346472f, dateYpos*2.8346472f);
        placeChunk(dateParts[2].substring(2,3), (dateXpos+30)*2.8346472f, dateYpos*2.8346472f);
        placeChunk(dateParts[2].substring(3,4), (dateXpos+35)*2.8346472f, dateYpos*2.8346472f);
        // "A/C Payee" is added only while the switch is on.
        Switch aacpayee = findViewById(R.id.check_ac_payee);
        if (aacpayee.isChecked()) {
            placeChunk("A/C Payee", aaccpayeeXpos*2.8346472f, aaccpayeeYpos*2.8346472f);
        }

        // Closing writes the intermediate file completely, which has to happen before
        // manipulatePdf reads it.
        chequeDoc.close();

        // The "hh" hours use a 12-hour clock, so the timestamp alone does not tell morning from
        // afternoon.
        CharSequence printDateTime = DateFormat.format("ddMMyyyy_hhmmss", Calendar.getInstance());
        // The final file is named from the payee and a timestamp and sits in the same folder as
        // the intermediate file; a path separator in the payee becomes '_'.
        String pdfFileName = accName.replace(File.separatorChar, '_') + "_" + printDateTime.toString() + ".pdf";
        File rotatedTargetPdf = new File(fileDir, pdfFileName);
        // If the rotated copy fails, the activity stays open with no result set.
        if (!manipulatePdf(unrotatedPdf.getAbsolutePath(), rotatedTargetPdf.getAbsolutePath())) {
            Toast.makeText(GenerateChequeActivity.this, "Cheque could not be created", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(GenerateChequeActivity.this, "Cheque created", Toast.LENGTH_SHORT).show();

        // Only options 0 and 2 finish here; option 1 relies on printClick and onResume.
        switch (printOption){
            case 0:
                setResult(Activity.RESULT_OK);
                finish();
                break;
            case 1:
                cloudPrintFile(rotatedTargetPdf);
                break;
            case 2:
                openFile(rotatedTargetPdf);
                setResult(Activity.RESULT_OK);
                finish();
                break;
        }
    }


    /**
     * Opens the PDF through a content URI from the "com.torlerex.provider" FileProvider and grants
     * read access to the receiving app. If no app handles the PDF type, the exception is caught
     * and nothing is shown, and the caller still finishes.
     */
    private void openFile(File finalPdfFile) {
        MimeTypeMap map = MimeTypeMap.getSingleton();
        Intent myIntent = new Intent(Intent.ACTION_VIEW);

        String extension = "pdf";
        String mimetype = map.getMimeTypeFromExtension(extension);

        Uri uri = FileProvider.getUriForFile(this, "com.torlerex.provider", finalPdfFile);
        myIntent.setDataAndType(uri, mimetype);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        myIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);



        try {
            startActivity(myIntent);
        } catch (ActivityNotFoundException e) {

        }
    }

    /**
     * Marks that printing was started, then passes a FileProvider content URI for the PDF to
     * printPdfFile.
     */
    private void cloudPrintFile(File finalPdfFile){
        printClick = true;

        Uri uri = FileProvider.getUriForFile(this, "com.torlerex.provider", finalPdfFile);

        printPdfFile(uri);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Lets the base class add its own menu handling after the main menu is inflated.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Help opens HelpPages and the home arrow acts like back; both still fall through to the
        // base class handling.
        switch (item.getItemId()) {
            case R.id.ic_help:
                startActivity(new Intent(this, HelpPages.class));
                break;
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Draws one string at absolute point coordinates measured from the bottom left, in 9 pt bold
     * Helvetica. Callers pass millimetres already multiplied by 2.8346472. Saving and restoring
     * the graphics state around each text block keeps one chunk's settings from carrying over to
     * the next.
     */
    private void placeChunk(String chunk, float xPos, float yPos) {


        PdfContentByte over = writer.getDirectContent();
        Font font = FontFactory.getFont(FontFactory.HELVETICA, 9, Font.BOLD);
        // creating a BaseFont so that we can add a text
        // on whatever position we want to place it
        BaseFont bf = font.getCalculatedBaseFont(false);

        // Saves the old state
        over.saveState();

        // Starts the text
        over.beginText();

        // an objects used to move within the sentence
        // from the current position on

        over.moveText(xPos, yPos);


        // Sets the font we have just define above
        over.setFontAndSize(bf, 9);

        // Show the text
        over.showText(chunk);

        // End text content
        over.endText();

        // Restores the old state
        over.restoreState();
    }

    /**
     * Copies src to dest with each page's /Rotate taken from the radio buttons: radio0 keeps the
     * current value, radio1 adds 90 and radio2 adds 270 degrees clockwise. With none checked,
     * pages keep their rotation. A fresh page starts at 0, so results are 0, 90 or 270. A failure
     * is logged and returns false.
     */
    public boolean manipulatePdf(String src, String dest) {
        RadioButton r0 = findViewById(R.id.radio0);
        RadioButton r1 = findViewById(R.id.radio1);
        RadioButton r2 = findViewById(R.id.radio2);

        try {
            // The reader loads the whole intermediate file, and only the page dictionaries are
            // changed before the stamper writes them out.
            PdfReader reader = new PdfReader(src);
            int n = reader.getNumberOfPages();
            PdfDictionary page;
            int rot;
            for (int p = 1; p <= n; p++) {
                rot = reader.getPageRotation(p);
                page = reader.getPageN(p);
                if(r0.isChecked()) {
                    page.put(PdfName.ROTATE, new PdfNumber(rot));
                } else if(r1.isChecked()) {
                    rot = rot + 90;
                    page.put(PdfName.ROTATE, new PdfNumber(rot));
                } else if(r2.isChecked()) {
                    rot = rot + 270;
                    page.put(PdfName.ROTATE, new PdfNumber(rot));
                }
            }
            // Closing the stamper writes dest with the changed /Rotate entries; the reader is
            // closed after that.
            PdfStamper stamper = new PdfStamper(reader, new FileOutputStream(dest));
            stamper.close();
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Shows the date picker with the tag "datePicker"; the View parameter fits the shape of an
     * onClick handler.
     */
    public void showDatePickerDialog(View v) {
        DialogFragment newFragment = new DatePickerFragment();
        newFragment.show(getSupportFragmentManager(), "datePicker");
    }

    /**
     * A public static DialogFragment can be recreated by the framework without an outer instance,
     * so it reaches the date field through the static btDate.
     */
    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int currYear, int currMonth, int currDay) {
            // The picker's month is zero-based, as GregorianCalendar expects. The pattern gives
            // two-digit day and month and a four-digit year, which the per-digit layout in
            // printPdf relies on.
            CharSequence dateText = DateFormat.format("dd-MM-yyyy", new GregorianCalendar(currYear, currMonth, currDay));
            btDate.setText(dateText.toString());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        // After the user returns from printing, the activity reports success and closes.
        if (printClick) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onPause() {
        // Pausing the ad before the base class pause mirrors the resume order.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The ad view is released before the activity is torn down.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Purchase counts only when the "purchase_status" preference is true and the ".CP2" file holds
     * exactly "YES". A missing file or any other content means not purchased, so the limit and ads
     * stay on.
     */
    private boolean hasUserPurchased() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        boolean premiumUpgrade = prefs.getBoolean("purchase_status", false);
        boolean premium = false;
        String strPremiumUser = fileRead(".CP2");
        if (strPremiumUser != null) {
            if (strPremiumUser.equals("YES")) {
                premium = true;
            }
        }

        return premiumUpgrade & premium;
    }

    /**
     * Only the "save" task reaches printPdf; any other task string is ignored after the log line.
     */
    @Override
    public void performAction(String task) {
        Log.e("perform Action", "ChildActivity");
        if (task.equals("save")) {
            printPdf();
        }

    }
}
