/*
 * Decides on each launch whether bundled zip data must be unpacked before moving on to
 * WelcomeActivity. If neither data.cfbe nor obb.cfbe is in the assets, or a SharedPreferences flag
 * says a previous run finished, it goes straight on. Otherwise it shows a non-cancelable progress
 * dialog and unzips on a worker thread: data.cfbe into /data/data/<package>/ and obb.cfbe into the
 * external storage root. mHandler then records the flag on success and always opens
 * WelcomeActivity.
 */
package com.obtalor.armorhero2.v7.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class StartActivity extends Activity {   
	private ProgressDialog progressDialog = null;
    /**
     * SharedPreferences file name and boolean key for the extracted flag.
     */
    private String fileName = "ccdata";
    private String key = "state";
    private String noticeTitle = "游戏提示";
    private String noticeMsg = "第一次进入需要解压数据，请稍后...";
    private boolean unpacked = false;
    /**
     * Placeholders in target paths that getPath swaps for real directories.
     */
    private String dataDirToken = "$$Da";
    private String sdcardToken = "$$Sd";
    private String packageToken = "$$pack";
    private String assetsData = "data.cfbe";
    private String assetsObb = "obb.cfbe";
    
    /**
     * Runs on the main thread after extraction. The flag is saved only after copying succeeds
     * (msg.what is 1), so a run that failed or was killed midway extracts again next launch.
     */
    Handler mHandler = new Handler() {
    	@Override
        public void handleMessage(Message msg) {
    		super.handleMessage(msg);
        	if (msg.what == 1) {
        		SharedPreferences preferences = getSharedPreferences(fileName, 0);
        		preferences.edit().putBoolean(key, true).commit();
        	}
        	startWelcome();
    	}
    };
    /**
     * Finishes this activity so Back does not return to the splash.
     */
    private void startWelcome() {
    	Intent it = new Intent(StartActivity.this,WelcomeActivity.class);   
    	startActivity(it);
    	finish();
    }
    protected void onCreate(Bundle savedInstanceState)  
    {   
        super.onCreate(savedInstanceState);   

        try {
			String[] fileNameList = getAssets().list("");
			List<String> nameList = Arrays.asList(fileNameList);
			// Extraction goes ahead if either asset is present; if listing the assets fails, the
			// code falls through to the flag check.
			if (!nameList.contains(assetsData)&&!nameList.contains(assetsObb)) {
				startWelcome();
				return;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
        
        SharedPreferences preferences = getSharedPreferences(fileName, 0);
        unpacked = preferences.getBoolean(key, false);
        
        if (unpacked) {
        	startWelcome();
        } else {
        	progressDialog = new ProgressDialog(this);
        	progressDialog.setProgress(0);
        	progressDialog.setProgress(1);
        	progressDialog.setTitle(noticeTitle);
        	progressDialog.setMessage(noticeMsg);
        	progressDialog.setCancelable(false);
        	progressDialog.show();
        	// The copy runs off the main thread so the UI is not blocked. The result goes back
        	// through mHandler, which was created on the main thread, so the flag write and
        	// activity switch happen there.
        	new Thread(){
        		public void run() {
        			super.run();
        			boolean done = ccplaydata();
        			Message msg = new Message();
        			// 1 only when both archives were extracted without an entry failing.
        			msg.what = done ? 1 : 0;
        			mHandler.sendMessage(msg);
        		}
        	}.start();
        }
    }
    
    /**
     * Tokens are replaced in order; for example "$$Da/$$pack/" for package com.example.game
     * becomes "/data/data/com.example.game/".
     */
    public String getPath(String token) {
        token = token.replace(dataDirToken, "/data/data");
        token = token.replace(sdcardToken, Environment.getExternalStorageDirectory().toString());
        token = token.replace(packageToken, getPackageName());
        return token;
    }
    
    private boolean ccplaydata() {
    	boolean done = unzipAsset(dataDirToken+"/"+packageToken+"/",assetsData);
        // The obb call comes first in the && expression, so it runs even when the data extraction
        // failed.
        return unzipAsset(sdcardToken+"/",assetsObb) && done;
    }
    
    /**
     * localPath must end in "/" because entry names are appended directly. Files are written even
     * where the target exists, so a partly written file from an earlier run is replaced. A missing
     * asset is logged and skipped; returns false when an entry could not be extracted.
     */
    private boolean unzipAsset(String localPath,String assetsName) {
    	AssetManager assets = getAssets();
        String dataDir = getPath(localPath);
        File dataDirFile = new File(dataDir);
        if (!dataDirFile.exists())
            dataDirFile.mkdirs();
        try {
            InputStream in = assets.open(assetsName);
            ZipInputStream is = new ZipInputStream(in);
            try {
                ZipEntry ze = null;
                while ((ze = is.getNextEntry()) != null) {
                    File file = new File(dataDir + ze.getName());
                    // Directory entries that already exist are skipped and missing ones are
                    // created; file entries are always written.
                    if (!ze.isDirectory() || !file.exists()) {
                        if (ze.isDirectory()) {
                            file.mkdirs();
                            continue;
                        } else {
                            int count = -1;
                            byte[] buf = new byte[2048];
                            // Parent folders are created here because an archive may list a file
                            // before, or without, its directory entry.
                            File mDir = file.getParentFile();
                            if (!mDir.exists())
                                mDir.mkdirs();
                            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file),
                                    buf.length);
                            try {
                                // read returns -1 at the end of the current entry, not of the
                                // whole archive, so each loop copies one file.
                                while ((count = is.read(buf, 0, buf.length)) != -1) {
                                    bos.write(buf, 0, count);
                                }
                                bos.flush();
                            } finally {
                                bos.close();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure while reading entries makes this archive count as not extracted, so
                // the flag is not saved.
                e.printStackTrace();
                return false;
            } finally {
                is.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Dismissing the dialog here keeps it from outliving the finished activity's window.
    	if (null != progressDialog) {
    		progressDialog.dismiss();
    		progressDialog = null;
    	}
    }
}
