/*
 * Supplies the rows of a profile list from an ArrayList of UserInfo, reusing row views through a
 * ViewHolder kept as each view's tag. updateImage opens ProfileUserUpdateActivity inside the
 * profile activity group. delete asks for confirmation, then removes the user's database records,
 * the photo file "<name>.jpg" under "/BP Monitor/Images" and the list entry, and refreshes the
 * list.
 */
package com.telnodex.renrifen.android.Tabs.Profiles;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.RenriFen.R;
import com.telnodex.renrifen.android.Database.BPMoniterDbAdapter;

import java.io.File;
import java.util.ArrayList;

public class UserListAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private ArrayList<UserInfo> userArrayList;
	private Context context;

	/**
	 * Keeps the caller's list object itself, so the removals in delete change that same list.
	 */
	public UserListAdapter(Context context, ArrayList<UserInfo> arrayList) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		this.userArrayList = arrayList;
	}

	@Override
	public int getCount() {
		return userArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return userArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are list positions, so they shift after a deletion.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated and its views looked up only when no recycled view is given; otherwise
		// the holder comes back from the view's tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.profile_list_row_view1, null);
			holder.tvUserName = (TextView) convertView
					.findViewById(R.id.textView_profile_row_user_name1);
			holder.tvGender = (TextView) convertView
					.findViewById(R.id.textView_profile_row_Gender);
			holder.tvDOB = (TextView) convertView
					.findViewById(R.id.textView_profile_row_DOB);
			holder.ivUserImage = (ImageView) convertView
					.findViewById(R.id.imageView_profile_row_user_image1);
			
		

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Gender and date of birth get fixed label prefixes; a null field shows as "null" after
		// the label.
		holder.tvUserName.setText(userArrayList.get(position).userName);
		holder.tvGender.setText("Gender: "+ userArrayList.get(position).gender);
		holder.tvDOB.setText("D.O.B: "+userArrayList.get(position).dob);
		holder.ivUserImage
				.setImageBitmap(userArrayList.get(position).userImageBitmap);
		
		return convertView;

	}

	/**
	 * Sends only "User Name" and "Image". The update screen therefore shows "null" for gender and
	 * date of birth and starts with no image path, so saving needs a newly chosen photo.
	 */
	protected void updateImage(View convertView, final String userName, Bitmap bitmap) {

        Intent intent= new Intent(convertView.getContext(), ProfileUserUpdateActivity.class);
        intent.putExtra("User Name", userName);
        intent.putExtra("Image", bitmap);

        // Runs the activity in the group's LocalActivityManager under a fixed id with SINGLE_TOP,
        // then puts its decor view in place of the group's current view.
        View view = ProfileActivityGroup.profileGroupObject.getLocalActivityManager()
                .startActivity("ProfileUserUpdateActivity",intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)).getDecorView();
        ProfileActivityGroup.profileGroupObject.replaceView(view);
    }

	
	/**
	 * Nothing is removed until "Yes" is pressed. position must still point at the same entry,
	 * since it is used for the list removal afterwards.
	 */
	protected void delete(final Context context, final int position, final String uniqueUserName) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				ProfileActivityGroup.profileGroupObject.context);
		builder.setMessage("Are you sure you want to Delete?");
		builder.setCancelable(false);
		builder
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								BPMoniterDbAdapter dbAdapter = new BPMoniterDbAdapter(
										context);
								try {
									dbAdapter.open();
									// Only the result of deleteBPRecord decides success; the
									// detail records are deleted whatever it returns.
									boolean deleted = dbAdapter
											.deleteBPRecord(uniqueUserName);
									dbAdapter
											.deleteBPDetailRecord(uniqueUserName);
									if (deleted) {
										Toast.makeText(context,
												"Record deleted",
												Toast.LENGTH_LONG).show();
										// The photo file and the list entry are removed only after
										// the main record is deleted.
										File file = new File(Environment
												.getExternalStorageDirectory()
												+ "/BP Monitor/Images",
												uniqueUserName + ".jpg");
										if (file.exists()) {
											file.delete();
										}
										userArrayList.remove(position);
										notifyDataSetChanged();
									} else {
										Toast.makeText(context,
												"Record Not deleted",
												Toast.LENGTH_LONG).show();
									}
								} catch (Exception e2) {
									Toast.makeText(context, "Record Not deleted",
											Toast.LENGTH_LONG).show();
								} finally {
									dbAdapter.close();
								}
							}
						});
		builder.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int id) {
						dialog.cancel();
					}
				});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Caches the row's views so getView skips findViewById on recycled rows.
	 */
	class ViewHolder {
		
		TextView tvUserName;
		TextView tvGender;
		TextView tvDOB;
		ImageView ivUserImage;
		ImageView delete;

	}

}
