/*
 * Reads one user's stored readings and turns each column into a String array for drawing a PDF
 * table. Every getter opens the shared adapter and selects rows the same way: the whole month when
 * the from and to dates match, otherwise the date range. It then copies one column per row in
 * cursor order and closes the adapter, returning null if anything throws. Each getter runs its own
 * query, so arrays from separate calls line up by index only if those queries return rows in the
 * same order. getImage reads a single value from the user's image query.
 */
package com.telnodex.renrifen.android.Tabs.Export;

import android.content.Context;
import android.database.Cursor;

import com.telnodex.renrifen.android.Database.BPMoniterDbAdapter;

/**
 * Class for Fetching all the details and storing in the array for exporting to
 * the PDF
 * 
 * 
 */
public class AccessRecordForPDF {
    /**
     * A single adapter is shared by all methods; each method opens it and closes it again in its
     * finally block.
     */
    private BPMoniterDbAdapter dbAdapter;
    Context context;
    /**
     * Index 0 is empty, so a month number from 1 to 12 maps straight to its abbreviation; for
     * example, MONTHS[5] is "May".
     */
    public static final String[] MONTHS = { "", "Jan", "Feb", "Mar", "Apr", "May", "Jun",
            "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };

    public AccessRecordForPDF(Context context) {
        this.context = context;
        dbAdapter = new BPMoniterDbAdapter(context);

    }

    // for getting date values to draw date in pdf
    public String[] getDate(String currentUser, String fromdate, String todate) {
        try {
            dbAdapter.open();
            Cursor userCurser;
            // Equal dates (compared ignoring case) use the month key "b-a" built from date parts
            // a-b-c; otherwise fetchRecord receives both dates as given.
            if (fromdate.equalsIgnoreCase(todate)) {
                String[] dateSplit = fromdate.split("-");
                String month = dateSplit[1];
                userCurser = dbAdapter.fetchRecordShow(currentUser, month + "-" + dateSplit[0]);
            } else {
                userCurser = dbAdapter.fetchRecord(currentUser, fromdate, todate);
            }

            // arrray size is assigned same as the number of entry of the
            // particular user
            int sizeOfArray = userCurser.getCount();
            // The array is sized by the cursor count, so each row fills exactly one slot, and an
            // empty selection yields a zero-length array rather than null.
            String[] result = new String[sizeOfArray];
            int i = 0;
            userCurser.moveToFirst();
            while (!userCurser.isAfterLast()) {
                String date = userCurser.getString(0);
                String[] dateSplit = date.split("-");
                // Parsing the middle part drops a leading zero, so a stored value with parts
                // "a-05-d" becomes "d/5/a". A non-numeric middle part or fewer than three parts
                // throws, and the method then returns null.
                int no = Integer.parseInt(dateSplit[1]);
                date = dateSplit[2] + "/" + no + "/" + dateSplit[0];
                result[i] = date;
                userCurser.moveToNext();
                i++;
            }
            userCurser.close();
            return result;
        } catch (Exception e) {
            dbAdapter.close();
        }finally {
            dbAdapter.close();
        }
        return null;
    }

    // for getting Low BP values to draw the table in pdf
    public String[] getLowBP(String currentUser, String fromdate, String todate) {
        try {
            dbAdapter.open();
            Cursor userCurser;
            if (fromdate.equalsIgnoreCase(todate)) {
                String[] dateSplit = fromdate.split("-");
                String month = dateSplit[1];
                userCurser = dbAdapter.fetchRecordShow(currentUser, month + "-" + dateSplit[0]);
            } else {
                userCurser = dbAdapter.fetchRecord(currentUser, fromdate, todate);
            }
            int sizeOfArray = userCurser.getCount();
            String[] result = new String[sizeOfArray];
            int i = 0;
            userCurser.moveToFirst();
            while (!userCurser.isAfterLast()) {
                // Column 2 is returned as the low value. The sibling getters read column 3 for
                // high, column 4 for pulse, column 1 for time and column 0 for date, the same
                // columns the CSV export writes.
                result[i] = userCurser.getString(2);
                userCurser.moveToNext();
                i++;
            }
            userCurser.close();
            return result;
        } catch (Exception e) {
            dbAdapter.close();
        }finally {
            dbAdapter.close();
        }
        return null;
    }

    // for getting High BP values to draw the table in pdf
    public String[] getHighBP(String currentUser, String fromdate, String todate) {
        try {
            dbAdapter.open();
            Cursor userCurser;
            if (fromdate.equalsIgnoreCase(todate)) {
                String[] dateSplit = fromdate.split("-");
                String month = dateSplit[1];
                userCurser = dbAdapter.fetchRecordShow(currentUser, month + "-" + dateSplit[0]);
            } else {
                userCurser = dbAdapter.fetchRecord(currentUser, fromdate, todate);
            }
            int sizeOfArray = userCurser.getCount();
            String[] result = new String[sizeOfArray];
            int i = 0;
            userCurser.moveToFirst();
            while (!userCurser.isAfterLast()) {
                // Column 3 is read here; the row selection and null-on-failure behaviour are the
                // same as in getLowBP.
                result[i] = userCurser.getString(3);
                userCurser.moveToNext();
                i++;
            }
            userCurser.close();
            return result;

        } catch (Exception e) {
            dbAdapter.close();
        }finally {
            dbAdapter.close();
        }
        return null;
    }

    // for getting Pulse values to draw the table in pdf
    public String[] getPulse(String currentUser, String fromdate, String todate) {
        try {
            dbAdapter.open();
            Cursor userCurser;
            if (fromdate.equalsIgnoreCase(todate)) {
                String[] dateSplit = fromdate.split("-");
                String month = dateSplit[1];
                userCurser = dbAdapter.fetchRecordShow(currentUser, month + "-" + dateSplit[0]);
            } else {
                userCurser = dbAdapter.fetchRecord(currentUser, fromdate, todate);
            }
            int sizeOfArray = userCurser.getCount();
            String[] result = new String[sizeOfArray];
            int i = 0;
            userCurser.moveToFirst();
            while (!userCurser.isAfterLast()) {
                // Pulse values from column 4 are passed through exactly as the cursor returns
                // them.
                result[i] = userCurser.getString(4);
                userCurser.moveToNext();
                i++;
            }
            userCurser.close();
            return result;
        } catch (Exception e) {
            dbAdapter.close();
        }finally {
            dbAdapter.close();
        }
        return null;
    }

    // for getting Time values to draw the table in pdf
    public String[] getTime(String currentUser, String fromdate, String todate) {
        try {
            dbAdapter.open();
            Cursor userCurser;
            if (fromdate.equalsIgnoreCase(todate)) {
                String[] dateSplit = fromdate.split("-");
                String month = dateSplit[1];
                userCurser = dbAdapter.fetchRecordShow(currentUser, month + "-" + dateSplit[0]);
            } else {
                userCurser = dbAdapter.fetchRecord(currentUser, fromdate, todate);
            }
            int sizeOfArray = userCurser.getCount();
            String[] result = new String[sizeOfArray];
            int i = 0;
            userCurser.moveToFirst();
            while (!userCurser.isAfterLast()) {
                String time = userCurser.getString(1);
                // Only the first two colon-separated parts are kept, so "08:30:15" becomes
                // "08:30". A value without a colon throws, and the whole method returns null.
                String[] dateSplit = time.split(":");
                time = dateSplit[0] + ":" + dateSplit[1];

                result[i] = time;
                userCurser.moveToNext();
                i++;
            }

            userCurser.close();
            return result;

        } catch (Exception e) {
            dbAdapter.close();
        }finally {
            dbAdapter.close();
        }
        return null;
    }

    // to calculate the size of arrays of all the type of data
    private int sizeOfArrays(String currentUser) {
        // Returns the number of rows from countUser, or 0 if opening the adapter or querying
        // throws.
        try {

            dbAdapter.open();
            Cursor userCount = dbAdapter.countUser(currentUser);
            return userCount.getCount();
        } catch (Exception e) {
            dbAdapter.close();
        }finally {

            dbAdapter.close();
        }
        return 0;

    }

    protected String getImage(String currentUser) {
        try {
            String result = null;
            dbAdapter.open();
            Cursor userListCursor = dbAdapter.fetchUsersImage(currentUser);
            userListCursor.moveToFirst();
            // Each pass overwrites result, so the last row's column 0 is returned, and with no
            // rows the method returns null.
            while (!userListCursor.isAfterLast()) {
                result = userListCursor.getString(0);
                userListCursor.moveToNext();
            }
            userListCursor.close();
            return result;

        } catch (Exception e) {
            dbAdapter.close();
        }finally {
            dbAdapter.close();
        }
        return null;

    }

}
