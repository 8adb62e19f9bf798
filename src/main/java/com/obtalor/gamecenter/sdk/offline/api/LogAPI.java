/*
 * Static entry points for event logging, each handing its work to the LogBiz singleton. initLogT
 * initializes one log type. sendLog and sendLogT send a type only after Constants.arrLogInit has
 * been set and its slot for that type holds 1. sendPageLogT checks the same gate, then posts page
 * data through PlaneBiz on a new thread and, for Unity developers, passes the reply to a named
 * Unity callback. All other methods are setters that each pass one value unchanged to LogBiz.
 */
package com.obtalor.gamecenter.sdk.offline.api;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.biz.PlaneBiz;
import com.obtalor.gamecenter.sdk.offline.config.Constants;
import com.obtalor.gamecenter.sdk.offline.log.LogBiz;
import com.obtalor.gamecenter.sdk.offline.utils.Log;

public class LogAPI {
    /**
     * Tag for this class's Log.i calls; the worker thread in sendPageLogT logs under its own tag.
     */
    private static final String TAG = "LogAPI";

    /**
     * 初始化日志
     * */
    public static void initLogT(int iLogType) {
        // The type is logged before initialization and is not range-checked here.
        Log.i(TAG, "initLogT : logType = " +iLogType);
        LogBiz.getInstance().initLog(iLogType);
    }

    /**
     * 发送埋点
     * @param iLogType logtype
     */
    public static void sendLog(int iLogType) {
        Log.i(TAG, "sendLogT : logType = " + iLogType);
        try {
            // Until arrLogInit is filled, the call returns without sending, so sends made before
            // initialization are dropped.
            if(Constants.arrLogInit == null) return;

            // Log types are 1-based: type 1 reads slot 0, and type 3 reads slot 2. A type of 0, or
            // one past the array length, throws ArrayIndexOutOfBoundsException. The catch below
            // prints it, and the call then sends nothing.
            if(Constants.arrLogInit[iLogType-1] == 1){
                LogBiz.getInstance().sendLog(iLogType);
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送埋点
     * @param iLogType logtype
     */
    public static void sendLogT(int iLogType, String callBackName) {
        Log.i(TAG, "sendLogT : logType = " + iLogType + "callback = " + callBackName);
        try {
            if(Constants.arrLogInit == null) return;

            // Same 1-based gate as sendLog; callBackName is passed on to LogBiz unchanged.
            if(Constants.arrLogInit[iLogType-1] == 1){
                LogBiz.getInstance().sendLog(iLogType, callBackName);
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送pageLog埋点
     * @param iLogType logtype
     */
    public static void sendPageLogT(int iLogType, final String data, final String callBackName) {
        Log.i(TAG, "sendLogT : logType = " + iLogType + "  data= + " + data + "  callback = " + callBackName);
        try {
            if(Constants.arrLogInit == null) {
                return;
            }

            // Same 1-based gate; a worker thread is started only when the slot holds 1, so the
            // caller never waits for addRechargeLog.
            if(Constants.arrLogInit[iLogType-1] == 1){
                // data and callBackName are final so this anonymous thread can capture them; a new
                // thread is created on every call.
                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        try {
                            Log.i("BaseLog", "new page log ----> " + data);
                            // The token is read when the thread runs, not when sendPageLogT was
                            // called.
                            String token = SdkAPI.getToken();
                            // Uses whatever Global.gameContext holds when the thread runs; the
                            // returned message is the reply passed back to Unity.
                            String msg = new PlaneBiz(Global.gameContext).addRechargeLog(token, data);

                            // Only the Unity developer type gets the reply, sent through SingleAPI
                            // under callBackName; other developer types get no callback.
                            if(Constants.curDeveloperType == Constants.UNITY_DEVELOPER) {
                                SingleAPI.sendMessageToUnity(callBackName, msg);
                            }
                        }
                        catch(Exception e) {
                            // Failures on the worker thread are printed and dropped; the caller is
                            // never told.
                            e.printStackTrace();
                        }

                    }
                };
                thread.start();
            }
        }
        catch(Exception e) {
            // Catches exceptions thrown before the thread starts, such as an out-of-range type
            // index.
            e.printStackTrace();
        }
    }


    /**
     * 设置ChargeHeroID
     * @param chargeHeroID ChargeHeroID
     */
    public static void setChargeHeroId(String chargeHeroID) {
        // The charge setters below (hero id, item id, levels, money, params, path) each forward
        // one value unchanged to LogBiz.
        LogBiz.getInstance().setChargeHeroId(chargeHeroID);
    }

    /**
     * 设置充值物品ID
     * @param chargeID 充值物品ID
     */
    public static void setChargeId(int chargeID) {
        LogBiz.getInstance().setChargeId(chargeID);
    }

    /**
     * 设置ChargeLevel
     * @param chargeLevel ChargeLevel
     */
    public static void setChargeLevel(int chargeLevel) {
        LogBiz.getInstance().setChargeLevel(chargeLevel);
    }

    /**
     * 设置ChargeMaxLevel
     * @param chargeMaxLevel ChargeMaxLevel
     */
    public static void setChargeMaxLevel(int chargeMaxLevel) {
        LogBiz.getInstance().setChargeMaxLevel(chargeMaxLevel);
    }

    /**
     * 设置ChargeMoney
     * @param chargeMoney ChargeMoney
     */
    public static void setChargeMoney(float chargeMoney) {
        // The only float setter here; the amount is passed as given, without rounding or
        // conversion.
        LogBiz.getInstance().setChargeMoney(chargeMoney);
    }

    /**
     * 设置ChargeParam
     * @param chargeParam ChargeParam
     */
    public static void setChargeParam(String chargeParam) {
        LogBiz.getInstance().setChargeParam(chargeParam);
    }

    /**
     * 设置ChargeParam2
     * @param chargeParam2 ChargeParam2
     */
    public static void setChargeParam2(String chargeParam2) {
        LogBiz.getInstance().setChargeParam2(chargeParam2);
    }

    /**
     * 设置ChargePath
     * @param chargePath ChargePath
     */
    public static void setChargePath(int chargePath) {
        LogBiz.getInstance().setChargePath(chargePath);
    }

    /**
     * 设置ClickHeroId
     * @param clickHeroId ClickHeroId
     */
    public static void setClickHeroId(String clickHeroId) {
        // The click setters (hero id, id, page, params) forward their values unchanged; hero id
        // and params are strings, and id and page are ints.
        LogBiz.getInstance().setClickHeroId(clickHeroId);
    }

    /**
     * 设置ClickId
     * @param clickId ClickId
     */
    public static void setClickId(int clickId) {
        LogBiz.getInstance().setClickId(clickId);
    }

    /**
     * 设置ClickPage
     * @param clickPage ClickPage
     */
    public static void setClickPage(int clickPage) {
        LogBiz.getInstance().setClickPage(clickPage);
    }

    /**
     * 设置ClickParam
     * @param clickParam ClickParam
     */
    public static void setClickParam(String clickParam) {
        LogBiz.getInstance().setClickParam(clickParam);
    }

    /**
     * 设置ClickParam2
     * @param clickParam2 ClickParam2
     */
    public static void setClickParam2(String clickParam2) {
        LogBiz.getInstance().setClickParam2(clickParam2);
    }

    /**
     * 设置ConsumeCardNum
     * @param consumeCardNum ConsumeCardNum
     */
    public static void setConsumeCardNum(int consumeCardNum) {
        // The consume setters (card and diamond counts, distance, hero and item ids, max level,
        // params, path) each forward one value to LogBiz.
        LogBiz.getInstance().setConsumeCardNum(consumeCardNum);
    }

    /**
     * 设置ConsumeDiamondNum
     * @param consumeDiamondNum ConsumeDiamondNum
     */
    public static void setConsumeDiamondNum(int consumeDiamondNum) {
        LogBiz.getInstance().setConsumeDiamondNum(consumeDiamondNum);
    }

    /**
     * 设置ConsumeDistance
     * @param consumeDistance ConsumeDistance
     */
    public static void setConsumeDistance(int consumeDistance) {
        LogBiz.getInstance().setConsumeDistance(consumeDistance);
    }

    /**
     * 设置ConsumeHeroId
     * @param consumeHeroId ConsumeHeroId
     */
    public static void setConsumeHeroId(String consumeHeroId) {
        LogBiz.getInstance().setConsumeHeroId(consumeHeroId);
    }

    /**
     * 设置ConsumeItemId
     * @param consumeItemId ConsumeItemId
     */
    public static void setConsumeItemId(int consumeItemId) {
        LogBiz.getInstance().setConsumeItemId(consumeItemId);
    }

    /**
     * 设置ConsumeMaxLevel
     * @param consumeMaxLevel ConsumeMaxLevel
     */
    public static void setConsumeMaxLevel(int consumeMaxLevel) {
        LogBiz.getInstance().setConsumeMaxLevel(consumeMaxLevel);
    }

    /**
     * 设置ConsumeParam
     * @param consumeParam ConsumeParam
     */
    public static void setConsumeParam(String consumeParam) {
        LogBiz.getInstance().setConsumeParam(consumeParam);
    }

    /**
     * 设置ConsumeParam2
     * @param consumeParam2 ConsumeParam2
     */
    public static void setConsumeParam2(String consumeParam2) {
        LogBiz.getInstance().setConsumeParam2(consumeParam2);
    }

    /**
     * 设置ConsumePath
     * @param consumePath ConsumePath
     */
    public static void setConsumePath(int consumePath) {
        LogBiz.getInstance().setConsumePath(consumePath);
    }

    /**
     * 设置DeathCoinCollection
     * @param deathCoinCollection DeathCoinCollection
     */
    public static void setDeathCoinCollection(int deathCoinCollection) {
        // The death setters cover coins, diamonds, distance, stars, time, hero, items, params,
        // path, result, revive count, road and score; each forwards one value.
        LogBiz.getInstance().setDeathCoinCollection(deathCoinCollection);
    }

    /**
     * 设置DeathDiamondNum
     * @param deathDiamondNum DeathDiamondNum
     */
    public static void setDeathDiamondNum(int deathDiamondNum) {
        LogBiz.getInstance().setDeathDiamondNum(deathDiamondNum);
    }

    /**
     * 设置DeathDistance
     * @param deathDistance DeathDistance
     */
    public static void setDeathDistance(int deathDistance) {
        LogBiz.getInstance().setDeathDistance(deathDistance);
    }

    /**
     * 设置DeathGameStar
     * @param deathGameStar DeathGameStar
     */
    public static void setDeathGameStar(int deathGameStar) {
        LogBiz.getInstance().setDeathGameStar(deathGameStar);
    }

    /**
     * 设置DeathGameTime
     * @param deathGameTime DeathGameTime
     */
    public static void setDeathGameTime(int deathGameTime) {
        LogBiz.getInstance().setDeathGameTime(deathGameTime);
    }

    /**
     * 设置DeathHeroId
     * @param deathHeroId DeathHeroId
     */
    public static void setDeathHeroId(String deathHeroId) {
        LogBiz.getInstance().setDeathHeroId(deathHeroId);
    }

    /**
     * 设置DeathItemCosts
     * @param deathItemCosts DeathItemCosts
     */
    public static void setDeathItemCosts(String deathItemCosts) {
        LogBiz.getInstance().setDeathItemCosts(deathItemCosts);
    }

    /**
     * 设置DeathItems
     * @param deathItems DeathItems
     */
    public static void setDeathItems(String deathItems) {
        LogBiz.getInstance().setDeathItems(deathItems);
    }

    /**
     * 设置DeathParam
     * @param deathParam DeathParam
     */
    public static void setDeathParam(String deathParam) {
        LogBiz.getInstance().setDeathParam(deathParam);
    }

    /**
     * 设置DeathParam2
     * @param deathParam2 DeathParam2
     */
    public static void setDeathParam2(String deathParam2) {
        LogBiz.getInstance().setDeathParam2(deathParam2);
    }

    /**
     * 设置DeathPath
     * @param deathPath DeathPath
     */
    public static void setDeathPath(int deathPath) {
        LogBiz.getInstance().setDeathPath(deathPath);
    }

    /**
     * 设置DeathResult
     * @param deathResult DeathResult
     */
    public static void setDeathResult(int deathResult) {
        LogBiz.getInstance().setDeathResult(deathResult);
    }

    /**
     * 设置DeathRevieveCount
     * @param deathRevieveCount DeathRevieveCount
     */
    public static void setDeathRevieveCount(int deathRevieveCount) {
        LogBiz.getInstance().setDeathRevieveCount(deathRevieveCount);
    }

    /**
     * 设置DeathRoadName
     * @param deathRoadName DeathRoadName
     */
    public static void setDeathRoadName(int deathRoadName) {
        // Forwards to LogBiz.setDeadRoadName, the only setter here whose LogBiz method name
        // differs from its own; the value is an int.
        LogBiz.getInstance().setDeadRoadName(deathRoadName);
    }

    /**
     * 设置DeathScore
     * @param deathScore DeathScore
     */
    public static void setDeathScore(int deathScore) {
        LogBiz.getInstance().setDeathScore(deathScore);
    }

    /**
     * 设置outputGamemode
     * @param OutPutGamemode OutPutGamemode
     */
    public static void setOutPutGamemode(int OutPutGamemode) {
        // The output setters (game mode, items, params, type) forward their values unchanged; game
        // mode and type are ints.
        LogBiz.getInstance().setOutPutGamemode(OutPutGamemode);
    }

    /**
     * 设置outputItems
     * @param OutPutItems OutPutItems
     */
    public static void setOutPutItems(String OutPutItems) {
        LogBiz.getInstance().setOutPutItems(OutPutItems);
    }

    /**
     * 设置outputParam
     * @param OutPutParam OutPutParam
     */
    public static void setOutPutParam(String OutPutParam) {
        LogBiz.getInstance().setOutPutParam(OutPutParam);
    }

    /**
     * 设置outputParam2
     * @param OutPutParam2 OutPutParam2
     */
    public static void setOutPutParam2(String OutPutParam2) {
        LogBiz.getInstance().setOutPutParam2(OutPutParam2);
    }

    /**
     * 设置outputType
     * @param OutPutType OutPutType
     */
    public static void setOutPutType(int OutPutType) {
        LogBiz.getInstance().setOutPutType(OutPutType);
    }

    /**
     * 设置 Page_from
     * @param from pageFrom
     */
    public static void setPageFrom(String from) {
        // The page setters forward strings for from, param, param2, remark and to, and an int for
        // type.
        LogBiz.getInstance().setPageFrom(from);
    }

    /**
     * 设置Page_param
     * @param param pagePparam
     */
    public static void setPageParam(String param) {
        LogBiz.getInstance().setPageParam(param);
    }

    /**
     * 设置Page_param2
     * @param param2 pageParam2
     */
    public static void setPageParam2(String param2) {
        LogBiz.getInstance().setPageParam2(param2);
    }

    /**
     * 设置Page_remark
     * @param remark pageRemark
     */
    public static void setPageRemark(String remark) {
        LogBiz.getInstance().setPageRemark(remark);
    }

    /**
     * 设置Page_to
     * @param to pageto
     */
    public static void setPageTo(String to) {
        LogBiz.getInstance().setPageTo(to);
    }

    /**
     * 设置Page_type
     * @param type pageType
     */
    public static void setPageType(int type) {
        LogBiz.getInstance().setPageType(type);
    }

    /**
     * 设置SnapHeroId
     * @param snapHeroId SnapHeroId
     */
    public static void setSnapHeroId(String snapHeroId) {
        // The snap setters (hero id, items, level, params, pet id, type) forward one value each;
        // level and type are ints, and the rest are strings.
        LogBiz.getInstance().setSnapHeroId(snapHeroId);
    }

    /**
     * 设置SnapItems
     * @param snapItems SnapItems
     */
    public static void setSnapItems(String snapItems) {
        LogBiz.getInstance().setSnapItems(snapItems);
    }

    /**
     * 设置SnapLevel
     * @param snapLevel SnapLevel
     */
    public static void setSnapLevel(int snapLevel) {
        LogBiz.getInstance().setSnapLevel(snapLevel);
    }

    /**
     * 设置SnapParam
     * @param snapParam SnapParam
     */
    public static void setSnapParam(String snapParam) {
        LogBiz.getInstance().setSnapParam(snapParam);
    }

    /**
     * 设置SnapParam2
     * @param snapParam2 SnapParam2
     */
    public static void setSnapParam2(String snapParam2) {
        LogBiz.getInstance().setSnapParam2(snapParam2);
    }

    /**
     * 设置SnapPetId
     * @param snapPetId SnapPetId
     */
    public static void setSnapPetId(String snapPetId) {
        LogBiz.getInstance().setSnapPetId(snapPetId);
    }

    /**
     * 设置SnapType
     * @param snapType SnapType
     */
    public static void setSnapType(int snapType) {
        LogBiz.getInstance().setSnapType(snapType);
    }
}
