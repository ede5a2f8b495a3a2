/*
 * Provides shared permission handling, encrypted file storage, storage-location choice, PDF
 * printing and up-navigation for the activities that extend it. checkForPermissions stores a task
 * string and then either calls performAction right away or asks the system for the permission. The
 * system's answer arrives later in onRequestPermissionsResult, which calls performAction with the
 * stored task or calls performNegativeAction. Subclasses override those two hooks to do the real
 * work. fileWrite and fileRead both encrypt or decrypt through SimpleCrypto, and a value written
 * to getStoragePath(name) is found again by fileRead(name) only while getStoragePath keeps
 * choosing the same location.
 */
package com.torlerex;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.print.PrintManager;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

/**
 * Class Name: BaseActivity
 * Purpose: It is a child class of AppCompatActivity, here we put common functionality and features
 * for child activities extending from this class
 */


public class BaseActivity extends AppCompatActivity {



    /**
     * Request code used for every permission request made here; onRequestPermissionsResult ignores
     * results carrying any other code.
     */
    short REQUEST_PERMISSIONS = 0;
    /**
     * Holds the task between the request and its asynchronous result, so a second
     * checkForPermissions call before the answer arrives replaces the first task.
     */
    String task;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    //For checking any requested permission is given by users or not
    public void checkForPermissions(String permission, Activity activity, String task) {

        // Stored before branching so that both the immediate path and the later result callback
        // run the same task.
        this.task=task;

        // On API 33 and above, WRITE_EXTERNAL_STORAGE never prompts and the task runs directly.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) && permission.equals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
           performAction(this.task);
        }
        else if((Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) && permission.equals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE))
        {
            // On API 30 to 32, the write permission is always requested without checking whether
            // it is already granted.
            Log.i("CP permission","requesting");
            ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_PERMISSIONS);

        }
        else {
            // Below API 23 this condition is false, so the task always runs directly because no
            // runtime request is possible.
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)) {
                Log.i("CP permission", "requesting");

                ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_PERMISSIONS);
            }
            else
            {
                Log.i("CP permission", "already given");
                performAction(this.task);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only the first grant result is inspected, since each request made here asks for a single
        // permission.
        if (requestCode == REQUEST_PERMISSIONS) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                Log.i("CP permission", "given");
                performAction(this.task);
            } else {
                Log.i("CP permission", "denied");
                Toast.makeText(this, "Please give necessary permissions to proceed further.", Toast.LENGTH_SHORT).show();
                performNegativeAction();
            }
        }
    }

    //For saving the file into the storage
    public void fileWrite(String date, File file) {
        
        BufferedWriter bw;
        try {
            // Any exception from encrypting, creating or writing is printed and swallowed, so the
            // caller gets no signal that nothing was stored.
            String encryptedData=SimpleCrypto.encrypt2(date);
            // Returns false when the file already exists, but FileWriter below truncates and
            // replaces its content anyway.
            file.createNewFile();
            bw = new BufferedWriter(new FileWriter(file));
            bw.write(encryptedData);
            bw.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //For reading file using the path provided
    public String fileRead(String name) {
        File file = getStoragePath(name);
        String date = null;
        BufferedReader br;
        try {
            br = new BufferedReader(new FileReader(file));
            // Only the first line is read, which matches fileWrite storing the encrypted value
            // with no line break.
            date = br.readLine();
            date=SimpleCrypto.decrypt2(date);
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("FILE READ EXCEPTION", String.valueOf(e));
        }
        // Null when the file is missing or reading or decrypting throws.
        return date;
    }


    //For getting the path for storing file
    public File getStoragePath(String name) {

        File f=null;
        
        // The app's external files directory is used when media is mounted and either the API is
        // below 23 or the write permission is granted; otherwise the path is under the app's
        // database directory. For example, granting the permission later makes the same name
        // resolve to a different file, so data written earlier is no longer found.
        if (isExternalStorageAvail()) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                if(ActivityCompat.checkSelfPermission(BaseActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                {
                    f = new File(getApplication().getExternalFilesDir(""), name);
                }
                else
                {
                    f = getDatabasePath(name);
                }
            }
            else
            {
                //below Android 6 permissions are granted at install time
                f = new File(getApplication().getExternalFilesDir(""), name);
            }

        } else {
            f = getDatabasePath(name);
        }
        return f;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home arrow closes the activity, and the superclass still gets the event.
        if (item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private boolean isExternalStorageAvail() {
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Sends the document at the URI to the system print service, with a job name made from the app
     * name plus " Document".
     */
    public void printPdfFile(Uri uri)
    {
        // Get a PrintManager instance
        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);

        // Set job name, which will be displayed in the print queue
        String jobName = getString(R.string.app_name) + " Document";

        // Start a print job, passing in a PrintDocumentAdapter implementation
        // to handle the generation of a print document
        printManager.print(jobName, new PdfPrintDocumentAdapter(this, uri),
                null);

    }

    /**
     * Default hook for a denied permission; it does nothing unless a subclass overrides it.
     */
    public void performNegativeAction()
    {}

    /**
     * Default only logs; subclasses override it to carry out the task passed to
     * checkForPermissions.
     */
    void performAction(String task)
    {
        Log.e("perform Action","baseACtivity");
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }
}
