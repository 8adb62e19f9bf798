/*
 * Runs an offline three-reel lottery. A lazily created singleton parses item, number, percent and
 * award tables from an XML config, taken from a stored download when the downloader reports one
 * and otherwise from the bundled asset. getRandomData builds three reel values from the play count
 * kept in SharedPreferences. checkLottery turns reel values into prize items through itemMap, and
 * getLotteryCharge and getLotteryPrice price the next play. The play count moves only when
 * addLotteryTimes is called. A second preferences file holds a per-day counter that resets
 * whenever its stored date differs from today.
 */
package com.obtalor.gamecenter.sdk.offline.biz;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.obtalor.gamecenter.sdk.offline.config.Constants;
import com.obtalor.gamecenter.sdk.offline.models.LotteryAward;
import com.obtalor.gamecenter.sdk.offline.models.LotteryItem;
import com.obtalor.gamecenter.sdk.offline.models.LotteryNumber;
import com.obtalor.gamecenter.sdk.offline.models.LotteryPercent;
import com.obtalor.gamecenter.sdk.offline.utils.FileUtil;
import com.obtalor.gamecenter.sdk.offline.utils.ImageDownloader;
import com.obtalor.gamecenter.sdk.offline.utils.LotteryXmlConfigUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

/**
 * 抽奖业务类
 */
public class LotteryBiz {
	/** SharedPreferences  */
	private SharedPreferences spf = null;
	/**
	 * Opened lazily by getTodayTimes or setTodayTimes; it holds the day counter and the date that
	 * counter belongs to.
	 */
	private SharedPreferences spfToday = null;
	/** xml解析类 */
	public LotteryXmlConfigUtil util = null;
	private ArrayList<LotteryItem> itemList = null;
	private ArrayList<LotteryNumber> numberList = null;
	private ArrayList<LotteryPercent> percentList = null;
	private ArrayList<LotteryAward> awardList = null;
	/**
	 * Maps an integer key to a prize item. checkLottery sets amounts directly on these shared
	 * objects, so a returned item is the same instance that stays in the map.
	 */
	private HashMap<Integer, LotteryItem> itemMap = null;
	/** LotteryBiz */
	private static LotteryBiz instance = null;
	
	private LotteryBiz(Context ctx){
		init(ctx);
	}
	
	/**
	 * Not synchronized. The Context from the first call builds the instance, and later arguments
	 * are ignored.
	 */
	public static LotteryBiz getInstance(Context ctx){
		if(instance == null){
			instance = new LotteryBiz(ctx);
		}
		return instance;
	}
	
	/**
	 * 初始化
	 */
	private void init(Context ctx){
		try {
			spf = ctx.getSharedPreferences("lottery_file", Context.MODE_PRIVATE);
			util = new LotteryXmlConfigUtil();
			String url = "http://cdn.gamecenter.example/225/lottery_config.xml";
			ImageDownloader downloader = new ImageDownloader(ctx);
			// The config source is chosen here. When the downloader reports the remote file, the
			// copy under the config directory is read. Otherwise the asset packaged with the app
			// is read.
			boolean hasFile = downloader.isHasFile(url);
			if (hasFile) {
				String localPath = Constants.PATH_CONFIG;
				// With an SD card the config directory sits under external storage; without one it
				// sits under the app's own data directory.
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
				// If the stored copy is absent nothing is parsed here, so tables left null or
				// empty are caught by the check below.
				if (imgFile.exists()) {
					FileInputStream fis = new FileInputStream(imgFile);
					util.init(fis);
				}
			} else {
				InputStream in = ctx.getAssets().open("lottery/lottery_config.xml");
				util.init(in);
			}
			itemList = util.getItemList();
			numberList = util.getNumberList();
			percentList = util.getPencentList();
			awardList = util.getAwardList();
			itemMap = util.getItemMap();
			// Any one table that is null or empty causes the whole asset config to be parsed
			// again, so the five tables always come from a single parse.
			if(itemList == null || numberList == null || 
			percentList == null || awardList == null || itemMap == null ||
			itemList.size()==0 || numberList.size() == 0 || percentList.size() == 0
			|| awardList.size() == 0 || itemMap.size() == 0){
				InputStream in = ctx.getAssets().open("lottery/lottery_config.xml");
				util.init(in);
			}
			// The fields are read again so they match whichever parse ran last.
			itemList = util.getItemList();
			numberList = util.getNumberList();
			percentList = util.getPencentList();
			awardList = util.getAwardList();
			itemMap = util.getItemMap();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 查询已玩次数
	 */
	public int getLottertyTimes() {
		// This key string, spelled exactly as it is, is shared with addLotteryTimes. Renaming it
		// would restart every stored count from 0.
		return spf.getInt("lottery_times_ley", 0);
	}
	
	/**
	 * 增加已玩次数
	 */
	public void addLotteryTimes(){
		int times = getLottertyTimes();
		times += 1;
		SharedPreferences.Editor edit = spf.edit();
		edit.putInt("lottery_times_ley", times);
		edit.commit();
	}
	
	/**
	 * 获取消费点
	 */
	public String getLotteryCharge() {
		// Looks up the next play, which is times plus 1. Example: after 2 plays with 5 number
		// entries, 3 < 5, so the entry whose getTimes() is 3 is used. When the play number reaches
		// the list size, or no entry matches, the last entry is used. An empty list throws here.
		int times = getLottertyTimes();
		times += 1;
		ArrayList<LotteryNumber> list = util.getNumberList();
		if(times < list.size()){
			for (LotteryNumber num : list) {
				if(times == num.getTimes()){
					return num.getCharge();
				}
			}
		}
		return list.get(list.size()-1).getCharge();
	}
	
	/**
	 * 获取价格
	 */
	public String getLotteryPrice() {
		// Uses the same entry-selection rule as getLotteryCharge but returns the price.
		int times = getLottertyTimes();
		times += 1;
		ArrayList<LotteryNumber> list = util.getNumberList();
		if(times < list.size()){
			for (LotteryNumber num : list) {
				if(times == num.getTimes()){
					return num.getPrice();
				}
			}
		}
		return list.get(list.size()-1).getPrice();
	}
	
	/**
	 * 根据抽奖结果获取奖品
	 */
	public ArrayList<LotteryItem> checkLottery(int[] items){
		ArrayList<LotteryItem> list = new ArrayList<LotteryItem>();
		try {
			int sameCount = 0;
			if(items[0] == items[1]){
				sameCount++;
			}
			if(items[1] == items[2]){
				sameCount++;
			}
			if(items[2] == items[0]){
				sameCount++;
			}
			// Three pairwise checks can only give 0, 1 or 3, because two equal pairs force the
			// third. Exactly one pair, as in [5,5,7], is therefore renamed 2 to match the awards
			// table.
			if(sameCount == 1){
				sameCount = 2;
			}
			for (LotteryAward award : awardList) {
				if(award.getSame() == sameCount){
					if(sameCount < 3){
						// For 0 or 2 matches the award entry is a comma-separated list of
						// "typeId_amount" pairs. Each pair adds the item with that key and amount.
						// Blank parts and parts without "_" are skipped.
						String temp = (String)award.getAward().get(sameCount);
						if(!"".equals(temp)){
							String[] ins = temp.split(",");
							for (String s : ins) {
								if(!"".equals(s) && s.contains("_")){
									int typeId = Integer.parseInt(s.split("_")[0]);
									LotteryItem item = itemMap.get(typeId);
									item.setAmount(Integer.parseInt(s.split("_")[1]));
									list.add(item);
								}
							}
						}
					}else{
						// For three matches, the reel value itself is the itemMap key. The amount
						// is read from the award entry keyed by that item's type.
						LotteryItem item = itemMap.get(items[0]);
						item.setAmount(Integer.parseInt((String)award.getAward().get(item.getType())));
						list.add(item);
					}
					return list;
				}
			}
		} catch (Exception e) {
		    e.printStackTrace();
		}
		// Fallback prize: the items keyed 1 and 2, with amounts 10 and 1000.
		if(list.size() == 0){
			LotteryItem item = itemMap.get(1);
			item.setAmount(10);
			LotteryItem item2 = itemMap.get(2);
			item2.setAmount(1000);
			list.add(item);
			list.add(item2);
		}
		return list;
    }
	
	/**
	 * 获取随机数据
	 */
	public int[] getRandomData(){
		int itemSize = itemList.size();
		int times = getLottertyTimes();
		times = times + 1;
		int[] items = new int[3];
		// From the fifth play on, outcomes are drawn from percentList. Earlier plays follow the
		// scripted numberList entry for that play number.
		if(times > 4){
			//老玩家
			int roll = (int)(Math.random()*100);
			int firPercent = 0;
			int secPercent = 0;
			int goodType = 0;
			for (LotteryPercent per : percentList) {
				if(per.getSame() == 0){
					firPercent = per.getPencent();
				}else if(per.getSame() == 2){
					secPercent = per.getPencent();
				}else{
					goodType = per.getType();
				}
			}
			if(roll <= firPercent){
				// Three consecutive values starting between 50 and 149.
				items[0] = (int)(Math.random()*100)+50;
				items[1] = items[0]+1;
				items[2] = items[0]+2;
				return items;
			}else if(roll > firPercent && roll <= (firPercent+secPercent)){
				items[0] = (int)(Math.random()*100)+50;
				items[1] = items[0]+1;
				// items[2] is items[1] plus itemSize, so those two values are congruent modulo
				// itemSize while items[0] is not.
				items[2] = items[0]+itemSize+1;
				return items;
			}else{
				int goodNumber = 0 ;
				boolean hasGood = false;
				// Index 0 is never a candidate. The retry loop runs only if some later index has
				// goodType, so it always ends. When no such index exists, goodNumber stays 0.
				for (int i = 1; i < itemSize; i++) {
					if (itemList.get(i).getType() == goodType) {
						hasGood = true;
					}
				}
				while(hasGood){
					Random r = new Random();
					goodNumber = r.nextInt(itemSize);
					if(goodNumber != 0 && itemList.get(goodNumber).getType() == goodType){
						break;
					}
				}
				int seed = (int)(Math.random()*10)+1;
				// All three values equal seed*itemSize - goodNumber plus a multiple of itemSize,
				// so they are congruent modulo itemSize. Example: itemSize 8, goodNumber 3 and
				// seed 2 give 13, 21, 29, each 5 mod 8.
				items[0] = seed*itemSize-goodNumber;
				items[1] = items[0]+itemSize;
				items[2] = items[1]+itemSize;
				return items;
			}
		}else{
			//新玩家
			boolean hasValue = false;
			// The first entry whose getTimes() equals this play number is used.
			for (LotteryNumber n : numberList) {
				if(n.getTimes() == times){
					hasValue = true;
					int type = n.getSame();
					String reward = n.getReward();
					if(type == 0){
						//0
						items[0] = (int)(Math.random()*100)+50;
						items[1] = items[0]+1;
						items[2] = items[0]+2;
						break;
					}else if(type == 3){
						//3
						int goodNumber = Integer.parseInt(reward.split("_")[0]);
						int index = 0;
						for(int i=0;i<itemList.size();i++){
							if(goodNumber == itemList.get(i).getId()){
								index = i;
								break;
							}
						}
						int seed = (int)(Math.random()*10)+1;
						items[0] = seed*itemSize-index;
						items[1] = items[0]+itemSize;
						items[2] = items[1]+itemSize;
						break;
					}else if(type == 2){
						//2
						items[0] = (int)(Math.random()*100)+50;
						items[1] = items[0]+1;
						items[2] = items[0]+itemSize+1;
						break;
					}else{
						//其他
						items[0] = (int)(Math.random()*100)+50;
						items[1] = items[0]+1;
						items[2] = items[0]+2;
						break;
					}
				}
			}
			// A play number with no entry gets three consecutive values.
			if(!hasValue){
				items[0] = (int)(Math.random()*100)+50;
				items[1] = items[0]+1;
				items[2] = items[0]+2;
			}
			return items;
		}
	}

	@SuppressLint("SimpleDateFormat")
	public int getTodayTimes(Context ctx) {
		if(spfToday == null){
			spfToday = ctx.getSharedPreferences("lottery_times_file", Context.MODE_PRIVATE);
		}
		// The date uses the default time zone. The counter is reset to 0 and committed as soon as
		// the stored date differs from today, and also when no date has been stored.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String today = sdf.format(new Date());
		String lastTime = spfToday.getString("lottery_times_time_key", "");
		SharedPreferences.Editor edit = spfToday.edit();
		if("".equals(lastTime) || !lastTime.equals(today)){
			edit.putString("lottery_times_time_key", today);
			edit.putInt("lottery_times_key", 0);
			edit.commit();
		}
		return spfToday.getInt("lottery_times_key", 0);
	}

	@SuppressLint("SimpleDateFormat")
	public void setTodayTimes(Context ctx,int times) {
		if(spfToday == null){
			spfToday = ctx.getSharedPreferences("lottery_times_file", Context.MODE_PRIVATE);
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String today = sdf.format(new Date());
		String lastTime = spfToday.getString("lottery_times_time_key", "");
		SharedPreferences.Editor edit = spfToday.edit();
		// On a new day the given times is not stored. The counter is reset to 0 and the date is
		// updated instead.
		if("".equals(lastTime) || !lastTime.equals(today)){
			edit.putString("lottery_times_time_key", today);
			edit.putInt("lottery_times_key", 0);
		}else{
			edit.putInt("lottery_times_key", times);
		}
		edit.commit();
	}
}
