/*
 * Runs an offline money-tree play. A singleton parses item, number and percent tables from an XML
 * config, taken from a stored download or from the bundled asset with an asset fallback.
 * SharedPreferences keep a per-day play count, reset at construction and capped at 5, plus a
 * comma-joined string of charge ids saved through setMoneyTreeChargePoint. showResult either
 * offers a charge, with a chance set by the numberList entry for the play number, or draws an
 * award weighted out of 10000. Every result is three strings: the kind ("charge" or "award"), the
 * display text, and a payload.
 */
package com.obtalor.gamecenter.sdk.offline.biz;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.config.Constants;
import com.obtalor.gamecenter.sdk.offline.models.MoneyTreeItem;
import com.obtalor.gamecenter.sdk.offline.models.MoneyTreeNumber;
import com.obtalor.gamecenter.sdk.offline.models.MoneyTreePercent;
import com.obtalor.gamecenter.sdk.offline.utils.FileUtil;
import com.obtalor.gamecenter.sdk.offline.utils.ImageDownloader;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.gamecenter.sdk.offline.utils.MoneyTreeXmlConfigUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONObject;

/**
 * 摇钱树业务逻辑类
 */
public class MoneyTreeBiz {
	/** SharedPreferences */
	private SharedPreferences spf = null;
	/** xml解析类 */
	public MoneyTreeXmlConfigUtil util = null;
	/**
	 * showResult declares a local list with the same name, which hides this field there.
	 */
	@SuppressWarnings("unused")
	private ArrayList<MoneyTreeItem> itemList = null;
	private ArrayList<MoneyTreeNumber> numberList = null;
	private ArrayList<MoneyTreePercent> percentList = null;
	/**
	 * Maps an award type to its candidate items. showResult picks one of them at random.
	 */
	private HashMap<Integer, ArrayList<MoneyTreeItem>> itemMap  = null;
	/** MoneyTreeBiz */
	private static MoneyTreeBiz instance = null;
	/**
	 * Assigned only after init returns, so init uses its own parameter instead. The logging thread
	 * in setMoneyTreeChargePoint reads this field.
	 */
	private Context context = null;

	private MoneyTreeBiz(Context ctx) {
		init(ctx);
		this.context = ctx;
	}
	
	/**
	 * 默认数据
	 */
	private String[] getDefaultResult() {
		// Fixed award in the same three-string shape that showResult produces. It is used when
		// there is no charge, no matching award type or an exception.
		String[] rtn = new String[3];
		rtn[0] = "award";
		rtn[1] = "金币 x 1888";
		JSONObject shareJson = new JSONObject();
		try {
			shareJson.put("status", "1");
			shareJson.put("data", "1_2_188");
		} catch (Exception e) {
			e.printStackTrace();
		}
		rtn[2] = shareJson.toString();
		return rtn;
	}

	/**
	 * 获取MoneyTreeBiz实例
	 * @return MoneyTreeBiz
	 */
	public static MoneyTreeBiz getInstance(Context ctx) {
		// Not synchronized. The first Context passed builds the instance, so the day reset in init
		// runs once per process.
		if (instance == null) {
			instance = new MoneyTreeBiz(ctx);
		}
		return instance;
	}

	/**
	 * 初始化
	 */
	private void init(Context ctx) {
		try {
			spf = ctx.getSharedPreferences("money_tree_file", Context.MODE_PRIVATE);
			long now = System.currentTimeMillis();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String today = sdf.format(new Date(now));
			String spDate = spf.getString("money_tree_date_key", "");
			// A missing or older stored date sets the play count to 0 and stores today's date.
			if(!today.equals(spDate)){
				SharedPreferences.Editor edit = spf.edit();
				edit.putInt("money_tree_times_key", 0);
				edit.putString("money_tree_date_key", today);
				edit.commit();
			}
			util = new MoneyTreeXmlConfigUtil();
			String url = "http://cdn.gamecenter.example/243/tree_config.xml";
			ImageDownloader downloader = new ImageDownloader(ctx);
			boolean hasFile = downloader.isHasFile(url);
			if (hasFile) {
				String localPath = Constants.PATH_CONFIG;
				if (Tools.hasSdCard(ctx)) {
					localPath = new StringBuilder(
							Environment.getExternalStorageDirectory().getPath()).append(
							"/").append(localPath).toString();
				} else {
					localPath = "/data/data/" + ctx.getPackageName()
							+ "/" + localPath;
				}
				FileUtil.sureDirExists(localPath);
				String filename = FileUtil.getFileNameFromDownloadUrl(url);
				String savePath = new StringBuilder().append(localPath).append(filename).toString();
				File imgFile = new File(savePath);
				if (imgFile.exists()) {
					FileInputStream fis = new FileInputStream(imgFile);
					util.init(fis);
				}
			} else {
				InputStream in = ctx.getAssets().open("tree/tree_config.xml");
				util.init(in);
			}
			itemList = util.getItemList();
			numberList = util.getNumberList();
			percentList = util.getPencentList();
			itemMap = util.getItemMap();
			// Any null or empty table causes the asset config to be parsed again, so all tables
			// come from a single parse.
			if (itemList == null || numberList == null || percentList == null
					|| itemMap == null || itemList.size() == 0
					|| numberList.size() == 0 || percentList.size() == 0
					|| itemMap.size() == 0) {
				InputStream in = ctx.getAssets().open("tree/tree_config.xml");
				util.init(in);
			}
			itemList = util.getItemList();
			numberList = util.getNumberList();
			percentList = util.getPencentList();
			itemMap = util.getItemMap();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 增加玩的次数
	 */
	public void addMoneyTreeTimes() {
		int times = getMoneyTreeTimes();
		Log.i("MoneyTreeBiz", "addMoneyTreeTimes "+times);
		// The count stops at 5. With 5 stored, showResult returns null and getMoneyTreeCharge uses
		// the last number entry.
		if(times < 5){
			times += 1;
			SharedPreferences.Editor edit = spf.edit();
			edit.putInt("money_tree_times_key", times);
			edit.commit();
		}
	}

	/**
	 * 获取play的消费点
	 * @return String
	 */
	public String getMoneyTreeCharge() {
		int times = getMoneyTreeTimes();
		times += 1;
		// Same selection as the lottery: the entry whose getTimes() equals the next play when that
		// play is below the list size, otherwise the last entry. Plays past 5 always use the last
		// entry.
		if(times  > 5){
			return numberList.get(numberList.size() - 1).getCharge();
		}
		ArrayList<MoneyTreeNumber> list = util.getNumberList();
		if (times < list.size()) {
			for (MoneyTreeNumber num : list) {
				if (times == num.getTimes()) {
					return num.getCharge();
				}
			}
		}
		return numberList.get(numberList.size() - 1).getCharge();
	}
	
	/**
	 * 获取摇钱树消费点
	 */
    public String getMoneyTreeChargePoint(){
    	// An empty string means no charge id has been saved.
    	return spf.getString("money_tree_charge_key", "");
    }
    
    /**
     * 获取摇钱树play次数
     */
    public int getMoneyTreeTimes(){
    	return spf.getInt("money_tree_times_key", 0);
    }
    
    /**
     * 保存计费点
     */
	public void setMoneyTreeChargePoint(final String chgId) {
		// The click log runs on its own thread. A non-numeric chgId makes parseInt throw inside
		// that thread only, and the id is still saved below.
		new Thread() {
			public void run() {
				LogBiz logBiz = LogBiz.getInstance(context);
				logBiz.addGameClickLog(SdkAPI.getToken(), 4, 108, Integer.parseInt(chgId));
			}
		}.start();
		// Ids are appended in order, so saving "12" and then "15" leaves "12,15".
		String old = spf.getString("money_tree_charge_key",
				"");
		SharedPreferences.Editor edit = spf.edit();
		if ("".equals(old)) {
			edit.putString("money_tree_charge_key", chgId);
		} else {
			edit.putString("money_tree_charge_key",new StringBuilder(old).append(",").append(chgId)
					.toString());
		}
		edit.commit();
	}
    
    /**
     * 获取摇钱树结果，计费或者奖励
     */
	public String[] showResult(boolean showHint) {
		String[] rtn = null;
		try {
			int times = getMoneyTreeTimes();
			times += 1;
			Log.i("MoneyTreeBiz", "showResult  "+times);
			// null, not the default result, signals that today's plays are used up.
			if (times > 5) {
				return rtn;
			}
			rtn = new String[3];
			if (showHint) {
				for (MoneyTreeNumber num : numberList) {
					if (times == num.getTimes()) {
						int per = num.getPercent();
						Random r = new Random();
						int randomNumber = r.nextInt(100);
						// A percent of 30 passes for random values 0..29, a 30% chance of offering
						// a charge.
						if (per > randomNumber) {
							String charge = num.getCharge();
							if ("".equals(charge)) {
								rtn = getDefaultResult();
								return rtn;
							}
							// Options are separated by "#". Each option is JSON text with a
							// "chargeId". Saved ids are found by a substring test on the
							// comma-joined string.
							if (charge.contains("#")) {
								String[] chargeItem = charge.split("#");
								rtn[0] = "charge";
								rtn[1] = "";
								String point = getMoneyTreeChargePoint();
								if ("".equals(point)) {
									Random r1 = new Random();
									int chargeRandom = r1.nextInt(chargeItem.length);
									rtn[2] = chargeItem[chargeRandom];
									return rtn;
								}else{
									// 过滤掉已保存过的计费点
									ArrayList<String> copyList = new ArrayList<String>();
									for (String str : chargeItem) {
										JSONObject obj = new JSONObject(str);
										if(obj != null && obj.has("chargeId")){
											String value = obj.getString("chargeId");
											if(!point.contains(value)){
												copyList.add(str);
											}
										}
									}
									if(copyList.size()==0){
										// When every option is already saved, the loop moves on to
										// the next entry. If none is left, the award draw runs
										// below.
										continue;
									}else if(copyList.size()==1){
										rtn[2] = copyList.get(0);
										return rtn;
									}else if(copyList.size()>1){
										Random r1 = new Random();
										int chargeRandom = r1.nextInt(copyList.size());
										rtn[2] = copyList.get(chargeRandom);
										return rtn;
									}
								}
							} else {
								rtn[0] = "charge";
								rtn[1] = "";
								rtn[2] = charge;
								return rtn;
							}
						}
					}
				}
			}
			int type = 0;
			int percent = 0;
			int randomNumber = 0;
			Random r = new Random();
			// Weights are added in list order, and the first type whose running sum is at least
			// the random value wins. Example: weights 5000 and 3000 give the first type for
			// 0..5000 and the second for 5001..8000. Above the total, type stays 0 and the default
			// result is used.
			randomNumber = r.nextInt(10000);
			for (MoneyTreePercent per : percentList) {
				percent += per.getPencent();
				if (randomNumber <= percent) {
					type = per.getType();
					Log.i("MoneyTreeBiz", "randomNumber="+randomNumber+"   type = "+type);
					break;
				}
			}
			if (type > 0) {
				JSONObject shareJson = null;
				ArrayList<MoneyTreeItem> itemList = itemMap.get(type);
				if (itemList != null && itemList.size() != 0) {
					MoneyTreeItem item = null;
					if (itemList.size() == 1) {
						item = itemList.get(0);
					} else {
						Random r2 = new Random();
						int item_random = r2.nextInt(itemList.size());
						item = itemList.get(item_random);
					}
					String amountTemp = item.getAmount();
					int amount = 1;
					// A comma-separated amount is picked at random, for example "10,20,50". A
					// single number is used as it is.
					if (amountTemp.contains(",")) {
						String[] amountStr = amountTemp.split(",");
						int amountR = new Random().nextInt(amountStr.length);
						amount = Integer.parseInt(amountStr[amountR]);
					} else {
						amount = Integer.parseInt(amountTemp);
					}
					shareJson = new JSONObject();
					shareJson.put("status", "1");
					// Payload data has the form "1_<item id>_<amount>", the same shape as the
					// default result.
					shareJson.put("data", new StringBuilder("1_").append(item.getId()).append("_").append(amount).toString());
					rtn[0] = "award";
					rtn[1] = new StringBuilder(String.valueOf(item.getName())).append(" x ").append(amount).toString();
					rtn[2] = shareJson.toString();
					return rtn;
				} else {
					rtn = getDefaultResult();
				}
			} else {
				rtn = getDefaultResult();
			}
		} catch (Exception e) {
			e.printStackTrace();
			rtn = getDefaultResult();
		}
		return rtn;
	}
}
