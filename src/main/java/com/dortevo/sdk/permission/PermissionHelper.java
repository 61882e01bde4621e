/*
 * Runs Android's runtime-permission flow for one permission at a time, identified by its index in
 * ALL_PERMISSIONS, plus a batch path keyed by request code 100. requestPermission reports an
 * already granted permission to the callback at once, shows an explanation dialog first, or asks
 * the system directly, and always passes the index as the request code. The activity must then
 * forward onRequestPermissionsResult to handleRequestResult, which maps the code back to a
 * permission. Denials end in a dialog offering the app's settings page, and the callback fires
 * only on grants. R.array.permissions must follow the order of ALL_PERMISSIONS, since both are
 * read with the same index.
 */
package com.dortevo.sdk.permission;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import com.dortevo.sdk.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PermissionHelper{
    private static final String TAG = PermissionHelper.class.getSimpleName();
    /**
     * Order matters: the position of each entry is its request code, so 4 means CAMERA, and the
     * same position selects its explanation text. There are nine entries, so 100 cannot clash with
     * an index.
     */
    public static final String[] ALL_PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };



    /**
     * Holds four of the ALL_PERMISSIONS entries; it carries no index of its own, so it cannot be
     * passed to requestPermission, which takes one index.
     */
    public static final String[] MEDIA_PERMISSIONS = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest
            .permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};



    /*
     * 申请权限。
     * requestCode 是 ALL_PERMISSIONS 中的下标
     * */
    public static void requestPermission(Activity activity, int requestCode, PermissionCallback callback) {
        if (activity ==  null) {
            return;
        }
        Log.i(TAG, "requestPermission requestCode:" + requestCode);

        // Codes outside 0 to 8, including 100, are only logged: nothing is requested and the
        // callback never fires.
        if (requestCode < ALL_PERMISSIONS.length && requestCode >= 0) {
            String permission = ALL_PERMISSIONS[requestCode];
            int hasPermission = -1;
            // If the check throws, the user sees a toast asking to enable the permission, and the
            // flow stops without a callback.
            try {
                hasPermission = ActivityCompat.checkSelfPermission(activity, permission);
            }catch (RuntimeException e)
            {
                Toast.makeText(activity,activity.getString(R.string.qysn_sdk_please_open_this_pemission),Toast.LENGTH_SHORT).show();
                Log.e(TAG,"RuntimeException:"+e.getMessage());
                return ;
            }
            if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                Log.i(TAG, "ActivityCompat.checkSelfPermission != PackageManager.PERMISSION_GRANTED");
                //当用户点过However denied的时候返回true
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    Log.i(TAG, "requestPermission shouldShowRequestPermissionRationale");
                    // The explanation dialog makes the system request only when the user confirms;
                    // cancel leaves the permission unrequested, with no callback.
                    showExplainAndRequest(activity, requestCode, permission);
                } else {
                    Log.d(TAG, "requestCameraPermission else");
                    //第一次打开 false 用户选过denied 返回true
                    ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
                }
            } else {
                Log.d(TAG, "ActivityCompat.checkSelfPermission ==== PackageManager.PERMISSION_GRANTED");
                //已经有权限了
                callback.onPermissionGranted(requestCode);
            }
        } else {
            Log.w(TAG, "requestPermission illegal requestCode:" + requestCode);
        }
    }


    /**
     * Handles batch results for code 100. grantResults is paired with permissions by position, so
     * it must be at least as long. Only when nothing is denied does the callback fire, with 100,
     * and empty arrays also take that branch; any denial shows the settings dialog instead.
     */
    public static void checkPermissionResults(Activity activity, String[] permissions, int[] grantResults,final PermissionCallback permissionCallback) {
        if (activity == null) {
            return;
        }
        Log.d(TAG, "onRequestPermissionsResult permissions length:" + permissions.length);
        Map<String,Integer> perms = new HashMap<String, Integer>();
        ArrayList<String> notGrantedPermissions = new ArrayList<String>();
        for (int i = 0; i < permissions.length; i++) {
            Log.d(TAG, "permissions: [i]:" + i + ", permissions[i]" + permissions[i] + ",grantResults[i]:" + grantResults[i]);
            perms.put(permissions[i], grantResults[i]);
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                notGrantedPermissions.add(permissions[i]);
            }
        }

        if (notGrantedPermissions.size() == 0) {
            Toast.makeText(activity, "all permission success"+notGrantedPermissions, Toast.LENGTH_SHORT).show();
            permissionCallback.onPermissionGranted(100);
        } else {
            showGoToSettingsDialog(activity, "those permission need granted!");
      }
    }

    public static void showExplainAndRequest(final Activity activity, final int requestCode, final String permission) {
        // Indexes R.array.permissions with requestCode, so that array needs an entry for every
        // valid index.
        String [] permissions = activity.getResources().getStringArray(R.array.permissions);
        showDialog(activity, activity.getString(R.string.qysn_sdk_explain)+permissions[requestCode], new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
                Log.d(TAG, "showMessageOKCancel requestPermissions:" + permission);
            }
        });
    }



    /**
     * The negative button has no listener, so cancel only dismisses the dialog.
     */
    private static void showDialog(final Activity activity, final String msg, final DialogInterface.OnClickListener okListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(msg)
                .setPositiveButton(activity.getString(R.string.qysn_sdk_comfirm), okListener)
                .setNegativeButton(activity.getString(R.string.qysn_btn_cancel), null)
                .create().show();
    }

    /*
    * 在onRequestPermissionsResult 中调用。 接收参数就行了。
    * */

    public static void handleRequestResult(Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults,final PermissionCallback permissionCallback) {
        if (activity == null) {
            return;
        }
        Log.d(TAG, "requestPermissionsResult requestCode:" + requestCode);
        // 100 is checked before the index range, which sends batch results to
        // checkPermissionResults instead of rejecting them as illegal.
        if (requestCode == 100) {
            checkPermissionResults(activity,permissions,grantResults,permissionCallback);
            return;
        }
        if (requestCode < ALL_PERMISSIONS.length && requestCode >= 0) {
            Log.i(TAG, "onRequestPermissionsResult requestCode:" + requestCode + ",permissions:" + permissions.toString() + ",grantResults:" + grantResults.toString() + ",length:" + grantResults.length);
            // Exactly one result is expected because requestPermission asks for one permission;
            // any other length, including an empty array, counts as a denial.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.i(TAG, "onRequestPermissionsResult PERMISSION_GRANTED");
                permissionCallback.onPermissionGranted(requestCode);
            } else {
                Log.i(TAG, "onRequestPermissionsResult PERMISSION NOT GRANTED");
                String [] strings = activity.getResources().getStringArray(R.array.permissions);
                showGoToSettingsDialog(activity, "Result"+strings[requestCode]);
            }
        } else {
            Log.w(TAG, "requestPermissionsResult illegal requestCode:" + requestCode);
            Toast.makeText(activity, "illegal requestCode:" + requestCode, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Confirm opens this app's details page in the system settings. Nothing here observes the
     * return from that screen, so no callback follows even if the user grants the permission
     * there.
     */
    private static void showGoToSettingsDialog(Activity activity, String msg) {
        showDialog(activity, msg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Log.d(TAG, "getPackageName(): " + activity.getPackageName());
                Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                intent.setData(uri);
                activity.startActivity(intent);
            }
        });
    }


    /**
     * Only success is reported; the code is the ALL_PERMISSIONS index, or 100 for a batch.
     */
    public interface PermissionCallback{
        void onPermissionGranted(int requestCode);
    }
}
