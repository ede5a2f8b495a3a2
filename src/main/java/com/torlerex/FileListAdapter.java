/*
 * Builds one list row per file name, showing the name and the last modified time of the same-named
 * file in the TorleRex folder of the app's external files directory.
 */
package com.torlerex;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Lists file names from the app's external TorleRex folder, each shown with its last
 * modified time.
 */
public class FileListAdapter extends ArrayAdapter<String> {
    private final Context mContext;
    /**
     * getCount reports this list's size, and getView reads names from it by position.
     */
    private final List<String> values;

    public FileListAdapter(Context context, List<String> values) {
        super(context, R.layout.rowlayout, values);
        this.mContext = context;
        this.values = values;
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.rowlayout, parent, false);
        TextView textView = rowView.findViewById(R.id.file_name);
        TextView textViewDate = rowView.findViewById(R.id.file_mod_time);
        textView.setText(values.get(position));
        File baseDir=new File(mContext.getExternalFilesDir(""),"TorleRex");
        File fFileLocal = new File(baseDir, values.get(position));

        Calendar calendar = Calendar.getInstance();
        // File.lastModified returns 0 when the file does not exist or cannot be read, so such a
        // row shows the epoch in local time.
        calendar.setTimeInMillis(fFileLocal.lastModified());

        textViewDate.setText(dateDisplay(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH),calendar.get(Calendar.HOUR_OF_DAY),calendar.get(Calendar.MINUTE)));

        return rowView;
    }

    /**
     * Rebuilds a calendar from the parts and formats it as short month, two-digit day, four-digit
     * year and 12-hour time with AM/PM, dropping seconds. Calendar.MONTH and this constructor are
     * both zero-based, so the month passes through unchanged.
     */
    public String dateDisplay(int yr, int m, int d, int h, int min) {
        return  DateFormat.format("MMM dd, yyyy - hh:mm a" , new GregorianCalendar(yr, m, d, h, min))
                .toString().trim();
    }
}
