/*
 * Base for log records: a subclass overrides sendLog to pack the protected fields into an entry,
 * after a caller has filled them through the setters. Here sendLog does nothing, so a subclass
 * that does not override it sends nothing. The setters only store values, with no checks or
 * conversion, and return void, so calls cannot be chained. Fields left unset keep Java defaults,
 * zero for numbers and null for strings, and go out that way in any entry a subclass builds.
 */
package com.obtalor.gamecenter.sdk.offline.log;

import com.obtalor.gamecenter.sdk.offline.utils.Log;

public abstract class BaseLog implements LogParam {
	public BaseLog() {

	}

	/**
	 * Empty hook; PageLog overrides it and keeps the callback argument in its own static field.
	 */
	public void sendLog(String callback) {
	}

	/**
	 * There is no setter for this field because the subclass writes it inside sendLog; PageLog
	 * sets it to the LOG_PAGE constant reached through LogParam.
	 */
	protected int logid;
	/**
	 * 点击类型
	 * 0 点击 
	 * 1 重要点击 
	 * 2 页面点击
	 * 3 打开应用
	 * 4 关闭应用
	 * 5 游戏访问
	 * 6 页面进入
	 * 7 页面退出
	 * 8 页面访问
	 * 9 启动
	 * 10 获取更新信息
	 * 11 充值前点击
	 * 12 回放前点击
	 * 13 回放后点击
	 * 14 game首页
	 */
	protected int type;
	/**
	 * PageLog copies from, to and remark, along with type, into every page entry; it copies param
	 * and param2 only when they are not the empty string.
	 */
	protected String from;
	protected String to;
	protected String remark;
	protected String param;
	protected String param2;
	protected int gameTime;
	protected int maxLevel;
	protected int level;
	protected int score;
	protected int gameStar;
	protected int distance;
	protected int coinCollection;
	protected int diamondNum;
	protected int cardNum;
	protected int itemId;
	protected String itemCosts;
	protected int chargeId;
	protected float money;
	protected int gamemode;
	protected int result;
	protected String petId;
	protected String heroId;
	protected int deadRoadName;
	protected int revieveCount;
	protected int path;
	protected int page;
	protected String items;
	protected int id;

	/**
	 * Writes the message through the package's Log utility at info level, under the fixed tag
	 * "BaseLog".
	 */
	protected void log(String log) {
		Log.i("BaseLog", log);
	}

	public void setCardNum(int cardNum) {
		this.cardNum = cardNum;
	}

	public void setChargeId(int chargeId) {
		this.chargeId = chargeId;
	}

	public void setCoinCollection(int coinCollection) {
		this.coinCollection = coinCollection;
	}

	public void setDeadRoadName(int deadRoadName) {
		this.deadRoadName = deadRoadName;
	}

	public void setDiamondNum(int diamondNum) {
		this.diamondNum = diamondNum;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setGameStar(int gameStar) {
		this.gameStar = gameStar;
	}

	public void setGameTime(int gameTime) {
		this.gameTime = gameTime;
	}

	public void setGamemode(int gamemode) {
		this.gamemode = gamemode;
	}

	public void setHeroId(String heroId) {
		this.heroId = heroId;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setItemCosts(String itemCosts) {
		this.itemCosts = itemCosts;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public void setItems(String items) {
		this.items = items;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setMaxLevel(int maxLevel) {
		this.maxLevel = maxLevel;
	}

	public void setMoney(float money) {
		this.money = money;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setParam(String param) {
		this.param = param;
	}

	public void setParam2(String param2) {
		this.param2 = param2;
	}

	public void setPath(int path) {
		this.path = path;
	}

	public void setPetId(String petId) {
		this.petId = petId;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public void setRevieveCount(int revieveCount) {
		this.revieveCount = revieveCount;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public void setType(int type) {
		this.type = type;
	}

}
