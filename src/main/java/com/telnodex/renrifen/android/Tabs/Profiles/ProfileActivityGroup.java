/*
 * Hosts the profile screens inside one ActivityGroup, keeping a stack of decor views. onCreate
 * publishes itself in the static profileGroupObject, starts ProfileActivity and pushes its window.
 * replaceView pushes and shows each new view, and onBackPressed pops through back while more than
 * one view is stacked, otherwise it finishes. back destroys the current embedded activity, drops
 * it from the manager and shows the previous view, refreshing ProfileActivity when leaving the
 * update screen. Results reaching the group are passed on to the current embedded
 * ProfileUserUpdateActivity.
 */
package com.telnodex.renrifen.android.Tabs.Profiles;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.RenriFen.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

public class ProfileActivityGroup extends ActivityGroup
{
	/**
	 * Set in onCreate; ProfileActivity reads its context and activity manager, so they are valid
	 * only after this group is created.
	 */
	public static ProfileActivityGroup profileGroupObject;
	/**
	 * One entry per replaceView call; the last entry is the view on screen.
	 */
	ArrayList<View> history;
	Context context;

	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		history = new ArrayList<View>();
		history.clear();
		profileGroupObject = this;
		context = this;
		System.gc();
		View view = getLocalActivityManager().startActivity("ProfileActivity", new Intent(this, ProfileActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)).getDecorView();

		replaceView(view);
		System.gc();
	}

	public void replaceView(View view) 
	{
		history.add(view);
		view.setAnimation(AnimationUtils.loadAnimation(this,R.anim.slide_in));
		setContentView(view);
	}
	
	protected void onDestroy() 
	{
		super.onDestroy();
	}
	
	public void onBackPressed() 
	{
		System.out.println("Profile Group onBackPressed()");
		// More than one entry means a screen above the profile list is showing.
		if(history.size() > 1)
			profileGroupObject.back();
		else
			finish();
	}
	
	public void back() 
	{		
		System.out.println("First group's back() called ");
		try
		{
			System.out.println("Before destroy : "  +getLocalActivityManager().getCurrentId());
			if (getLocalActivityManager().getCurrentId().equals("ProfileUserUpdateActivity")) 
			{
				System.out.println("             getLocalActivityManager().getCurrentId()        +" +getLocalActivityManager().getCurrentId());
				destroy(getLocalActivityManager().getCurrentId());
				// Pops the closed screen's view and shows the new top, which is the list after one
				// update screen.
				history.remove(history.size() - 1);
				setContentView(history.get(history.size() - 1));
				// The list is refreshed by calling its onResume directly.
				ProfileActivity profileActivity = (ProfileActivity) getLocalActivityManager().getActivity("ProfileActivity");
				profileActivity.onResume();
				
			} 
			else 
			{
				destroy(getLocalActivityManager().getCurrentId());
				history.remove(history.size() - 1);
				setContentView(history.get(history.size() - 1));
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private boolean destroy(String id) 
	{
		boolean remove = true;
		LocalActivityManager manager = getLocalActivityManager();
		if (manager != null) 
		{
			// Destroys the activity without finishing it; removing its id from the manager's
			// private map as well means a later startActivity with the same id builds a new record
			// instead of finding the old one.
			manager.destroyActivity(id, false);
			try
			{
				// also drop the destroyed activity from the manager's internal map
				Field mActivitiesField = LocalActivityManager.class.getDeclaredField("mActivities");
				if (mActivitiesField != null)
				{
					mActivitiesField.setAccessible(true);
					Map<String, ?> mActivities = (Map<String, ?>) mActivitiesField.get(manager);
					if (mActivities != null)
					{
						mActivities.remove(id);
					}
				}
			} 
			catch (Exception e)
			{
				e.printStackTrace();
			}
		} 
		else 
		{
			remove = false;
		}
		// false only when there is no activity manager; reflection failures are printed and still
		// return true.
		return remove;		
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only RESULT_OK is forwarded, and the cast assumes the update screen is the current
		// embedded activity.
		if (resultCode == Activity.RESULT_OK)
		{
			ProfileUserUpdateActivity updateActivity = (ProfileUserUpdateActivity) getLocalActivityManager().getCurrentActivity();
			updateActivity.onActivityResult(requestCode, resultCode, data);
		}
	}
}
