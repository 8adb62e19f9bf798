/*
 * Keeps the state and resources of a seasonal in-game activity. A lazily created singleton holds a
 * private SharedPreferences file with the resource version, sign-in day count, last sign-in date,
 * a GuaFu flag and a download status code. Resources come as one zip archive. It is downloaded
 * into a directory on external storage, or into the app's data directory when there is no SD card,
 * and unzipped into a newyear subfolder from which images and an XML file are read. getDrawable
 * and getXmlImputStream each start a background download and unzip when their file is missing,
 * guarded by the shared isDownload flag. showPage uses the stored version, files and status to
 * pick between a download dialog and the activity dialog, and the log methods report page moves
 * and rewards through LogAPI.
 */
package com.obtalor.gamecenter.sdk.offline.biz;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.api.LogAPI;
import com.obtalor.gamecenter.sdk.offline.config.Constants;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.DownloadDialog;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.NewYearDialog;
import com.obtalor.gamecenter.sdk.offline.utils.FileUtil;
import com.obtalor.gamecenter.sdk.offline.utils.ImageDownloader;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.gamecenter.sdk.offline.utils.Tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class NewYearBiz {
    /**
     * Created on the first getInstance call; Global.gameContext must already be set by then,
     * because the constructor reads preferences from it.
     */
    private static NewYearBiz instance = null;
    private SharedPreferences newYearSPF = null;
    /**
     * Cache of decoded, unscaled bitmaps keyed by file name; weak references let the garbage
     * collector drop them, after which getDrawable decodes the file again.
     */
    private final HashMap<String, WeakReference<Bitmap>> drawables = new HashMap<String, WeakReference<Bitmap>>();
    private String downloadUrl = "http://assets.example/1151/newyear.zip";
    /**
     * Set just before a background download thread starts and cleared after its Unzip returns;
     * while true, neither getDrawable nor getXmlImputStream starts another thread.
     */
    private boolean isDownload = false;

    public static NewYearBiz getInstance() {
        if (instance == null) {
            instance = new NewYearBiz();
        }
        return instance;
    }

    private NewYearBiz() {
        newYearSPF = Global.gameContext.getSharedPreferences("new_year_activity_file", Context.MODE_PRIVATE);
    }

    /**
     * 获取密度
     * @param ctx
     */
    private int getCurrentDensity(Context ctx) {
        DisplayMetrics dm = ctx.getApplicationContext().getResources().getDisplayMetrics();
        return dm.densityDpi;
    }

    /**
     * 返回适合的密度
     * @param ctx
     */
    private int getTargetDensity(Context ctx) {
        // Only medium density is changed, to low; every other density is returned as reported, so
        // a 160 dpi screen yields 120 and a 240 dpi screen yields 240.
        int densityDpi = getCurrentDensity(ctx);
        switch (densityDpi) {
            case DisplayMetrics.DENSITY_MEDIUM :
                densityDpi = DisplayMetrics.DENSITY_LOW;
                break;
        }
        return densityDpi;
    }

    /**
     * 返回路径
     */
    private String getFilePath(){
        // Callers append names straight onto the returned string with no separator added, for
        // example getFilePath() + "newyear".
        String updatePath = Constants.PATH_CONFIG;
        String fileName = "" ;
        if(Tools.hasSdCard(Global.gameContext)){
            fileName=Environment.getExternalStorageDirectory().getPath()+ "/" + updatePath ;
        }else{
            fileName = "/data/data/" + Global.gameContext.getPackageName() + "/" + updatePath ;
        }
        // Creates the directory up front so later writes of the archive and unzip output have a
        // place to go.
        FileUtil.sureDirExists(fileName);
        return fileName;
    }

    public int getVersion(){
        // Each accessor repeats this lazy lookup so it still works if the field is ever null; the
        // constructor normally fills it.
        if(newYearSPF == null){
            newYearSPF = Global.gameContext.getSharedPreferences("new_year_activity_file", Context.MODE_PRIVATE);
        }
        // -1 is returned when no version has been stored yet, so any real version passed to
        // showPage will differ at first.
        return newYearSPF.getInt("new_year_activity_version", -1);
    }

    public void setVersion(int version){
        if(newYearSPF == null){
            newYearSPF = Global.gameContext.getSharedPreferences("new_year_activity_file", Context.MODE_PRIVATE);
        }
        Editor editor = newYearSPF.edit();
        editor.putInt("new_year_activity_version", version);
        // commit writes synchronously, so the new version is on disk before this method returns.
        editor.commit();
    }


    public boolean isCanSignIn(String date){
        boolean flag = false;
        if(newYearSPF == null){
            newYearSPF = Global.gameContext.getSharedPreferences("new_year_activity_file", Context.MODE_PRIVATE);
        }
        String signInDate = newYearSPF.getString("new_year_sign_in_date", "");
        // Returns true whenever the stored date differs from the given one, so the caller decides
        // sign-in once per distinct date string.
        if(!signInDate.equals(date)){
            flag = true;
        }
        return flag;
    }

    public void addSignInDays(String date){
        if(newYearSPF == null){
            newYearSPF = Global.gameContext.getSharedPreferences("new_year_activity_file", Context.MODE_PRIVATE);
        }
        // Does not check isCanSignIn itself; with 2 stored days a call stores 3 and records date
        // in the same commit.
        int days = getSignInDays();
        Editor editor = newYearSPF.edit();
        editor.putInt("new_year_sign_in_days", days+1);
        editor.putString("new_year_sign_in_date", date);
        editor.commit();
    }

    public int getSignInDays(){
        if(newYearSPF == null){
            newYearSPF = Global.gameContext.getSharedPreferences("new_year_activity_file", Context.MODE_PRIVATE);
        }
        return newYearSPF.getInt("new_year_sign_in_days", 0);
    }

    public boolean isGuaFu(){
        if(newYearSPF == null){
            newYearSPF = Global.gameContext.getSharedPreferences("new_year_activity_file", Context.MODE_PRIVATE);
        }
        return newYearSPF.getBoolean("new_year_gua_fu", false);
    }

    public void setGuaFuStatus(Boolean flag){
        if(newYearSPF == null){
            newYearSPF = Global.gameContext.getSharedPreferences("new_year_activity_file", Context.MODE_PRIVATE);
        }
        Editor editor = newYearSPF.edit();
        editor.putBoolean("new_year_gua_fu", flag);
        editor.commit();
    }

    public void setDownLoadStatus(int status){
        if(newYearSPF == null){
            newYearSPF = Global.gameContext.getSharedPreferences("new_year_activity_file", Context.MODE_PRIVATE);
        }
        Editor editor = newYearSPF.edit();
        editor.putInt("new_year_download_status", status);
        editor.commit();
    }

    public int getDownloadStatus(){
        if(newYearSPF == null){
            newYearSPF = Global.gameContext.getSharedPreferences("new_year_activity_file", Context.MODE_PRIVATE);
        }
        return newYearSPF.getInt("new_year_download_status", 0);
    }


    /**
     * 判断解压后的newyear目录是否存在且非空
     */
    public boolean isHasFile() {
        boolean flag = false;
        try {
            String filePath = getFilePath();
            String imgPath = filePath + "newyear";
            File file = new File(imgPath);
            if(file.exists()){
                File[] files = file.listFiles();
                // If the path is not a directory, listFiles gives null; the resulting exception is
                // caught below and false is returned.
                if (files.length > 0) {
                    flag = true;
                }
            }
        } catch (Exception e) {
            Log.printStackTrace(e);
        }
        return flag;
    }

    /**
     * 从服务器下载资源压缩包
     * @return 已下载的字节数
     */
    public long downloadUpdateFile(Handler handler) throws Exception {
        int currentPercent = 0;
        long allread = 0;
        String fileName = FileUtil.getFileNameFromDownloadUrl(downloadUrl);
        // The archive is saved under the name taken from downloadUrl inside the same directory
        // that Unzip later extracts into.
        String fileDownloadName = getFilePath() + fileName;
        File fileDownload = new File(fileDownloadName);
        HttpURLConnection urlCon = null;
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        int responseCode = -1;
        int totalSize = -1;
        try{
            URL url = new URL(downloadUrl);
            urlCon = (HttpURLConnection)url.openConnection();
            urlCon.setRequestProperty("User-Agent","PacificHttpClient");
            int startPoint=0;
            if(startPoint>0){
                urlCon.setRequestProperty("RANGE","bytes="+0+"-");
            }
            urlCon.setConnectTimeout(10*1000);
            urlCon.setReadTimeout(20*1000);
            // The content length is read before the loop because it is the divisor for the
            // progress percentage.
            totalSize = urlCon.getContentLength();
            responseCode = urlCon.getResponseCode();
            // Only 404 is turned into an exception here, before any file is opened, so an existing
            // archive is left untouched.
            if(responseCode==404){
                throw new Exception("fail!");
            }
            inputStream = urlCon.getInputStream();
            // Opened with append false, so any earlier partial download is overwritten from the
            // start.
            outputStream = new FileOutputStream(fileDownload, false);
            byte[] b = new byte[1024 * 4];
            int len = 0;

            while ((len = inputStream.read(b)) > 0) {
                outputStream.write(b, 0, len);
                allread += len;
                // The handler receives a counter that rises by one step per 4 KB chunk rather than
                // the real percentage; with totalSize 400000 the first chunk sends 1, the second
                // (real 2) sends nothing, and the third (real 3) sends 2.
                int newPercent = (int) (allread * 100 / totalSize);
                if (currentPercent==0 || newPercent - 1 > currentPercent) {
                    currentPercent++;
                    Message msg = new Message();
                    msg.obj = currentPercent;
                    // Progress messages carry what 1 and the step as an Integer in obj; a null
                    // handler just skips reporting.
                    msg.what = 1;
                    if(handler != null){
                        handler.sendMessage(msg);
                    }
                }
            }
        }catch(Exception e){
            // Errors are rethrown to the caller after the finally block closes the connection and
            // both streams.
            throw e;
        }finally{
            if(urlCon != null){
                urlCon.disconnect();
            }
            if (inputStream != null) {
                inputStream.close();
            }
            if (outputStream != null) {
                outputStream.close();
            }
        }
        return allread;

    }

    public Drawable getDrawable(String name, float scale) {
        BitmapDrawable drawable = null;
        // On a cache hit the cached original is scaled into a new bitmap on every call; the cached
        // bitmap itself is never modified.
        if (drawables.get(name) != null && drawables.get(name).get() != null) {
            Bitmap bitmap = drawables.get(name).get();
            if (bitmap != null) {
                Matrix matrix = new Matrix();
                // The same factor is used on both axes, so a scale of 0.5 turns a 200x100 image
                // into 100x50.
                matrix.postScale(scale, scale);
                Bitmap newbitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                drawable = new BitmapDrawable(newbitmap);
                drawable.setTargetDensity(getTargetDensity(Global.gameContext));
            }
        } else {
            String images = getFilePath();
            String path = images + "newyear/";
            File file = new File(path + name);
            if(file.exists()){
                Bitmap bitmap = BitmapFactory.decodeFile(path+ name);
                if (bitmap != null) {
                    WeakReference<Bitmap> mWeakReference = new WeakReference<Bitmap>(bitmap);
                    // The unscaled decode is cached, so later calls with a different scale reuse
                    // it without reading the file again.
                    drawables.put(name, mWeakReference);
                    Matrix matrix = new Matrix();
                    matrix.postScale(scale, scale);
                    Bitmap newbitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    drawable = new BitmapDrawable(newbitmap);
                    drawable.setTargetDensity(getTargetDensity(Global.gameContext));
                }
            }else{
                // When the image file is missing, null is returned at once and the archive is
                // fetched and unpacked on a background thread, so a later call can find the file.
                if(!isDownload){
                    isDownload = true;
                    Thread thread = new Thread(){
                        public void run() {
                            ImageDownloader imgDownloader = new ImageDownloader(Global.gameContext);
                            imgDownloader.downloadFile(getFilePath(), downloadUrl);
                            Unzip();
                            isDownload = false;
                        };
                    };
                    thread.start();
                }
            }
        }
        return drawable;
    }

    public void Unzip(){
        try {
            String finalPath = getFilePath();
            String fileName = FileUtil.getFileNameFromDownloadUrl(downloadUrl);
            ImageDownloader imgDownload = new ImageDownloader(Global.gameContext);
            // Only extracts when the archive is present; it is unpacked into the same directory
            // and then deleted, leaving just the newyear folder.
            if(imgDownload.isHasFile(downloadUrl)){
                FileUtil.Unzip(finalPath + fileName ,finalPath);
                File file = new File(finalPath + fileName);
                if (file.exists())
                    file.delete();
            }
        } catch (Exception e) {
            // Failures are printed and swallowed, so callers learn of them only through missing
            // files.
            e.printStackTrace();
        }
    }

    public InputStream getXmlImputStream() {
        FileInputStream input = null;
        try {
            String filePath = getFilePath();
            String newYearPath = filePath + "newyear/new_year_activity.xml";
            File file = new File(newYearPath);
            if(file.exists()){
                // The caller receives an open stream and is responsible for closing it.
                input = new FileInputStream(file);
            }else{
                // A missing XML file returns null and triggers the same one-at-a-time background
                // download and unzip as getDrawable.
                if(!isDownload){
                    isDownload = true;
                    Thread thread = new Thread(){
                        public void run() {
                            ImageDownloader imgDownloader = new ImageDownloader(Global.gameContext);
                            imgDownloader.downloadFile(getFilePath(), downloadUrl);
                            Unzip();
                            isDownload = false;
                        };
                    };
                    thread.start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return input;
    }

    /**
     * 兑换码结果
     * @param message
     * @param flag
     */
    public void checkExchange(String message, boolean flag) {
        // The result is forwarded only while the activity dialog exists and is showing; otherwise
        // it is dropped.
        if (NewYearDialog.newYearDialog != null
                && NewYearDialog.newYearDialog.isShowing()) {
            NewYearDialog.newYearDialog.checkExchange(message, flag);
        }
    }

    public void showPage(int amount , int signInSwitch , int version , String date , boolean showGift){
        // A version mismatch always leads to the download dialog with status 1, whatever files are
        // already present.
        if(version != getVersion()){
            setDownLoadStatus(1);
            if(!DownloadDialog.isShow){
                DownloadDialog.isShow = true;
                sendPageLog("游戏界面", "资源下载界面");
                DownloadDialog dialog = new DownloadDialog(
                        Global.gameContext, amount, signInSwitch, version, date, showGift);
                dialog.show();
            }
        }else{
            if(isHasFile()){
                // The activity dialog opens only when the version matches, the newyear folder has
                // files and the stored status is 4; files with any other status set status 3 and
                // reopen the download dialog.
                if(getDownloadStatus() == 4){
                    if(!NewYearDialog.isShow){
                        // The static isShow flags are set before show so a repeated showPage call
                        // does not stack a second dialog of the same kind.
                        NewYearDialog.isShow = true;
                        sendPageLog("游戏界面", "周年活动界面");
                        NewYearDialog dialog = new NewYearDialog(
                                Global.gameContext, amount, signInSwitch, date, showGift);
                        dialog.show();
                    }
                }else{
                    setDownLoadStatus(3);
                    if(!DownloadDialog.isShow){
                        DownloadDialog.isShow = true;
                        sendPageLog("游戏界面", "资源下载界面");
                        DownloadDialog dialog = new DownloadDialog(
                                Global.gameContext, amount, signInSwitch, version, date, showGift);
                        dialog.show();
                    }
                }
            }else{
                // Matching version but no unpacked files also means status 1 and the download
                // dialog.
                setDownLoadStatus(1);
                if(!DownloadDialog.isShow){
                    DownloadDialog.isShow = true;
                    sendPageLog("游戏界面", "资源下载界面");
                    DownloadDialog dialog = new DownloadDialog(
                            Global.gameContext, amount, signInSwitch, version, date, showGift);
                    dialog.show();
                }
            }
        }
    }

    /**
     * 发送页面跳转log
     */
    public void sendPageLog(String from , String to){
        // Page moves are logged with page type 1; the reward logs below use type 2 with the same
        // log type 8.
        LogAPI.initLogT(8);
        LogAPI.setPageType(1);
        LogAPI.setPageFrom(from);
        LogAPI.setPageTo(to);
        LogAPI.sendLogT(8, "");
    }

    /**
     * 福字领取log
     */
    public void sendFuLog(){
        LogAPI.initLogT(8);
        LogAPI.setPageType(2);
        LogAPI.setPageFrom("贴福字活动");
        LogAPI.setPageTo("福字");
        // The remark carries the current sign-in day count as text.
        LogAPI.setPageRemark(getSignInDays()+"");
        LogAPI.sendLogT(8, "");
    }

    /**
     * 红包兑换log
     */
    public void sendExchangeLog(int num){
        LogAPI.initLogT(8);
        LogAPI.setPageType(2);
        LogAPI.setPageFrom("红包兑换");
        // The exchanged amount is sent as the page-to field in text form.
        LogAPI.setPageTo(num+"");
        LogAPI.sendLogT(8, "");
    }
}
