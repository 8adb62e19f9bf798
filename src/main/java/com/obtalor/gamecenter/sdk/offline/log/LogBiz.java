/*
 * Keeps one log object per LogParam type inside a lazily built singleton and routes LogAPI calls
 * to it. Each setter forwards one value to the log of its own type. sendLog hands that log to
 * BaseLog.sendLog, which for ConsumeLog appends a JSON snapshot of every field to the static
 * batch. Values outlive a send, so a caller who wants a clean entry calls initLog first. Types
 * outside LogParam fall through both switches and change or send nothing.
 */
package com.obtalor.gamecenter.sdk.offline.log;

/**
 * LogAPI's log hub: one log per type (see LogParam). initLog starts a fresh log of that type,
 * the setters fill the log of their kind, sendLog adds it to the batch that
 * ConsumeLog.sendConsumeLog uploads. Types LogParam does not name are ignored.
 */
public class LogBiz implements LogParam {
	/**
	 * Built on the first getInstance call; every later caller shares this one set of logs.
	 */
	private static LogBiz instance = null;
	/**
	 * One slot per LogParam type, replaced only by initLog; the page slot holds a PageLog and the
	 * others a ConsumeLog.
	 */
	private BaseLog chargeLog;
	private BaseLog clickLog;
	private BaseLog consumeLog;
	private BaseLog deathLog;
	private BaseLog outPutLog;
	private BaseLog pageLog;
	private BaseLog snapLog;

	/**
	 * Starting every type here lets each setter find a log to write into before the game ever
	 * calls initLog.
	 */
	private LogBiz() {
		initLog(LOG_CHARGE);
		initLog(LOG_CLICK);
		initLog(LOG_CONSUME);
		initLog(LOG_DEATH);
		initLog(LOG_OUTPUT);
		initLog(LOG_PAGE);
		initLog(LOG_SNAP);
	}

	public static LogBiz getInstance() {
		if (instance == null) {
			instance = new LogBiz();
		}
		return instance;
	}

	/**
	 * 初始化日志: starts the log of this type afresh, with no field set.
	 */
	public void initLog(int logType) {
		// Replacing the object drops every field set so far. Example: initLog(LOG_DEATH) puts a
		// new ConsumeLog(4) in deathLog, so its entries carry logid 4. A type that LogParam does
		// not name matches no case and leaves all slots as they were.
		switch (logType) {
		case LOG_CHARGE:
			chargeLog = new ConsumeLog(logType);
			break;
		case LOG_CLICK:
			clickLog = new ConsumeLog(logType);
			break;
		case LOG_CONSUME:
			consumeLog = new ConsumeLog(logType);
			break;
		case LOG_DEATH:
			deathLog = new ConsumeLog(logType);
			break;
		case LOG_OUTPUT:
			outPutLog = new ConsumeLog(logType);
			break;
		case LOG_PAGE:
			// Only the page type gets a PageLog, which takes no logType argument.
			pageLog = new PageLog();
			break;
		case LOG_SNAP:
			snapLog = new ConsumeLog(logType);
			break;
		}
	}

	public void sendLog(int logType) {
		// ConsumeLog.sendLog does not read the callback, so passing null changes nothing for those
		// types.
		sendLog(logType, null);
	}

	public void sendLog(int logType, String callback) {
		BaseLog log = null;
		// Picks the slot for the type. sendLog(7) finds no case, because LogParam has no 7, so log
		// stays null and nothing is sent.
		switch (logType) {
		case LOG_CHARGE:
			log = chargeLog;
			break;
		case LOG_CLICK:
			log = clickLog;
			break;
		case LOG_CONSUME:
			log = consumeLog;
			break;
		case LOG_DEATH:
			log = deathLog;
			break;
		case LOG_OUTPUT:
			log = outPutLog;
			break;
		case LOG_PAGE:
			log = pageLog;
			break;
		case LOG_SNAP:
			log = snapLog;
			break;
		}
		if (log != null) {
			// Sending does not clear the log, so a second send without initLog repeats the earlier
			// values.
			log.sendLog(callback);
		}
	}

	/**
	 * Setters write into whichever object the slot holds now. A value set before initLog of the
	 * same type is lost, and one set after a send carries into the next send.
	 */
	public void setChargeHeroId(String heroId) {
		chargeLog.setHeroId(heroId);
	}

	public void setChargeId(int chargeId) {
		chargeLog.setChargeId(chargeId);
	}

	public void setChargeLevel(int level) {
		chargeLog.setLevel(level);
	}

	public void setChargeMaxLevel(int maxLevel) {
		chargeLog.setMaxLevel(maxLevel);
	}

	public void setChargeMoney(float money) {
		chargeLog.setMoney(money);
	}

	public void setChargeParam(String param) {
		chargeLog.setParam(param);
	}

	public void setChargeParam2(String param2) {
		chargeLog.setParam2(param2);
	}

	public void setChargePath(int path) {
		chargeLog.setPath(path);
	}

	public void setClickHeroId(String heroId) {
		clickLog.setHeroId(heroId);
	}

	public void setClickId(int id) {
		clickLog.setId(id);
	}

	public void setClickPage(int page) {
		clickLog.setPage(page);
	}

	public void setClickParam(String param) {
		clickLog.setParam(param);
	}

	public void setClickParam2(String param2) {
		clickLog.setParam2(param2);
	}

	public void setConsumeCardNum(int cardNum) {
		consumeLog.setCardNum(cardNum);
	}

	public void setConsumeDiamondNum(int diamondNum) {
		consumeLog.setDiamondNum(diamondNum);
	}

	public void setConsumeDistance(int distance) {
		consumeLog.setDistance(distance);
	}

	public void setConsumeHeroId(String heroId) {
		consumeLog.setHeroId(heroId);
	}

	public void setConsumeItemId(int itemId) {
		consumeLog.setItemId(itemId);
	}

	public void setConsumeMaxLevel(int maxLevel) {
		consumeLog.setMaxLevel(maxLevel);
	}

	public void setConsumeParam(String param) {
		consumeLog.setParam(param);
	}

	public void setConsumeParam2(String param2) {
		consumeLog.setParam2(param2);
	}

	public void setConsumePath(int path) {
		consumeLog.setPath(path);
	}

	public void setDeathCoinCollection(int coinCollection) {
		deathLog.setCoinCollection(coinCollection);
	}

	public void setDeathDiamondNum(int diamondNum) {
		deathLog.setDiamondNum(diamondNum);
	}

	public void setDeathDistance(int distance) {
		deathLog.setDistance(distance);
	}

	public void setDeathGameStar(int gameStar) {
		deathLog.setGameStar(gameStar);
	}

	public void setDeathGameTime(int gameTime) {
		deathLog.setGameTime(gameTime);
	}

	public void setDeathHeroId(String heroId) {
		deathLog.setHeroId(heroId);
	}

	public void setDeathItemCosts(String itemCosts) {
		deathLog.setItemCosts(itemCosts);
	}

	public void setDeathItems(String items) {
		deathLog.setItems(items);
	}

	public void setDeathParam(String param) {
		deathLog.setParam(param);
	}

	public void setDeathParam2(String param2) {
		deathLog.setParam2(param2);
	}

	public void setDeathPath(int path) {
		deathLog.setPath(path);
	}

	public void setDeathResult(int result) {
		deathLog.setResult(result);
	}

	public void setDeathRevieveCount(int revieveCount) {
		deathLog.setRevieveCount(revieveCount);
	}

	/**
	 * Although its name lacks "Death", this setter writes the death log like its neighbours.
	 */
	public void setDeadRoadName(int deadRoadName) {
		deathLog.setDeadRoadName(deadRoadName);
	}

	public void setDeathScore(int score) {
		deathLog.setScore(score);
	}

	public void setOutPutGamemode(int gamemode) {
		outPutLog.setGamemode(gamemode);
	}

	public void setOutPutItems(String items) {
		outPutLog.setItems(items);
	}

	public void setOutPutParam(String param) {
		outPutLog.setParam(param);
	}

	public void setOutPutParam2(String param2) {
		outPutLog.setParam2(param2);
	}

	public void setOutPutType(int type) {
		outPutLog.setType(type);
	}

	/**
	 * Page from and to are strings, unlike the int page the click log takes.
	 */
	public void setPageFrom(String from) {
		pageLog.setFrom(from);
	}

	public void setPageParam(String param) {
		pageLog.setParam(param);
	}

	public void setPageParam2(String param2) {
		pageLog.setParam2(param2);
	}

	public void setPageRemark(String remark) {
		pageLog.setRemark(remark);
	}

	public void setPageTo(String to) {
		pageLog.setTo(to);
	}

	public void setPageType(int type) {
		pageLog.setType(type);
	}

	public void setSnapHeroId(String heroId) {
		snapLog.setHeroId(heroId);
	}

	public void setSnapItems(String items) {
		snapLog.setItems(items);
	}

	public void setSnapLevel(int level) {
		snapLog.setLevel(level);
	}

	public void setSnapParam(String param) {
		snapLog.setParam(param);
	}

	public void setSnapParam2(String param2) {
		snapLog.setParam2(param2);
	}

	public void setSnapPetId(String petId) {
		snapLog.setPetId(petId);
	}

	/**
	 * The snap type lives in the same type field that setOutPutType and setPageType fill in their
	 * own logs.
	 */
	public void setSnapType(int type) {
		snapLog.setType(type);
	}
}
