/*
 * Records one blood pressure reading (low, high and pulse) with a date, a time and a user, and
 * saves it through BPMoniterDbAdapter. onCreate attaches a picker dialog to each entry field.
 * onResume then calls setEventDaligate, which resets the date and time to now, loads the users and
 * wires the save button. The date and time fields, the per-listener picked values and the user
 * button text are shared by the dialogs, setTime, updateDate and the save path. The chosen user is
 * kept in shared preferences under PREF_NAME and read back on each resume.
 */
package com.telnodex.renrifen.android.Tabs.Home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.RenriFen.R;
import com.telnodex.android.renrifen.drumpicker.DrumPicker;
import com.telnodex.android.renrifen.drumpicker.HighBPPicker;
import com.telnodex.android.renrifen.drumpicker.LowBPPicker;
import com.telnodex.android.renrifen.drumpicker.PulsePicker;
import com.telnodex.renrifen.android.Database.BPMoniterDbAdapter;
import com.telnodex.renrifen.android.Tabs.MainTabHostActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class HomeActivity extends Activity implements TimePicker.OnTimeChangedListener
{
  
  /**
   * Shared preferences file that keeps the last chosen user; read in setEventDaligate and written
   * by setPreference.
   */
  public static final String PREF_NAME = "BP_MONITOR_PREFERENCE";

  /**
   * Key for the user name in that file; setEventDaligate reads a missing key as "NOT".
   */
  public static final String USER_NAME_PREF_KEY = "USER_NAME";

  final Context context = this;

  /**
   * Result of the last insertRecord call. It is true only when the adapter returned a positive
   * value and nothing threw, and the save listener reads it right after insertRecord to decide
   * whether to clear.
   */
  private boolean isInsertRecord;

  private Button btnsaverecord;

  private ArrayList<UserInfo> userArrayList;

  /**
   * mYear, mMonth and mDay hold the date behind the date field. mMonth is zero-based as in
   * Calendar and DatePicker, so updateDate adds one before formatting.
   */
  int mYear;

  private int mMonth;

  private int mDay;

  /**
   * hour and minute hold the time behind the time field in 24-hour form; onTimeChanged updates
   * them and setTime formats them.
   */
  private int hour;

  private int minute;

  private int second;

  /**
   * Set in setupViews before any listener can run; the listeners, validation, insert and clear all
   * reach the views through this one instance.
   */
  ViewHandler handler;

  private int store_highdb;

  private int store_lowdb;

  private int store_pulsedb;

  /**
   * Groups the user button and the five entry fields so that validation, insert and clear can take
   * them as one argument.
   */
  class ViewHandler
  {

    /**
     * Its text is either a user name or the prompt "Select User". isInputValid compares against
     * that exact prompt, and insertRecord saves the trimmed text as the user.
     */
    Button btnSpinner;

    EditText etLowbp;

    EditText etHighbp;

    EditText etPulse;

    EditText etTime;

    /**
     * Shows the date as dd/MM/yyyy; insertRecord splits it on "/" and rebuilds yyyy-MM-dd, so both
     * sides must keep this form.
     */
    EditText etDate;

  }

  /**
   * One entry of the user list that getUserList builds from column 0 of the users cursor.
   */
  class UserInfo
  {

    String userName;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.home_view);
    // Attaches the field listeners once here; the user list and the save button are wired later,
    // on each resume.
    setupViews();
  }

  private void setupViews()
  {
    handler = new ViewHandler();
    String userName = null;
    // If the intent has no extras, getExtras returns null and the next line throws. The catch then
    // leaves userName null, so the preference is not touched and the user button keeps its layout
    // text.
    try
    {
      Bundle extras = getIntent().getExtras();
      userName = extras.getString("NAME");
      setPreference(userName);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    handler.btnSpinner = (Button) findViewById(R.id.button_spinner_user);
    btnsaverecord = (Button) findViewById(R.id.btn_save);
    handler.etLowbp = (EditText) findViewById(R.id.editText_bpLow);
    handler.etHighbp = (EditText) findViewById(R.id.editText_bpHigh);
    handler.etPulse = (EditText) findViewById(R.id.editText_bpPulse);
    handler.etTime = (EditText) findViewById(R.id.editText_bpTime);
    handler.etDate = (EditText) findViewById(R.id.editText_bpDate);

    // Initialze Local Variables
    String currentDate;
    // Formatting with yyyy-MM-dd and splitting on "-" gives year, month and day in that order,
    // which are then written in reverse as dd/MM/yyyy.
    SimpleDateFormat dateformate = new SimpleDateFormat("yyyy-MM-dd");
    currentDate = dateformate.format(new Date());

    // Getting Current Time
    Calendar calendar = Calendar.getInstance();
    hour = calendar.get(Calendar.HOUR_OF_DAY);
    minute = calendar.get(Calendar.MINUTE);
    second = calendar.get(Calendar.SECOND);

    // Getting Current Date
    final Calendar c = Calendar.getInstance();
    mYear = c.get(Calendar.YEAR);
    mMonth = c.get(Calendar.MONTH);
    mDay = c.get(Calendar.DAY_OF_MONTH);
    if (userName != null) handler.btnSpinner.setText("" + userName);
    setTime();
    String[] piece = currentDate.split("-");
    // Update Current date to Edit Text
    handler.etDate.setText(piece[2] + "/" + piece[1] + "/" + piece[0]);

    handler.etDate.setOnClickListener(new View.OnClickListener()
    {

      public void onClick(View arg0)
      {
        final Dialog dialog = new Dialog(HomeActivity.this);
        dialog.setContentView(R.layout.date_picker_view);
        dialog.setTitle("Select Date");
        TextView view = (TextView) dialog.findViewById(R.id.tv_time);

        final DatePicker datePicker = (DatePicker) dialog.findViewById(R.id.datePicker1);
        Button btnDateSet = (Button) dialog.findViewById(R.id.button_time_set);
        Button btnDateCancel = (Button) dialog.findViewById(R.id.button_time_cancel);
        // Blocks focus on the picker's inner fields, so the date is changed with the picker
        // controls instead of being typed.
        datePicker.setDescendantFocusability(android.widget.DatePicker.FOCUS_BLOCK_DESCENDANTS);
        // Upper limit for the selectable date: the same time tomorrow
        final Calendar calendar = Calendar.getInstance();
        // Setting DATE to day plus one lets Calendar roll over the month and year, so the last day
        // of a month becomes the first of the next.
        int Day = calendar.get(Calendar.DAY_OF_MONTH) + 1;
        calendar.set(Calendar.DATE, Day);
        // Set Dialog Button Listeners
        btnDateSet.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View arg0)
          {
            mYear = datePicker.getYear();
            mMonth = datePicker.getMonth();
            mDay = datePicker.getDayOfMonth();
            Calendar cal = Calendar.getInstance();
            // set changes only the year, month and day; cal keeps the time of day from the moment
            // Set was clicked, and that instant is what gets compared with the bound.
            cal.set(mYear, mMonth, mDay);

            // mYear, mMonth and mDay were already overwritten above, so a rejected date stays in
            // those fields even though the dialog stays open and the date field is unchanged.
            if (cal.after(calendar))
            {
              Toast.makeText(HomeActivity.this, "New Date is not more then Current date", Toast.LENGTH_SHORT)
                  .show();
            }
            else
            {
              // Only an accepted date reaches the date field, and only then does the dialog close.
              updateDate();
              dialog.dismiss();
            }
          }
        });
        btnDateCancel.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View arg0)
          {
            dialog.dismiss();
          }
        });
        dialog.show();
      }
    });

    handler.etLowbp.setOnClickListener(new View.OnClickListener()
    {
      // The picked value lives in this listener object, not in the dialog, so it survives between
      // openings. Pressing Set without moving the drum writes "60" the first time and the last
      // picked value after that.
      String str = "60";

      @Override
      public void onClick(View arg0)
      {
        final Dialog dialog = new Dialog(HomeActivity.this);
        dialog.setContentView(R.layout.lowbp_picker_view);
        dialog.setTitle("Select Low BP");
        final TextView quantity = (TextView) dialog.findViewById(R.id.tvQuantity);
        final LowBPPicker qPicker = (LowBPPicker) dialog.findViewById(R.id.quantitypicker);
        Button btnDateSet = (Button) dialog.findViewById(R.id.button_Quantity_set);
        Button btnDateCancel = (Button) dialog.findViewById(R.id.button_Quantity_cancel);
        qPicker.setOnPostionChangedListener(new DrumPicker.OnPositionChangedListener(){

          @Override
          public void onPositionChanged(int itemPos, int pos)
          {
            try
            {
              // The bound check keeps pos inside lowBP. A negative pos would throw, and the catch
              // below leaves str unchanged.
              if (pos < LowBPPicker.lowBP.length)
              {
                str = LowBPPicker.lowBP[pos];
                quantity.setText(str);
                System.out.println(str);
              }
            }
            catch (Exception e)
            {
              e.printStackTrace();
            }
          }
        });
        // Set Dialog Button Listeners
        btnDateSet.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View arg0)
          {
            // Set writes the last picked string into the field; Cancel leaves the field as it was.
            handler.etLowbp.setText("" + str);
            dialog.dismiss();
          }
        });
        btnDateCancel.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View arg0)
          {
            dialog.dismiss();
          }
        });
        dialog.show();
      }
    });

    handler.etTime.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View arg0)
      {
        final Dialog dialog = new Dialog(HomeActivity.this);
        dialog.setContentView(R.layout.time_picker_view);
        dialog.setTitle("Select Time");
        TextView view = (TextView) dialog.findViewById(R.id.tv_time);
        final TimePicker timePicker = (TimePicker) dialog.findViewById(R.id.timePicker1);
        Button btnDateSet = (Button) dialog.findViewById(R.id.button_time_set);
        Button btnDateCancel = (Button) dialog.findViewById(R.id.button_time_cancel);
        timePicker.setDescendantFocusability(android.widget.TimePicker.FOCUS_BLOCK_DESCENDANTS);

        // The activity itself receives time changes, so hour and minute are updated while the
        // picker moves, before Set is pressed. Cancel only dismisses, so the moved values stay in
        // those fields and appear the next time setTime runs.
        timePicker.setOnTimeChangedListener(HomeActivity.this);
        // Set Dialog Button Listeners

        btnDateSet.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View arg0)
          {
            // Formats the hour and minute that onTimeChanged has already stored.
            setTime();
            dialog.dismiss();
          }
        });
        btnDateCancel.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View arg0)
          {
            dialog.dismiss();
          }
        });
        dialog.show();
      }
    });

    handler.etHighbp.setOnClickListener(new View.OnClickListener()
    {
      // Same per-listener value as the low BP field, but starting at "120".
      String str = "120";

      @Override
      public void onClick(View arg0)
      {
        final Dialog dialog = new Dialog(HomeActivity.this);
        dialog.setContentView(R.layout.highbp_picker_view);
        dialog.setTitle("Select High BP");
        final TextView quantity = (TextView) dialog.findViewById(R.id.tvQuantity);
        final HighBPPicker qPicker = (HighBPPicker) dialog.findViewById(R.id.quantitypicker);
        Button btnDateSet = (Button) dialog.findViewById(R.id.button_Quantity_set);
        Button btnDateCancel = (Button) dialog.findViewById(R.id.button_Quantity_cancel);

        qPicker.setOnPostionChangedListener(new DrumPicker.OnPositionChangedListener(){

          @Override
          public void onPositionChanged(int itemPos, int pos)
          {
            try
            {
              // Same guard as the low BP picker, against highBP.
              if (pos < HighBPPicker.highBP.length)
              {
                str = HighBPPicker.highBP[pos];
                quantity.setText(str);
                System.out.println(str);
              }
            }
            catch (Exception e)
            {
              e.printStackTrace();
            }
          }
        });
        // Set Dialog Button Listeners
        btnDateSet.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View arg0)
          {
            handler.etHighbp.setText("" + str);
            dialog.dismiss();
          }
        });
        btnDateCancel.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View arg0)
          {
            dialog.dismiss();
          }
        });
        dialog.show();
      }
    });

    handler.etPulse.setOnClickListener(new View.OnClickListener()
    {
      // Starts at "60" like the low BP field and is kept across openings of this dialog.
      String str = "60";

      @Override
      public void onClick(View arg0)
      {
        final Dialog dialog = new Dialog(HomeActivity.this);
        dialog.setContentView(R.layout.pulse_picker_view);
        dialog.setTitle("Select Pulse Rate");
        final TextView quantity = (TextView) dialog.findViewById(R.id.tvQuantity);
        final PulsePicker qPicker = (PulsePicker) dialog.findViewById(R.id.quantitypicker);
        Button btnDateSet = (Button) dialog.findViewById(R.id.button_Quantity_set);
        Button btnDateCancel = (Button) dialog.findViewById(R.id.button_Quantity_cancel);
        
        qPicker.setOnPostionChangedListener(new DrumPicker.OnPositionChangedListener(){

          @Override
          public void onPositionChanged(int itemPos, int pos)
          {
            try
            {
              if (pos < PulsePicker.pulse.length)
              {
                str = PulsePicker.pulse[pos];
                quantity.setText(str);
                System.out.println(str);
              }
            }
            catch (Exception e)
            {
              e.printStackTrace();
            }
          }
        });
        // Set Dialog Button Listeners
        btnDateSet.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View arg0)
          {
            handler.etPulse.setText("" + str);
            dialog.dismiss();
          }
        });
        btnDateCancel.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View arg0)
          {
            dialog.dismiss();
          }
        });
        dialog.show();
      }
    });

  }

  /**
   * Zero-pads the hour and minute to two digits, so hour 9 and minute 5 show as "09:05"; seconds
   * are not shown.
   */
  private void setTime()
  {
    String strHour;
    if (hour < 10)
    {
      strHour = "0" + hour;
    }
    else
    {
      strHour = "" + (hour);
    }
    String strMinute;
    if (minute < 10)
    {
      strMinute = "0" + minute;
    }
    else
    {
      strMinute = "" + minute;
    }
    String currentTime = strHour + ":" + strMinute;

    // Update Current Time to Edit Text
    handler.etTime.setText(currentTime);

  }

  /**
   * update Date to Edit Text
   */
  private void updateDate()
  {

    // Builds yyyy-MM-dd with a one-based, zero-padded month and a zero-padded day, so mMonth 2 and
    // mDay 7 give "-03-07" after the year.
    String sDate = mYear + "";
    if ((mMonth + 1) < 10)
    {
      sDate += ("-" + "0" + (mMonth + 1));
    }
    else
    {
      sDate += ("-" + (mMonth + 1));
    }

    if (mDay < 10)
    {
      sDate += ("-" + "0" + (mDay));
    }
    else
    {
      sDate += ("-" + (mDay));
    }

    // Splitting gives year, month and day, which are written in reverse as dd/MM/yyyy, the form
    // insertRecord expects.
    String[] strfrom = sDate.split("-");

    // Update Current date to Edit Text
    handler.etDate.setText(strfrom[2] + "/" + strfrom[1] + "/" + strfrom[0]);

  }

  /**
   * Resets date and time to now and loads users into the selection dialog. It also wires the save
   * flow: emptiness check, then range check, then insert and, once stored, clear.
   */
  private void setEventDaligate()
  {
    // "NOT" marks that no user is saved; the check further down compares against it ignoring case.
    SharedPreferences shared = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
    final String currentUser = shared.getString(USER_NAME_PREF_KEY, "NOT");

    // Getting Current Time
    Calendar calendar = Calendar.getInstance();
    // Runs on every resume, so returning to the screen resets the date and time to now and
    // replaces any earlier choice.
    hour = calendar.get(Calendar.HOUR_OF_DAY);
    minute = calendar.get(Calendar.MINUTE);
    second = calendar.get(Calendar.SECOND);

    // Getting Current Date
    final Calendar c = Calendar.getInstance();
    mYear = c.get(Calendar.YEAR);
    mMonth = c.get(Calendar.MONTH);
    mDay = c.get(Calendar.DAY_OF_MONTH);

    // On false, setTime and updateDate are skipped here, the user button gets no new listener, and
    // only the save button is wired below.
    if (getUserList())
    {
      setTime();
      // Set Current Date
      updateDate();
      // Copies the names into an array because AlertDialog.Builder.setItems takes an array of
      // items.
      final String[] userArray = new String[userArrayList.size()];
      for (int i = 0; i < userArrayList.size(); i++)
      {
        UserInfo userInfo = userArrayList.get(i);
        userArray[i] = userInfo.userName;
      }
      if (!currentUser.equalsIgnoreCase("NOT"))
      {
        handler.btnSpinner.setText(currentUser);
      }
      else
      {
        handler.btnSpinner.setText("Select User");
      }
      handler.btnSpinner.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View arg0)
        {
          AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
          builder.setTitle("Select User ");

          builder.setItems(userArray, new DialogInterface.OnClickListener()
          {
            public void onClick(DialogInterface dialog, int item)
            {
              handler.btnSpinner.setText("" + userArray[item]);
              // The selection is stored at once, so the button shows it again after the next
              // resume.
              setPreference(userArray[item]);

            }
          });
          AlertDialog alert = builder.create();
          alert.show();
        }
      });
    }

    // Replaces any listener set on an earlier resume, so one click triggers one save.
    btnsaverecord.setOnClickListener(new View.OnClickListener()
    {

      @Override
      public void onClick(View v)
      {
        // Input Validation
        if (isInputValid(handler))
        {
          String selectedUser = handler.btnSpinner.getText().toString();
          // The user is stored before the range check, so it is remembered even when the reading
          // is rejected.
          setPreference(selectedUser);

          if (isRecordValidate(handler))
          {
            insertRecord(handler);
            // Readings are cleared only after a successful insert, so a failed save keeps them on
            // screen for another try.
            if (isInsertRecord) clear(handler);
          }

        }

      }
    });
  }

  /**
   * @param userName
   */
  public void setPreference(String userName)
  {
    // commit writes the value before returning, so the read in setEventDaligate on the next resume
    // sees it.
    SharedPreferences setting = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
    SharedPreferences.Editor editor = setting.edit();
    editor.putString(USER_NAME_PREF_KEY, userName);
    editor.commit();

  }

  /**
   * Returns true when high is at least low, so equal values pass. Otherwise it shows a message
   * that only OK closes and returns false. Both fields go through Integer.parseInt, while
   * isInputValid only checks that they are not empty.
   */
  protected boolean isRecordValidate(ViewHandler handler2)
  {
    boolean isRecordValidate = false;
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    int lowbp = Integer.parseInt(handler2.etLowbp.getText().toString());
    int highbp = Integer.parseInt(handler2.etHighbp.getText().toString());

    if (highbp < lowbp)
    {
      builder.setMessage("Please Inser Valid High BP");
      builder.setCancelable(false);
      builder.setNeutralButton("OK", new DialogInterface.OnClickListener()
      {
        public void onClick(DialogInterface dialog, int id)
        {
          dialog.dismiss();
        }
      });
      AlertDialog alert = builder.create();
      alert.show();
    }
    else
    {

      isRecordValidate = true;

    }
    return isRecordValidate;
  }

  /**
   * Inser Data to table
   */
  protected void insertRecord(ViewHandler handler)
  {
    // A new adapter is made for each call; it is opened inside the try and closed in finally
    // whether the insert succeeds or throws.
    BPMoniterDbAdapter dbAdapter = new BPMoniterDbAdapter(this);
    try
    {
      int txt_lowbp = Integer.parseInt(handler.etLowbp.getText().toString());
      int txt_highbp = Integer.parseInt(handler.etHighbp.getText().toString());
      int txt_pulsebp = Integer.parseInt(handler.etPulse.getText().toString());
      String userName = handler.btnSpinner.getText().toString().trim();
      // Reverses the dd/MM/yyyy display form into yyyy-MM-dd for storage.
      String[] pieces = handler.etDate.getText().toString().split("/");
      String currentDate = pieces[2] + "-" + pieces[1] + "-" + pieces[0];
      String currentTime = handler.etTime.getText().toString();
      dbAdapter.open();
      long result = dbAdapter.createBPDetailsRecord(userName, txt_lowbp, txt_highbp, txt_pulsebp, currentDate,currentTime);
      // Any positive result counts as stored; zero or a negative value shows the retry toast.
      isInsertRecord = result > 0;
      StringBuffer buffer = new StringBuffer();
      if (isInsertRecord)
      {
        buffer.append("Data Inserted Successfully");
      }
      else
      {
        buffer.append("Data not inserted please try again");
      }
      Toast.makeText(getApplicationContext(), buffer, Toast.LENGTH_LONG).show();
    }
    catch (Exception e)
    {
      // Any failure here, such as a reading parseInt rejects or a date without three parts, is
      // reported as a failed insert and leaves the fields uncleared.
      isInsertRecord = false;
      Toast.makeText(getApplicationContext(), "Data not inserted please try again", Toast.LENGTH_LONG).show();
    }
    finally
    {
      dbAdapter.close();
    }
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    // Runs after onCreate on first start and again each time the activity comes back to the
    // foreground, so the user list and the date and time are refreshed each time.
    setEventDaligate();
  }

  /**
   * get user List
   */
  protected boolean getUserList()
  {
    BPMoniterDbAdapter dbAdapter = new BPMoniterDbAdapter(this);
    boolean hasUsers = false;
    try
    {
      dbAdapter.open();
      final Cursor userListCursor = dbAdapter.fetchUsersList();
      // Hands the cursor to the activity, so it is managed along with the activity's lifecycle.
      startManagingCursor(userListCursor);
      int listcount = userListCursor.getCount();
      if (listcount > 0)
      {
        userArrayList = new ArrayList<HomeActivity.UserInfo>();
        userArrayList.clear();

        // Reads names from the cursor's current position until it passes the last row, adding one
        // UserInfo per row.
        while (!userListCursor.isAfterLast())
        {
          UserInfo userInfo = new UserInfo();

          // Only the first column of each row is read, as the user name.
          userInfo.userName = userListCursor.getString(0);

          userArrayList.add(userInfo);
          userListCursor.moveToNext();
        }
        // False means the list was empty or an exception occurred.
        hasUsers = true;
      }
      else
      {
        // With no users, the method returns false and shows this prompt. Its OK button opens
        // MainTabHostActivity and finishes this activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
        builder.setMessage("Please configure");
        builder.setCancelable(true);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
        {
          public void onClick(DialogInterface dialog, int id)
          {
            dialog.dismiss();
            Intent intent = new Intent(getApplicationContext(), MainTabHostActivity.class);
            startActivity(intent);
            dbAdapter.close();
            HomeActivity.this.finish();
          }

        });
        AlertDialog alert = builder.create();
        alert.show();
      }

    }
    catch (Exception e)
    {
      hasUsers = false;
    }
    finally
    {
      dbAdapter.close();
    }
    return hasUsers;

  }

  protected boolean isInputValid(ViewHandler handler2)
  {
    boolean isInputValid = false;

    // Checks run in order and only the first empty field gets an error mark. The user button must
    // name a user, not show the "Select User" prompt.
    if (handler2.btnSpinner.getText().toString().equals("Select User"))
    {
      // Only the button gets the error mark here; the entry fields are not checked until a user is
      // chosen.
      handler2.btnSpinner.setError("Select User");
    }
    else if (handler2.etLowbp.getText().toString().trim().length() < 1)
    {
      handler2.etLowbp.setError("Insert Low BP ");
    }
    else if (handler2.etHighbp.getText().toString().trim().length() < 1)
    {
      handler2.etHighbp.setError("Insert High BP ");
    }
    else if (handler2.etPulse.getText().toString().trim().length() < 1)
    {
      handler2.etPulse.setError("Insert Pulse Rate ");
    }
    else
    {
      isInputValid = true;
    }
    return isInputValid;
  }

  /**
   * @param handler2
   */
  void clear(ViewHandler handler2)
  {
    // Empties the three readings. Date and time show the last chosen values again, so the next
    // reading can be saved at once.
    handler2.etLowbp.setText("");
    handler2.etHighbp.setText("");
    handler2.etPulse.setText("");
    updateDate();
    setTime();
  }

  @Override
  public void onTimeChanged(TimePicker timePickerView, int hours, int minutes)
  {
    // Stores the picker's 24-hour values, hours 0 to 23; nothing is shown until setTime formats
    // them.
    hour = hours;
    minute = minutes;
  }

}
