/*
 * Requests Android runtime permissions and reports the outcome through a Continuation. A caller
 * starts with the public requirePermissions, and the owning activity must forward its
 * onRequestPermissionsResult here. Those calls share the continuation, the explanation text and
 * the explained flag. After a first denial the user sees the explanation once and may retry or
 * open the app settings; a second denial or a refusal reports rejection.
 */
package tv.privara.frontstagesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import tv.privara.frontstagesdk.util.GdxHelper;

public class PermissionManager 
{
	private final Activity mActivity;
	private Continuation mContinuation;
	private String mExplanation = null;
	private boolean mExplained = false;
	
	/**
	 * Callbacks for the request outcome. By default, results are delivered on the Gdx thread and a
	 * rejection finishes the activity.
	 */
	public static abstract class Continuation
	{
		public void onPermissionsGranted()
		{
		}
		
		public void onPermissionsRejected()
		{
		}
		
		public boolean runOnGdxThread()
		{
			return true;
		}
		
		public boolean finishOnRejected()
		{
			return true;
		}
	}
	
	public PermissionManager(Activity activity)
	{
		mActivity = activity;
	}
	
	private List<String> getRequestedPermissions(String[] permissions)
	{
		List<String> result = new ArrayList<String>();
		for (String permission : permissions)
		{
			if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED)
			{
				result.add(permission);
			}
		}
		return result;
	}
			
	/**
	 * Returns false when everything is already granted; in that case onPermissionsGranted runs at
	 * once on the calling thread. Otherwise it asks only for the missing permissions and returns
	 * true.
	 */
	private boolean requirePermissions(String... permissions)
	{
		List<String> deniedPermissons = getRequestedPermissions(permissions);
		if (deniedPermissons.isEmpty())
		{
			if (mContinuation != null)
			{
				mContinuation.onPermissionsGranted();
			} 
			
			return false;
		}
		
		ActivityCompat.requestPermissions(mActivity, deniedPermissons.toArray(new String[deniedPermissons.size()]), 0);
			
		return true;
	}
	
	private void runContinuation(final boolean granted)
	{
		if (mContinuation != null)
		{
			if (mContinuation.runOnGdxThread())
			{
				GdxHelper.runOnGdxThread(new Runnable() 
				{
					@Override
					public void run() 
					{
						if (granted)
							mContinuation.onPermissionsGranted();
						else
							mContinuation.onPermissionsRejected();
					}
				});
			}
			else
			{
				if (granted)
					mContinuation.onPermissionsGranted();
				else
					mContinuation.onPermissionsRejected();
			}
			
			// Finishing does not wait for a callback that was posted to the Gdx thread.
			if (!granted && mContinuation.finishOnRejected())
				mActivity.finish();
		}
	}
	
	private void startSettingsActivity()
	{
		try
		{
	    	Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
	    	intent.setData(Uri.fromParts("package", mActivity.getPackageName(), null));
	    	mActivity.startActivity(intent);
		}
		catch (ActivityNotFoundException e)
		{
			// If no settings screen can be opened, the activity is closed.
			mActivity.finish();
		}
	}
	
	/**
	 * The requestCode is not checked, so any result forwarded here is treated as the answer to the
	 * current request.
	 */
	public void onRequestPermissionsResult(int requestCode, final String permissions[], int[] grantResults)
	{
		// An empty grantResults array counts as not granted.
		boolean granted = grantResults.length > 0;
		for (int result : grantResults) 
		{
			if (result != PackageManager.PERMISSION_GRANTED) 
			{
				granted = false;
				break;
			}
		}
		
		if (granted)
		{
			runContinuation(true);
		}
		else
		{
			// The explanation dialog appears at most once per public requirePermissions call; any
			// later denial rejects directly.
			if (!mExplained)
			{
				mExplained = true;
				boolean show = false;
				for (String permission : permissions)
				{
					 // If the system will still show its own prompt for any permission, OK retries
					 // the request; otherwise only the settings screen can grant it.
					 if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permission))
					 {
						 show = true;
						 break;
					 }
				}
				
				final boolean willShowPermissionDialog = show;
				
				new AlertDialog.Builder(mActivity)
					.setMessage(mExplanation)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() 
					{
						@Override
						public void onClick(DialogInterface dialog, int which) 
						{
							if (willShowPermissionDialog)
								requirePermissions(permissions);
							else
								startSettingsActivity();
						}
					})
					.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() 
					{
						@Override
						public void onClick(DialogInterface dialog, int which) 
						{
							runContinuation(false);
						}
					})
					.setCancelable(false)
					.create()
					.show();
			}
			else
			{
				runContinuation(false);
			}
		}
	}
	
	public boolean requirePermissions(String explanation, Continuation continuation, String... permissions)
	{
		// Before Android M, permissions are granted at install time, so the continuation is told
		// at once and false is returned.
		if (!TheApplication.isApiLevelAtLeast(Build.VERSION_CODES.M))
		{
			if (continuation != null)
				continuation.onPermissionsGranted();
			
			return false;
		}
		
		mContinuation = continuation;
		mExplanation = explanation;
		mExplained = false;
		return requirePermissions(permissions);
	}
}
