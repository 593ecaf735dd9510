/*
 * Shows the stored profiles in a list and lets the user update or delete one through a two-item
 * dialog. getUserList reads every row of fetchAllBPRecord into UserInfo objects with a decoded
 * picture, generateList binds them to UserListAdapter, and onResume rebuilds the list so it
 * reflects database changes. Update starts ProfileUserUpdateActivity inside the shared
 * ProfileActivityGroup and swaps its window in. Delete asks for confirmation, removes the database
 * rows and the user's exported files, and opens MainTabHostActivity once no users remain. Dialogs
 * and the adapter use the context of the static ProfileActivityGroup.profileGroupObject, so that
 * group must be created before this activity.
 */
package com.telnodex.renrifen.android.Tabs.Profiles;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.RenriFen.R;
import com.telnodex.renrifen.android.Database.BPMoniterDbAdapter;
import com.telnodex.renrifen.android.Tabs.MainTabHostActivity;

import java.io.File;
import java.util.ArrayList;

public class ProfileActivity extends Activity 
{
	UserListAdapter mAdapter;
	/**
	 * These four fields are set from the last tapped row in onItemClick; the update extras and
	 * deleteRecord both read them, so they describe whichever profile was clicked most recently.
	 */
	String userName = null;
	String gender = null;
	String dob = null;
	String path = null;
	ListView user_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile_view);
		setUpView();
	}

	private void setUpView() 
	{
		user_list = (ListView) findViewById(R.id.listView1);
		generateList();
	}

	private void generateList() 
	{
		// Final so the click listener and deleteRecord work on the same list the adapter shows;
		// removing entry position from it keeps adapter positions in line with the rows on screen.
		final ArrayList<UserInfo> userArrayList = getUserList();
		System.gc();
		// The adapter and the dialogs below take the group's context rather than this embedded
		// activity's.
		mAdapter = new UserListAdapter (ProfileActivityGroup.profileGroupObject.context,userArrayList );
		user_list.setAdapter(mAdapter);	
		//profile list click listener
		user_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) 
			{
				UserInfo userInfo = (UserInfo) parent.getItemAtPosition(position);
				userName = userInfo.userName;
				gender = userInfo.gender;
				dob  = userInfo.dob;
				path = userInfo.imagePath; 
				
				final Bitmap imageBitmap = userInfo.userImageBitmap;
				
				// The chosen label is matched by text below, so these strings must stay equal to
				// the equalsIgnoreCase checks.
				final String[] items = {"Update Profile","Delete Profile"};
				AlertDialog.Builder builder = new AlertDialog.Builder(ProfileActivityGroup.profileGroupObject.context);
				builder.setTitle("Select Action...");
				builder.setItems(items, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int item) 
					{
						if (items[item].equalsIgnoreCase("Update Profile"))
						{
							Intent i = new Intent(view.getContext(),ProfileUserUpdateActivity.class);
							i.putExtra("User Name", userName);
							// The bitmap travels as a Parcelable extra alongside the text fields.
							i.putExtra("Image", imageBitmap);
							i.putExtra("GENDER", gender);
							i.putExtra("DOB", dob);
							i.putExtra("PATH", path);
							
							final LocalActivityManager mlam = ProfileActivityGroup.profileGroupObject.getLocalActivityManager();		        
							// The id "ProfileUserUpdateActivity" is what ProfileActivityGroup.back
							// looks for to refresh this list when the user returns.
							Window window = mlam.startActivity("ProfileUserUpdateActivity", i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));		        
							View updateView =  window.getDecorView();		        				        
							// replaceView pushes the update window onto the group's history, so
							// the back key can pop it again.
							ProfileActivityGroup.profileGroupObject.replaceView(updateView);	
						}
						else if(items[item].equalsIgnoreCase("Delete Profile"))
						{
							deleteRecord(position,userArrayList);
						}
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});	
	}
	
	//get Users List From DB
	
	protected ArrayList<UserInfo> getUserList()
	{
		// Builds one UserInfo per row; on an empty table it shows a dialog and returns an empty
		// list.
		System.gc();
		BPMoniterDbAdapter mDbHelper = new BPMoniterDbAdapter(this);	
		
		ArrayList<UserInfo> Users_List = new ArrayList<UserInfo>();
		Users_List.clear();
		try
		{
			mDbHelper.open();
			Cursor c = mDbHelper.fetchAllBPRecord();
			// Ties the cursor's lifecycle to this activity.
			startManagingCursor(c);
			int count = c.getCount();
			if(count <= 0)
			{				
				// With no rows, OK starts MainTabHostActivity and finishes the whole group, not
				// just this screen.
				AlertDialog.Builder altDialog = new AlertDialog.Builder(ProfileActivityGroup.profileGroupObject);
				altDialog.setTitle("No Record found ?");				
				altDialog.setMessage("Please configure ");
				altDialog.setNeutralButton("OK", new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int which) 
					{
						startActivity(new Intent(getApplication(),MainTabHostActivity.class));	
						ProfileActivityGroup.profileGroupObject.finish();
					}
				});	
				
				altDialog.create().show();	
			}
			else
			{
				Users_List = new ArrayList<UserInfo>();
				Users_List.clear();
				// Reads from the cursor's current position until it passes the last row.
				while (!c.isAfterLast()) 
				{											
					UserInfo userObject = new UserInfo();
					
					// Columns are read by index: 0 name, 1 gender, 2 date of birth, 3 image path,
					// in the order fetchAllBPRecord returns them.
					userObject.userName = c.getString(0);
					userObject.gender = c.getString(1);
					userObject.dob = c.getString(2);
					userObject.imagePath = c.getString(3);

					String userImage_path= c.getString(3);
					// A null path or a missing file both fall back to the bundled placeholder
					// drawable, so every entry carries a bitmap.
					if(userImage_path!=null)
					{
						File image_file = new File(userImage_path);
						if(image_file.exists())
						{
							userObject.userImageBitmap = BitmapFactory.decodeFile(image_file.getAbsolutePath());
						}
						else
						{
							userObject.userImageBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.image_damey);
						}
					}
					else
					{
						userObject.userImageBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.image_damey);
					}

					Users_List.add(userObject);
					c.moveToNext();
				}
			}
			c.moveToFirst();
		}
		catch (Exception e) 
		{	}
		finally
		{
			// The helper is closed whatever happens; if an exception is thrown, the list built up
			// to that point is returned.
			mDbHelper.close();
		}
		return Users_List;
	}

	//delete profile record fromm list
	//if no users remain afterwards, redirect to MainTabHostActivity
	private void deleteRecord(final int position, final ArrayList<UserInfo> userArrayList)
	{
		// Not cancelable, so the dialog only closes through Yes or No.
		AlertDialog.Builder builder = new AlertDialog.Builder(ProfileActivityGroup.profileGroupObject.context);
		builder.setMessage("Are you sure want to Delete?");
		builder.setCancelable(false);
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int id) 
			{
				BPMoniterDbAdapter mdb = new BPMoniterDbAdapter(ProfileActivityGroup.profileGroupObject.context);	
				
				try 
				{
					mdb.open();
					// Deletion goes by the userName field (the last clicked row); detail rows are
					// removed too, but only the main record's result decides success.
					boolean flag = mdb.deleteBPRecord(userName);
					mdb.deleteBPDetailRecord(userName);
					mdb.close();
					if(flag)
					{
						Toast.makeText(ProfileActivityGroup.profileGroupObject.context,"Record deleted",Toast.LENGTH_LONG).show();
						// Removing from the shared list and notifying updates the screen without
						// reloading from the database.
						userArrayList.remove(position);
						mAdapter.notifyDataSetChanged();

						// Exported files are named after the user: for "Ann" these are BP
						// Monitor/Images/Ann.jpg and BP Monitor/Export/Ann_details.html, .pdf and
						// .csv under external storage.
						File image_file = new File(Environment.getExternalStorageDirectory() + "/BP Monitor/Images", userName+ ".jpg");
						File html_file = new File(Environment.getExternalStorageDirectory() + "/BP Monitor/Export", userName+ "_details.html");
						File pdf_file = new File(Environment.getExternalStorageDirectory() + "/BP Monitor/Export", userName+ "_details.pdf");
						File csv_file = new File(Environment.getExternalStorageDirectory() + "/BP Monitor/Export", userName+ "_details.csv");
						if (image_file.exists())
							image_file.delete();
						if (html_file.exists())
							html_file.delete();
						if (pdf_file.exists())
							pdf_file.delete();
						if (csv_file.exists())
							csv_file.delete();
						// isUserListEmpty also clears the saved USER_NAME preference when the last
						// user is gone.
						boolean noUsersLeft = isUserListEmpty();
						if(noUsersLeft)
						{
							Intent intent = new Intent(ProfileActivityGroup.profileGroupObject.context,MainTabHostActivity.class);	
							startActivity(intent);
						}
					}
					else
						Toast.makeText(ProfileActivityGroup.profileGroupObject.context,"Record Not deleted",Toast.LENGTH_LONG).show();
				}
				catch (Exception e) 
				{	}
				finally
				{
					mdb.close();
				}				
			}
		});
		builder.setNegativeButton("No", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int id) 
			{
				dialog.cancel();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * Counts rows from fetchUsersList; zero rows removes USER_NAME from BP_MONITOR_PREFERENCE and
	 * returns true, any other count returns false, and an exception before the count leaves false.
	 */
	protected boolean isUserListEmpty()
	{
		boolean flag = false;
		BPMoniterDbAdapter mDbHelper = new BPMoniterDbAdapter(this);	
		try
		{
			mDbHelper.open();
			Cursor c = mDbHelper.fetchUsersList();
			startManagingCursor(c);
			int count = c.getCount();
			if(count <= 0)
			{				
				// The helper is closed in each branch and again in finally.
				mDbHelper.close();
				
				SharedPreferences preferences = getSharedPreferences("BP_MONITOR_PREFERENCE",MODE_PRIVATE);
				preferences .edit().remove("USER_NAME").commit();	
				flag = true;
			}
			else
			{
				mDbHelper.close();
				flag = false;
			}
		}
		catch (Exception e) 
		{	}
		finally
		{
			mDbHelper.close();
		}
		return flag;
	}
	
	/**
	 * Expandable list adapter over parallel arrays: group i shows user[i] and its children are the
	 * strings in userDetail[i], so both arrays must have the same length. Ids are the plain
	 * positions, and every group or child row is a fresh indented TextView built by
	 * getGenericView, with convertView never reused.
	 */
	public class MyExpandableListAdapter extends BaseExpandableListAdapter 
	{
		 // userDetail[i] contains the details (String[]) for user[i].
        private String[] user;
        private String[][] userDetail; 
        // Constructor
        public MyExpandableListAdapter(String[] user, String[][] userDetail) 
        {
        	this.user = user;
        	this.userDetail = userDetail;
        }
        public Object getChild(int groupPosition, int childPosition) 
        {
           return userDetail[groupPosition][childPosition];
        }
        public long getChildId(int groupPosition, int childPosition) 
        {
          return childPosition;
        }
        public int getChildrenCount(int groupPosition) 
        {
           return userDetail[groupPosition].length;
        }
        private TextView getGenericView() 
        {
        	// Layout parameters for the ExpandableListView
        	AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 64);

           TextView textView = new TextView(ProfileActivity.this);
           textView.setLayoutParams(lp);
           // Center the text vertically
           textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
           // Set the text starting position
           textView.setPadding(80, 0, 0, 0);
           return textView;
        }
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup paren) 
        {
        	TextView textView = getGenericView();
        	textView.setText(getChild(groupPosition, childPosition).toString());
        	return textView; 
        }
        public Object getGroup(int groupPosition) 
        {
        	return user[groupPosition];
        }
        public int getGroupCount() 
        {
        	return user.length;
        }
        public long getGroupId(int groupPosition) 
        {
        	return groupPosition;
        }
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) 
        {
           TextView textView = getGenericView();
           textView.setText(getGroup(groupPosition).toString());
           return textView;
        }
        public boolean isChildSelectable(int groupPosition, int childPosition) 
        {
        	return true;
        }
        public boolean hasStableIds() 
        {
        	return true;
        }
   }

	/**
	 * Groups view references: one image view, four edit texts and one text view.
	 */
	class ViewHandler
	{
		ImageView ivProfilePic;	
		EditText etHigherBP, etLowerBP, etPulse, etUserName;
		TextView tvUser;

	}

	/**
	 * Reloads the list from the database on each resume; ProfileActivityGroup.back also calls this
	 * directly after the update screen closes, so edits appear in the list.
	 */
	@Override
	protected void onResume() 
	{
		super.onResume();
		generateList();
	}
}
