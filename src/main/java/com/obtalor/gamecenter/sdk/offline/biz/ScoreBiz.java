/*
 * Passes score uploads, rank lookups and coin consumption to a ScoreNet built once per instance
 * from the given Context, and returns its ProtocolHead results unchanged. No logic of its own sits
 * between the caller and ScoreNet apart from a log line on rank requests.
 */
package com.obtalor.gamecenter.sdk.offline.biz;

import android.content.Context;

import com.obtalor.gamecenter.sdk.offline.models.ProtocolHead;
import com.obtalor.gamecenter.sdk.offline.models.Token;
import com.obtalor.gamecenter.sdk.offline.net.ScoreNet;
import com.obtalor.gamecenter.sdk.offline.utils.Log;

public class ScoreBiz {
	public static final int RANKDATA_RESULT_SUCCESS=1;
	public static final int RANKDATA_RESULT_NO_NET=2;
	public static final int RANKDATA_RESULT_FAILED=3;
	
	private ScoreNet scoreNet=null;
	private Context mContext=null;
	
	public ScoreBiz(Context context){
		mContext=context;
		scoreNet=new ScoreNet(mContext);
	}
	
	public ProtocolHead uploadScore(Token token,String name,int score,String recordTime,int boss,int plane,int type){	
		
		return scoreNet.uploadScore(token, name,score,recordTime,boss,plane,type);

	}
	
	public ProtocolHead getRankData(Token token,int city,int rtype, int quantity){
		// Writes a log line under the "Unity" tag each time rank data is requested.
		Log.i("Unity","enter getRankData");
		return scoreNet.getRankData(token,city,rtype,quantity);
	}
	
	
	public ProtocolHead consumeCoin(Token token,String score) {	
		return scoreNet.consumeCoin(token, score);
	}
}
